/*
 * Sends the device's summary information, together with the current time, to every registered
 * summary listener.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceSummaryEvents;
import com.tallezo.sdk.decoder.events.SemSummaryDataEventArgs;

/**
 * Maps the summary event dispatching functionality back into the SemDevice
 * type.
 */
final class SummaryEventDispatcher extends SummaryDataCollector<ISemDeviceSummaryEvents> {

	public SummaryEventDispatcher(SemDevice semDevice) {
		super(semDevice);
	}

	public final void dispatchSummaryData() {
		// Nothing is built unless summary data is enabled and at least one listener exists.
		if (this.isSummaryDataEnabled() == false || this.hasItems() == false)
			return;
		// One args object is built per call, and every listener receives that same object.
		SemSummaryDataEventArgs args = new SemSummaryDataEventArgs((SemSummaryInfo)getSummaryInfo().clone(),
				this.getCurrentTime()); 

		for (ISemDeviceSummaryEvents eventListener : this.getItemsCopy()) {
			eventListener.summaryDataUpdated(device, args);
		}
	}



}

package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceSpO2Events;
import com.tallezo.sdk.decoder.events.SpO2EventArgs;

/**
 * An object of this class manages incoming SpO2 signals and dispatches
 * events to registered {@link ISemDeviceSpO2Events} objects.
 */
final class SpO2Dispatcher extends SummaryDataCollector<ISemDeviceSpO2Events> {

    public SpO2Dispatcher(SemDevice parent) {
        super(parent);
    }

    /**
     * Stores the latest SpO2 value in the summary and notifies listeners, but only while
     * collecting.
     */
    public final void onSpO2Message(SemMessage deviceMessage) {

        if (!isCollecting()) {
            return;
        }
        SpO2EventArgs args = new SpO2EventArgs(deviceMessage);

        getSummaryInfo().oxygenSaturation = args.getSpO2();

        // The summary is updated before this call, and listeners are notified after it.
        refreshSummaryTime();

        for (ISemDeviceSpO2Events listener : getItemsCopy())
            listener.spo2DataReceived(this.device, args);
    }
}

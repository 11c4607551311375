package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceNoninEvents;
import com.tallezo.sdk.decoder.events.NoninHREventArgs;

/**
 * An object of this class manages incoming Nonin heart rate data requests
 * and dispatches events to registered {@link ISemDeviceNoninEvents}
 * objects.
 */
final class NoninDispatcher extends SummaryDataCollector<ISemDeviceNoninEvents> {

    protected NoninDispatcher(SemDevice parent) {
        super(parent);
    }

    /**
     * Stores the latest Nonin rate beside ecgRate in the heart-rate summary, then notifies
     * listeners, but only while collecting.
     */
    public final void onNoninHRMessage(SemMessage deviceMessage) {

        if (!isCollecting()) {
            return;
        }
        NoninHREventArgs args = new NoninHREventArgs(deviceMessage);

        getSummaryInfo().heartRate.noninRate = args.getNoninRate();

        // The summary is updated before this call, and listeners are notified after it.
        refreshSummaryTime();

        for (ISemDeviceNoninEvents listener : getItemsCopy())
            listener.noninHRDataReceived(this.device, args);

    }
}

package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDevicePlethEvents;
import com.tallezo.sdk.decoder.events.SemPlethEventArgs;

/**
 * An object of this class manages incoming pleth data requests.
 */
final class PlethDispatcher extends SummaryDataCollector<ISemDevicePlethEvents> {

    public PlethDispatcher(SemDevice parent) {
        super(parent);
    }

    /**
     * Gated by hasItems() only. Pleth data updates no summary field, so it is dispatched
     * regardless of isCollecting() and refreshSummaryTime() is not called.
     */
    public final void onPlethMessage(SemMessage deviceTimeMessage, SemMessage plethMessage) {

        if (!hasItems()) {
            return;
        }

        SemPlethEventArgs args = new SemPlethEventArgs(deviceTimeMessage, plethMessage);

        for (ISemDevicePlethEvents listener : getItemsCopy())
            listener.plethDataReceived(this.device, args);
    }

}

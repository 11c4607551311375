package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDevicePWIEvents;
import com.tallezo.sdk.decoder.events.QualityConfidenceEventArgs;

/**
 * An object of this class manages incoming PWI confidence signals and
 * dispatches events to registered {@link ISemDevicePWIEvents}
 * objects.
 */
final class PwiConfidenceDispatcher extends SummaryDataCollector<ISemDevicePWIEvents> {

    public PwiConfidenceDispatcher(SemDevice parent) {
        super(parent);
    }

    /**
     * A PWI confidence signal has been received. Fires
     * {@link ISemDevicePWIEvents#physiologicalWalfareIndexConfidenceDataReceived(SemDevice, QualityConfidenceEventArgs)}.
     *
     * @param deviceMessage the device message
     */
    public final void onPwiConfidenceMessage(SemMessage deviceMessage) {
        // While isCollecting() is false, pwiConfidence keeps its previous value and listeners are
        // not called.
        if (!isCollecting()) {
            return;
        }

        QualityConfidenceEventArgs e = new QualityConfidenceEventArgs(deviceMessage);
        // This overwrites pwiConfidence only. The other confidence fields are set by their own
        // dispatchers.
        getSummaryInfo().qualityConfidence.pwiConfidence = e.getPercentage();

        refreshSummaryTime();

        for (ISemDevicePWIEvents listener : getItemsCopy())
            listener.physiologicalWalfareIndexConfidenceDataReceived(this.device, e);
    }
}

package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.HeartRateEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceHeartRateEvents;
import com.tallezo.sdk.decoder.events.QualityConfidenceEventArgs;
import com.tallezo.sdk.decoder.events.RRIntervalEventArgs;

/**
 * An object of this class manages incoming heart rate sensor data requests
 * and dispatches events to registered {@link ISemDeviceHeartRateEvents}
 * objects.
 */
final class HeartRateDispatcher extends SummaryDataCollector<ISemDeviceHeartRateEvents> {

    public HeartRateDispatcher(SemDevice parent) {
        super(parent);
    }

    /**
     * An RR-interval signal has been received. Fire {@link ISemDeviceHeartRateEvents#rrIntervalDataReceived(SemDevice, RRIntervalEventArgs)}.
     *
     * @param deviceMessage the device message
     */
    public final void onRRIntervalMessage(SemMessage deviceMessage) {

        // This is gated by hasItems() rather than isCollecting(). No summary field is updated, so
        // parsing is skipped only when hasItems() is false.
        if (!hasItems()) {
            return;
        }

        // RR-interval messages are dispatched regardless of isCollecting(), and
        // refreshSummaryTime() is not called.
        RRIntervalEventArgs args = new RRIntervalEventArgs(deviceMessage);

        for (ISemDeviceHeartRateEvents listener : getItemsCopy())
            listener.rrIntervalDataReceived(this.device, args);
    }

    /**
     * A heart rate message has been received. Fire {@link ISemDeviceHeartRateEvents#heartRateDataReceived(SemDevice, HeartRateEventArgs)}
     *
     * @param deviceMessage the device message
     */
    public final void onHeartRateMessage(SemMessage deviceMessage) {

         // Beats per minute goes into the summary only while collecting, and the latest message
         // wins.
         if (!isCollecting()) {
            return;
        }

        HeartRateEventArgs args = new HeartRateEventArgs(deviceMessage);
        getSummaryInfo().heartRate.ecgRate = args.getBeatsPerMinute();

        refreshSummaryTime();

        for (ISemDeviceHeartRateEvents listener : getItemsCopy())
            listener.heartRateDataReceived(this.device, args);
    }

    /**
     * A heart rate confidence message has been received
     *
     * @param deviceMessage the device message
     */
    public final void onHeartRateConfidenceMessage(SemMessage deviceMessage) {

        // Confidence messages follow the same update, refreshSummaryTime() and dispatch order as
        // heart rate.
        if (!isCollecting()) {
            return;
        }

        QualityConfidenceEventArgs args = new QualityConfidenceEventArgs(deviceMessage);
        // The percentage is stored separately from ecgRate, so the two can come from
        // different messages.
        getSummaryInfo().qualityConfidence.heartRateConfidence = args.getPercentage();

        refreshSummaryTime();

        for (ISemDeviceHeartRateEvents listener : getItemsCopy())
            listener.heartRateConfidenceDataReceived(this.device, args);
    }
}

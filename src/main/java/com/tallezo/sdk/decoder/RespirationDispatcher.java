package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.BeltSensorEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceRespirationEvents;
import com.tallezo.sdk.decoder.events.ImpedanceRespirationEventArgs;
import com.tallezo.sdk.decoder.events.QualityConfidenceEventArgs;

/**
 * An object of this class manages incoming respiration sensor data requests
 * and dispatches events to registered {@link ISemDeviceRespirationEvents}
 * objects.
 */
final class RespirationDispatcher extends SummaryDataCollector<ISemDeviceRespirationEvents> {

    public RespirationDispatcher(SemDevice parent) {
        super(parent);
    }

    /**
     * A belt sensor signal has been received. Fire {@link ISemDeviceRespirationEvents#beltSensorDataReceived(SemDevice, BeltSensorEventArgs)}
     *
     * @param deviceMessage the device message
     */
    public final void onBeltSensorMessage(SemMessage deviceMessage) {

        // Belt samples update no summary field, so only hasItems() gates them, not isCollecting().
        if (!hasItems()) {
            return;
        }

        // refreshSummaryTime() is not called for raw belt samples.
        BeltSensorEventArgs args = new BeltSensorEventArgs(deviceMessage);

        for (ISemDeviceRespirationEvents listener : getItemsCopy())
            listener.beltSensorDataReceived(this.device, args);
    }

    /**
     * An impedance respiration signal has been received. Fire {@link ISemDeviceRespirationEvents#impedanceRespirationDataReceived(SemDevice, ImpedanceRespirationEventArgs)}
     *
     * @param deviceMessage the device message
     */
    public final void onImpedanceRespirationMessage(SemMessage deviceMessage) {

        // Like belt samples, impedance samples are dispatched regardless of isCollecting() and do
        // not call refreshSummaryTime().
        if (!hasItems()) {
            return;
        }

        ImpedanceRespirationEventArgs args = new ImpedanceRespirationEventArgs(deviceMessage);

        for (ISemDeviceRespirationEvents listener : getItemsCopy())
            listener.impedanceRespirationDataReceived(this.device, args);
    }

    /**
     * An impedance respiration signal quality message has been received
     *
     * @param deviceMessage the device message
     */
    public final void onImpedanceSignalQualityMessage(SemMessage deviceMessage) {

        // The quality handlers below, unlike the raw-sample ones, require isCollecting() because
        // they write to the summary.
        if (!isCollecting()) {
            return;
        }

        QualityConfidenceEventArgs args = new QualityConfidenceEventArgs(deviceMessage);
        // Each quality handler writes its own confidence field, so impedance, belt and EDR values
        // are kept independently.
        getSummaryInfo().qualityConfidence.impedanceQuality = args.getPercentage();

        refreshSummaryTime();

        for (ISemDeviceRespirationEvents listener : getItemsCopy())
            listener.impedanceRespirationSignalQualityDataReceived(this.device, args);
    }

    /**
     * A belt respiration signal quality message has been received
     *
     * @param deviceMessage the device message
     */
    public final void onBeltSignalQualityMessage(SemMessage deviceMessage) {
        if (!isCollecting()) {
            return;
        }

        QualityConfidenceEventArgs args = new QualityConfidenceEventArgs(deviceMessage);
        // The latest belt quality message replaces the previous value.
        getSummaryInfo().qualityConfidence.beltQuality = args.getPercentage();

        refreshSummaryTime();

        for (ISemDeviceRespirationEvents listener : getItemsCopy())
            listener.beltRespirationSignalQualityDataReceived(this.device, args);
    }

    /**
     * An EDR signal quality message has been received
     *
     * @param deviceMessage the device message
     */
    public final void onEdrSignalQualityMessage(SemMessage deviceMessage) {

        if (!isCollecting()) {
            return;
        }

        QualityConfidenceEventArgs args = new QualityConfidenceEventArgs(deviceMessage);
        // EDR confidence follows the same update, refreshSummaryTime() and dispatch order as the
        // other quality messages.
        getSummaryInfo().qualityConfidence.edrQuality = args.getPercentage();

        refreshSummaryTime();

        for (ISemDeviceRespirationEvents listener : getItemsCopy())
            listener.edrSignalQualityDataReceived(this.device, args);
    }
}

package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This class allows classes to receive heart rate events
 */
public interface ISemDeviceHeartRateEvents
{
    /**
     * This is the event handler for r to r interval data messages from the device
     * @param device The device
     * @param rrIntervalEventArgs the Event Args
     */
    void rrIntervalDataReceived(SemDevice device, RRIntervalEventArgs rrIntervalEventArgs);

    /**
     * This is the event handler for heart rate data messages from the device
     * @param device The device
     * @param heartRateEventArgs the Event Args
     */
    void heartRateDataReceived(SemDevice device, HeartRateEventArgs heartRateEventArgs);

    /**
     * This is the event handler for heart rate confidence data messages from the device
     * @param device The device
     * @param qualityConfidenceEventArgs the Event Args
     */
    void heartRateConfidenceDataReceived(SemDevice device, QualityConfidenceEventArgs qualityConfidenceEventArgs);
}

package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This allows classes to receive events for physiological workload index events of the device.
 */
public interface ISemDevicePWIEvents
{
    /**
     * This is the event handler for pwi confidence data messages from the device.
     * @param device The device
     * @param qualityConfidenceEventArgs the Event Args
     */
    void physiologicalWalfareIndexConfidenceDataReceived(SemDevice device, QualityConfidenceEventArgs qualityConfidenceEventArgs);
}

package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This class is the interface for handling Breathing Rate data events from a device
 */
public interface ISemDeviceBreathingRateEvents
{
    /**
     * This is the event handler for ecg derived respiration rate data messages from the device
     * @param device The device
     * @param respirationRateEventArgs the Event Args
     */
    void edrRespirationRateDataReceived(SemDevice device, RespirationRateEventArgs respirationRateEventArgs);

    /**
     * This is the event handler for belt derived respiration rate data messages from the device
     * @param device The device
     * @param respirationRateEventArgs the Event Args
     */
    void beltRespirationRateDataReceived(SemDevice device, RespirationRateEventArgs respirationRateEventArgs);

    /**
     * This is the event handler for impedance respiration rate data messages from the device
     * @param device The device
     * @param respirationRateEventArgs the Event Args
     */
    void impedanceRespirationRateDataReceived(SemDevice device, RespirationRateEventArgs respirationRateEventArgs);

    /**
     * This is the event handler for breathing rate confidence data messages from the device
     * @param device The device
     * @param qualityConfidenceEventArgs the Event Args
     */
    void breathingRateConfidenceDataReceived(SemDevice device, QualityConfidenceEventArgs qualityConfidenceEventArgs);    
}

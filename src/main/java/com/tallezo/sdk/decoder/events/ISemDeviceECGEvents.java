package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This class allows a class to receive ecg events
 */
public interface ISemDeviceECGEvents
{
    /**
     * This is the event handler for ecg data messages from the device
     * @param device The device
     * @param ecgSemMessageEventArgs the Event Args
     */
    void ecgDataReceived(SemDevice device, ECGSemMessageEventArgs ecgSemMessageEventArgs);
    
    /**
     * This is the event handler for ecg signal quality data messages from the device
     * @param device The device
     * @param qualityConfidenceEventArgs the Event Args
     */
    void ecgSignalQualityDataReceived(SemDevice device, QualityConfidenceEventArgs qualityConfidenceEventArgs);        
}

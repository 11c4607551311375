package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This class allows a class to receive fault events
 */
public interface ISemDeviceFaultEvents
{
    /**
     * This is the event handler for fault data messages from the device
     * @param device The device
     * @param faultEventArgs The fault information
     */
    void faultDataReceived(SemDevice device, FaultEventArgs faultEventArgs);
    
    /**
     * This is the event handler for the serial port overflow data messages from the device
     * @param device The device
     * @param serialOverflowEventArgs The serial overflow information
     */
    void serialOverflowDataReceived(SemDevice device, SerialOverflowEventArgs serialOverflowEventArgs);    
}

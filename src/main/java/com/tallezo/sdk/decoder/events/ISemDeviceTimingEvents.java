package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This is the interface for handling Timing events from a device
 */
public interface ISemDeviceTimingEvents
{
    /**
     * This is the event handler for synchronisation timer data messages from the device
     * @param device The device
     * @param synchronisationTimerEventArgs the Event Args
     */
    public void synchronisationTimerDataReceived(SemDevice device, SynchronisationTimerEventArgs synchronisationTimerEventArgs);
    
    /**
     * This is the event handler for SEM internal date/time update messages from the device
     * @param device The device
     * @param semDateTimeDataEventArgs the Event Args
     */
    public void semDateTimeDataReceived(SemDevice device, SEMDateTimeDataEventArgs semDateTimeDataEventArgs);
}

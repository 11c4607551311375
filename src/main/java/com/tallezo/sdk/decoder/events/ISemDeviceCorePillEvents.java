package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This allows a class to receive core pill events
 */
public interface ISemDeviceCorePillEvents
{
    /**
     * This is the event handler for core temperature estimate data messages from the device (Deprecated)
     * @param device The device
     * @param coreTemperatureEstimateEventArgs the Event Args
     */
    void coreTemperatureEstimateDataReceived(SemDevice device, CoreTemperatureEstimateEventArgs coreTemperatureEstimateEventArgs);
    /**
     * This is the event handler for core temperature data messages from the device
     * @param device The device
     * @param corePatchTemperatureEventArgs the Event Args
     */
    void coreTemperatureDataReceived(SemDevice device, CorePatchTemperatureEventArgs corePatchTemperatureEventArgs);
    
    /**
     * This is the event handler for predicted core temperature data messages from the device
     * @param device The device
     * @param predictedCoreTemperatureEventArgs the Event Args
     */
    void predictedCoreTemperatureDataReceived(SemDevice device, PredictedCoreTemperatureEventArgs predictedCoreTemperatureEventArgs);    
}

package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This is the interface for handling Accelerometer data events from the device.
 */
public interface ISemDeviceAccelerometerEvents
{
    /**
     * This is the event handler for accelerometer data messages from the device.
     * @param device The device
     * @param accelerometerEventArgs the Event Args
     */
    void accelerometerDataReceived(SemDevice device, AccelerometerSemMessageEventArgs accelerometerEventArgs);
    
    /**
     * This is the event handler for accelerometer data messages from the device.
     * @param device The device
     * @param accelerometerEventArgs the Event Args
     */
    void highResolutionAccelerometerDataReceived(SemDevice device, AccelerometerSemMessageEventArgs accelerometerEventArgs);
}

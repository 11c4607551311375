package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This is the interface for handling sensor id data events from devices
 */
public interface ISemDeviceSensorIdEvents
{
    /**
     * This is the event handler for sensor id data messages from the device
     * @param device The device
     * @param sensorIdEventArgs the Event Args
     */
    public void sensorIdDataReceived(SemDevice device, SensorIdEventArgs sensorIdEventArgs);
}

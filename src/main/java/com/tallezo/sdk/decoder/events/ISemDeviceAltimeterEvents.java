package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This is the interface for handling Altimeter data events from a device
 */
public interface ISemDeviceAltimeterEvents
{
    /**
     * This is the event handler for altimeter pressure data messages from the device
     * @param device The device
     * @param pressureEventArgs the Event Args
     */
    public void altimeterPressureDataReceived(SemDevice device, AltimeterPressureEventArgs pressureEventArgs);
}

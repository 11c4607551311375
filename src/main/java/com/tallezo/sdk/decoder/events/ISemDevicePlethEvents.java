package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This class allows classes to receive pleth events from the device.
 */
public interface ISemDevicePlethEvents
{
    /**
     * This is the event handler for pleth data messages from the device.
     * @param device The device
     * @param plethEventArgs the Event Args
     */
    void plethDataReceived(SemDevice device, SemPlethEventArgs plethEventArgs);
}

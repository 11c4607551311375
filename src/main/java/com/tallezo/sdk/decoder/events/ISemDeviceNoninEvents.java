package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This class allows classes to receive nonin events from the device.
 */
public interface ISemDeviceNoninEvents
{
    /**
     * This is the event handler for nonin heart rate data messages from the device.
     * @param device The device
     * @param noninHREventArgs the Event Args
     */
    void noninHRDataReceived(SemDevice device, NoninHREventArgs noninHREventArgs);
}

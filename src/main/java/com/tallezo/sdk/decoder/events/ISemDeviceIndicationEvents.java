package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This class allows classes to receive indication events from a device
 */
public interface ISemDeviceIndicationEvents
{
    /**
     * This is the event handler for indication data messages from the device
     * @param device The device
     * @param indicationEventArgs the Event Args
     */
    void indicationDataReceived(SemDevice device, IndicationEventArgs indicationEventArgs);
}

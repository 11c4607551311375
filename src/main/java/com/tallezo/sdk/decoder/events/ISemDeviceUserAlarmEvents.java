package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This is the interface for handling User Alarm data events
 */
public interface ISemDeviceUserAlarmEvents
{
    /**
     * This is the event handler for user panic data messages from the device
     * @param device The device
     * @param semMessageEventArgs the Event Args
     */
    void userPanicAlarmDataReceived(SemDevice device, SemMessageEventArgs semMessageEventArgs);
}

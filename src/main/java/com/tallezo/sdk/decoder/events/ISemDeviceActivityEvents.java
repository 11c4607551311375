package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This is the interface for handling Activity data events from the device
 */
public interface ISemDeviceActivityEvents
{
    /**
     * This is the event handler for activity count data messages from the device
     * @param device The device
     * @param activityCountEventArgs the Event Args
     */
    void activityCountDataReceived(SemDevice device, ActivityCountEventArgs activityCountEventArgs);
}

package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This is the interface for handling Pedometer data events from the device
 */
public interface ISemDevicePedometerEvents
{
    /**
     * This is the event handler for step count data messages from the device
     * @param device The device
     * @param stepCountEventArgs the Event Args
     */
    void stepCountDataReceived(SemDevice device, StepCountEventArgs stepCountEventArgs);
}

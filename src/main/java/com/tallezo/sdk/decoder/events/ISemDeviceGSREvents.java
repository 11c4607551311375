package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This allows a class to receive galvanic skin response events
 */
public interface ISemDeviceGSREvents 
{
    /**
     * This is the event handler for gsr data messages from the device
     * @param device The device
     * @param galvanicSkinResistanceEventArgs the Event Args
     */
    void galvanicSkinResistanceDataReceived(SemDevice device, GalvanicSkinResistanceEventArgs galvanicSkinResistanceEventArgs);
}

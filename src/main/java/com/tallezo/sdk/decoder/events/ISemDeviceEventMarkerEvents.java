package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This is the interface for handling SEM Event Marker data events from a device
 */
public interface ISemDeviceEventMarkerEvents
{
    /**
     * This is the event handler for event marker events
     * @param device The device
     * @param eventMarkerEvent Event Marker information
     */
    void eventMarkerDataReceived(SemDevice device, SemEventMarkerEventArgs eventMarkerEvent);
}

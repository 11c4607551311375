package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This allows classes to receive temperature events from the device
 */
public interface ISemDeviceTemperatureEvents
{
    /**
     * This is the event handler for skin temperature data messages from the device
     * @param device The device
     * @param skinTemperatureEventArgs the Event Args
     */
    void skinTemperatureDataReceived(SemDevice device, SkinTemperatureEventArgs skinTemperatureEventArgs);

    /**
     * This is the event handler for ambient temperature data messages from the device
     * @param device The device
     * @param ambientTemperatureEventArgs the Event Args
     */
    void ambientTemperatureDataReceived(SemDevice device, AmbientTemperatureEventArgs ambientTemperatureEventArgs);

    /**
     * This is the event handler for unknown temperature data messages from the device
     * @param device The device
     * @param unknownTemperatureEventArgs the Event Args
     */
    void unknownTemperatureDataReceived(SemDevice device, UnknownTemperatureEventArgs unknownTemperatureEventArgs);
}

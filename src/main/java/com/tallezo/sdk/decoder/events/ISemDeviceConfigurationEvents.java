package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This interface is used handle configuration events from the device
 */
public interface ISemDeviceConfigurationEvents
{
    /**
     * This is the event handler for configuration response data messages from the device
     * @param device The device
     * @param configurationResponseEventArgs the Event Args
     */
    void configurationResponseDataReceived(SemDevice device, ConfigurationResponseEventArgs configurationResponseEventArgs);

    /**
     * This is the event handler for operation mode complete data messages from the device
     * @param device The device
     * @param operationModeCompleteEventArgs the Event Args
     */
    void operationModeCompleteDataReceived(SemDevice device, OperationModeCompleteEventArgs operationModeCompleteEventArgs);
}

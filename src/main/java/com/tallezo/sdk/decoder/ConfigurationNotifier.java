package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ConfigurationResponseEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceConfigurationEvents;
import com.tallezo.sdk.decoder.events.OperationModeCompleteEventArgs;

final class ConfigurationNotifier extends SummaryDataCollector<ISemDeviceConfigurationEvents>
{

    public ConfigurationNotifier(SemDevice device)
    {
        super(device);

    }

    /**
     * There is no hasItems() or isCollecting() gate, so every response is parsed and its value
     * queued for a waiting query even without listeners.
     */
    public final void onConfigurationResponse(SemMessage semMessage)
    {
        ConfigurationResponseEventArgs args = new ConfigurationResponseEventArgs(semMessage);

        // Listeners see the response before its value is queued.
        for (ISemDeviceConfigurationEvents target : getItemsCopy())
        {
            target.configurationResponseDataReceived(device, args);
        }

        // queue the returned value for the waiting getOperatingMode query
        device.enqueueResponse(args.getResponse());

    }

    public final void onOperationModeComplete(SemMessage semMessage)
    {
        // the operation mode complete message is the echo acknowledgement
        device.onEchoAcknowledged(semMessage.getData());

        if (!hasItems())
            return;

        OperationModeCompleteEventArgs modeCompleteArgs = new OperationModeCompleteEventArgs(semMessage);

        for (ISemDeviceConfigurationEvents target : getItemsCopy())
        {
            target.operationModeCompleteDataReceived(device, modeCompleteArgs);
        }
    }

}

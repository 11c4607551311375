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
     * There is no hasItems() or isCollecting() gate, so every response is parsed and its command
     * cache cleared even without listeners.
     */
    public final void onConfigurationResponse(SemMessage semMessage)
    {
        ConfigurationResponseEventArgs args = new ConfigurationResponseEventArgs(semMessage);

        // Listeners see the response before the cache for that command is cleared.
        for (ISemDeviceConfigurationEvents target : getItemsCopy())
        {
            target.configurationResponseDataReceived(device, args);
        }

        // clear the cache for the returned command
        device.clearCacheForCommand(args.getResponse());

    }

    public final void onOperationModeComplete(SemMessage semMessage)
    {
        // apply the operation mode data
        device.applyOperationModeData(semMessage.getData());

        if (!hasItems())
            return;

        OperationModeCompleteEventArgs modeCompleteArgs = new OperationModeCompleteEventArgs(semMessage);

        for (ISemDeviceConfigurationEvents target : getItemsCopy())
        {
            target.operationModeCompleteDataReceived(device, modeCompleteArgs);
        }
    }

}

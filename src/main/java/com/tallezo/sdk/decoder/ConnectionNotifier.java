/*
 * Forwards connection state changes, idle notices and data blocks to listeners without touching
 * the summary. Each method returns early when hasItems() is false.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceConnectionEvents;

final class ConnectionNotifier extends SummaryDataCollector<ISemDeviceConnectionEvents>
{

    public ConnectionNotifier(SemDevice device)
    {
        super(device);

    }

    public final void onConnectionStateChanged(SemDeviceConnectionStateChangedEventArgs stateArgs)
    {
        if (!hasItems())
            return;

        for (ISemDeviceConnectionEvents target : getItemsCopy())
        {
            target.connectionStateChanged(device, stateArgs);
        }
    }

    /**
     * Returns true when there are no listeners. Otherwise it returns idleArgs.disconnectDevice,
     * read only after every listener has run, so a change a listener makes to that field decides
     * the result.
     */
    public final boolean onConnectionIdle(SemIdleConnectionEventArgs idleArgs)
    {
        if (!hasItems())
            return true;

        for (ISemDeviceConnectionEvents target : getItemsCopy())
        {
            target.connectionIdle(device, idleArgs);
        }

        return idleArgs.disconnectDevice;
    }

    public final void onDataBlock(SemDeviceDataBlockEventArgs dataBlockArgs)
    {
        if (!hasItems())
            return;

        for (ISemDeviceConnectionEvents target : getItemsCopy())
        {
            target.dataBlockReceived(device, dataBlockArgs);
        }
    }

}

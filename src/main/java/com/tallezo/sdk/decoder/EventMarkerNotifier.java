package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceEventMarkerEvents;
import com.tallezo.sdk.decoder.events.SemEventMarkerEventArgs;

final class EventMarkerNotifier extends SummaryDataCollector<ISemDeviceEventMarkerEvents>
{

    public EventMarkerNotifier(SemDevice device)
    {
        super(device);

    }

    /**
     * The marker time is passed as given. Nothing is stored and refreshSummaryTime() is not called;
     * markers are delivered only when hasItems() is true.
     */
    public final void onEventMarker(DateTime markerTime)
    {
        if (!hasItems())
            return;

        SemEventMarkerEventArgs markerArgs = new SemEventMarkerEventArgs(markerTime);

        for (ISemDeviceEventMarkerEvents target : getItemsCopy())
        {
            target.eventMarkerDataReceived(device, markerArgs);
        }
    }

}

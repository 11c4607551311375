/*
 * Combines the MSB and LSB pressure messages into one reading and stores its pressure in the
 * summary. It then refreshes the summary time and notifies listeners, all only while
 * isCollecting() is true.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.AltimeterPressureEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceAltimeterEvents;

final class AltimeterNotifier extends SummaryDataCollector<ISemDeviceAltimeterEvents>
{

    public AltimeterNotifier(SemDevice device)
    {
        super(device);

    }

    public final void onAltimeterPressure(SemMessage altPressureMSBSemMessage, SemMessage altPressureLSBSemMessage)
    {
        if (!isCollecting())
            return;

        AltimeterPressureEventArgs altArgs = new AltimeterPressureEventArgs(altPressureMSBSemMessage, altPressureLSBSemMessage);

        // Each reading overwrites the previous pressure, so the summary holds only the latest one.
        getSummaryInfo().altimeterPressure = altArgs.getPressure();

        refreshSummaryTime();

        for (ISemDeviceAltimeterEvents target : getItemsCopy())
        {
            target.altimeterPressureDataReceived(device, altArgs);
        }
    }

}

/*
 * Decodes a dermal patch's serial number and temperature with the same args type as core patches.
 * It stores the reading per serial in the summary's dermal readings, then refreshes the summary
 * time and notifies listeners. Nothing happens while isCollecting() is false.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.CorePatchTemperatureEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceDermalPatchEvents;

final class DermalPatchNotifier extends SummaryDataCollector<ISemDeviceDermalPatchEvents>
{

    public DermalPatchNotifier(SemDevice device)
    {
        super(device);

    }

    public final void onDermalPatchTemperature(SemMessage digitalSerialNumberSemMessage, SemMessage digitalTempMSBSemMessage, SemMessage digitalTempLSBSemMessage)
    {
        if (!isCollecting())
            return;

        CorePatchTemperatureEventArgs digitalTempArgs = new CorePatchTemperatureEventArgs(digitalSerialNumberSemMessage,
            digitalTempMSBSemMessage, digitalTempLSBSemMessage);

        // The timestamp comes from the session's current time when the message is handled.
        CorePatchInfo dermalPatchInfo = new CorePatchInfo(digitalTempArgs.getSerialNumber(), digitalTempArgs.getTemperature(), 
            new DateTime(device.getSessionInformation().getCurrentTime()));

		// Keyed by serial, so each patch keeps only its newest reading. Serial 0 is skipped here
		// but still passes through to refreshSummaryTime() and the listeners.
		if (digitalTempArgs.getSerialNumber() != 0)
			getSummaryInfo().temperature.dermalPatchReadings.put(digitalTempArgs.getSerialNumber(), dermalPatchInfo);

        refreshSummaryTime();

        for (ISemDeviceDermalPatchEvents target : getItemsCopy())
        {
            target.dermalPatchTemperatureDataReceived(device, digitalTempArgs);
        }
    }
}

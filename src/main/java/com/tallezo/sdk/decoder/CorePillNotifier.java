/*
 * Decodes core temperature estimates, per-patch digital temperatures and predicted core
 * temperatures. Estimates and patch readings are written to the summary and followed by
 * refreshSummaryTime(), and both are gated by isCollecting(). Predicted temperatures go only to
 * listeners, are gated by hasItems(), and leave the summary and its time unchanged.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.CorePatchTemperatureEventArgs;
import com.tallezo.sdk.decoder.events.CoreTemperatureEstimateEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceCorePillEvents;
import com.tallezo.sdk.decoder.events.PredictedCoreTemperatureEventArgs;

final class CorePillNotifier extends SummaryDataCollector<ISemDeviceCorePillEvents>
{

    public CorePillNotifier(SemDevice device)
    {
        super(device);

    }

    final void onCoreTemperatureEstimate(SemMessage esTempMSBSemMessage, SemMessage esTempLSBSemMessage)
    {
        if (!isCollecting())
            return;

        CoreTemperatureEstimateEventArgs estimateArgs = new CoreTemperatureEstimateEventArgs(esTempMSBSemMessage, esTempLSBSemMessage);

        // Each new estimate replaces the previous one in the summary.
        getSummaryInfo().temperature.estimatedCoreTemperature = estimateArgs.getEstimatedTemperature();

        refreshSummaryTime();

        for (ISemDeviceCorePillEvents target : getItemsCopy())
        {
            target.coreTemperatureEstimateDataReceived(device, estimateArgs);
        }
    }

    final void onCorePatchTemperature(SemMessage digitalSerialNumberSemMessage, SemMessage digitalTempMSBSemMessage, SemMessage digitalTempLSBSemMessage)
    {
        if (!isCollecting())
            return;

        CorePatchTemperatureEventArgs digitalTempArgs = new CorePatchTemperatureEventArgs(digitalSerialNumberSemMessage,
            digitalTempMSBSemMessage, digitalTempLSBSemMessage);

        // The reading is stamped with the session's current time as the message is processed, not
        // with a time carried in the message.
        CorePatchInfo corePatchInfo = new CorePatchInfo(digitalTempArgs.getSerialNumber(), digitalTempArgs.getTemperature(), new DateTime(
            device.getSessionInformation().getCurrentTime()));

		// Readings are keyed by serial number, so a later reading from the same patch replaces the
		// earlier one. Serial 0 is not stored, but it still refreshes the summary time and still
		// reaches listeners.
		if (digitalTempArgs.getSerialNumber() != 0)
			getSummaryInfo().temperature.corePillReadings.put(digitalTempArgs.getSerialNumber(), corePatchInfo);

        refreshSummaryTime();

        for (ISemDeviceCorePillEvents target : getItemsCopy())
        {
            target.coreTemperatureDataReceived(device, digitalTempArgs);
        }
    }

    final void onPredictedCoreTemperature(SemMessage predictedTempMSBSemMessage, SemMessage predictedTempLSBSemMessage)
    {
        // Unlike the other two handlers, this one gates on listeners rather than collection.
        if (!hasItems())
            return;

        PredictedCoreTemperatureEventArgs predictedArgs = new PredictedCoreTemperatureEventArgs(predictedTempMSBSemMessage, predictedTempLSBSemMessage);

        for (ISemDeviceCorePillEvents target : getItemsCopy())
        {
            target.predictedCoreTemperatureDataReceived(device, predictedArgs);
        }
    }

}

/*
 * Handles respiration-rate and breathing-rate confidence messages. Each handler first stores its
 * value in the summary, then calls refreshSummaryTime(), then notifies listeners. One
 * RespirationRateEventArgs type serves three message types, and the message type picks both the
 * summary field and the listener callback. Nothing happens while isCollecting() is false.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceBreathingRateEvents;
import com.tallezo.sdk.decoder.events.QualityConfidenceEventArgs;
import com.tallezo.sdk.decoder.events.RespirationRateEventArgs;

final class BreathingRateNotifier extends SummaryDataCollector<ISemDeviceBreathingRateEvents>
{

    public BreathingRateNotifier(SemDevice device)
    {
        super(device);

    }

    public final void onRespirationRate(SemMessage semMessage)
    {
        if (!isCollecting())
            return;

        RespirationRateEventArgs args = new RespirationRateEventArgs(semMessage);
		// Each message type writes only its own rate field. Any other type leaves the summary
		// untouched but still reaches refreshSummaryTime().
		if (semMessage.getMessage() == SemMessageType.EDRRespirationRate)
			getSummaryInfo().breathingRate.ecgDerivedRate = args.getBreathsPerMinute();
		if (semMessage.getMessage() == SemMessageType.ImpedanceRespirationRate)
			getSummaryInfo().breathingRate.impedanceRate = args.getBreathsPerMinute();
		if (semMessage.getMessage() == SemMessageType.BeltRespirationRate)
            getSummaryInfo().breathingRate.beltSensorRate = args.getBreathsPerMinute();
        refreshSummaryTime();
        
        // The summary is already updated at this point, so this hasItems() check only skips
        // listener dispatch.
        if (hasItems())
		{
        	// For example, an ImpedanceRespirationRate message has already set impedanceRate and
        	// here reaches impedanceRespirationRateDataReceived. Any other message type falls to
        	// default, and no listener is called.
        	switch (semMessage.getMessage())
        	{
			case BeltRespirationRate:
				for (ISemDeviceBreathingRateEvents target : getItemsCopy())
				{
					target.beltRespirationRateDataReceived(device, args);
				}
	        	break;
			case ImpedanceRespirationRate:
				for (ISemDeviceBreathingRateEvents target : getItemsCopy())
				{
					target.impedanceRespirationRateDataReceived(device, args);
				}
	        	break;
			case EDRRespirationRate:
				for (ISemDeviceBreathingRateEvents target : getItemsCopy())
					target.edrRespirationRateDataReceived(device, args);
	        	break;
			default:
				break;
        	
        	}
		}

    }

    public final void onQualityConfidence(SemMessage semMessage)
    {
        if (!isCollecting())
            return;

        QualityConfidenceEventArgs qualArgs = new QualityConfidenceEventArgs(semMessage);

        // Overwrites the stored confidence, so only the latest percentage is kept.
        getSummaryInfo().qualityConfidence.breathingRateConfidence = qualArgs.getPercentage();
        refreshSummaryTime();

        for (ISemDeviceBreathingRateEvents target : getItemsCopy())
        {
            target.breathingRateConfidenceDataReceived(device, qualArgs);
        }

    }

}

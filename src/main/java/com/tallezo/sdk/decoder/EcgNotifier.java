/*
 * Delivers ECG sample pairs to listeners and records ECG signal quality in the summary. Sample
 * data is gated only by hasItems() and never touches the summary. Signal quality is gated by
 * isCollecting(), overwrites the stored ECG quality, and refreshes the summary time before
 * listeners run.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ECGSemMessageEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceECGEvents;
import com.tallezo.sdk.decoder.events.QualityConfidenceEventArgs;

final class EcgNotifier extends SummaryDataCollector<ISemDeviceECGEvents>
{

	public EcgNotifier(SemDevice device)
	{
		super(device);

	}

	/**
	 * Created on the first onEcgData call and then re-initialised on every later call. Listeners
	 * therefore get the same instance each time and should read it during the callback rather than
	 * keep it.
	 */
	private ECGSemMessageEventArgs ecgMessageArgs = null;

	public final void onEcgData(SemMessage lsbData, SemMessage msbData)
	{
		if (!hasItems())
			return;

		if (ecgMessageArgs == null)
			this.ecgMessageArgs = new ECGSemMessageEventArgs(lsbData, msbData, device.isEQ01());
		else
			// reuse the ECG Message Args object to prevent multiple object creation/destruction
			ecgMessageArgs.Init(lsbData, msbData, device.isEQ01());

		for (ISemDeviceECGEvents target : getItemsCopy())
		{
			target.ecgDataReceived(device, ecgMessageArgs);
		}
	}

	public final void onEcgSignalQuality(SemMessage semMessage)
	{
		if (!isCollecting())
			return;

		QualityConfidenceEventArgs qualArgs = new QualityConfidenceEventArgs(semMessage);

		// Only the latest quality percentage is kept.
		getSummaryInfo().qualityConfidence.ecgQuality = qualArgs.getPercentage();
		refreshSummaryTime();

		for (ISemDeviceECGEvents target : getItemsCopy())
		{
			target.ecgSignalQualityDataReceived(device, qualArgs);
		}

	}

}

/*
 * Joins a high and a low message byte into an estimated temperature in hundredths of a degree.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class CoreTemperatureEstimateEventArgs extends SemMessageEventArgs
{
	private double estimatedTemperature;

	public double getEstimatedTemperature()
	{
		return this.estimatedTemperature;
	}

	public CoreTemperatureEstimateEventArgs(
			final SemMessage estimatedCoreHigh,
			final SemMessage estimatedCoreLow)
	{
		// Masked bytes high 14 and low 116 give 3700, stored as 37.0; 32767 has no special case
		// here.
		this.estimatedTemperature = (estimatedCoreHigh.getData() & 0xFF) * 256f
				+ (estimatedCoreLow.getData() & 0xFF);
		this.estimatedTemperature = this.estimatedTemperature / 100D;
		setMessageInfo(estimatedCoreHigh, estimatedCoreLow);
	}

	@Override
	public String toString()
	{
		return "ESTIMATED TEMP=" + this.estimatedTemperature;
	}
}

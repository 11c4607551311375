/*
 * Builds a core pill or dermal patch temperature, in hundredths of a degree, from a serial-number
 * message and a high and low byte pair.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;
import com.tallezo.sdk.decoder.SemMessageType;

public class CorePatchTemperatureEventArgs extends SemMessageEventArgs
{
	public enum TempType
	{
		CorePill,
		DermalPatch
	};

	private double temperature;

	private int serialNumber;

	private TempType sourceType;

	public double getTemperature()
	{
		return this.temperature;
	}

	public int getSerialNumber()
	{
		return this.serialNumber;
	}

	public TempType getSourceType()
	{
		return this.sourceType;
	}

	public CorePatchTemperatureEventArgs(final SemMessage serialMsg,
			final SemMessage tempHigh, final SemMessage tempLow)
	{
		// The high byte's message type decides the source: CoreTemperature means CorePill, and
		// anything else means DermalPatch.
		this.sourceType = tempHigh.getMessage() == SemMessageType.CoreTemperature ? TempType.CorePill
				: TempType.DermalPatch;

		this.serialNumber = serialMsg.getData();

		this.temperature = (tempHigh.getData() & 0xFF) * 256f
				+ (tempLow.getData() & 0xFF);
		// Only 32767 is replaced, by -100, so it reports -1.0 instead of 327.67; high 14 and low
		// 116 give 3700, or 37.0.
		if (this.temperature == 32767)
		{
			this.temperature = -100;
		}
		this.temperature = this.temperature / 100D;

		setMessageInfo(serialMsg, tempHigh, tempLow);
	}

	@Override
	public String toString()
	{
		return "TYPE=" + this.sourceType + ", TEMP=" + this.temperature
				+ ", SERIAL=" + this.serialNumber;
	}
}

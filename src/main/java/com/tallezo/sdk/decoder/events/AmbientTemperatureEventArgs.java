/*
 * Turns one ambient temperature message into a signed reading in tenths of a degree, tagged with
 * the sensor its sub-message names.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;
import com.tallezo.sdk.decoder.SemUtility;

public class AmbientTemperatureEventArgs extends SemMessageEventArgs
{
	public enum TempType
	{
		Thermistor1,
		Thermistor2,
		IRThermometer
	}

	private double temperature;
	private TempType sourceType;

	public double getTemperature()
	{
		return this.temperature;
	}

	public TempType getSourceType()
	{
		return this.sourceType;
	}

	public AmbientTemperatureEventArgs(final SemMessage ambientTemp)
	{
		// Top thermistor maps to Thermistor1 and bottom to Thermistor2; any other sub-message
		// leaves sourceType null.
		switch (ambientTemp.getSubMessage())
		{
		case AmbientTemperatureTopThermistor:
			this.sourceType = TempType.Thermistor1;
			break;
		case AmbientTemperatureIR:
			this.sourceType = TempType.IRThermometer;
			break;
		case AmbientTemperatureBottomThermister:
			this.sourceType = TempType.Thermistor2;
			break;
		}

		// The data is decoded with a 12-bit width and then divided by ten, so a decoded 235 gives
		// 23.5.
		this.temperature = SemUtility.decodeTwosComplement(
				ambientTemp.getData(), 12) / 10f;
		setMessageInfo(ambientTemp);
	}

	@Override
	public String toString()
	{
		return "TYPE=" + this.sourceType + ", AMBIENT TEMP="
				+ this.temperature;
	}
}

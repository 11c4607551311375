/*
 * Joins a high and a low message byte into one unsigned pressure count, then divides it by ten.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class AltimeterPressureEventArgs extends SemMessageEventArgs
{
	/**
	 * The pressure value.
	 */
	private double pressure;

	public double getPressure()
	{
		return this.pressure;
	}

	public AltimeterPressureEventArgs(final SemMessage pressureHigh,
			final SemMessage pressureLow)
	{
		// Each byte is masked to eight bits, so high 39 and low 16 give 10000, stored as 1000.0.
		this.pressure = ((pressureHigh.getData() & 0xFF) * 256f)
				+ (pressureLow.getData() & 0xFF);

		this.pressure = this.pressure / 10D;

		setMessageInfo(pressureHigh, pressureLow);
	}

	@Override
	public String toString()
	{
		return "ALTIMETER PRESSURE=" + this.pressure;
	}
}

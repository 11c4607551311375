/*
 * Combines the low bytes of two messages, high first, into a value in hundredths.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class UnknownTemperatureEventArgs extends SemMessageEventArgs {

	public double getTemperature() {
		return temperature;
	}

	private double temperature;

	public UnknownTemperatureEventArgs(SemMessage tempHigh, SemMessage tempLow) {
		// For example, high 0x0E and low 0x2E give 3584 + 46 = 3630, which is stored as 36.3.
		temperature = ((tempHigh.getData() & 0xFF) * 256) + (tempLow.getData() & 0xFF);
		temperature = temperature / 100;
		setMessageInfo(new SemMessage[] { tempHigh, tempLow });
	}

	@Override
	public String toString() {
		return "UNKNOWN TEMP=" + temperature;
	}
}

/*
 * Turns one message into a skin temperature scaled by a tenth.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;
import com.tallezo.sdk.decoder.SemUtility;

public class SkinTemperatureEventArgs extends SemMessageEventArgs {
	public double getTemperature() {
		return temperature;
	}

	private double temperature;

	public SkinTemperatureEventArgs(SemMessage skinTemp) {
		// The data goes through SemUtility.twosComplement before the division, so a result of 365
		// becomes 36.5.
		temperature = SemUtility.twosComplement(skinTemp.getData()) / 10.0f;
		setMessageInfo(new SemMessage[] { skinTemp });
	}

	@Override
	public String toString() {
		return "SKIN TEMP=" + temperature;
	}
}

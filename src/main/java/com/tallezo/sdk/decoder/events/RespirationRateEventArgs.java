package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class RespirationRateEventArgs extends SemMessageEventArgs {

	public double getBreathsPerMinute() {
		return breathsPerMinute;
	}

	private double breathsPerMinute;

	public RespirationRateEventArgs(SemMessage rr) {
		//respiration rate is divided by ten to get breaths per minute to one decimal place
		breathsPerMinute = rr.getData() / 10.0;
		// The single source message is kept so session time and raw data can be read back from it.
		setMessageInfo(new SemMessage[] { rr });
	}

	@Override
	public String toString() {
		return "BPM=" + breathsPerMinute;
	}
}

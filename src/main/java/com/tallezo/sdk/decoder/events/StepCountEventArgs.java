/*
 * Combines two messages into a 16-bit step count.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class StepCountEventArgs extends SemMessageEventArgs {

	public int getStepCount() {
		return stepCount;
	}

	private int stepCount;

	public StepCountEventArgs(SemMessage stepCountHigh, SemMessage stepCountLow) {
		// Only the low byte of each message counts, high first, so the range is 0-65535. For
		// example, 0x01 and 0x2C give 300.
		stepCount = ((stepCountHigh.getData() & 0xFF) << 8) + (stepCountLow.getData() & 0xFF);
		setMessageInfo(new SemMessage[] { stepCountHigh, stepCountLow });
	}

	@Override
	public String toString() {
		return "STEP COUNT=" + stepCount;
	}
}

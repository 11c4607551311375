/*
 * Decodes a pleth sample from two messages into a PPG value, a perfusion state and four flag bits,
 * keeping both messages as message info.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class SemPlethEventArgs
	extends SemMessageEventArgs {
	public enum PerfusionState {
		NoPerfusionReported,
		RedPerfusion,
		YellowPerfusion, GreenPerfusion
	}

	public int getPPG() {
		return ppg;
	}

	public PerfusionState getPerfusion() {
		return perfusion;
	}

	public boolean isSyncMarker() {
		return syncMarker;
	}

	public boolean isDiscovered() {
		return discovered;
	}

	public boolean isSensorFault() {
		return sensorFault;
	}

	public boolean isSubjectAlarm() {
		return subjectAlarm;
	}

	private int ppg;
	private PerfusionState perfusion;
	private boolean syncMarker;
	private boolean discovered;
	private boolean sensorFault;
	private boolean subjectAlarm;

	public SemPlethEventArgs(SemMessage plethHigh, SemMessage plethLow) {
		// Only the low 8 bits of each message form the value, with the high byte taken from
		// plethHigh. For example, data 0x312 and 0x145 give 0x1245 = 4677.
		ppg = ((plethHigh.getData() % 256) << 8) + ( (plethLow.getData() % 256));
		// Bits 8-9 of plethLow choose the state, where 1 maps to green and 2 to red, which differs
		// from the enum order. Negative data gives a negative remainder, matches no case and
		// leaves perfusion null.
		switch ((plethLow.getData() >> 8) % 4) {
			case 0:
				perfusion = PerfusionState.NoPerfusionReported;
				break;
			case 1:
				perfusion = PerfusionState.GreenPerfusion;
				break;
			case 2:
				perfusion = PerfusionState.RedPerfusion;
				break;
			case 3:
				perfusion = PerfusionState.YellowPerfusion;
				break;
		}
		// Bits 8, 9 and 10 of plethHigh are sync, discovered and sensor fault. Bit 10 of plethLow
		// is the subject alarm.
		syncMarker = (plethHigh.getData() >> 8) % 2 != 0;
		discovered = (plethHigh.getData() >> 9) % 2 != 0;
		sensorFault = (plethHigh.getData() >> 10) % 2 != 0;
		subjectAlarm = (plethLow.getData() >> 10) % 2 != 0;
		setMessageInfo(new SemMessage[] { plethHigh, plethLow });
	}

	@Override
	public String toString() {
		return "PPG=" + ppg;
	}
}

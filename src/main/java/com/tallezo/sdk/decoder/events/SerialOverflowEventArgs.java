/*
 * Joins two messages into an overflow tick count and reports it converted to milliseconds.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class SerialOverflowEventArgs extends SemMessageEventArgs {

	public int getOverflowTicks() {
		return overflowTicks;
	}

	public int getOverflowMs() {
		// Divides by 0.256 ticks per ms and rounds, so 512 ticks give 2000 ms.
		return (int)Math.round(overflowTicks / 0.256);
	}

	private int overflowTicks;

	public SerialOverflowEventArgs(SemMessage serialOverflowLow, SemMessage serialOverflowHigh) {
		// High data forms the upper byte, so high 2 with low 0 gives 512 ticks.
		overflowTicks = (serialOverflowHigh.getData() << 8) + serialOverflowLow.getData();
		setMessageInfo(new SemMessage[] { serialOverflowLow, serialOverflowHigh });
	}

	@Override
	public String toString() {
		return "Serial Overflow (ms) = " + getOverflowMs();
	}
}

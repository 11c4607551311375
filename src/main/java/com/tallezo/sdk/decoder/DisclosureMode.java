/*
 * Pairs each disclosure level with an integer code, Partial 0 and Full 1.
 */
package com.tallezo.sdk.decoder;

/**
 * Indicates partial or full disclosure.
 */
public enum DisclosureMode {
	Partial(0x0),
	Full(0x1);

	
	private final int value;

	private DisclosureMode(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

}

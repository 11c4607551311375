package com.tallezo.sdk.decoder;

/**
 * SEM Device Connection State enumerated type
 *
 */
public enum SemDeviceConnectionState {
	/**
	 * Declaration order fixes ordinal() and compareTo, so inserting a constant shifts every later
	 * ordinal.
	 */
	Establishing,
	Connected,
	Disconnected,
	DeviceChanged;
}

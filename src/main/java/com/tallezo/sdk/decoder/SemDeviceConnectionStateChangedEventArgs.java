/*
 * Carries one connection state transition as public previous and new state fields.
 */
package com.tallezo.sdk.decoder;

public class SemDeviceConnectionStateChangedEventArgs {
	public SemDeviceConnectionState previousState;
	public SemDeviceConnectionState state;
}

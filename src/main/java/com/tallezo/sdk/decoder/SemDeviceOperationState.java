package com.tallezo.sdk.decoder;

/**
 * SEM device operating mode enumerated type 
 *
 */
public enum SemDeviceOperationState {
	/**
	 * Offline is declared first, so it has ordinal 0 and sorts lowest in an EnumSet or EnumMap.
	 */
	Offline,
	CommandMode,
	FileTransferMode,
	FirmwareTransferMode,
	TransparentMode;
}

/*
 * Turns calibration parameter and operating mode constants into strings by passing each constant's
 * numeric code to SemUtility.encodeMessageData, with the letter 't' for calibration types and 'm'
 * for operating modes.
 */
package com.tallezo.sdk.decoder;

import java.util.HashMap;

/**
 * Internal enum encoding functions
 *
 */
final class SemTypeEncoder {
	static SemOperatingModeType[] cacheExcludedModes;
	static HashMap<SemOperatingModeType, Integer> operatingModeResponseCounts;
	static HashMap<String, SemOperatingModeType[]> cacheKeyToModes;
	static SemOperatingModeType[] precacheModes;

	static String encodeCalibrationType(SemCalibrationParameterType parameterType) {
		return new String(SemUtility.encodeMessageData('t', parameterType.getValue()));
	}

	static String encodeOperatingMode(SemOperatingModeType opMode) {
		return new String(SemUtility.encodeMessageData('m', opMode.getValue()));
	}

}

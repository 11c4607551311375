package com.tallezo.sdk.decoder.events;

/**
 * Selects how AccelerometerSemMessageEventArgs converts the three readings to mG.
 */
public enum AccelerometerEncodingType
{
	/**
	 * 10 Bit Absolute format.
	 */
	TenBitAbsolute,
	/**
	 * 12 bit twos compliment.
	 */
	TwelveBitTwosComplement
}

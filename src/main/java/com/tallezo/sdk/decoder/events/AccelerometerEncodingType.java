package com.tallezo.sdk.decoder.events;

/**
 * Selects how AccelerometerSemMessageEventArgs converts the three readings to mG.
 */
public enum AccelerometerEncodingType
{
	/// <summary>
	/// 10 Bit Absolute format.
	/// </summary>
	TenBitAbsolute,
	/// <summary>
	/// 12 bit twos compliment.
	/// </summary>
	TwelveBitTwosComplement
}

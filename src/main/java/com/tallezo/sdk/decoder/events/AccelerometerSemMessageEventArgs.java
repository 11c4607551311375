package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;
import com.tallezo.sdk.decoder.SemUtility;

/**
 * Holds one three-axis sample built from separate vertical, lateral and longitudinal messages.
 */
public class AccelerometerSemMessageEventArgs extends SemMessageEventArgs
{
	/**
	 * The vertical acceleration in mG.
	 */
	private double vertical_mG;

	/**
	 * The lateral acceleration in mG.
	 */
	private double lateral_mG;

	/**
	 * The longitudinal acceleration in mG.
	 */
	private double longitudinal_mG;

	/**
	 * The resultant acceleration in mG.
	 */
	private double resultant_mG;

	/**
	 * The vertical acceleration in raw values.
	 */
	private int verticalRaw;

	/**
	 * The lateral acceleration in raw values.
	 */
	private int lateralRaw;

	/**
	 * The longitudinal acceleration in raw values.
	 */
	private int longitudinalRaw;

	/**
	 * Encoding format of the acceleration
	 */
	private AccelerometerEncodingType encodingFormat;

	public AccelerometerSemMessageEventArgs(final SemMessage vMessage,
			final SemMessage lMessage, final SemMessage wMessage,
			final AccelerometerEncodingType format)
	{

		// Raw values always go through twosComplement whatever the format; only the mG values
		// depend on the format.
		this.verticalRaw = SemUtility.twosComplement(vMessage.getData());
		this.lateralRaw = SemUtility.twosComplement(lMessage.getData());
		this.longitudinalRaw = SemUtility.twosComplement(wMessage.getData());
		this.encodingFormat = format;

		// A null format throws NullPointerException here, after the raw values are already set.
		switch (format)
		{
		case TenBitAbsolute:
			// Offset then scale: data 600 gives (600 - 548) * 9.12 = 474.24 mG.
			this.vertical_mG = (vMessage.getData() - 548) * 9.12;
			this.lateral_mG = (lMessage.getData() - 548) * 9.12;
			this.longitudinal_mG = (wMessage.getData() - 548) * 9.12;
			break;
		// Scales the signed raw counts, so raw -100 gives -350 mG.
		case TwelveBitTwosComplement:
			// this has a resolution of 3.5 mg per count
			this.vertical_mG = this.verticalRaw * 3.5;
			this.lateral_mG = this.lateralRaw * 3.5;
			this.longitudinal_mG = this.longitudinalRaw * 3.5;
			break;
		}

		// Magnitude of the three mG components: 300, 400 and 0 give 500 mG.
		this.resultant_mG = Math
				.sqrt((this.vertical_mG * this.vertical_mG)
						+ (this.lateral_mG * this.lateral_mG)
						+ (this.longitudinal_mG * this.longitudinal_mG));
		setMessageInfo(vMessage, lMessage, wMessage);
	}

	@Override
	public String toString()
	{
		return "V=" + this.verticalRaw + ", L=" + this.lateralRaw + ", W="
				+ this.longitudinalRaw + ", V(MG)=" + this.vertical_mG
				+ ", L(MG)=" + this.lateral_mG + ", W(MG)="
				+ this.longitudinal_mG;
	}

	/**
	 * @return the vertical_mG
	 */
	public double getVertical_mG()
	{
		return this.vertical_mG;
	}

	/**
	 * @return the lateral_mG
	 */
	public double getLateral_mG()
	{
		return this.lateral_mG;
	}

	/**
	 * @return the longitudinal_mG
	 */
	public double getLongitudinal_mG()
	{
		return this.longitudinal_mG;
	}

	/**
	 * @return the resultant_mG
	 */
	public double getResultant_mG()
	{
		return this.resultant_mG;
	}

	/**
	 * @return the verticalRaw
	 */
	public int getVerticalRaw()
	{
		return this.verticalRaw;
	}

	/**
	 * @return the lateralRaw
	 */
	public int getLateralRaw()
	{
		return this.lateralRaw;
	}

	/**
	 * @return the longitudinalRaw
	 */
	public int getLongitudinalRaw()
	{
		return this.longitudinalRaw;
	}

	/**
	 * @return the encodingFormat
	 */
	public AccelerometerEncodingType getEncodingFormat()
	{
		return this.encodingFormat;
	}
}

/*
 * Scales one message value to a battery voltage in mV.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class BatteryVoltageEventArgs extends SemMessageEventArgs
{
	/**
	 * Charge in mV.
	 */
	private int charge;

	public int getCharge()
	{
		return this.charge;
	}

	public BatteryVoltageEventArgs(final SemMessage msg)
	{
		// A data value of 512 gives 0.0029325513 * 512 * 2000, about 3002.9, which rounds to 3003.
		this.charge = Math.round(0.0029325513f * msg.getData() * 2000);
		setMessageInfo(msg);
	}

	@Override
	public String toString()
	{
		return "BATTERY mV=" + this.charge;
	}
}

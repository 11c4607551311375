/*
 * Wraps one belt sensor message, keeping its data value unchanged and passing the message on to
 * setMessageInfo.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class BeltSensorEventArgs extends SemMessageEventArgs
{
	private int beltSensor;

	public int getBeltSensor()
	{
		return this.beltSensor;
	}

	public BeltSensorEventArgs(final SemMessage msg)
	{
		this.beltSensor = msg.getData();
		setMessageInfo(msg);
	}

	@Override
	public String toString()
	{
		return "BELT-SENSOR=" + this.beltSensor;
	}
}

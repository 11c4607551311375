/*
 * Wraps one configuration response message, storing its raw data value as the response and passing
 * the message to setMessageInfo.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class ConfigurationResponseEventArgs extends SemMessageEventArgs
{
	private int response;

	public int getResponse()
	{
		return this.response;
	}

	public ConfigurationResponseEventArgs(final SemMessage msg)
	{
		this.response = msg.getData();
		setMessageInfo(msg);
	}

	@Override
	public String toString()
	{
		return "RESPONSE=" + this.response;
	}
}

/*
 * Takes one message's data unchanged as the SpO2 value and keeps that message as the only message
 * info.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class SpO2EventArgs extends SemMessageEventArgs {

	public int getSpO2() {
		return spO2;
	}

	private int spO2;

	public SpO2EventArgs(SemMessage spO2Data) {
		spO2 = spO2Data.getData();
		setMessageInfo(new SemMessage[] { spO2Data });
	}

	@Override
	public String toString() {
		return "SPo2=" + spO2;
	}
}

/*
 * Holds one event time, stored as the result of clone() on the DateTime passed in.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.DateTime;

public class SemEventMarkerEventArgs {
	
	public DateTime getDateStamp() {
		return dateStamp;
	}

	private DateTime dateStamp;

	public SemEventMarkerEventArgs(DateTime dateTime) {
		// A null dateTime throws NullPointerException here.
		dateStamp = (DateTime)dateTime.clone();
	}

	@Override
	public String toString() {
		return "EVENTTIME=" + dateStamp.toString(DateTime.StampType.BritishFullFormat);
	}
}

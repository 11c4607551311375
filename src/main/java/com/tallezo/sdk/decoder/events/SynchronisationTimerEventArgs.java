/*
 * Stores one message's raw data, without scaling, as the sync marker, which toString labels as a
 * time stamp.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class SynchronisationTimerEventArgs extends SemMessageEventArgs {

	public int getSyncMarker() {
		return syncMarker;
	}

	private int syncMarker;

	public SynchronisationTimerEventArgs(SemMessage syncData) {
		syncMarker = syncData.getData();
		setMessageInfo(new SemMessage[] { syncData });
	}

	@Override
	public String toString() {
		return "Time Stamp=" + syncMarker;
	}
}

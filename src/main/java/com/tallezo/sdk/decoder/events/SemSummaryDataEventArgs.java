/*
 * Pairs a summary, held by reference, with a session time stored through clone(), so a null
 * sessionTime throws NullPointerException.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.DateTime;
import com.tallezo.sdk.decoder.SemSummaryInfo;

public class SemSummaryDataEventArgs {

	public SemSummaryDataEventArgs(SemSummaryInfo summary, DateTime sessionTime) {
		this.summary = summary;
		this.sessionTime = (DateTime) sessionTime.clone();
	}

	public SemSummaryInfo getSummary() {
		return summary;
	}

	private SemSummaryInfo summary;

	public DateTime getSessionTime() {
		return sessionTime;
	}

	private DateTime sessionTime;

}

/*
 * Unpacks a date and time spread over the bit fields of three messages into one DateTime and keeps
 * all three messages as its message info.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.DateTime;
import com.tallezo.sdk.decoder.SemMessage;

public class SEMDateTimeDataEventArgs extends SemMessageEventArgs {

	public DateTime getDateStamp() {
		return dateStamp;
	}

	private DateTime dateStamp;

	public SEMDateTimeDataEventArgs(SemMessage dateStampHour, SemMessage dateStampDayMinute, SemMessage dateStampYearMonth) {
		// The first message holds hour in bits 0-4 and minute in bits 5-10, and the second holds
		// second in bits 0-5 and day in bits 6-10. In the third, data 0x1A5 gives month 5 and year
		// 0x1A + 2000 = 2026.
		int hour = dateStampHour.getData() & 0x1F;
		int minute = (dateStampHour.getData() >> 5) & 0x3F;
		int second = dateStampDayMinute.getData() & 0x3F;
		int day = (dateStampDayMinute.getData() >> 6) & 0x1F;
		int month = dateStampYearMonth.getData() & 0xF;
		int year = ((dateStampYearMonth.getData() >> 4) & 0xFF) + 2000;
		dateStamp = new DateTime(year, month, day, hour, minute, second);
		setMessageInfo(new SemMessage[] { dateStampHour, dateStampDayMinute, dateStampYearMonth });
	}

	@Override
	public String toString() {
		return "DATETIME= " + dateStamp.toString(DateTime.StampType.BritishFullFormat);
	}
}

/*
 * Tests pin down how DateTime writes and reads session stamps and how SessionTimer derives session
 * time from its primary and secondary tick counters. Each test builds fresh objects, and the only
 * shared state it changes is the default time zone, which it restores.
 */
package com.tallezo.sdk.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;

public class SessionTimeTest {

	@Test
	public void semFileStampReadsBack() {
		DateTime time = new DateTime(2011, 4, 26, 11, 2, 21);
		String stamp = time.toString(DateTime.StampType.SemFileFormat);
		assertEquals("DT:26:04:2011:11:02:21:000", stamp);
		// Parsing the stamp back with argument 3 must yield an equal date, so the stamp
		// round-trips.
		assertTrue(DateTime.createFromSEMTimeStamp(stamp, 3).isDateEqual(time));
	}

	@Test
	public void zuluStampIsInUtcInAnyDefaultZone() {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is two hours off UTC, yet the expected stamp still reads 11:02:21Z.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
		try {
			assertEquals("2011-04-26T11:02:21Z", new DateTime(1303815741000L).toString(DateTime.StampType.ZuluXML));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void theMostAccurateRunningCounterGivesTheSessionTime() {
		SessionTimer timer = new SessionTimer();
		assertEquals(0, timer.getSessionTicks());
		assertEquals(5000, timer.getAccuracyTicks());

		timer.addToLongSecondaryTicks(5000, false);
		assertEquals(5000, timer.getSessionTicks());

		// A counter that starts takes its value from the best one already running.
		timer.addToLongPrimaryTicks(1000, false);
		assertEquals(5000, timer.getSessionTicks());
		assertEquals(1000, timer.getAccuracyTicks());
		timer.addToLongPrimaryTicks(1000, false);
		assertEquals(6000, timer.getSessionTicks());

		timer.advanceSecondaryTick(0);
		assertEquals(6000, timer.getSessionTicks());
		// Starting the secondary tick counter drops accuracy from 1000 to 39 but leaves session
		// time at 6000.
		assertEquals(39, timer.getAccuracyTicks());

		timer.advancePrimaryTick(0);
		timer.advancePrimaryTick(0);
		// Two primary ticks move session time from 6000 to 6004, so each tick adds 2, and accuracy
		// falls to 4.
		assertEquals(6004, timer.getSessionTicks());
		assertEquals(4, timer.getAccuracyTicks());

		// A counter that is not running is left alone when the add requires it to be set.
		SessionTimer stopped = new SessionTimer();
		stopped.addToPrimaryTicks(500, true);
		stopped.addToLongSecondaryTicks(500, true);
		assertEquals(0, stopped.getSessionTicks());
	}

	@Test
	public void setStartTimeFromClockVerifiesTheClockAndResetClearsIt() {
		SessionTimer timer = new SessionTimer();
		timer.addToLongPrimaryTicks(3000, false);
		DateTime clock = new DateTime(2026, 12, 17, 19, 3, 46);

		timer.setStartTimeFromClock(clock);
		assertTrue(timer.isRealTimeClockVerified());
		// After the clock is set, session ticks restart at zero, while current time ticks add them
		// to the clock's milliseconds.
		assertEquals(0, timer.getSessionTicks());
		timer.addToLongPrimaryTicks(1000, false);
		assertEquals(clock.getTimeInMilliseconds() + 1000, timer.getCurrentTimeTicks());

		timer.reset();
		assertFalse(timer.isRealTimeClockVerified());
		assertEquals(0, timer.getSessionTicks());
	}
}

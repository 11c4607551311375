/*
 * Tests the values SemSummaryInfo derives. These are the battery level and charge percentage by
 * type, voltage and low flag, and oxygen saturation hidden by an SpO2 alarm. They also include the
 * precedence of fall, motion and posture in a single orientation value, and a clone that shares no
 * mutable state with its original. The helpers take a battery from a fresh summary and assert its
 * level and percentage together.
 */
package com.tallezo.sdk.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.tallezo.sdk.decoder.SemSummaryInfo.BatteryInfo;
import com.tallezo.sdk.decoder.SemSummaryInfo.BatteryType;
import com.tallezo.sdk.decoder.SemSummaryInfo.OrientationOrMotionType;
import com.tallezo.sdk.decoder.SemSummaryInfo.SemBatteryLevel;

public class SemSummaryInfoTest {

	private static BatteryInfo battery(BatteryType type, double voltage, Boolean low) {
		BatteryInfo battery = new SemSummaryInfo().battery;
		battery.batteryType = type;
		battery.voltage = voltage;
		battery.lowIndication = low;
		return battery;
	}

	private static void assertBattery(SemBatteryLevel level, int percentage, BatteryInfo battery) {
		assertEquals(level, battery.getLevel());
		assertEquals(percentage, battery.getChargePercentage());
	}

	@Test
	public void batteryLevelAndChargeByType() {
		// A voltage of −1 gives the level Unknown and 0 %.
		assertBattery(SemBatteryLevel.Unknown, 0, battery(BatteryType.Disposable, -1, null));
		// A disposable battery goes by its voltage alone, low flag or not.
		assertBattery(SemBatteryLevel.Low, 60, battery(BatteryType.Disposable, 2600, true));
		// A disposable battery at 2901 mV is Good and at 3001 mV is Excellent, both at 100 %.
		assertBattery(SemBatteryLevel.Good, 100, battery(BatteryType.Disposable, 2901, false));
		assertBattery(SemBatteryLevel.Excellent, 100, battery(BatteryType.Disposable, 3001, null));
		// A rechargeable one is Low at 20 % whenever the flag is set.
		assertBattery(SemBatteryLevel.Good, 67, battery(BatteryType.Rechargable, 3850, false));
		assertBattery(SemBatteryLevel.Low, 20, battery(BatteryType.Rechargable, 3850, true));
		// A battery of Unknown type at 4001 mV is Excellent at 100 %.
		assertBattery(SemBatteryLevel.Excellent, 100, battery(BatteryType.Unknown, 4001, null));
	}

	@Test
	public void anSpO2AlarmHidesTheOxygenSaturation() {
		SemSummaryInfo summary = new SemSummaryInfo();
		summary.oxygenSaturation = 97;
		assertEquals(97, summary.getOxygenSaturation());

		summary.getAlarms().getOxygenSaturation().add(SpO2Alarm.OutOfTrack);
		// With the OutOfTrack alarm present the getter returns −1, even though the stored value is
		// still 97.
		assertEquals(-1, summary.getOxygenSaturation());
	}

	@Test
	public void fallWinsOverMotionAndMotionOverPosture() {
		SemSummaryInfo summary = new SemSummaryInfo();
		summary.orientation = SemSummaryInfo.BodyPositionType.Supine;
		// With no motion set, the posture is what gets reported.
		assertEquals(OrientationOrMotionType.Supine, summary.getOrientationFallOrMotion());

		summary.motion = SemSummaryInfo.MotionType.MovingSlowly;
		assertEquals(OrientationOrMotionType.MovingSlowly, summary.getOrientationFallOrMotion());

		summary.getAlarms().getSubject().add(SubjectAlarm.FallSuspected);
		// A suspected fall leaves the motion in place, while a detected fall takes over.
		assertEquals(OrientationOrMotionType.MovingSlowly, summary.getOrientationFallOrMotion());

		summary.getAlarms().getSubject().add(SubjectAlarm.FallDetected);
		assertEquals(OrientationOrMotionType.Fall, summary.getOrientationFallOrMotion());
	}

	@Test
	public void aCloneChangesApartFromTheOriginal() {
		SemSummaryInfo original = new SemSummaryInfo();
		original.heartRate.ecgRate = 72;
		original.temperature.corePillReadings.put(1, new CorePatchInfo(1, 37.0, DateTime.now()));

		// Each change below goes to a different part of the copy: a field of a nested object, the
		// alarm set, the core pill map and the session time. A shared reference in any of them
		// would show up in the original.
		SemSummaryInfo copy = (SemSummaryInfo) original.clone();
		copy.heartRate.ecgRate = 90;
		copy.getAlarms().getSubject().add(SubjectAlarm.PanicButton);
		copy.temperature.corePillReadings.put(2, new CorePatchInfo(2, 38.0, DateTime.now()));
		copy.getSessionTime().setTimeInMilliseconds(0);

		assertEquals(72, original.getHeartRate().getEcgRate(), 0);
		assertFalse(original.getAlarms().hasPanicAlarm());
		assertTrue(copy.getAlarms().hasPanicAlarm());
		assertEquals(1, original.getTemperature().getCorePillReadings().size());
		assertTrue(original.getSessionTime().getTimeInMilliseconds() > 0);
	}
}

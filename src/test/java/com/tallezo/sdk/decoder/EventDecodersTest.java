/*
 * Checks that each event argument class turns its raw SEM messages into engineering values. The
 * cases cover ECG millivolts and sequence number, and accelerometer milli-g in two encodings. They
 * also cover core pill and dermal patch temperatures, ambient temperature source and sign, battery
 * millivolts, indication code and state, a date stamp built from three messages, and a sensor id
 * with and without its type. Every message is built through Frames, so each case starts from
 * encoded frames.
 */
package com.tallezo.sdk.decoder;

import static com.tallezo.sdk.decoder.Frames.extended;
import static com.tallezo.sdk.decoder.Frames.plain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.tallezo.sdk.decoder.events.AccelerometerEncodingType;
import com.tallezo.sdk.decoder.events.AccelerometerSemMessageEventArgs;
import com.tallezo.sdk.decoder.events.AmbientTemperatureEventArgs;
import com.tallezo.sdk.decoder.events.BatteryVoltageEventArgs;
import com.tallezo.sdk.decoder.events.CorePatchTemperatureEventArgs;
import com.tallezo.sdk.decoder.events.ECGSemMessageEventArgs;
import com.tallezo.sdk.decoder.events.IndicationEventArgs;
import com.tallezo.sdk.decoder.events.SEMDateTimeDataEventArgs;
import com.tallezo.sdk.decoder.events.SensorIdEventArgs;

public class EventDecodersTest {

	/**
	 * This is the tolerance for the floating-point conversions, whose expected values are written
	 * to six decimals.
	 */
	private static final double DELTA = 1e-6;

	@Test
	public void ecgMillivoltsAndSequenceNumber() {
		// Bits 10-11 of lead one and of lead two give sequence bits 0-1 and 2-3.
		SemMessage leadOne = plain('e', (3 << 10) | 1023);
		// Lead one's 3 supplies sequence bits 0-1 and lead two's 1 supplies bit 2, so the sequence
		// is 3 + 1 × 4 = 7. The raw values keep only the low ten bits, giving 1023 and 0.
		SemMessage leadTwo = plain('c', 1 << 10);

		ECGSemMessageEventArgs eq01 = new ECGSemMessageEventArgs(leadOne, leadTwo, true);
		assertEquals(1023, eq01.getLeadOneRaw());
		assertEquals(0, eq01.getLeadTwoRaw());
		assertEquals(7, eq01.getSequenceNumber());
		assertEquals(5.184606, eq01.getLeadOne_mV(), DELTA);
		assertEquals(-5.194752, eq01.getLeadTwo_mV(), DELTA);

		// The third argument selects a different millivolt scale: with false, the same raw values
		// give larger readings.
		ECGSemMessageEventArgs other = new ECGSemMessageEventArgs(leadOne, leadTwo, false);
		assertEquals(5.615379, other.getLeadOne_mV(), DELTA);
		assertEquals(-5.626368, other.getLeadTwo_mV(), DELTA);
	}

	@Test
	public void accelerometerEncodingsAndResultant() {
		AccelerometerSemMessageEventArgs tenBit = new AccelerometerSemMessageEventArgs(plain('v', 600),
				plain('l', 548), plain('w', 448), AccelerometerEncodingType.TenBitAbsolute);
		// The expected values fit 548 as zero and 9.12 mG per count. 600 is 52 counts up, and 52 ×
		// 9.12 = 474.24; 448 is 100 counts down, giving −912.
		assertEquals(474.24, tenBit.getVertical_mG(), DELTA);
		assertEquals(0, tenBit.getLateral_mG(), DELTA);
		assertEquals(-912, tenBit.getLongitudinal_mG(), DELTA);

		AccelerometerSemMessageEventArgs twelveBit = new AccelerometerSemMessageEventArgs(plain('v', 4096 - 60),
				plain('l', 80), plain('w', 0), AccelerometerEncodingType.TwelveBitTwosComplement);
		// 4096 − 60 read as twelve-bit two's complement is −60. The expected values fit 3.5 mG per
		// count, giving −210 and 280, and a resultant of √(210² + 280² + 0²) = 350.
		assertEquals(-60, twelveBit.getVerticalRaw());
		assertEquals(-210, twelveBit.getVertical_mG(), DELTA);
		assertEquals(280, twelveBit.getLateral_mG(), DELTA);
		assertEquals(350, twelveBit.getResultant_mG(), DELTA);
	}

	@Test
	public void corePillAndDermalPatchTemperatures() {
		CorePatchTemperatureEventArgs pill = new CorePatchTemperatureEventArgs(plain('s', 1234), plain('y', 14),
				plain('y', 66));
		assertEquals(CorePatchTemperatureEventArgs.TempType.CorePill, pill.getSourceType());
		assertEquals(1234, pill.getSerialNumber());
		// The expected value fits 14 × 256 + 66 = 3650 hundredths of a degree.
		assertEquals(36.5, pill.getTemperature(), DELTA);

		// 127 and 255 make 32767, the no-reading value.
		CorePatchTemperatureEventArgs patch = new CorePatchTemperatureEventArgs(plain('s', 9), extended('P', 127),
				extended('P', 255));
		assertEquals(CorePatchTemperatureEventArgs.TempType.DermalPatch, patch.getSourceType());
		// The no-reading value comes out as −1, not as a temperature.
		assertEquals(-1.0, patch.getTemperature(), DELTA);
	}

	@Test
	public void ambientTemperatureSourceAndSign() {
		AmbientTemperatureEventArgs top = new AmbientTemperatureEventArgs(extended('V', 235));
		assertEquals(AmbientTemperatureEventArgs.TempType.Thermistor1, top.getSourceType());
		// 235 is read in tenths of a degree, giving 23.5. 4096 − 50 is twelve-bit −50, giving
		// −5.0.
		assertEquals(23.5, top.getTemperature(), DELTA);

		AmbientTemperatureEventArgs infraRed = new AmbientTemperatureEventArgs(extended('W', 4096 - 50));
		assertEquals(AmbientTemperatureEventArgs.TempType.IRThermometer, infraRed.getSourceType());
		assertEquals(-5.0, infraRed.getTemperature(), DELTA);

		assertEquals(AmbientTemperatureEventArgs.TempType.Thermistor2,
				new AmbientTemperatureEventArgs(extended('Y', 0)).getSourceType());
		// A subtype with no ambient source gives a null source type instead of throwing.
		assertNull(new AmbientTemperatureEventArgs(extended('U', 0)).getSourceType());
	}

	@Test
	public void batteryMillivolts() {
		// The full ten-bit raw value 1023 maps to 6000 mV.
		assertEquals(6000, new BatteryVoltageEventArgs(plain('x', 1023)).getCharge());
	}

	@Test
	public void indicationCodeAndState() {
		IndicationEventArgs set = new IndicationEventArgs(plain('n', IndicationType.BatteryLow.getValue()));
		assertEquals(IndicationType.BatteryLow, set.getCode());
		assertEquals(IndicationEventArgs.IndicationState.Set, set.getState());

		// 'n' sets and 'o' clears the same indication code.
		IndicationEventArgs clear = new IndicationEventArgs(plain('o', IndicationType.BatteryLow.getValue()));
		assertEquals(IndicationEventArgs.IndicationState.Clear, clear.getState());

		IndicationEventArgs undefined = new IndicationEventArgs(plain('n', 2));
		assertEquals(IndicationType.Unknown, undefined.getCode());
		// An undefined code maps to Unknown, while toString still shows the raw value 2.
		assertEquals("INDICATION=Unknown (2), STATE=Set", undefined.toString());
	}

	@Test
	public void dateTimeFromItsThreeMessages() {
		SEMDateTimeDataEventArgs args = new SEMDateTimeDataEventArgs(extended('(', 19 | (3 << 5)),
				extended(')', 46 | (17 << 6)), extended('*', 12 | (26 << 4)));
		assertEquals("17/12/2026 (19:03:46)", args.getDateStamp().toString());
	}

	@Test
	public void sensorIdWithAndWithoutTheTypeMessage() {
		SemMessage high = plain('}', 1);
		SemMessage low = plain('{', 5);

		SensorIdEventArgs idOnly = new SensorIdEventArgs(high, low, null);
		// The high value 1 and low value 5 combine as 1 × 4096 + 5 = 4101, padded to eight digits.
		assertEquals("00004101", idOnly.getSensorId());
		assertNull(idOnly.getHardwareType());
		assertNull(idOnly.getTypeVariant());
		// getMessageInfo lists the low message before the high one, and puts the type message
		// first when one is given.
		assertArrayEquals(new SemMessage[] { low, high }, idOnly.getMessageInfo());

		SemMessage type = extended('S', (7 << 6) | 3);
		SensorIdEventArgs withType = new SensorIdEventArgs(high, low, type);
		// The type message holds the variant in its low six bits and the hardware type above them.
		assertEquals(Integer.valueOf(7), withType.getHardwareType());
		assertEquals(Integer.valueOf(3), withType.getTypeVariant());
		assertArrayEquals(new SemMessage[] { type, low, high }, withType.getMessageInfo());
	}
}

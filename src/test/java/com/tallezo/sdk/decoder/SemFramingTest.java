/*
 * Tests the SEM frame format and the helpers in SemUtility. A plain frame is a type byte followed
 * by two data bytes; an extended frame is 'b', a subtype byte and two data bytes. The cases cover
 * parsing into a reused SemMessage, unknown codes, and validity and length checks. They also cover
 * meta messages embedded in the stream, encoding and reading back data, rounding that does not
 * depend on the locale, and two's complement conversion at the edges of each width.
 */
package com.tallezo.sdk.decoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;

public class SemFramingTest {

	private static byte[] ascii(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	public void parsesPlainAndExtendedFramesIntoOneReusedMessage() {
		// The frames start at offsets 2, 5 and 9: a heart rate frame, a four-byte extended frame,
		// then the heart rate frame again.
		byte[] stream = ascii("..hA\"bE" + (char) 95 + (char) 95 + "hA\"");
		SemMessage message = new SemMessage();

		message.parseFrom(stream, 2, 1234);
		assertEquals(SemMessageType.HeartRate, message.getMessage());
		assertEquals(SemMessageSubType.None, message.getSubMessage());
		// The expected values fit each data byte carrying six bits as byte − 32, low bits first.
		// 'A' is 65 − 32 = 33 and the quote is 34 − 32 = 2, so the value is 2 × 64 + 33 = 161.
		assertEquals(161, message.getData());
		assertEquals(1234, message.getSessionTimeTicks());

		message.parseFrom(stream, 5, 0);
		assertEquals(SemMessageType.ExtendedMessage, message.getMessage());
		assertEquals(SemMessageSubType.SynchronisationTimeCounter, message.getSubMessage());
		// Each '_' gives 95 − 32 = 63, the largest six-bit value, so the value is 63 × 64 + 63 =
		// 4095.
		assertEquals(4095, message.getData());
		assertArrayEquals(ascii("bE__"), message.getRawBuffer());

		// A plain frame after an extended one leaves no fourth byte behind.
		message.parseFrom(stream, 9, 0);
		// The raw buffer stays four bytes long, and its unused last byte reads 0 after a
		// three-byte frame.
		assertArrayEquals(new byte[] { 'h', 'A', '"', 0 }, message.getRawBuffer());
	}

	@Test
	public void unknownCodesGiveUnknownAndNone() {
		SemMessage unknownType = Frames.parse(ascii("`  "));
		assertEquals(SemMessageType.Unknown, unknownType.getMessage());
		assertEquals(SemMessageSubType.None, unknownType.getSubMessage());

		// A byte above the ASCII range is also an unknown type, not an error.
		assertEquals(SemMessageType.Unknown, Frames.parse(new byte[] { (byte) 0xE8, ' ', ' ' }).getMessage());

		SemMessage unknownSubType = Frames.parse(ascii("b   "));
		assertEquals(SemMessageType.ExtendedMessage, unknownSubType.getMessage());
		// An extended frame with an unrecognised subtype keeps the ExtendedMessage type and gets
		// subtype None.
		assertEquals(SemMessageSubType.None, unknownSubType.getSubMessage());
	}

	@Test
	public void isValidMessageChecksLengthTypeAndDataBytes() {
		assertTrue(SemUtility.isValidMessage(ascii("xxhA\""), 2));
		assertTrue(SemUtility.isValidMessage(ascii("bE !"), 0));

		assertFalse(SemUtility.isValidMessage(null, 0));
		// Only two bytes follow offset 1, one short of a plain frame; in the same way, 'bE ' is
		// one short of an extended frame.
		assertFalse(SemUtility.isValidMessage(ascii("xhA"), 1));
		assertFalse(SemUtility.isValidMessage(ascii("bE "), 0));
		// 'A' is not a type code, and 'h' or 'a' in a data position falls outside the accepted
		// data range.
		assertFalse(SemUtility.isValidMessage(ascii("AA\""), 0));
		assertFalse(SemUtility.isValidMessage(ascii("hAh"), 0));
		assertFalse(SemUtility.isValidMessage(ascii("bE a"), 0));
		// getMessageLength gives 0 for an invalid frame and 4 for an extended one.
		assertEquals(0, SemUtility.getMessageLength(ascii("hAh"), 0));
		assertEquals(4, SemUtility.getMessageLength(ascii("bE !"), 0));
	}

	@Test
	public void getMetaMessageReturnsWholeMetaMessagesOnly() {
		String dateTime = "DT:26:04:2011:11:02:21:000";
		// A meta message is found at the given offset, may have frame bytes before and after it,
		// and ends where its fixed form ends.
		assertEquals(dateTime, SemUtility.getMetaMessage(ascii("h" + dateTime + "h"), 1));
		assertEquals("SY:26:04:2011:11:02:21:000", SemUtility.getMetaMessage(ascii("SY:26:04:2011:11:02:21:000"), 0));
		assertEquals("VI:1.02.03", SemUtility.getMetaMessage(ascii("VI:1.02.03hA\""), 0));
		assertEquals("EV:0000001", SemUtility.getMetaMessage(ascii("EV:0000001"), 0));

		// A date-time one character short, a version missing its last part, or an unknown
		// two-letter prefix each gives null.
		assertNull(SemUtility.getMetaMessage(ascii(dateTime.substring(0, 25)), 0));
		assertNull(SemUtility.getMetaMessage(ascii("VI:1.02"), 0));
		assertNull(SemUtility.getMetaMessage(ascii("XY:1.02.03"), 0));
	}

	@Test
	public void encodedDataReadsBackAndTypesOutOfRangeAreRefused() {
		assertArrayEquals(ascii("hA\""), SemUtility.encodeMessageData('h', 161));
		assertEquals(161, SemUtility.readMessageData(SemUtility.encodeMessageData('h', 161), 0));
		// For an extended frame the offset passed is the subtype's, just before the data bytes;
		// for a plain frame it is the type byte's.
		assertEquals(4095, SemUtility.readMessageData(SemUtility.encodeExtendedMessageData('E', 4095), 1));
		// Bits above the twelfth are dropped.
		assertEquals(5, SemUtility.readMessageData(SemUtility.encodeMessageData('h', 4096 + 5), 0));

		// '_' and 128 are refused as types, and '`' is refused as a subtype.
		assertThrows(IllegalArgumentException.class, () -> SemUtility.encodeMessageData('_', 0));
		assertThrows(IllegalArgumentException.class, () -> SemUtility.encodeMessageData((char) 128, 0));
		assertThrows(IllegalArgumentException.class, () -> SemUtility.encodeExtendedMessageData('`', 0));
	}

	@Test
	public void roundWorksUnderACommaLocale() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// 1.26 rounded to one place must be 1.3 even when the default locale writes a decimal
			// comma.
			assertEquals(1.3, SemUtility.round(1.26, 1), 0);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void twosComplementAtItsEdges() {
		// twosComplement reads twelve-bit values: 2047 is the largest positive value, and 2048
		// wraps to −2048.
		assertEquals(2047, SemUtility.twosComplement(2047));
		assertEquals(-2048, SemUtility.twosComplement(2048));
		assertEquals(-1, SemUtility.twosComplement(4095));

		assertEquals(7, SemUtility.encodeTwosComplement(7, 4));
		// Four-bit encoding keeps the low bits, so −8 becomes 8 and −1 becomes 15. At 32 bits,
		// values pass through unchanged.
		assertEquals(8, SemUtility.encodeTwosComplement(-8, 4));
		assertEquals(15, SemUtility.encodeTwosComplement(-1, 4));
		assertEquals(Integer.MAX_VALUE, SemUtility.encodeTwosComplement(Integer.MAX_VALUE, 32));
		assertEquals(-1, SemUtility.encodeTwosComplement(-1, 32));
		assertEquals(Integer.MIN_VALUE, SemUtility.encodeTwosComplement(Integer.MIN_VALUE, 32));
		// Values outside −8 to 7 are refused for four bits, and the widths 1 and 33 are refused
		// too.
		assertThrows(IllegalArgumentException.class, () -> SemUtility.encodeTwosComplement(8, 4));
		assertThrows(IllegalArgumentException.class, () -> SemUtility.encodeTwosComplement(-9, 4));
		assertThrows(IllegalArgumentException.class, () -> SemUtility.encodeTwosComplement(0, 1));
		assertThrows(IllegalArgumentException.class, () -> SemUtility.encodeTwosComplement(0, 33));

		assertEquals(7, SemUtility.decodeTwosComplement(7, 4));
		assertEquals(-8, SemUtility.decodeTwosComplement(8, 4));
		// Bits above the width are ignored.
		assertEquals(-1, SemUtility.decodeTwosComplement(0x1F, 4));
		assertEquals(1, SemUtility.decodeTwosComplement(1, 32));
		assertEquals(-1, SemUtility.decodeTwosComplement(-1, 32));
		// 0x7FFFFFFE has bit 30 set, so at 31 bits it is 0x7FFFFFFE − 2^31 = −2.
		assertEquals(-2, SemUtility.decodeTwosComplement(0x7FFFFFFE, 31));
		assertThrows(IllegalArgumentException.class, () -> SemUtility.decodeTwosComplement(0, 1));
		assertThrows(IllegalArgumentException.class, () -> SemUtility.decodeTwosComplement(0, 33));
	}
}

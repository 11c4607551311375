/*
 * Tests the paced file connection, which replays a recording at a speed set by a chosen sync
 * marker subtype. It checks that bytes arrive unchanged apart from deliberate edits, and that a
 * replay takes at least one pace interval per gap between markers. It also checks that a marker
 * split across the first 65535-byte read still arrives, and that report and mode complete frames
 * reach the handler with an upper-cased leading byte. Dynamic mode must renumber markers from
 * zero. With no file the connection generates counting markers until it is closed, and a missing
 * file gives null.
 */
package com.tallezo.sdk.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tallezo.sdk.ISemConnection;
import com.tallezo.sdk.IStaticSemConnection;
import com.tallezo.sdk.decoder.SemMessageSubType;
import com.tallezo.sdk.decoder.SemMessageType;
import com.tallezo.sdk.decoder.SemUtility;

public class SemRealTimeFileConnectionTest {

	/**
	 * This is the pace interval in milliseconds handed to every createConnection call; the timing
	 * assertion multiplies it by the number of gaps.
	 */
	private static final int PACE_MS = 30;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Sync messages with the given counters, each after a heart rate and a skin temperature message. */
	private static byte[] syncedStream(int... counters) throws Exception {
		// Each group is ten bytes: two three-byte plain frames followed by a four-byte extended
		// marker, so syncedStream(1) is 10 bytes long.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int counter : counters) {
			out.write(SemUtility.encodeMessageData('h', 72));
			out.write(SemUtility.encodeMessageData('t', 2345));
			out.write(SemUtility.encodeExtendedMessageData('E', counter));
		}
		return out.toByteArray();
	}

	private File file(byte[]... parts) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) out.write(part);
		File file = folder.newFile();
		Files.write(file.toPath(), out.toByteArray());
		return file;
	}

	private static RecordingHandler replay(ISemConnection connection) throws Exception {
		RecordingHandler handler = new RecordingHandler();
		connection.addEventHandler(handler);
		((IStaticSemConnection) connection).start();
		return handler;
	}

	/** The data value of every sync message in the stream. */
	private static List<Integer> syncCounters(byte[] stream) {
		List<Integer> counters = new ArrayList<Integer>();
		// The condition i + 3 < length makes sure all four bytes of a candidate marker exist. The
		// data is read from i + 1, the subtype's position.
		for (int i = 0; i + 3 < stream.length; i++)
			if (stream[i] == 'b' && stream[i + 1] == 'E') counters.add(SemUtility.readMessageData(stream, i + 1));
		return counters;
	}

	@Test
	public void replaysPacedByTheSyncMarkersThenClosesOnce() throws Exception {
		byte[] tail = SemUtility.encodeMessageData('h', 75);
		File file = file(syncedStream(11, 12, 13, 14), tail);
		ISemConnection connection = SemRealTimeFileConnection.createConnection(file.getPath(), false,
				SemMessageSubType.SynchronisationTimeCounter, PACE_MS);
		// getDataLength reports the file's full size before the replay has started.
		assertEquals(file.length(), ((IStaticSemConnection) connection).getDataLength());

		long started = System.nanoTime();
		RecordingHandler handler = replay(connection);
		handler.awaitClosedOnce();
		long elapsedMs = (System.nanoTime() - started) / 1000000;

		// Byte for byte, counters kept, and the message after the last marker still arrives.
		assertArrayEquals(Files.readAllBytes(file.toPath()), handler.bytes());
		// Four markers leave three gaps, so a paced replay must take at least 3 × 30 = 90 ms.
		assertTrue("took " + elapsedMs + " ms", elapsedMs >= 3 * PACE_MS);
		connection.close();
		assertEquals(1, handler.closes.get());
	}

	@Test
	public void replaysASyncMessageAcrossTheReadChunkBoundary() throws Exception {
		// 21843 three-byte messages and one four-byte message put the marker at 65533, so its data
		// bytes lie past the first 65535-byte read.
		ByteArrayOutputStream before = new ByteArrayOutputStream();
		for (int i = 0; i < 21843; i++) before.write(SemUtility.encodeMessageData('h', i % 200));
		before.write(SemUtility.encodeExtendedMessageData('A', 98));
		// The E marker with value 7 follows immediately. Its 'b' and 'E' are therefore bytes 65533
		// and 65534, the last two of the first read, while its two data bytes begin the second
		// read.
		File file = file(before.toByteArray(), SemUtility.encodeExtendedMessageData('E', 7), syncedStream(8));

		RecordingHandler handler = replay(SemRealTimeFileConnection.createConnection(file.getPath(), false,
				SemMessageSubType.SynchronisationTimeCounter, PACE_MS));
		handler.awaitClosedOnce();

		// Byte equality shows that the split marker reached the handler whole and in its place.
		assertArrayEquals(Files.readAllBytes(file.toPath()), handler.bytes());
	}

	/** Replays a file whose two first messages are given, and returns the bytes received. */
	private byte[] replayStartingWith(byte[] first, byte[] second) throws Exception {
		// The layout is first, a group with counter 1, second, then a group with counter 2, so the
		// second frame starts ten bytes after the end of first.
		File file = file(first, syncedStream(1), second, syncedStream(2));
		RecordingHandler handler = replay(SemRealTimeFileConnection.createConnection(file.getPath(), false,
				SemMessageSubType.SynchronisationTimeCounter, PACE_MS));
		handler.awaitClosedOnce();
		return handler.bytes();
	}

	@Test
	public void neutralisesConfigurationAndModeCompleteMessagesAlsoAtTheFirstByte() throws Exception {
		byte[] report = SemUtility.encodeMessageData('z', 5);
		byte[] modeComplete = SemUtility.encodeExtendedMessageData('M', 3);
		// With the three-byte report placed first, second = 3 + 10 = 13.
		int second = report.length + syncedStream(1).length;

		byte[] received = replayStartingWith(report, modeComplete);
		// The report's 'z' arrives as 'Z'. The mode complete frame's leading 'b' arrives as 'B',
		// while its 'M' subtype is kept.
		assertEquals('Z', received[0]);
		assertEquals('B', received[second]);

		// With the order swapped, the four-byte mode complete frame comes first, which tests the
		// edit at offset 0. The report moves to 4 + 10 = 14, that is second + 1.
		received = replayStartingWith(modeComplete, report);
		assertEquals('B', received[0]);
		assertEquals('M', received[1]);
		assertEquals('Z', received[second + 1]);
	}

	@Test
	public void dynamicSyncMarkersCountFromZero() throws Exception {
		File file = file(syncedStream(100, 200, 300));
		RecordingHandler handler = replay(SemRealTimeFileConnection.createConnection(file.getPath(), true,
				SemMessageSubType.SynchronisationTimeCounter, PACE_MS));
		handler.awaitClosedOnce();

		// In dynamic mode the markers' own values 100, 200 and 300 are replaced by a count that
		// starts at zero.
		assertEquals(Arrays.asList(0, 1, 2), syncCounters(handler.bytes()));
	}

	@Test
	public void keepsNonAsciiBytesInPlaceAndSendsAMarkerCutOffAtTheEndAsItIs() throws Exception {
		byte[] accent = { (byte) 0xC3, (byte) 0xA9 };
		byte[] report = SemUtility.encodeMessageData('z', 5);
		byte[] cutOff = { 'b', 'E' };
		// The file begins with two non-ASCII bytes and ends with a bare 'b' 'E' that has no data
		// bytes.
		File file = file(accent, report, syncedStream(9), cutOff);
		RecordingHandler handler = replay(SemRealTimeFileConnection.createConnection(file.getPath(), true,
				SemMessageSubType.SynchronisationTimeCounter, PACE_MS));
		handler.awaitClosedOnce();

		// The expected output has the report upper-cased and marker 9 renumbered to 0, with the
		// accent and cut-off bytes unchanged. The same builder writes it for the comparison.
		report[0] = 'Z';
		assertArrayEquals(Files.readAllBytes(file(accent, report, syncedStream(0), cutOff).toPath()), handler.bytes());
	}

	@Test
	public void withNoFileStreamsCountingPaceMessagesUntilClosed() throws Exception {
		// A null path makes the connection generate its own markers instead of reading from a
		// file.
		ISemConnection connection = SemRealTimeFileConnection.createConnection(null, true,
				SemMessageSubType.SynchronisationTimeCounter, PACE_MS);
		RecordingHandler handler = replay(connection);
		long deadline = System.currentTimeMillis() + 10000;
		while (handler.bytes().length < 12 && System.currentTimeMillis() < deadline) Thread.sleep(10);
		connection.close();
		handler.awaitClosedOnce();

		List<Integer> counters = syncCounters(handler.bytes());
		assertTrue(counters.size() >= 3);
		// The generated counters must run 0, 1, 2 and onward with no gap or repeat.
		for (int i = 0; i < counters.size(); i++) assertEquals(i, (int) counters.get(i));
	}

	@Test
	public void missingFileGivesNull() {
		String missing = new File(folder.getRoot(), "none.sem").getPath();
		assertNull(SemRealTimeFileConnection.createConnection(missing));
		// Both overloads give null for a missing file, including the one given a message type
		// rather than a subtype as its marker.
		assertNull(SemRealTimeFileConnection.createConnection(missing, false, SemMessageType.ExtendedMessage, PACE_MS));
	}
}

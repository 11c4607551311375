/*
 * Tests the plain file connection. A started replay must deliver the whole file byte for byte and
 * in order, then raise connectionClosed exactly once. Closing twice before start also raises it
 * once, closing from inside a data callback stops further reads, and a missing path gives null.
 */
package com.tallezo.sdk.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tallezo.sdk.ISemConnection;
import com.tallezo.sdk.ISemConnectionEvents;
import com.tallezo.sdk.IStaticSemConnection;
import com.tallezo.sdk.SemDataReceivedEventArgs;

public class SemFileConnectionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Three and a bit read chunks of a repeating pattern. */
	private File recording() throws Exception {
		// 200000 bytes is just over three 65535-byte reads. The i % 251 pattern makes a dropped,
		// repeated or reordered chunk show up in the byte comparison.
		byte[] data = new byte[200000];
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i % 251);
		File file = folder.newFile("session.sem");
		Files.write(file.toPath(), data);
		return file;
	}

	@Test
	public void replaysEveryByteInOrderThenClosesOnce() throws Exception {
		File file = recording();
		ISemConnection connection = SemFileConnection.createConnection(file.getPath());
		RecordingHandler handler = new RecordingHandler();
		connection.addEventHandler(handler);
		((IStaticSemConnection) connection).start();

		handler.awaitClosedOnce();
		assertArrayEquals(Files.readAllBytes(file.toPath()), handler.bytes());
		assertFalse(connection.isConnected());
		// The reader raised it already, so a close after the end raises no second one.
		connection.close();
		assertEquals(1, handler.closes.get());
	}

	@Test
	public void closeTwiceBeforeStartClosesOnce() throws Exception {
		ISemConnection connection = SemFileConnection.createConnection(recording().getPath());
		RecordingHandler handler = new RecordingHandler();
		connection.addEventHandler(handler);
		// Closing before start still raises connectionClosed, and the second close adds no further
		// event.
		connection.close();
		connection.close();
		assertEquals(1, handler.closes.get());
	}

	@Test
	public void missingFileGivesNull() {
		assertNull(SemFileConnection.createConnection(new File(folder.getRoot(), "none.sem").getPath()));
	}

	@Test
	public void closeStopsTheReplay() throws Exception {
		final ISemConnection connection = SemFileConnection.createConnection(recording().getPath());
		RecordingHandler handler = new RecordingHandler();
		connection.addEventHandler(handler);
		connection.addEventHandler(new ISemConnectionEvents() {
			// This handler closes the connection from inside the first data callback. The
			// assertion below then expects only that first 65535-byte chunk, so no later read is
			// delivered after close.
			public void dataReceived(ISemConnection c, SemDataReceivedEventArgs args) { connection.close(); }
			public void connectionClosed(ISemConnection c) { }
		});
		((IStaticSemConnection) connection).start();

		handler.awaitClosedOnce();
		assertEquals(65535, handler.bytes().length);
	}
}

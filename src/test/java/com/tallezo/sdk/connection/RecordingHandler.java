package com.tallezo.sdk.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.tallezo.sdk.ISemConnection;
import com.tallezo.sdk.ISemConnectionEvents;
import com.tallezo.sdk.SemDataReceivedEventArgs;

/** Keeps every byte a connection delivers, in order, and counts its closed events. */
class RecordingHandler implements ISemConnectionEvents {
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	final AtomicInteger closes = new AtomicInteger();
	private final CountDownLatch closed = new CountDownLatch(1);

	@Override
	public synchronized void dataReceived(ISemConnection connection, SemDataReceivedEventArgs args) {
		received.write(args.data, args.offset, args.count);
	}

	@Override
	public void connectionClosed(ISemConnection connection) {
		closes.incrementAndGet();
		closed.countDown();
	}

	synchronized byte[] bytes() {
		return received.toByteArray();
	}

	/** Waits for the closed event, then a little longer to see that no second one follows. */
	void awaitClosedOnce() throws InterruptedException {
		assertTrue("connectionClosed fired", closed.await(10, TimeUnit.SECONDS));
		Thread.sleep(100);
		assertEquals(1, closes.get());
	}
}

/*
 * Hands out SemMessage objects, reusing recycled ones first and creating new ones only when none
 * are waiting, while allMessages records each one it creates.
 */
package com.tallezo.sdk.decoder;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

/**
 * An re-usable message pool, which reuses message objects.
 */
final class MessagePool {
	private final Vector<SemMessage> allMessages = new Vector<SemMessage>();
	private final Queue<SemMessage> pendingMessages = new LinkedList<SemMessage>(); 
	
	public final void recycle(SemMessage message) {
		// Null is rejected, and a message that is already queued is not queued a second time.
		if (message == null || pendingMessages.contains(message)) return;
		pendingMessages.add(message);
	}
	public final SemMessage acquire() {
		if (pendingMessages.isEmpty())
		{
			SemMessage message = new SemMessage();
			allMessages.add(message);
			return message;
		}
		else
		{
			return pendingMessages.poll();
		}
	}
}

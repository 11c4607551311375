/*
 * Test helper that encodes a type or subtype with a data value, then parses the frame back into a
 * SemMessage from offset 0 with session time ticks 0.
 */
package com.tallezo.sdk.decoder;

/** Builds parsed messages from the SEM framing. */
final class Frames {

	static SemMessage parse(byte[] frame) {
		SemMessage message = new SemMessage();
		message.parseFrom(frame, 0, 0);
		return message;
	}

	static SemMessage plain(char type, int data) {
		return parse(SemUtility.encodeMessageData(type, data));
	}

	static SemMessage extended(char subType, int data) {
		return parse(SemUtility.encodeExtendedMessageData(subType, data));
	}
}

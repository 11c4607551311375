package com.tallezo.sdk.decoder;

import java.util.HashMap;

/**
 * The SemMessage object represents a single SEM message, when a new message is extracted
 * from the byte stream.
 *
 * A message may be one of a number of fixed message types, or an extended message with a
 * sub message type.
 *
 *
 */
public class SemMessage implements Cloneable {


	private static HashMap<Integer, SemMessageType> messageTypesByCode = new HashMap<Integer, SemMessageType>();
	private static HashMap<Integer, SemMessageSubType> subMessageTypesByCode;

	SemMessage() {
	}

	// set when the session time must be recomputed from the ticks
	private boolean sessionTimeStale = true;


	
	/**
	 * Refills this instance from the frame at posInBuffer and resets every field, so the same
	 * object can be parsed into repeatedly.
	 */
	final void parseFrom(byte[] data, int posInBuffer, long sessionTimeTicks) {
		this.sessionTimeTicks = sessionTimeTicks;
		sessionTimeStale = true;
		
		byte messageCode = data[posInBuffer];
		// The cast sign-extends the code byte, so bytes 0x80 and above become negative, miss the
		// 96..127 table, and end up as Unknown.
		messageType = messageTypesByCode.get((int)messageCode);
		
		subMessageType = SemMessageSubType.None;

		if (messageType == SemMessageType.ExtendedMessage) {
			// Only an extended message carries a sub-type byte, placed directly after the code
			// byte.
			byte subMessageCode = data[posInBuffer + 1];
			subMessageType = subMessageTypesByCode.get((int)subMessageCode);

		}

		if (messageType == null)
			messageType = SemMessageType.Unknown;
		if (subMessageType == null)
			subMessageType = SemMessageSubType.None;

		// Decode the message data
		this.data = SemUtility.readMessageData(data, posInBuffer + ((messageType == SemMessageType.ExtendedMessage) ? 1 : 0));

		// Keep a copy of the message's raw bytes
		if (this.rawBuffer == null) {
			this.rawBuffer = new byte[4];
		} else {
			// A reused buffer may still hold the fourth byte of an earlier extended message, and a
			// plain message copies only three bytes, so that byte is cleared.
			this.rawBuffer[3] = 0;
		}
		// An extended frame copies four bytes: code, sub-type and two data bytes. A plain frame
		// copies three: code and two data bytes.
		System.arraycopy(data, posInBuffer, rawBuffer, 0, (messageType == SemMessageType.ExtendedMessage) ? 4 : 3);
	}

	/**
	 * Construct a SemMessage given a decoded message data buffer and date time
	 * 
	 * @param data
	 *            The decoded data buffer
	 * @param posInBuffer
	 *            Not used; parsing always starts at offset 0
	 * 
	 * @param sessionTimeTicks
	 *            the date time for the message
	 */
	private SemMessage(byte[] data, int posInBuffer, long sessionTimeTicks) 
	{
		parseFrom(data, 0, sessionTimeTicks);
	}

	/**
	 * the message type, Unknown if the message code is not recognised
	 */
	private SemMessageType messageType = SemMessageType.Unknown;

	/**
	 * get the message type
	 * 
	 * @return The message type
	 */
	public SemMessageType getMessage() {
		return messageType;
	}

	/**
	 * indicates the type of sub-message message. Only valid if extended message type
	 */
	private SemMessageSubType subMessageType = SemMessageSubType.Unknown;

	/**
	 * get the sub-message type sub-message type if extended message type
	 * @return the sub-message type
	 */
	public SemMessageSubType getSubMessage() {
		return subMessageType;
	}

	/**
	 * This is the data part of the message-frame
	 */
	private int data = 0;

	/**
	 * get the message data
	 * 
	 * @return the data from the message (without sub-messages)
	 * 
	 */
	public int getData() {
		return data;
	}

	/**
	 * This is the (up to 4 bytes (message+1 byte SubMessage + 2 bytes data) of bytes sent by the device for the message
	 */
	private byte[] rawBuffer = null;

	/**
	 * get the raw data from the buffer
	 * 
	 * @return the raw buffer containing the message data with sub-message type if present (without checksum/meta data)
	 * 
	 */
	public byte[] getRawBuffer() {
		return rawBuffer;
	}

	// static members
	static {
		// message types
		for (int loop = 96; loop <= 127; loop++)
			for (SemMessageType messageType : SemMessageType.values()) {
				// Only codes 96..127 are indexed, so Unknown(0) is never a lookup result;
				// parseFrom substitutes it for unmatched codes.
				if (messageType.getValue() == loop)
					messageTypesByCode.put(loop, messageType);
			}

		// sub message types
		subMessageTypesByCode = new HashMap<Integer, SemMessageSubType>();
		for (int loop = 32; loop <= 95; loop++)
			for (SemMessageSubType subMessageType : SemMessageSubType.values()) {
				// Only codes 32..95 are indexed, so Unknown(0) and None(1) are left out, and an
				// unmatched sub-code gives null, which parseFrom turns into None.
				if (subMessageType.getValue() == loop)
					subMessageTypesByCode.put(loop, subMessageType);
			}
	}

	private long sessionTimeTicks = 0;
	
	private DateTime sessionTime;	

	

	/**
	 * Get the message time of the message based on the decoded timestamps
	 *  @return the message time
	 */
	public DateTime getSessionTime() {
		// Built lazily; after a later parseFrom, the same DateTime object is returned again, reset
		// through setDateInMilliseconds rather than replaced.
		if (sessionTimeStale) {
			if (sessionTime == null) {
				sessionTime = new DateTime(sessionTimeTicks);
			} else {
				sessionTime.setDateInMilliseconds(sessionTimeTicks);				
			}
			sessionTimeStale = false;
		}
		return sessionTime;
	}
	
public long getSessionTimeTicks() {
    return sessionTimeTicks;
}

	@Override
	public Object clone() {
		// Requires a parsed message, because rawBuffer stays null until parseFrom runs; the copy
		// is re-parsed from offset 0, so the clone shares no buffer with this message.
		byte clonedRawBuffer[] = new byte[rawBuffer.length];
		System.arraycopy(rawBuffer, 0, clonedRawBuffer, 0, clonedRawBuffer.length);
		return new SemMessage(clonedRawBuffer, 0, sessionTimeTicks);
	}

}

package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.DateTime;
import com.tallezo.sdk.decoder.SemMessage;

/**
 * Base for event args built from SEM messages; the last message in the array supplies the session
 * time.
 */
public class SemMessageEventArgs {

	public SemMessage[] getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(SemMessage... value) {
		messageInfo = value;
	}

	private SemMessage[] messageInfo;
	
	/**
	 * Falls back to DateTime.now() when there are no messages or the last has no session time. A
	 * clone is made only when returnClone is true.
	 */
	public DateTime getSessionTime(Boolean returnClone) {
		int count = messageInfo.length;
		DateTime result = null;
		if (count > 0) {
			result = messageInfo[count - 1].getSessionTime();
		}
		//make a clone to ensure dateTime cannot be modified. Only clone if result is not null
		if (result != null && returnClone) {
			result = (DateTime)result.clone();
		}
		//Returns current time if no session time is available.
		return result == null?DateTime.now():result;
	}

	/**
	 * Same last-message rule as getSessionTime, but returns milliseconds, with the current time as
	 * the fallback.
	 */
	public long getSessionTimeTicks() {
		int count = messageInfo.length;
		if (count > 0) {
			return messageInfo[count - 1].getSessionTimeTicks();
		}
		return DateTime.now().getTimeInMilliseconds();
	}

	/**
     * Detach this object from any changing state. 
     * Clones the individual messages.
     * **/
    public void Freeze()
    {
        //clone messages
    	int length =getMessageInfo().length;
    	// Replaces entries in place, so the array passed to setMessageInfo also ends up holding
    	// the clones.
    	for(int i =0;i < length;i++)
    	{
    		messageInfo[i] = (SemMessage)messageInfo[i].clone();
    	}
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (SemMessage message : messageInfo) {
			// Messages are joined with no separator, and a null raw buffer prints as empty.
			sb.append("MESSAGE=").append(message.getMessage()).append(", SUB=").append(message.getSubMessage()).append(", DATA=").append(message.getData()).append(", RAW=").append((message.getRawBuffer() != null ? new String(message.getRawBuffer()): ""));
		}
		return sb.toString();
	}
}

package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.IndicationType;
import com.tallezo.sdk.decoder.SemMessage;
import com.tallezo.sdk.decoder.SemMessageType;

/**
 * This contains information about a device indication
 */
public class IndicationEventArgs extends SemMessageEventArgs
{

    /**
     * State of the indication
     */
    public enum IndicationState
    {
        /**
         * The indication was cleared
         */
        Clear,
        /**
         * The indication was set
         */
        Set
    }

    /**
     * This contains the indication code received
     */
    private IndicationType code = IndicationType.Unknown;

    /**
     * Code of the indication
     * @return Code of the indication
     */
    public IndicationType getCode()
    {
        // This is Unknown when the data is not a defined code. toString still shows the raw data
        // taken from the stored message.
        return code;
    }

    /**
     * This contains the state of the indication
     */
    private IndicationState state = IndicationState.Clear;

    /**
     * State of the indication
     * @return State of the indication
     */
    public IndicationState getState()
    {
        // The state is Set only when the message type is Indication. Every other type reads as
        // Clear.
        return state;
    }

    /**
     * This initializes the object with the specified indication event
     * @param msg The indication event that was received
     */
    public IndicationEventArgs(SemMessage msg)
    {
        // check if the code is defined in the enumerator
        code = IndicationType.fromInteger(msg.getData(), IndicationType.Unknown);

        // check if the message is a clear or a set
        state = msg.getMessage() == SemMessageType.Indication ? IndicationState.Set : IndicationState.Clear;

        // toString reads the raw code back from index 0 of this array, so this message must stay
        // first.
        setMessageInfo(new SemMessage[] {msg});
    }

    /**
     * String representation of the object for printing
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return "INDICATION=" + code + " (" + getMessageInfo()[0].getData() + "), STATE=" + state;
    }
}

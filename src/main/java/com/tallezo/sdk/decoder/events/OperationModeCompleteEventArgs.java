package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;
import com.tallezo.sdk.decoder.SemOperatingModeType;

/**
 * This is the data structure returned by the SEM message SEMOperationModeCompleteEvent
 */
public class OperationModeCompleteEventArgs extends SemMessageEventArgs
{
    /**
     * This is the integer value passed into the device to set it's operating mode
     */
    private int rawRequest;

    /**
     * This is an enum of the integer value passed through
     * @return An enum of the integer value passed through
     */
    public SemOperatingModeType getRequest()
    {
        // The conversion runs on every call. The raw integer is kept, so the original value
        // survives whatever the conversion returns.
        return SemOperatingModeType.fromInteger(rawRequest);
    }

    /**
     * The integer value passed through
     * @return The integer value passed through
     */
    public int getRawRequest()
    {
        return rawRequest;
    }

    /**
     * Create event args for the SEMOperationModeCompleteEvent
     * @param msg The message that was sent
     */
    public OperationModeCompleteEventArgs(SemMessage msg)
    {
        rawRequest = msg.getData();
        setMessageInfo(new SemMessage[] {msg});
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // This prints the raw integer rather than the enum, so the output does not depend on the
        // conversion.
        return "REQUEST=" + rawRequest;
    }
}

package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

/**
 * This contains the nonin heart rate reading
 */
public class NoninHREventArgs extends SemMessageEventArgs
{
    /**
     * This contains the heart rate as measured by the nonin device
     */
    private int noninRate;

    /**
     * The heart rate as measured by the nonin device
     * @return The heart rate as measured by the nonin device
     */
    public int getNoninRate()
    {
        return noninRate;
    }

    /**
     * This initializes the object with the nonin reading
     * @param msg The message that contains the reading
     */
    public NoninHREventArgs(SemMessage msg)
    {
        // The rate is stored as sent, with no scaling. This differs from HeartRateEventArgs, which
        // divides its data by 10.
        noninRate = msg.getData();

        setMessageInfo(new SemMessage[] {msg});
    }

    /**
     * String representation of the object for printing
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return "Nonin HR=" + noninRate;
    }
}

package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

/**
 * This contains information about a RR interval value
 */
public class RRIntervalEventArgs extends SemMessageEventArgs
{
    /**
     * This contains the value in milliseconds
     */
    private double milliseconds;

    /**
     * Milliseconds
     * @return Milliseconds
     */
    public double getMilliseconds()
    {
        return milliseconds;
    }

    /**
     * This contains the sequence number of the value
     */
    private int sequenceNumber;

    /**
     * Sequence number of the value
     * @return Sequence number of the value
     */
    public int getSequenceNumber()
    {
        return sequenceNumber;
    }

    /**
     * This contains the raw reading value
     */
    private int rawReading;

    /**
     * raw reading value
     * @return Raw reading value
     */
    public int getRawReading()
    {
        return rawReading;
    }

    /**
     * This initializes the object with the specified rr interval value
     * @param rrReading The message that was received
     */
    public RRIntervalEventArgs(SemMessage rrReading)
    {
        // Bits 9-11 hold a 3-bit sequence number from 0 to 7, and dividing by 512 shifts them
        // down. For example, data 0x0A80 masks to 0x0A00, which is 2560, and 2560 / 512 = 5.
        sequenceNumber = (rrReading.getData() & 0x0E00) / 512;
        // The low 9 bits give an interval in units of 1/256 second, from 0 to 511. For example,
        // 0x0A80 leaves 128, which is 500 ms, and the maximum of 511 is about 1996 ms.
        rawReading = rrReading.getData() & 0x01FF;

        // converts to milliseconds
        milliseconds = rawReading * 1000.0 / 256.0;
        setMessageInfo(new SemMessage[] {rrReading});
    }

    /**
     * String representation of the object for printing
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return "RAW=" + rawReading + ", MS=" + milliseconds + ", SEQ=" + sequenceNumber;
    }
}

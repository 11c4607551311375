package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

/**
 * This contains information about the heart rate reading for the device
 */
public class HeartRateEventArgs extends SemMessageEventArgs
{
    /**
     * This contains the beats per minute
     */
    private double beatsPerMinute;

    /**
     * Beats per minute
     * @return Beats per minute
     */
    public double getBeatsPerMinute()
    {
        // The data is sent in tenths and divided by 10.0, so data 725 gives 72.5. Integer division
        // would drop the tenth.
        return beatsPerMinute;
    }

    /**
     * This initializes the object with the specified reading
     * @param msg The message that was read
     */
    public HeartRateEventArgs(SemMessage msg)
    {
        // bpm /10 transmitted
        beatsPerMinute = msg.getData() / 10.0;
        setMessageInfo(new SemMessage[] {msg});
    }

    /**
     * String representation of the object for printing
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return "HR-BPM=" + beatsPerMinute;
    }
}

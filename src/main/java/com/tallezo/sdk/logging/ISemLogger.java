package com.tallezo.sdk.logging;

import com.tallezo.sdk.decoder.DateTime;

import java.io.Closeable;

/**
 * Used to provide sensor data to a logger
 * 
 * 
 */
public interface ISemLogger extends Closeable {
    /**
     * Used by the logging framework to determine if sensor data should be
     * provided to a logger in the data format associated with the "onboard
     * compression" feature of the Tallezo EQ sensor. Or conversely, if it
     * should be passed in uncompressed format.
     * 
     * @return Returns true if data from the logger should be sent compressed
     *         to the write method of the logger, otherwise {@code false}
     */
    boolean useCompression();

    /**
     * Used by the logging framework to determine if session timing information
     * passed to the write method of the logger should be timed down to the
     * millisecond or second.
     * 
     * @return Returns true if session timing information passed to the logger
     *         should be timed down to the millisecond, otherwise {@code false}
     */
    boolean useHighResolutionSessionTiming();

    /**
     * This is the method that will be called by the logging framework to pass
     * new data to the logger. Depending on the implementation it may need to be
     * thread safe.
     * 
     * @param startTimeIncludingMilliseconds
     *            Start time of session
     * @param dataToLog
     *            Bytes decoded from the sensor.
     * @param startOffset
     *            Offset within the buffer where the data to log starts.
     * @param dataLength
     *            Number of bytes to log.
     */
    void write(DateTime startTimeIncludingMilliseconds, byte[] dataToLog,
            int startOffset, int dataLength) throws LoggingException;
}

package com.tallezo.sdk.logging;

import com.tallezo.sdk.decoder.DateTime;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SemFileLogger is used to create and write to the uncompressed *.sem files.
 * 
 * 
 */
public class SemFileLogger implements ISemLogger {
    private FileOutputStream outputStream;

    /**
     * Open mode used by {@link SemFileLogger}
     */
    public static enum OpenMode {
        /**
         * Overwrites the specified file if it already exists, else creates it.
         */
        CreateOrOverwrite,

        /**
         * Creates the specified file if it does not already exist, else appends
         * to it.
         */
        CreateOrAppend
    }

    /**
     * Creates or opens a file for writing the uncompressed sensor log protocol.
     */
    public SemFileLogger(String filePath, OpenMode openMode) throws FileNotFoundException {
        // Append only for CreateOrAppend; any other mode truncates an existing file to zero
        // length.
        outputStream = new FileOutputStream(filePath, openMode == OpenMode.CreateOrAppend);
    }

    /**
     * This method is used by a {@link com.tallezo.sdk.decoder.SemDevice} to write
     * session data to file. Callers must not assume that this method does not
     * block. To ensure there is no contention it is essential that the instance
     * of the logger not be shared with any other session manager during it's
     * registered used.
     * 
     * @param startTimeIncludingMilliseconds Start time of
     * specified
     * @param dataToLog buffer that contains the information to be
     * written to disk
     * @param startOffset Offset within the buffer indicating where to
     * start reading to be written to disk.
     * @param dataLength Number of bytes to write to disk
     */

    @Override
    public void write(DateTime startTimeIncludingMilliseconds, byte[] dataToLog,
            int startOffset, int dataLength) throws LoggingException {
        try {
            // Writes the bytes unchanged and ignores the start time. Valid only before close,
            // which sets the stream to null.
            outputStream.write(dataToLog, startOffset, dataLength);
        } catch (IOException e) {

            // Wraps the checked IOException so it can pass through the interface's unchecked
            // LoggingException.
            throw new LoggingException(e.getMessage(), e);
        }

    }

    /**
     * Indicates to the caller that the logger expects to receive data blocks
     * from the sensor in non compressed form
     */
    @Override
    public boolean useCompression() {
        // Always false, so this logger is handed uncompressed blocks.
        return false;
    }

    /**
     * Indicates to the caller that the data written to the log should use
     * seconds rather milliseconds for the session timing
     */
    @Override
    public boolean useHighResolutionSessionTiming() {
        return false;
    }

    /**
     * closes the underlying file stream.
     */

    @Override
    public void close() throws IOException {
        // Makes close safe to call more than once; later calls return without doing anything.
        if (outputStream == null)
            return;

        outputStream.close();
        outputStream = null;
    }

}

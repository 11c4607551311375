package com.tallezo.sdk.connection;

import com.tallezo.sdk.ISemConnection;
import com.tallezo.sdk.ISemConnectionManager;
import com.tallezo.sdk.IStaticSemConnection;
import com.tallezo.sdk.SemDataReceivedEventArgs;
import com.tallezo.sdk.decoder.SemMessageSubType;
import com.tallezo.sdk.decoder.SemMessageType;
import com.tallezo.sdk.decoder.SemUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Implements a basic static connection for replaying the contents of a file,
 * operating in 'real time' - i.e. data events are sent approximately in line with the original
 * sample rate.
 *
 * @see IStaticSemConnection
 * @see ISemConnection
 * @see ISemConnectionManager
 */
public class SemRealTimeFileConnection extends SemConnectionBase implements
        ISemConnection, IStaticSemConnection {

    private String filePath;
    private long fileLength;
    private Date creationTime;

    private SemRealTimeFileConnection(String pathName, boolean dynamicSyncMarkers,
            SemMessageType paceMessageType,
            SemMessageSubType paceExtendedMessageType,
            double paceFrequency)
    {
        if (pathName != null)
        {
            File file = new File(pathName);

            this.creationTime = new Date(file.lastModified());

            this.filePath = pathName;
            this.fileLength = file.length();
        }
        else
        {
            this.creationTime = new Date();

            // With no file, the length has no limit.
            this.fileLength = Long.MAX_VALUE;
        }

        this.paceFrequency = paceFrequency;

        if (paceExtendedMessageType != null)
        {
            // An extended subtype produces a two-byte marker: the type byte (ExtendedMessage when
            // no type is given) followed by the subtype byte.
            this.syncMarker = new String(new byte[] { (paceMessageType != null ? (byte) paceMessageType.getValue() : (byte) SemMessageType.ExtendedMessage.getValue()), (byte) paceExtendedMessageType.getValue() });
        } else if (paceMessageType != null)
        {
            this.syncMarker = new String(new byte[] { (byte) paceMessageType.getValue() });
        }
        else
        {
            // With neither type given, pacing falls back to the "bE" marker.
            this.syncMarker = "bE";
        }

        this.dynamicSyncMarkers = dynamicSyncMarkers;
    }

    volatile boolean connected = false;
    volatile boolean closed = false;

    private Thread playbackThread;

    /**
     * Creates a new replay connection, from the file represented by the pathName param, using the settings specified
     *
     * @param pathName the path to the file containing the data e.g. "C:/data/SemData.dat", may be null
     * @param dynamicSyncMarkers whether or not to dynamically replace the sync message time counters
     * @param paceMessageType the type of message to use when pacing the output
     * @param paceFrequency the frequency at which to send data (in milliseconds, e.g. 5 times per second = 200)
     * @return ISemConnection interface to the connection if successful, otherwise null
     */
    public static ISemConnection createConnection(String pathName, boolean dynamicSyncMarkers,
            SemMessageType paceMessageType, double paceFrequency)
    {
        if (pathName != null)
        {
            File file = new File(pathName);

            if (!file.exists())
                return null;
        }

        // Returns null only when a path is given and nothing exists there; a null path always
        // yields a connection.
        return new SemRealTimeFileConnection(pathName, dynamicSyncMarkers, paceMessageType, null, paceFrequency);
    }

    /**
     * Creates a new replay connection, from the file represented by the pathName param, using the settings specified
     *
     * @param pathName the path to the file containing the data e.g. "C:/data/SemData.dat", may be null
     * @param dynamicSyncMarkers whether or not to dynamically replace the sync message time counters
     * @param paceMessageSubType the type of extended message to use when pacing the output
     * @param paceFrequency the frequency at which to send data (in milliseconds, e.g. 5 times per second = 200)
     * @return ISemConnection interface to the connection if successful, otherwise null
     */
    public static ISemConnection createConnection(String pathName, boolean dynamicSyncMarkers,
            SemMessageSubType paceMessageSubType, double paceFrequency)
    {
        if (pathName != null)
        {
            File file = new File(pathName);

            if (!file.exists())
                return null;
        }

        // The type is forced to ExtendedMessage so the marker is the type byte followed by the
        // subtype byte.
        return new SemRealTimeFileConnection(pathName, dynamicSyncMarkers, SemMessageType.ExtendedMessage, paceMessageSubType, paceFrequency);
    }

    /**
    * Creates a new connection, from the file represented by the pathName param, using the settings specified.  Defaults to pacing using sync time counter, sent once per second
    *
    * @param pathName the path to the data file
    * @param dynamicSyncMarkers whether or not to dynamically replace the sync message time counters
    * @return ISemConnection interface to the connection if successful, otherwise null
    */
    public static ISemConnection createConnection(String pathName, boolean dynamicSyncMarkers)
    {
        return createConnection(pathName, dynamicSyncMarkers, SemMessageSubType.SynchronisationTimeCounter, 1000);
    }

    /**
    * Creates a new connection without a data file, pacing using sync time counter, sent once per second.
    *
    * @param dynamicSyncMarkers whether or not to dynamically replace the sync message time counters
    * @return ISemConnection interface to the connection if successful, otherwise null
    */
    public static ISemConnection createConnection(boolean dynamicSyncMarkers)
    {
        return createConnection(null, dynamicSyncMarkers, SemMessageSubType.SynchronisationTimeCounter, 1000);
    }

    /**
    * Creates a new connection, from the file represented by the pathName param, using the settings specified.  dynamicSyncMarkers will default to false, pacing using sync message time counters, sent once per second
    *
    * @param pathName the path to the file containing the data e.g. "C:/data/SemData.dat"
    * @return ISemConnection interface to the connection if successful, otherwise null
    */
    public static ISemConnection createConnection(String pathName)
    {
        return createConnection(pathName, false, SemMessageSubType.SynchronisationTimeCounter, 1000);
    }

    /**
    * Creates a new connection without a data file, with dynamic sync markers, pacing using sync time counter, sent once per second.
    *
    * @return ISemConnection interface to the connection if successful, otherwise null
    */
    public static ISemConnection createConnection()
    {
        return createConnection(null, true, SemMessageSubType.SynchronisationTimeCounter, 1000);
    }
    /**
     * required connection interface method, not valid for static connections
     */
    @Override
    public ISemConnectionManager getManager()
    {
        return null;
    }
    /**
     * Describes the replayed file.
     */
    @Override
    public String getConnectionInfo()
    {
        return "Static Replay [" + filePath + "]";
    }
    /**
     * Whether the connection is currently connected.
     */
    @Override
    public boolean isConnected()
    {
        return this.connected;
    }
    /**
     * required connection interface method, not valid for static connections
     */
    @Override
    public boolean write(byte[] bytes)
    {
        return false;
    }
    /**
     * required connection interface method, not valid for static connections
     */
    @Override
    public boolean write(String text)
    {
        return false;
    }

    /**
     * Stops the replay and closes the connection.
     */
    @Override
    public void close()
    {
        boolean wasClosed = this.closed;
        this.closed = true;

        // The closed event is fired here only on the first close before start; a running playback
        // thread is interrupted, which ends any pending sleep in the replay loop, and fires it
        // itself, as one that has ended already did.
        if (this.playbackThread != null && this.playbackThread.isAlive())
        {
            this.playbackThread.interrupt();
        }
        else if (this.playbackThread == null && !wasClosed)
        {
            this.fireConnectionClosedEvent();
        }
    }

    /**
     * Starts the replay thread. Attach handlers before this call.
     */
    @Override
    public void start()
    {
        this.playbackThread = new PacedReplayThread("SemRealTimeFileConnection replay.");
        this.playbackThread.start();
    }

    @Override
    public Date getSessionTime()
    {
        return this.creationTime;
    }

    @Override
    public long getDataLength()
    {
        return this.fileLength;
    }

    String syncMarker = "bE";

    double paceFrequency = 1000;
    boolean dynamicSyncMarkers = false;

    final class PacedReplayThread extends Thread {
        private SemRealTimeFileConnection owner;
        private String label;

        PacedReplayThread(String label) {
            owner = SemRealTimeFileConnection.this;
            this.label = label;
        }

        private final class PaceState {
            long startTime;
            long elapsedMs;
            double carryBytes;
        }

        /**
         * Kept on the thread rather than per call, so the sync counter keeps counting across
         * successive buffers.
         */
        private int markerCount = 0;
        private int replayData(byte[] dataBytes, int byteCount, PaceState pace) {
            int runBytes = 0;
            int markerIndex;
            int startPos = 0;
            int curPos = 0;

            // Poll more often for very short pace periods, so that a segment is not held up by the
            // sleep itself.
            int emitSleep = (owner.paceFrequency < 10 ? 1 : 3);

            // Positions found in this string are used as byte offsets into dataBytes, so the two
            // must line up one to one, as they do in ISO-8859-1.
            String dataString = new String(dataBytes, 0, byteCount, StandardCharsets.ISO_8859_1);
            // Markers are looked for only where their two data bytes lie within the data. One cut
            // off at the end waits for the next pass, or goes out as it is at the end of the file.
            String markerString = dataString.substring(0, Math.max(0, byteCount - 2));

            // replace any 'z' in input data file with 'Z' to avoid sending duplicate 'z' message to client.
            curPos = 0;
            int zi;
            while ((zi = dataString.indexOf("z", curPos)) >= 0) {
                dataBytes[zi] = (byte) 'Z';
                curPos = zi + 1;
            }

            // replace any 'bM' in input data file with 'BM' to avoid sending duplicate 'bM' message to client.
            curPos = 0;
            int bmi;
            while ((bmi = dataString.indexOf("bM", curPos)) >= 0) {
                dataBytes[bmi] = (byte) 'B';
                curPos = bmi + 1;
            }

            // dynamic sync markers
            if (owner.dynamicSyncMarkers) {
                curPos = 0;
                int bei;
                while ((bei = markerString.indexOf("bE", curPos)) >= 0) {
                    // The two bytes after each "bE" are overwritten with the encoded counter, so
                    // the replayed stream carries a steadily increasing count.
                    byte[] markerData = SemUtility
                            .encodeExtendedMessageData('E', markerCount);

                    dataBytes[bei + 2] = markerData[2];
                    dataBytes[bei + 3] = markerData[3];

                    curPos = bei + 1;

                    markerCount++;

                    // Wrap the marker count back to zero at 3600
                    if (markerCount >= (60 * 60)) {
                        markerCount = 0;
                    }
                }
            }

            // break up the buffer of data into segments, timing each segment send to meet the 'real time' requirement
            do {
                try {
                    if (owner.closed)
                        return 0;

                    // A segment runs from startPos up to the next marker plus the two bytes that
                    // follow it.
                    if ((markerIndex = markerString.indexOf(
                            owner.syncMarker, startPos)) >= 0) {
                        // For example, a marker at 480 with startPos 0 and a two-byte marker gives
                        // 480 + 2 + 2 = 484 bytes.
                        int segmentLength = markerIndex - startPos
                                + (owner.syncMarker.length() + 2);

                        double curCount = 0;
                        int sentCount = 0;
                        long diff;
                        double remaining;
                        double remFrac;

                        double deltaCount = segmentLength
                                / owner.paceFrequency; // number of bytes to send per milli-second (floating)

                        while (sentCount < segmentLength && !owner.closed) {
                            // diff is the time that has passed since the last pass, and elapsedMs
                            // is the total time already accounted for.
                            diff = (System.currentTimeMillis() - pace.startTime)
                                    - pace.elapsedMs;
                            pace.elapsedMs += diff;

                            remaining = deltaCount * diff + pace.carryBytes;    // total number of bytes we can send within this time slice - plus any saved up from last time
                            remFrac = segmentLength - curCount;            // total number of bytes left

                            // carry over any bytes beyond what is left in this segment
                            pace.carryBytes = Math.max(0.0, remaining-remFrac);

                            // curCount is fractional; only whole bytes are sent. At 0.5 bytes/ms,
                            // a 3 ms pass adds 1.5, so one byte goes out and the half carries
                            // forward.
                            curCount += Math.min(remFrac, remaining);

                            int sendCount = (int)curCount - sentCount;

                            if (sendCount > 0) {
                                SemDataReceivedEventArgs e = new SemDataReceivedEventArgs();
                                // Listeners get the shared buffer with an offset and count, not a
                                // copy, so they must read only e.count bytes from e.offset.
                                e.data = dataBytes;
                                e.count = sendCount;
                                e.offset = startPos + sentCount;

                                owner.fireDataReceivedEvent(e);

                                sentCount += sendCount;
                            }

                            Thread.sleep(emitSleep);
                        }

                        // Move past the marker and its two trailing bytes; runBytes records how
                        // far the buffer has been consumed.
                        startPos = markerIndex
                                + (owner.syncMarker.length() + 2);
                        runBytes = startPos;
                    }
                } catch (Exception ex) {
                    // Any exception, including the interrupt raised by close during sleep, ends
                    // segmenting; runBytes keeps the last completed segment end.
                    markerIndex = -1;
                }
            } while (!owner.closed && markerIndex >= 0);

            // If no marker was found, the whole buffer goes out at once without pacing.
            if (runBytes == 0 && !owner.closed) {
                SemDataReceivedEventArgs e = new SemDataReceivedEventArgs();
                e.data = dataBytes;
                e.count = byteCount;
                e.offset = 0;
                owner.fireDataReceivedEvent(e);
                runBytes = byteCount;
            }
            // Bytes after the last marker are not sent, and 0 is returned if the connection was
            // closed before segmenting ended.
            return runBytes;
        }

        @Override
        public void run() {
            PaceState pace = new PaceState();
            pace.startTime = System.currentTimeMillis();
            owner.connected = true;
            byte[] buffer = new byte[65535];
            try {
                if (owner.filePath != null) {
                    try (FileInputStream fis = new FileInputStream(owner.filePath)) {
                        int held = 0;
                        int nBytesRead;
                        while (!owner.closed && (nBytesRead = fis.read(buffer, held, buffer.length - held)) > 0) {
                            int count = held + nBytesRead;
                            int used = replayData(buffer, count, pace);
                            // The bytes after the last marker move to the front for the next pass.
                            held = count - used;
                            System.arraycopy(buffer, used, buffer, 0, held);
                        }
                        if (!owner.closed && held > 0)
                            replayData(buffer, held, pace);
                    }
                } else {
                    // With no file, each pass sends one pace message: the marker and a data value
                    // of 0.
                    byte[] paceMessage = (owner.syncMarker + "  ").getBytes();
                    while (!owner.closed) {
                        System.arraycopy(paceMessage, 0, buffer, 0, paceMessage.length);
                        replayData(buffer, paceMessage.length, pace);
                    }
                }
            } catch (IOException ex) {
            }
            // Reached after end of file, close or a read error alike, so handlers always get
            // connectionClosed once.
            owner.connected = false;
            owner.fireConnectionClosedEvent();
        }
    }
}

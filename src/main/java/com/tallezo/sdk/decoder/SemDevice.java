/*
 * Turns the raw byte stream of a connection into parsed device messages, hands each message or
 * completed message group to a notifier for its topic, and sends commands and blocking
 * operating-mode queries back over the same connection. The connection calls dataReceived, which
 * parses under dataLock and records its thread in dataThreadId; blocking queries check that id and
 * refuse to run from listener callbacks raised during parsing. A query writes a request, then
 * waits on responseQueue or responseLock until enqueueResponse or onEchoAcknowledged deliver
 * values. Answers may be kept in a response cache that later command writes invalidate through a
 * prefix table. start must attach a connection before any command or query; it resets session
 * state and starts a five-second watchdog, and stop or a closed connection tears this down.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.misc.Base64;
import com.tallezo.sdk.ISemConnection;
import com.tallezo.sdk.ISemConnectionEvents;
import com.tallezo.sdk.IStaticSemConnection;
import com.tallezo.sdk.SemDataReceivedEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceAccelerometerEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceActivityEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceAltimeterEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceBatteryEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceBreathingRateEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceConfigurationEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceConnectionEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceCorePillEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceDermalPatchEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceDiagnosticEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceECGEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceEventMarkerEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceFaultEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceGSREvents;
import com.tallezo.sdk.decoder.events.ISemDeviceHeartRateEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceHeatFluxEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceHeatStrainEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceIndicationEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceNoninEvents;
import com.tallezo.sdk.decoder.events.ISemDevicePWIEvents;
import com.tallezo.sdk.decoder.events.ISemDevicePedometerEvents;
import com.tallezo.sdk.decoder.events.ISemDevicePlethEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceRespirationEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceSensorIdEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceSpO2Events;
import com.tallezo.sdk.decoder.events.ISemDeviceSummaryEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceTemperatureEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceTimingEvents;
import com.tallezo.sdk.decoder.events.ISemDeviceUserAlarmEvents;
import com.tallezo.sdk.decoder.events.SensorIdEventArgs;
import com.tallezo.sdk.logging.ISemLogger;
import com.tallezo.sdk.logging.LoggingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Implements connection handling, message routing, and device control
 * for a SEM device.
 */
public class SemDevice implements ISemConnectionEvents {
	
	/**
	 * Held for the whole parsing loop in dataReceived, so slices from overlapping deliveries are
	 * parsed one at a time and the carry-over buffers are never used by two threads at once. A
	 * blocking query made while holding it could never see its answer parsed, which is why
	 * isAsyncInvokeRequired exists.
	 */
	private Object dataLock = new Object();
	
	/**
	 * Watchdog created by resetSessionState with a five-second delay and period; stop cancels it
	 * and sets it back to null, so each session has at most one running.
	 */
	private Timer activityTimer = null;
	
	/**
	 * Updated whenever setConnectionState sees a real change, and by resetSessionState; the
	 * watchdog subtracts it from the current time to give up on a live link that stays in
	 * Establishing or DeviceChanged for more than 15 seconds.
	 */
	private long connectionStateChangeTime;

	/**
	 * The milliseconds since 1970 of the time when data was last received from the connection.
	 */
	private long lastDataReceivedTime;

	/**
	 * The milliseconds since 1970 of the time when data was last received from, and successfully
	 * parsed from, the connection.
	 */
	private long lastParsedDataTime;
	
	/**
	 * Number of bytes at the end of the previous slice that did not yet hold a whole message or
	 * meta message; they sit in extraBytes and are copied to the front of pendingBuffer before the
	 * next slice is parsed.
	 */
	private int pendingByteCount = 0;
	/**
	 * Allocated by start as maxBlockSize plus extraBytes.length bytes, so a full slice of 65535
	 * bytes can sit behind up to 256 carried bytes; it is used only while pendingByteCount is
	 * above zero.
	 */
	private byte[] pendingBuffer;
	/**
	 * Carry-over store. The longest tail dataReceived ever keeps is 25 bytes, a meta message whose
	 * 26th byte has not arrived, so 256 bytes is never exceeded.
	 */
	private byte[] extraBytes = new byte[256];

	/**
	 * Id of the thread currently inside the parsing loop of dataReceived, or 0 when no thread is;
	 * isAsyncInvokeRequired compares the caller's thread id with it.
	 */
	private long dataThreadId = 0;

	/**
	 * Largest slice of one delivery parsed in a single pass; dataReceived cuts bigger deliveries
	 * into slices of this size, e.g. 150000 bytes become 65535, 65535 and 18930. start resets it
	 * before sizing pendingBuffer.
	 */
	private int maxBlockSize = 65535;
	
	/**
	 * Counts watchdog runs; every twelfth run, once a minute at five seconds each, clears both
	 * license values and runs verifyLicense again.
	 */
	private int watchdogTickCount = 0;
	/**
	 * verifyLicense sets licenseCheckValue to licenseSeed shifted left by one only when the
	 * license passes every test; the constructor and the watchdog treat any other pairing of the
	 * two as a failed license.
	 */
	private int licenseSeed = 0, licenseCheckValue = 0;
	
	/**
	 * Sequence number given to connection listeners with each data-block event; resetSessionState
	 * puts it back to 0 for a new session.
	 */
	private int dataBlockCount = 0;
	
	/**
	 * Second of the hour passed to the previous onSecondTick, or -1 when there is none, so the
	 * first tick after a reset is never treated as a gap. Package-visible and reset to -1 before
	 * clock reads and after a synchronisation request.
	 */
	int lastSecondOfHour = -1;

	/**
	 * Number of accelerometer frames received since the last synchronisation message.
	 */
	private int pendingFrameCount = 0;
	
	/**
	 * Values delivered by enqueueResponse for the query in progress. It is cleared right before
	 * each request is written and drained when the request succeeds; in echo mode its monitor is
	 * also what the query waits on and what onEchoAcknowledged notifies.
	 */
	private Queue<Integer> responseQueue = new LinkedList<Integer>();

	/**
	 * requestedModeValue holds the code of the mode being queried and responseModeValue the code
	 * last acknowledged by onEchoAcknowledged; an echo-mode query counts as answered only when the
	 * two match, so an acknowledgement for a different mode is not mistaken for its own.
	 */
	private int requestedModeValue, responseModeValue;
	
	/**
	 * Monitor the non-echo query path waits on; enqueueResponse notifies it once the queue holds
	 * at least expectedResponseCount values.
	 */
	private Object responseLock = new Object();

	/**
	 * Queue size at which enqueueResponse wakes a waiting query; each request sets it from
	 * operatingModeResponseCounts before writing.
	 */
	private int expectedResponseCount = 0;
	
	/**
	 * Turned on by the first onEchoAcknowledged and reset only by start. It selects the
	 * acknowledgement-based wait in requestOperatingModeValues and is required both for storing
	 * answers in the cache and for preCacheResponses to do anything.
	 */
	private boolean echoProtocolEnabled = false;
	
	/**
	 * Makes operating-mode requests run one after another, since they all share responseQueue,
	 * requestedModeValue and expectedResponseCount. getRealTimeClock holds it across a command and
	 * six nested queries, which works because Java monitors are reentrant for the owning thread.
	 */
	private Object operatingModeLock = new Object();
	
	/**
	 * Number of values each mode answers with: a positive count for reports, -1 for commands the
	 * device never answers, and, for any mode not in the map, 0, which is written but yields null.
	 * The map object is shared by every device through SemTypeEncoder.
	 */
	private HashMap<SemOperatingModeType, Integer> operatingModeResponseCounts;
	/**
	 * Maps the first three characters of an encoded command to the report modes whose cached
	 * answers that command makes stale; write and clearCacheForCommand use it.
	 */
	private HashMap<String, SemOperatingModeType[]> cacheKeyToModes;
	
	/**
	 * Operating modes whose responses are never cached.
	 */
	private SemOperatingModeType[] cacheExcludedModes;
	
	/**
	 * Report modes requested, in this order, by preCacheResponses; shared with every device
	 * through SemTypeEncoder.
	 */
	private SemOperatingModeType[] precacheModes;
	
	/**
	 * Last answer per report mode, or null when caching is disabled, so the field itself is the
	 * on/off switch. Entries are added and removed while holding responseCacheLock.
	 */
	private HashMap<SemOperatingModeType, Integer[]> responseCache;
	private Object responseCacheLock;
	
	/**
	 * First parts of message groups that arrive as several consecutive messages. dataReceived
	 * keeps each part here, taken out of the pool, until the message that completes the group
	 * arrives, then passes all parts to a notifier and recycles them. A newer first part usually
	 * replaces and recycles an unpaired older one; resetSessionState simply drops them all.
	 */
	private SemMessage pendingPrimaryEcg;
	private SemMessage pendingAccelVertical;
	private SemMessage pendingAccelLateral;
	private SemMessage pendingFastAccelVertical;
	private SemMessage pendingFastAccelLateral;
	private SemMessage pendingCoreStart;
	private SemMessage pendingCoreEnd;
	private SemMessage pendingSensorIdLsb;
	private SemMessage pendingOverflowTimeLsb;
	private SemMessage pendingAltimeterEnd;
	private SemMessage pendingPredictedCore;
	private SemMessage pendingDermalEnd;
	private SemMessage pendingUnknownEnd;
	private SemMessage pendingSensorInfo;
	private SemMessage pendingStepCount;
	private SemMessage pendingCoreEstimate;
	private SemMessage pendingDateTimeHourMinute;
	private SemMessage pendingDateTimeSecondDay;
	private SemMessage pendingPleth;

	/**
	 * One notifier per topic, each built in the constructor with a back reference to this device.
	 * The add and remove methods below only pass listeners through to them, and dataReceived calls
	 * them with parsed messages or completed groups.
	 */
	private AccelerometerNotifier accelerometerEvents;
	private ActivityCountNotifier activityEvents;
	private AltimeterNotifier altimeterEvents;
	private BatteryNotifier batteryEvents;
	private BreathingRateNotifier breathingRateEvents;
	private ConfigurationNotifier configurationEvents;
	private ConnectionNotifier connectionEvents;
	private CorePillNotifier corePillEvents;
	private DermalPatchNotifier dermalPatchEvents;
	private DiagnosticNotifier diagnosticEvents;
	private EcgNotifier ecgEvents;
	private EventMarkerNotifier eventMarkerEvents;
	private FaultEventDispatcher faultEvents;
	private GalvanicSkinResistanceDispatcher gsrEvents;
	private HeartRateDispatcher heartRateEvents;
	private HeatFluxDispatcher heatFluxEvents;
	private HeatStrainDispatcher heatStrainEvents;
	private NoninDispatcher noninEvents;
	private SemDeviceIndicationHandler indicationEvents;
	private PedometerDispatcher pedometerEvents;
	private PlethDispatcher plethEvents;
	private PwiConfidenceDispatcher pwiEvents;
	private RespirationDispatcher respirationEvents;
	private SensorIdDispatcher sensorIdEvents;
	private SpO2Dispatcher spO2Events;
	private SummaryEventDispatcher summaryEvents;
	private TemperatureEventDispatcher temperatureEvents;
	private TimingEventDispatcher timingEvents;
	private UserAlarmEventDispatcher userAlarmEvents;
	
	/**
	 * Each add/remove pair below forwards the listener to the notifier for its topic; no listener
	 * is stored in this class itself, so registration works before start and survives stop.
	 */
	public void addAccelerometerEventListener(ISemDeviceAccelerometerEvents listener) { accelerometerEvents.addListener(listener); }
	public void removeAccelerometerEventListener(ISemDeviceAccelerometerEvents listener) { accelerometerEvents.removeListener(listener); }
	
	public void addActivityEventListener(ISemDeviceActivityEvents listener) { activityEvents.addListener(listener); }
	public void removeActivityEventListener(ISemDeviceActivityEvents listener) { activityEvents.removeListener(listener); }
	
	public void addAltimeterEventListener(ISemDeviceAltimeterEvents listener) { altimeterEvents.addListener(listener); }
	public void removeAltimeterEventListener(ISemDeviceAltimeterEvents listener) { altimeterEvents.removeListener(listener); }
	
	public void addBatteryEventListener(ISemDeviceBatteryEvents listener) { batteryEvents.addListener(listener); }
	public void removeBatteryEventListener(ISemDeviceBatteryEvents listener) { batteryEvents.removeListener(listener); }
	
	public void addBreathingRateEventListener(ISemDeviceBreathingRateEvents listener) { breathingRateEvents.addListener(listener); }
	public void removeBreathingRateEventListener(ISemDeviceBreathingRateEvents listener) { breathingRateEvents.removeListener(listener); }
	
	public void addConfiguraitonEventListener(ISemDeviceConfigurationEvents listener) { configurationEvents.addListener(listener); }
	public void removeConfigurationEventListener(ISemDeviceConfigurationEvents listener) { configurationEvents.removeListener(listener); }
	
	public void addConnectionEventListener(ISemDeviceConnectionEvents listener) { connectionEvents.addListener(listener); }
	public void removeConnectionEventListener(ISemDeviceConnectionEvents listener) { connectionEvents.removeListener(listener); }
	
	public void addCorePillEventListener(ISemDeviceCorePillEvents listener) { corePillEvents.addListener(listener); }
	public void removeCorePillEventListener(ISemDeviceCorePillEvents listener) { corePillEvents.removeListener(listener); }

	public void addDermalPatchEventListener(ISemDeviceDermalPatchEvents listener) { dermalPatchEvents.addListener(listener); }
	public void removeDermalPatchEventListener(ISemDeviceDermalPatchEvents listener) { dermalPatchEvents.removeListener(listener); }
	
	public void addDiagnosticEventListener(ISemDeviceDiagnosticEvents listener) { diagnosticEvents.addListener(listener); }
	public void removeDiagnosticEventListener(ISemDeviceDiagnosticEvents listener) { diagnosticEvents.removeListener(listener); }
	
	public void addECGEventListener(ISemDeviceECGEvents listener) { ecgEvents.addListener(listener); }
	public void removeECGEventListener(ISemDeviceECGEvents listener) { ecgEvents.removeListener(listener); }
	
	public void addEventMarkerEventListener(ISemDeviceEventMarkerEvents listener) { eventMarkerEvents.addListener(listener); }
	public void removeEventMarkerEventListener(ISemDeviceEventMarkerEvents listener) { eventMarkerEvents.removeListener(listener); }
	
	public void addFaultEventListener(ISemDeviceFaultEvents listener) { faultEvents.addListener(listener); }
	public void removeFaultEventListener(ISemDeviceFaultEvents listener) { faultEvents.removeListener(listener); }
	
	public void addGSREventListener(ISemDeviceGSREvents listener) { gsrEvents.addListener(listener); }
	public void removeGSREventListener(ISemDeviceGSREvents listener) { gsrEvents.removeListener(listener); }
	
	public void addHeartRateEventListener(ISemDeviceHeartRateEvents listener) { heartRateEvents.addListener(listener); }
	public void removeHeartRateEventListener(ISemDeviceHeartRateEvents listener) { heartRateEvents.removeListener(listener); }
	
	public void addHeatFluxEventListener(ISemDeviceHeatFluxEvents listener) { heatFluxEvents.addListener(listener); }
	public void removeHeatFluxEventListener(ISemDeviceHeatFluxEvents listener) { heatFluxEvents.removeListener(listener); }
	
	public void addHeatStrainEventListener(ISemDeviceHeatStrainEvents listener) { heatStrainEvents.addListener(listener); }
	public void removeHeatStrainEventListener(ISemDeviceHeatStrainEvents listener) { heatStrainEvents.removeListener(listener); }
	
	public void addNoninEventListener(ISemDeviceNoninEvents listener) { noninEvents.addListener(listener); }
	public void removeNoninEventListener(ISemDeviceNoninEvents listener) { noninEvents.removeListener(listener); }
	
	public void addIndicationEventListener(ISemDeviceIndicationEvents listener) { indicationEvents.addListener(listener); }
	public void removeIndicationEventListener(ISemDeviceIndicationEvents listener) { indicationEvents.removeListener(listener); }

	public void addPedometerEventListener(ISemDevicePedometerEvents listener) { pedometerEvents.addListener(listener); }
	public void removePedometerEventListener(ISemDevicePedometerEvents listener) { pedometerEvents.removeListener(listener); }
	
	public void addPlethEventListener(ISemDevicePlethEvents listener) { plethEvents.addListener(listener); }
	public void removePlethEventListener(ISemDevicePlethEvents listener) { plethEvents.removeListener(listener); }
	
	public void addPWIEventListener(ISemDevicePWIEvents listener) { pwiEvents.addListener(listener); }
	public void removePWIEventListener(ISemDevicePWIEvents listener) { pwiEvents.removeListener(listener); }
	
	public void addRespirationEventListener(ISemDeviceRespirationEvents listener) { respirationEvents.addListener(listener); }
	public void removeRespirationEventListener(ISemDeviceRespirationEvents listener) { respirationEvents.removeListener(listener); }
	
	public void addSensorIdEventListener(ISemDeviceSensorIdEvents listener) { sensorIdEvents.addListener(listener); }
	public void removeSensorIdEventListener(ISemDeviceSensorIdEvents listener) { sensorIdEvents.removeListener(listener); }
	
	public void addSpO2EventListener(ISemDeviceSpO2Events listener) { spO2Events.addListener(listener); }
	public void removeSpO2EventListener(ISemDeviceSpO2Events listener) { spO2Events.removeListener(listener); }
	
	public void addSummaryEventListener(ISemDeviceSummaryEvents listener) { summaryEvents.addListener(listener); }
	public void removeSummaryEventListener(ISemDeviceSummaryEvents listener) { summaryEvents.removeListener(listener); }
	
	public void addTemperatureEventListener(ISemDeviceTemperatureEvents listener) { temperatureEvents.addListener(listener); }
	public void removeTemperatureEventListener(ISemDeviceTemperatureEvents listener) { temperatureEvents.removeListener(listener); }
	
	public void addTimingEventListener(ISemDeviceTimingEvents listener) { timingEvents.addListener(listener); }
	public void removeTimingEventListener(ISemDeviceTimingEvents listener) { timingEvents.removeListener(listener); }
	
	public void addUserAlarmEventListener(ISemDeviceUserAlarmEvents listener) { userAlarmEvents.addListener(listener); }
	public void removeUserAlarmEventListener(ISemDeviceUserAlarmEvents listener) { userAlarmEvents.removeListener(listener); }
	
	/**
	 * Guards logger and pendingLogData. setCurrentLogger, logData, writeToLog and the log flush
	 * inside dataReceived all take it, so the parsing thread never writes to a logger that another
	 * thread is closing or replacing.
	 */
	private Object logLock;
	private ISemLogger logger;
	/**
	 * Copies queued by logData. They reach the logger only when dataReceived next meets a valid
	 * message while a logger is set, and they are written ahead of the stream bytes read so far in
	 * that slice.
	 */
	private Queue<byte[]> pendingLogData = new LinkedList<byte[]>();
	/**
	 * Log writes are dropped while this is false.
	 */
	private boolean loggingActive = false;
	/**
	 * Returns the logger currently attached, or null when none is set or stop has detached it.
	 */
	public ISemLogger getCurrentLogger() { return logger; }
	/**
	 * Replacing the logger closes the old one, ignoring close errors, and pauses writing. If the
	 * session clock is verified, the meta message from SessionTimer.createDTMetaMessage is queued
	 * and writing stays paused until dataReceived flushes a queued entry that starts with DT:.
	 * Without a verified clock, writing resumes at once. Passing the logger already attached does
	 * nothing at all.
	 */
	public void setCurrentLogger(ISemLogger value) { 
		synchronized(logLock) {
			if(value != logger) {
				if(logger != null) { 
					try { logger.close(); } catch(IOException ignored) {}
				}
				loggingActive = false;
				logger = value;
				if(sessionTimer.isRealTimeClockVerified()) logData(SessionTimer.createDTMetaMessage(sessionTimer.getCurrentTime()));
				else loggingActive = true;
			}
		}
	}
	/**
	 * Uses String.getBytes, so the text is encoded with the platform default charset before it is
	 * queued.
	 */
	public boolean logData(String message) { return logData(message.getBytes()); }
	public boolean logData(byte[] buffer) { return logData(buffer, 0, buffer.length); }
	/**
	 * Returns false and queues nothing for a null buffer or a count of zero or less; otherwise
	 * copies count bytes from offset and returns true. Nothing reaches the logger here: the copy
	 * waits in pendingLogData for the next flush inside dataReceived.
	 */
	public boolean logData(byte[] buffer, int offset, int count) { synchronized(logLock) {
		if(count <= 0 || buffer == null) return false;
		byte[] partialData = new byte[count];
		System.arraycopy(buffer, offset, partialData, 0, count);
		// store a copy, the caller's buffer may change before it is logged
		pendingLogData.add(partialData); 
		return true;
	}}
	/**
	 * Drops the bytes while loggingActive is false or no logger is set. Each write is stamped with
	 * the session timer's current time. Failures are swallowed unless logThrowsExceptions is true;
	 * then a LoggingException is rethrown as it is and any other exception is wrapped in a new
	 * LoggingException.
	 */
	private void writeToLog(byte[] buffer, int offset, int count) {
		if(!loggingActive) return;
		synchronized(logLock) {
			if(logger == null) return;
			try { logger.write(sessionTimer.getCurrentTime(), buffer, offset, count); }
			catch(LoggingException e) { if(logThrowsExceptions) throw e; }
			catch(Exception e) { if(logThrowsExceptions) throw new LoggingException("Failed to write to log.", e); }
		}
	}
	
	private boolean logThrowsExceptions = false;
	/**
	 * Should we throw LoggingException when there are problems writing to the log (true)? Or should we squash these exceptions? defaults to false.
	 * @return true if logging failures throw
	 */
	public boolean getLogThrowsExceptions() { return logThrowsExceptions; }
	/**
	 * Set to true if you want to throw LoggingException when there are problems writing to the log. Use false if you want to squash these exceptions.
	 * @param value
	 */
	public void setLogThrowsExceptions(boolean value) { logThrowsExceptions = value; }
	
	/**
	 * Total wait for one attempt of a query. In echo mode it is split into a first wait of at most
	 * 200 ms and, if needed, a second wait of the remainder; otherwise it is one wait on
	 * responseLock. A query makes up to three attempts.
	 */
	private int operationModeResponseTimeout = 1000;

	/**
	 * The milliseconds to wait until it is assumed an operating mode response to a message will not be received. 
	 * Default is 1000 milliseconds.
	 * @return the operatingModeResponseTimeout
	 */
	public int getOperationModeResponseTimeout() {
		return operationModeResponseTimeout;
	}

	/**
	 * The milliseconds to wait until it is assumed an operating mode response to a message will not be received. 
	 * Default is 1000 milliseconds.
	 * @param operationModeResponseTimeout
	 */
	public void setOperationModeResponseTimeout(int operationModeResponseTimeout) {
		this.operationModeResponseTimeout = operationModeResponseTimeout;
	}

	/**
	 * Determines if an operating mode is excluded from the response cache, e.g. ReportRadioType.
	 * @param modeType Operating mode to check
	 * @return True if the mode is excluded from cache
	 */
	public boolean hasOperatingModeCacheExclusion(SemOperatingModeType modeType)
	{
		// Linear scan of the shared exclusion array, comparing enum identities; any mode not
		// listed there is cacheable.
		for(SemOperatingModeType mt : cacheExcludedModes) { if(modeType == mt) return true; }
		return false;
	}
	
	/**
	 * Determine whether responses are cached (returns true) or not (returns false).
	 * @return boolean true if responses are cached
	 */
	public boolean getResponseCacheEnabled()
	{
		// Caching counts as enabled whenever a cache map exists, even if it is currently empty.
		if (responseCache != null)
			return true;
		return false;
	}
	
	/**
	 * Set whether responses are cached (true) or not (false). Disabling discards
	 * the cache; enabling creates an empty cache if none exists. Responses are only
	 * added to the cache while the echo protocol is enabled.
	 * @param value Use <code>true</code> to cache responses to operating mode requests (where possible)
	 */
	public void setResponseCacheEnabled(boolean value)
	{
		// Disabling throws away every cached answer; enabling keeps an existing cache intact and
		// creates an empty one only when there is none.
		synchronized (responseCacheLock) {
			if (!value)
				responseCache = null;
			else if (value && responseCache == null) {
				responseCache = new HashMap<SemOperatingModeType, Integer[]>();
			}
		}
	}
	
	/**
	 * Requests the responses of the pre-cached operating modes so they get cached locally.
	 * Cached entries are removed when a command that changes their value is written,
	 * e.g. calibration parameters. Does nothing unless the cache and the echo protocol are enabled.
	 * @return false if nothing was requested or a request could not be made from this thread
	 */
	public boolean preCacheResponses()
	{
		// Each listed mode goes through getOperatingModeArray, which stores the answer as a side
		// effect. Listed modes that are also excluded, such as ReportRadioType and
		// ReportBluetoothConnection, are asked for but not stored. From the parsing thread the
		// first request throws and the method returns false.
		if (responseCache != null && echoProtocolEnabled)
		{
			for (SemOperatingModeType mode: precacheModes)
			{
				try {
					getOperatingModeArray(mode);
				} catch (IllegalSynchronousOperationException e) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Clears the cache.
	 */
	public void clearResponseCache()
	{
		// Leaves caching enabled but empty, so the next query of each mode goes to the device.
		synchronized (responseCacheLock) {
			if (responseCache != null)
				responseCache.clear();
		}
	}
	
	/**
	 * Indicates whether the device has acknowledged an operating mode request.
	 * @return true once an echo acknowledgement has been received.
	 */
	public boolean isEchoRequestProtocolEnabled() { return echoProtocolEnabled; }

	/**
	 * Indicates whether the device sends full disclosure telemetry; null if not yet known.
	 */
	Boolean fullDisclosureTelemetry = null;
	/**
	 * Indicates whether the device sends full disclosure telemetry.
	 * @return True if full disclosure mode, false if partial, null if not yet known.
	 */
	public Boolean isFullDisclosureTelemetry() { return fullDisclosureTelemetry; }
	
	/**
	 * Added to at the top of dataReceived before any filtering, so bytes ignored outside command
	 * mode still count; resetSessionState sets it back to 0 at each start.
	 */
	private int totalBytesReceived;

	/**
	 * Retrieves the total bytes received from the connection since the current session was started.
	 * @return int The total bytes received from the connection.
	 */
	public int getTotalBytesReceived() { return totalBytesReceived; }

	/**
	 * Indicates whether this connection is created from a static data source, such as a file.
	 */
	private boolean connectionStatic = false;
	/**
	 * Read-only access to the connectionStatic property.
	 * @return Boolean
	 */
	public boolean isConnectionStatic() { return connectionStatic; }
	
	/**
	 * Retrieves a reference to the device's firmware information.
	 */
	private FirmwareInfo firmwareInfo;
	
	/**
	 * Retrieves a reference to the device's firmware information.
	 * @return FirmwareInfo
	 */
	public FirmwareInfo getFirmwareInfo() { return firmwareInfo; }

	/**
	 * Retrieves a reference to the device's current session information.
	 */
	private SessionTimer sessionTimer;
	
	/**
	 * Retrieves a reference to the device's current session information.
	 * @return SessionTimer
	 */
	public SessionTimer getSessionInformation() { return sessionTimer; }
	
	/**
	 * Retrieves a reference to the underlying connection.
	 */
	private ISemConnection connection;
	
	/**
	 * Retrieves a reference to the underlying connection.
	 * @return ISemConnection
	 */
	public ISemConnection getConnection() { return connection; }
	
	/**
	 * Indicates whether a connection is established to the underlying connection.
	 * @return boolean
	 */
	public boolean isConnected() {
		// False before start, after the underlying connection reports itself closed, and whenever
		// no connection has been attached.
		if(connection != null && connection.isConnected()) return true;
		return false;
	} 
	
	/**
	 * The current sensor identifier for this connection.
	 * Retrieves null if the sensor ID has not been received yet.
	 */
	private String sensorId;
	
	/**
	 * The current sensor identifier for this connection.
	 * Retrieves null if the sensor ID has not been received yet.
	 * @return String
	 */
	public String getSensorId() { return sensorId; }
	
	/**
	 * Identifies type of sensor.
	 */
	private Integer sensorTypeId;

	/**
	 * Identifies type of sensor.
	 * @return Integer
	 */
	public Integer getSensorTypeId() { return sensorTypeId; }
	
	/**
	 * Identifies an EQ01 sensor: no sensor type, or a sensor type of 0 or less.
	 * @return Boolean
	 */
	public Boolean isEQ01() { return (getSensorTypeId() == null || getSensorTypeId() <= 0); }
	
	/**
	 * Identifies the variant of the sensor type.
	 */
	private Integer sensorTypeVariantId;

	/**
	 * Identifies the variant of the sensor type.
	 * @return Integer
	 */
	public Integer getSensorTypeVariantId() { return sensorTypeVariantId; }
	
	/**
	 * Retrieves the currently reported state of this SEM device.
	 * @return SemDeviceOperationState the current reported state of the SEM device.
	 */
	public SemDeviceOperationState getDeviceState() {
		// Only two states are produced here: Offline without a live connection and CommandMode
		// otherwise. Every command and query method checks for CommandMode first, so none of them
		// writes before start has attached a connected source.
		if(!isConnected()) return SemDeviceOperationState.Offline;
		else return SemDeviceOperationState.CommandMode;
	}
	
	/**
	 * Retrieves the current license associated with this object.
	 */
	private static SDKLicense license;

	static {
		// One license object is shared by every device in the process. Applications fill in its
		// fields before constructing a SemDevice, because the constructor checks it and throws
		// BadLicenseException when it does not pass.
		license = new SDKLicense();
		license.applicationName = "SDK Application";
		license.developerName = "Unlicensed Developer";
		license.licenseCode = "";
	}
	
	/**
	 * Returns the shared object itself, so later changes to its fields also affect the watchdog's
	 * once-a-minute re-check of every running device.
	 */
	public static SDKLicense getLicense() {
		return license;
	}
	
	/**
	 * Only sets licenseCheckValue when every test passes; each failure path just returns and
	 * leaves the value the caller put there. The license code is cut into fixed-size Base64
	 * slices, each slice is raised to the embedded exponent modulo the embedded modulus, and the
	 * joined results must form four comma-separated fields. A zero seed is replaced by a new
	 * random one first, which is how the watchdog's re-check draws a fresh seed.
	 */
	private void verifyLicense() {
		if(licenseSeed == 0) licenseSeed = (new Random()).nextInt();

		// Both embedded key values are decoded again on every call, including each watchdog
		// re-check.
		byte[] publicModulus = Base64.decode("u0XMkc7X46eR/1ybk23S7cTnU+hgoL8gxIJdjbEtigDEUswhKkRV5ECByCrpDtUZBxF2sXgVtPZWZwFCOBMG9JmpOy2b6jRUQwuD7AvPAf1iIEYOEsGxYVVNURZuE8HXcRk2o+AT7y39eqJzfebH/V+rcwt39qht71NnR8Atgrk=", 0);
		byte[] publicExponent = Base64.decode("AQAB", 0);
		// The sign argument 1 makes both byte arrays read as non-negative magnitudes whatever
		// their top bit is.
		BigInteger modulus = new BigInteger(1, publicModulus);
		BigInteger exponent = new BigInteger(1, publicExponent);
		// Characters beyond the last whole 172-character slice are ignored, e.g. a 400-character
		// code gives two slices and 56 unused characters; a code shorter than 172 characters gives
		// no slices.
		int licenseBlocks = license.licenseCode.length() / 172;
		
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
		for(int i = 0; i < licenseBlocks; i++) {
			String thisBlock = license.licenseCode.substring(i * 172, i * 172 + 172);
			byte[] blockData = Base64.decode(thisBlock, 0);
			BigInteger bigSource = new BigInteger(1, blockData);
			BigInteger bigDecrypted = bigSource.modPow(exponent, modulus);
			// BigInteger.toByteArray returns the minimal two's-complement form, which can carry an
			// extra leading zero byte or omit leading zero bytes of the original value; the bytes
			// are appended exactly as returned.
			byte[] decryptedBytes = bigDecrypted.toByteArray();
			try { bytesOut.write(decryptedBytes); }
			catch(IOException e) { return; }
		}
		
		// ByteArrayOutputStream.toString turns the joined bytes into text with the platform
		// default charset before the split.
		String decryptedKey = bytesOut.toString();
		String[] pieces = decryptedKey.split(",");
		// Anything but exactly four comma-separated fields, with the fixed product tag as the
		// third field, is rejected silently and leaves the check value unchanged.
		if(pieces.length != 4 || !pieces[2].equals("TallezoDecoderSDK")) return;

		// The first two fields must be decimal integers; any other text throws
		// NumberFormatException out of this method rather than returning.
		int expiryYear = Integer.parseInt(pieces[0]);
		int expiryMonth = Integer.parseInt(pieces[1]);
		
		if(expiryYear <= 0 ||
				(expiryMonth < 0 && 1 >= expiryYear)) return;
		
		// Acceptance ends with an exact, case-sensitive match of the fourth field against the
		// configured developer name; the check value then becomes licenseSeed shifted left by one,
		// e.g. seed 21 gives 42. Overflow in the shift is harmless because every comparison
		// computes the same shift.
		if(0 == pieces[3].compareTo(license.developerName)) {
			licenseCheckValue = licenseSeed << 1;
		}
		
	}

	/**
	 * Package-visible summary record; resetSessionState replaces it with a new one at each session
	 * start, and the panic-clear and summary-time methods update it in place.
	 */
	SemSummaryInfo summaryInfo;
	/**
	 * summaryDataReceived is set by the first heart-rate message after enabling, so summary events
	 * fire only from the second such message on.
	 */
	private boolean summaryDataEnabled;
	private boolean summaryDataReceived;

	/**
	 * Returns the current summary record of the device. If
	 * <code>SummaryDataEnabled</code> is false or the device is not connected,
	 * this is null.
	 * 
	 * @return the current summary record of the device.
	 */
	public SemSummaryInfo getSummaryData() { if(!summaryDataEnabled || !isConnected()) return null; 
		// A summary record created before the session clock was verified gets its time refreshed
		// here the first time it is read after the clock became verified.
		if(summaryInfo != null && !summaryInfo.isSessionTimeVerified() && sessionTimer.isRealTimeClockVerified()) refreshSummaryTime();
		return summaryInfo; 
	}

	/**
	 * If true, a summary event will be raised whenever a heart rate message is
	 * received after the first one. Defaults to false.
	 * 
	 * @return true if summary events are enabled.
	 */
	public boolean getSummaryDataEnabled() { return summaryDataEnabled; }

	/**
	 * Can set whether summary record events should be generated. Defaults to false.
	 * 
	 * @param enabled set to true to enable summary data records
	 */
	public void setSummaryDataEnabled(boolean enabled) {
		// Any change of the setting clears summaryDataReceived, so after re-enabling, the first
		// heart-rate message again only primes the summary and the second raises the event.
		if(summaryDataEnabled != enabled) summaryDataReceived = false;
		summaryDataEnabled = enabled;
	}
	
	/**
	 * Creates a new SemDevice object.
	 * @throws BadLicenseException
	 */
	public SemDevice() throws BadLicenseException {
		
		// The response-count table is static in SemTypeEncoder and filled only by the first device
		// constructed; every later device reuses the same map object.
		if(SemTypeEncoder.operatingModeResponseCounts == null) {
			SemTypeEncoder.operatingModeResponseCounts = new HashMap<SemOperatingModeType,Integer>();
			// Counts above 1 are for reports that answer with several values, e.g. 6 accelerometer
			// calibration values, 4 lead-off values or 17 temperature points; getOperatingMode
			// refuses these and getOperatingModeArray must be used.
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportAccelCalValues, 6);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRadioType, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportHRHighThreshold, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportHRLowThreshold, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportBRHighThreshold, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportBRLowThreshold, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTimeThreshold1, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportHRShortTermTimeWindow, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportApneaTime, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTimeThreshold2, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTimeThreshold3, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTimeThreshold4, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportPowerUpDisclosureMode, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportPowerUpBeltBROn, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportPowerUpImpedanceBROn, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportPowerUpVitalSignsReportOn, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportBatteryType, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRefractoryPeriod, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportInterbeatQualityThreshold, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportExternal2V7PSU, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportNarrowPeakDetection, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportVibratorBurstValues, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportExternalSensorConfiguration, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportResultCrystalComparisonTest, 4);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportLeadOffValues, 4);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportBluetoothConnection, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportLyingTimeForHighBeltRespGain, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportNoBreathTimeForHighGain, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTimeThreshold5, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportHRConfidenceThreshold, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportBRConfidenceThreshold, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportMinimumOperationalConfidence, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTimeThreshold6, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRRInPartialDisclosureMode, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCFractionsOfSeconds, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCSeconds, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCMinutes, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCHours, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCDayOfWeek, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCDays, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCMonthAndCentury, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCYear, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCAlarmFractionsSecs, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCAlarmSeconds, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCAlarmMinutes, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCAlarmHours, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCAlarmDayDate, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportLoggingStatus, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportLoggingPermanentValue, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportPillActivationTimeoutValue, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportMissedPacketsBeforePillLost, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportPillStartupStatus, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportMissedPacketsBeforeMaxWindowShort, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportMissedPacketsBeforeMaxWindowsLong, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportBluetoothPowerStatus, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTemperatureCalValues17Point, 17);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportPermanentUARTOutputSuppression, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportFullLoggingInPartialDisclosureMode, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportSpO2PowerOnIntervalMinutes, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportSpO2PowerOnDurationSeconds, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportLeadOffCheckResult, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportShortHRMeasurements, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportImpRespGainPermanent, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportImpedanceDrive, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTETRA_SSI, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportNoOf15SecIntervalsBetweenSDSS, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportPICDrive, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportBroadThreshold, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportHeatFluxBiasValue, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportHeatFluxSensitivity1, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportHeatFluxSensitivity2, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportLowSpO2AlarmValue, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportSEMOrientation, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportPermanentLeadOffSuppression, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportAmbulatoryDiagnosticFilters, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportImpDriveThresholdLevelHigh, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportImpDriveThresholdLevelLow, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportBuzzOnBluetoothConnection, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTETRA_SDSStyle, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportSoftwareRelease, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportSoftwareBuild, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportBroadPulseHRHighThreshold, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRawECGOutput, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCAlarm1Minute, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCAlarm1Hour, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCAlarm2Minute, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportRTCAlarm2Hour, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportWakeUpDuration1Minutes, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportWakeUpDuration2Minutes, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportHibernationMode, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTurnOff, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportFallAccelerationThreshold, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTimeToFall, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportTimeToStayStill, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportIrregularRhythmThreshold, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportImpedanceRespBufferLength, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportDeviceType, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.Report13PointTopThermistor, 13);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.Report13PointBottomThermistor, 13);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportWakeUpV2Duration, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportWakeUpV2Interval, 1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.ReportFastAccelerometerMode, 1);
			
			// commands
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.Reset, -1);
			// -1 marks commands that never answer; requestOperatingModeValues writes them once and
			// returns null immediately, without waiting or retrying.
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.SwitchToFileTransferMode, -1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.EnterBluegigaTransparentMode, -1);
			SemTypeEncoder.operatingModeResponseCounts.put(SemOperatingModeType.SoftRestart, -1);
		}
		// Every instance points at the same static map, so a change made through one device is
		// seen by all.
		operatingModeResponseCounts = SemTypeEncoder.operatingModeResponseCounts;
		
		// Each key is the three-character prefix that write sees for a command, built by
		// encodeCalibrationType or encodeOperatingMode. The value lists the cached reports to drop
		// when that command is written, so the next query of those reports reads the new setting
		// from the device instead of an old answer.
		if(SemTypeEncoder.cacheKeyToModes == null) {
			SemTypeEncoder.cacheKeyToModes = new HashMap<String, SemOperatingModeType[]>();
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.HRHighThreshold), 			   new SemOperatingModeType[] { SemOperatingModeType.ReportHRHighThreshold });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.HRLowThreshold), 			   new SemOperatingModeType[] { SemOperatingModeType.ReportHRLowThreshold });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.BRHighThreshold),             new SemOperatingModeType[] { SemOperatingModeType.ReportBRHighThreshold });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.BRLowThreshold),              new SemOperatingModeType[] { SemOperatingModeType.ReportBRLowThreshold });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TimeThreshold1),              new SemOperatingModeType[] { SemOperatingModeType.ReportTimeThreshold1 });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TimeThreshold2),              new SemOperatingModeType[] { SemOperatingModeType.ReportTimeThreshold2 });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TimeThreshold3),              new SemOperatingModeType[] { SemOperatingModeType.ReportTimeThreshold3 });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TimeThreshold4),              new SemOperatingModeType[] { SemOperatingModeType.ReportTimeThreshold4 });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TimeThreshold5),              new SemOperatingModeType[] { SemOperatingModeType.ReportTimeThreshold5 });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TimeThreshold6),              new SemOperatingModeType[] { SemOperatingModeType.ReportTimeThreshold6 });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.BRstTimeWindow),              new SemOperatingModeType[] { SemOperatingModeType.ReportApneaTime });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.HRstTimeWindow),             new SemOperatingModeType[] { SemOperatingModeType.ReportHRShortTermTimeWindow });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.PowerUpDiscMode),             new SemOperatingModeType[] { SemOperatingModeType.ReportPowerUpDisclosureMode });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.PowerUpBeltBROn),             new SemOperatingModeType[] { SemOperatingModeType.ReportPowerUpBeltBROn });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.PowerUpImpRespRateOn),             new SemOperatingModeType[] { SemOperatingModeType.ReportPowerUpImpedanceBROn });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.PowerUpVitalSignsOn),       new SemOperatingModeType[] { SemOperatingModeType.ReportPowerUpVitalSignsReportOn });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.BatteryType),              new SemOperatingModeType[] { SemOperatingModeType.ReportBatteryType });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RefractoryPeriod),		   new SemOperatingModeType[] { SemOperatingModeType.ReportRefractoryPeriod });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.InterbeatQualityThreshold),new SemOperatingModeType[] { SemOperatingModeType.ReportInterbeatQualityThreshold });
		
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.TurnOnExternal2V7PSU),new SemOperatingModeType[] { SemOperatingModeType.ReportExternal2V7PSU });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.TurnOffExternal2V7PSU),new SemOperatingModeType[] { SemOperatingModeType.ReportExternal2V7PSU });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.TurnOnNarrowPeakDetection),new SemOperatingModeType[] { SemOperatingModeType.ReportNarrowPeakDetection });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.TurnOffNarrowPeakDetection),new SemOperatingModeType[] { SemOperatingModeType.ReportNarrowPeakDetection });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.GenerateShortVibratorBurst),new SemOperatingModeType[] { SemOperatingModeType.ReportVibratorBurstValues });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.GenerateLongVibratorBurst),new SemOperatingModeType[] { SemOperatingModeType.ReportVibratorBurstValues });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.ExternalSensorConfiguration),new SemOperatingModeType[] { SemOperatingModeType.ReportExternalSensorConfiguration });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.LeadOffAmberToGreenlevel),new SemOperatingModeType[] { SemOperatingModeType.ReportLeadOffValues });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.LeadOffDowngradeFromRedLevel),new SemOperatingModeType[] { SemOperatingModeType.ReportLeadOffValues });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.LeadOffElevateToRedLevel),new SemOperatingModeType[] { SemOperatingModeType.ReportLeadOffValues });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.LeadOffGreenToAmberlevel),new SemOperatingModeType[] { SemOperatingModeType.ReportLeadOffValues });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TimeLyingForHighBeltRespGain),new SemOperatingModeType[] { SemOperatingModeType.ReportLyingTimeForHighBeltRespGain });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.NoBreathTimeForHighBeltResGain),new SemOperatingModeType[] { SemOperatingModeType.ReportNoBreathTimeForHighGain });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.HRConfidenceThreshold),new SemOperatingModeType[] { SemOperatingModeType.ReportHRConfidenceThreshold });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.BRConfidenceThreshold),new SemOperatingModeType[] { SemOperatingModeType.ReportBRConfidenceThreshold });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.MinimumOperationalConfidence),new SemOperatingModeType[] { SemOperatingModeType.ReportMinimumOperationalConfidence });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RRInPartialDisclosure),new SemOperatingModeType[] { SemOperatingModeType.ReportRRInPartialDisclosureMode });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCFractionsOfSeconds),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCFractionsOfSeconds });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCSeconds),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCSeconds });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCMinutes),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCMinutes });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCHours),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCHours });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCDayOfWeek),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCDayOfWeek });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCDay),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCDays });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCMonthAndCentury),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCMonthAndCentury });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCYear),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCYear });
			// Asking the device to latch its clock clears all eight cached clock reports, so clock
			// reads after ReceiveTimeDataFromRTC never come from an earlier snapshot.
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.ReceiveTimeDataFromRTC),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCFractionsOfSeconds,
				SemOperatingModeType.ReportRTCSeconds,
				SemOperatingModeType.ReportRTCMinutes,
				SemOperatingModeType.ReportRTCHours,
				SemOperatingModeType.ReportRTCDayOfWeek,
				SemOperatingModeType.ReportRTCDays,
				SemOperatingModeType.ReportRTCMonthAndCentury,
				SemOperatingModeType.ReportRTCYear
			});
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCAlarmFractionsOfSeconds),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCAlarmFractionsSecs });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCAlarmSeconds),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCAlarmSeconds });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCAlarmMinutes),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCAlarmMinutes });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCAlarmHours),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCAlarmHours });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCAlarmDayDate),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCAlarmDayDate });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.EnableLoggingThisSession),new SemOperatingModeType[] { SemOperatingModeType.ReportLoggingStatus });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.DisableLoggingThisSession),new SemOperatingModeType[] { SemOperatingModeType.ReportLoggingStatus });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.EnableLoggingStartOnPowerUp),new SemOperatingModeType[] { SemOperatingModeType.ReportLoggingPermanentValue });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.DisableLoggingStartOnPowerUp),new SemOperatingModeType[] { SemOperatingModeType.ReportLoggingPermanentValue });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.CorePillActivationTimeoutMinutes),new SemOperatingModeType[] { SemOperatingModeType.ReportPillActivationTimeoutValue });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.PillNumberMissedPacketsBeforePillLost),new SemOperatingModeType[] { SemOperatingModeType.ReportMissedPacketsBeforePillLost });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.PillDisabledOnStartUp),new SemOperatingModeType[] { SemOperatingModeType.ReportPillStartupStatus });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.PillNormalModeAndActivateOnStartUp),new SemOperatingModeType[] { SemOperatingModeType.ReportPillStartupStatus });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.PillNormalModeOnStartUp),new SemOperatingModeType[] { SemOperatingModeType.ReportPillStartupStatus });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.PillOpenModeAndActivateOnStartUp),new SemOperatingModeType[] { SemOperatingModeType.ReportPillStartupStatus });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.PillOpenModeOnStartup),new SemOperatingModeType[] { SemOperatingModeType.ReportPillStartupStatus });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.PillTrackingModeAndActivateOnStartup),new SemOperatingModeType[] { SemOperatingModeType.ReportPillStartupStatus });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.PillTrackingModeOnStartup),new SemOperatingModeType[] { SemOperatingModeType.ReportPillStartupStatus });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.PillNumberMissedPacketsBeforeCommandMaxWindowshort),new SemOperatingModeType[] { SemOperatingModeType.ReportMissedPacketsBeforeMaxWindowShort });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.PillNumberMissedPacketsBeforeCommandMaxWindowlong),new SemOperatingModeType[] { SemOperatingModeType.ReportMissedPacketsBeforeMaxWindowsLong });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.BluetoothEnable),new SemOperatingModeType[] { SemOperatingModeType.ReportBluetoothPowerStatus });
			// Temp00 to Temp12 clear both the 17-point table and the 13-point top-thermistor
			// table, while Temp13 to Temp16 further down clear only the 17-point table.
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp00),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp01),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp02),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp03),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp04),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp05),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp06),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp07),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp08),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp09),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp10),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp11),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp12),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point, SemOperatingModeType.Report13PointTopThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp13),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp14),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp15),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp16),new SemOperatingModeType[] { SemOperatingModeType.ReportTemperatureCalValues17Point });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.UARTOutputSuppressionPermanentlyOn),new SemOperatingModeType[] { SemOperatingModeType.ReportPermanentUARTOutputSuppression });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.UARTOutputSuppressionPermanentlyOff),new SemOperatingModeType[] { SemOperatingModeType.ReportPermanentUARTOutputSuppression });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.DisableFullLoggingInPartialDisclosureMode),new SemOperatingModeType[] { SemOperatingModeType.ReportFullLoggingInPartialDisclosureMode });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.EnableFullLoggingInPartialDisclosureMode),new SemOperatingModeType[] { SemOperatingModeType.ReportFullLoggingInPartialDisclosureMode });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.IntervalBetweenSpO2SessionsMinutes),new SemOperatingModeType[] { SemOperatingModeType.ReportSpO2PowerOnIntervalMinutes });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.DurationSpO2SessionSeconds),new SemOperatingModeType[] { SemOperatingModeType.ReportSpO2PowerOnDurationSeconds });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.StartLeadOffCheck),new SemOperatingModeType[] { SemOperatingModeType.ReportLeadOffCheckResult });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.TurnOnShortHRMeasurements),new SemOperatingModeType[] { SemOperatingModeType.ReportShortHRMeasurements });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.TurnOffShortHRMeasurements),new SemOperatingModeType[] { SemOperatingModeType.ReportShortHRMeasurements });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.SetImpRespGainHighPermanent),new SemOperatingModeType[] { SemOperatingModeType.ReportImpRespGainPermanent });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.SetImpRespGainLowPermanent),new SemOperatingModeType[] { SemOperatingModeType.ReportImpRespGainPermanent });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.SetImpedanceDriveAutomatic),new SemOperatingModeType[] { SemOperatingModeType.ReportImpedanceDrive });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.SetImpedanceDriveHigh),new SemOperatingModeType[] { SemOperatingModeType.ReportImpedanceDrive });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.SetImpedanceDriveLow),new SemOperatingModeType[] { SemOperatingModeType.ReportImpedanceDrive });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TETRA_SSIDigit1),new SemOperatingModeType[] { SemOperatingModeType.ReportTETRA_SSI });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TETRA_SSIDigit2),new SemOperatingModeType[] { SemOperatingModeType.ReportTETRA_SSI });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TETRA_SSIDigit3),new SemOperatingModeType[] { SemOperatingModeType.ReportTETRA_SSI });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TETRA_SSIDigit4),new SemOperatingModeType[] { SemOperatingModeType.ReportTETRA_SSI });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TETRA_SSIDigit5),new SemOperatingModeType[] { SemOperatingModeType.ReportTETRA_SSI });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TETRA_SSIDigit6),new SemOperatingModeType[] { SemOperatingModeType.ReportTETRA_SSI });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TETRA_SSIDigit7),new SemOperatingModeType[] { SemOperatingModeType.ReportTETRA_SSI });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TETRA_SSIDigit8),new SemOperatingModeType[] { SemOperatingModeType.ReportTETRA_SSI });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.NumberOf15sIntervalsBetweenSDS),new SemOperatingModeType[] { SemOperatingModeType.ReportNoOf15SecIntervalsBetweenSDSS });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.TurnOnPICDrive),new SemOperatingModeType[] { SemOperatingModeType.ReportPICDrive });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.TurnOffPICDrive),new SemOperatingModeType[] { SemOperatingModeType.ReportPICDrive });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.BroadPulseThreshold),new SemOperatingModeType[] { SemOperatingModeType.ReportBroadThreshold });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.HeatFluxBiasValue),new SemOperatingModeType[] { SemOperatingModeType.ReportHeatFluxBiasValue });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.HeatFluxSensitivity1),new SemOperatingModeType[] { SemOperatingModeType.ReportHeatFluxSensitivity1 });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.HeatFluxSensitivity2),new SemOperatingModeType[] { SemOperatingModeType.ReportHeatFluxSensitivity2 });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.LowSpO2AlarmLevel),new SemOperatingModeType[] { SemOperatingModeType.ReportLowSpO2AlarmValue });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.SetNormalSEMOrientation),new SemOperatingModeType[] { SemOperatingModeType.ReportSEMOrientation });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.SetSideSEMOrientation),new SemOperatingModeType[] { SemOperatingModeType.ReportSEMOrientation });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.PermanentLeadOffSuppressionOff),new SemOperatingModeType[] { SemOperatingModeType.ReportPermanentLeadOffSuppression });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.PermanentLeadOffSuppressionOn),new SemOperatingModeType[] { SemOperatingModeType.ReportPermanentLeadOffSuppression });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.SetDiagnosticFiltersPermanently),new SemOperatingModeType[] { SemOperatingModeType.ReportAmbulatoryDiagnosticFilters });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.SetAmbulatoryMotionRejectFiltersPermanently),new SemOperatingModeType[] { SemOperatingModeType.ReportAmbulatoryDiagnosticFilters });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.ImpedanceDriveThresholdHigh),new SemOperatingModeType[] { SemOperatingModeType.ReportImpDriveThresholdLevelHigh });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.ImpedanceDriveThresholdLow),new SemOperatingModeType[] { SemOperatingModeType.ReportImpDriveThresholdLevelLow });

			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.BuzzOnBluetoothConnect),new SemOperatingModeType[] { SemOperatingModeType.ReportBuzzOnBluetoothConnection});
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.NoBuzzOnBluetoothConnect),new SemOperatingModeType[] { SemOperatingModeType.ReportBuzzOnBluetoothConnection});
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.TETRA_SDS_NewStyle),new SemOperatingModeType[] { SemOperatingModeType.ReportTETRA_SDSStyle });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.TETRA_SDS_OldStyle),new SemOperatingModeType[] { SemOperatingModeType.ReportTETRA_SDSStyle });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.BroadPulseHRHighThreshold),new SemOperatingModeType[] { SemOperatingModeType.ReportBroadPulseHRHighThreshold });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.RawECGOutputOff),new SemOperatingModeType[] { SemOperatingModeType.ReportRawECGOutput });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.RawECGOutputOn),new SemOperatingModeType[] { SemOperatingModeType.ReportRawECGOutput });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCAlarm1Minute),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCAlarm1Minute });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCAlarm1Hour),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCAlarm1Hour });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCAlarm2Minute),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCAlarm2Minute });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.RTCAlarm2Hour),new SemOperatingModeType[] { SemOperatingModeType.ReportRTCAlarm2Hour });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.WakeUpDuration1Minutes),new SemOperatingModeType[] { SemOperatingModeType.ReportWakeUpDuration1Minutes });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.WakeUpDuration2Minutes),new SemOperatingModeType[] { SemOperatingModeType.ReportWakeUpDuration2Minutes });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.HibernationMode),new SemOperatingModeType[] { SemOperatingModeType.ReportHibernationMode });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.AllowTurnOffViaPushButton),new SemOperatingModeType[] { SemOperatingModeType.ReportTurnOff });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeOperatingMode(SemOperatingModeType.DisallowTurnOffViaPushButton),new SemOperatingModeType[] { SemOperatingModeType.ReportTurnOff });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.FallMinimumAccelerometerExcursion),new SemOperatingModeType[] { SemOperatingModeType.ReportFallAccelerationThreshold });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.MaxTimeBetweenExcursionAndChangeToNonVerticalForFall),new SemOperatingModeType[] { SemOperatingModeType.ReportTimeToFall });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.TimeBetweenChangeToNonVerticalAndCheckForStationary),new SemOperatingModeType[] { SemOperatingModeType.ReportTimeToStayStill });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.IrregularRhythmThreshold),new SemOperatingModeType[] { SemOperatingModeType.ReportIrregularRhythmThreshold });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.SetImpedanceRespBufferLength),new SemOperatingModeType[] { SemOperatingModeType.ReportImpedanceRespBufferLength });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.CustomiseDeviceTypeAndSubType),new SemOperatingModeType[] { SemOperatingModeType.ReportDeviceType });
			// The 13-point bottom-thermistor parameters clear only Report13PointBottomThermistor,
			// leaving the other two temperature tables cached.
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp00_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp01_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp02_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp03_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp04_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp05_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp06_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp07_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp08_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp09_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp10_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp11_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.Temp12_13Pt),new SemOperatingModeType[] { SemOperatingModeType.Report13PointBottomThermistor });
			
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.WakeUpV2IntervalMinutes),new SemOperatingModeType[] { SemOperatingModeType.ReportWakeUpV2Interval });
			SemTypeEncoder.cacheKeyToModes.put(SemTypeEncoder.encodeCalibrationType(SemCalibrationParameterType.WakeUpV2DurationMinutes),new SemOperatingModeType[] { SemOperatingModeType.ReportWakeUpV2Duration });

		} 
		cacheKeyToModes = SemTypeEncoder.cacheKeyToModes;
		// Modes never stored in the cache even in echo mode, so every request for them goes to the
		// device.
		if(SemTypeEncoder.cacheExcludedModes == null) SemTypeEncoder.cacheExcludedModes = new SemOperatingModeType[] {
			SemOperatingModeType.ReportRadioType, 
			SemOperatingModeType.ReportBluetoothConnection,
			SemOperatingModeType.ReportResultCrystalComparisonTest
		};
		cacheExcludedModes = SemTypeEncoder.cacheExcludedModes;
		// preCacheResponses asks for these in this order; the list includes ReportRadioType and
		// ReportBluetoothConnection, which the exclusion list above keeps out of the cache.
		if(SemTypeEncoder.precacheModes == null) SemTypeEncoder.precacheModes = new SemOperatingModeType[] {
		 SemOperatingModeType.ReportRadioType, 
	     SemOperatingModeType.ReportHRHighThreshold,
         SemOperatingModeType.ReportHRLowThreshold,
         SemOperatingModeType.ReportBRHighThreshold,
         SemOperatingModeType.ReportBRLowThreshold,
         SemOperatingModeType.ReportTimeThreshold1,
         SemOperatingModeType.ReportHRShortTermTimeWindow,
         SemOperatingModeType.ReportApneaTime,
         SemOperatingModeType.ReportTimeThreshold2,
         SemOperatingModeType.ReportTimeThreshold3,
         SemOperatingModeType.ReportTimeThreshold4,
         SemOperatingModeType.ReportPowerUpDisclosureMode,
         SemOperatingModeType.ReportBatteryType,
         SemOperatingModeType.ReportRefractoryPeriod,
         SemOperatingModeType.ReportInterbeatQualityThreshold,
         SemOperatingModeType.ReportExternal2V7PSU,
         SemOperatingModeType.ReportNarrowPeakDetection,
         SemOperatingModeType.ReportExternalSensorConfiguration,
         SemOperatingModeType.ReportBluetoothConnection,
         SemOperatingModeType.ReportLyingTimeForHighBeltRespGain,
         SemOperatingModeType.ReportNoBreathTimeForHighGain,
         SemOperatingModeType.ReportTimeThreshold5,
         SemOperatingModeType.ReportHRConfidenceThreshold,
         SemOperatingModeType.ReportBRConfidenceThreshold,
         SemOperatingModeType.ReportTimeThreshold6,
         SemOperatingModeType.ReportRRInPartialDisclosureMode,
         SemOperatingModeType.ReportLoggingPermanentValue,
         SemOperatingModeType.ReportBluetoothPowerStatus,
         SemOperatingModeType.ReportPermanentUARTOutputSuppression,
         SemOperatingModeType.ReportFullLoggingInPartialDisclosureMode,
         SemOperatingModeType.ReportShortHRMeasurements,
         SemOperatingModeType.ReportBroadThreshold,
         SemOperatingModeType.ReportLowSpO2AlarmValue,
         SemOperatingModeType.ReportSEMOrientation,
         SemOperatingModeType.ReportPermanentLeadOffSuppression,
         SemOperatingModeType.ReportAmbulatoryDiagnosticFilters,
         SemOperatingModeType.ReportSoftwareRelease,
         SemOperatingModeType.ReportSoftwareBuild,
         SemOperatingModeType.ReportBroadPulseHRHighThreshold,
         SemOperatingModeType.ReportRawECGOutput,
         
         SemOperatingModeType.ReportRTCAlarm1Minute,
         SemOperatingModeType.ReportRTCAlarm1Hour,
         SemOperatingModeType.ReportRTCAlarm2Minute,
         SemOperatingModeType.ReportRTCAlarm2Hour,
         SemOperatingModeType.ReportWakeUpDuration1Minutes,
         SemOperatingModeType.ReportWakeUpDuration2Minutes,
         SemOperatingModeType.ReportHibernationMode,
         SemOperatingModeType.ReportTurnOff,
         
         SemOperatingModeType.ReportFallAccelerationThreshold,
         SemOperatingModeType.ReportTimeToFall,
         SemOperatingModeType.ReportTimeToStayStill,
         SemOperatingModeType.ReportIrregularRhythmThreshold,
         SemOperatingModeType.ReportDeviceType
		};
		precacheModes = SemTypeEncoder.precacheModes;
		// Caching starts disabled here and is switched on by setResponseCacheEnabled(true) further
		// down, after responseCacheLock exists.
		responseCache = null;
		responseCacheLock = new Object();

		// Notifiers exist before any connection is attached, so listeners can be registered before
		// start.
		accelerometerEvents = new AccelerometerNotifier(this);
		activityEvents = new ActivityCountNotifier(this);
		altimeterEvents = new AltimeterNotifier(this);
		batteryEvents = new BatteryNotifier(this);
		breathingRateEvents = new BreathingRateNotifier(this);
		configurationEvents = new ConfigurationNotifier(this);
		connectionEvents = new ConnectionNotifier(this);
		corePillEvents = new CorePillNotifier(this);
		dermalPatchEvents = new DermalPatchNotifier(this);
		diagnosticEvents = new DiagnosticNotifier(this);
		ecgEvents = new EcgNotifier(this);
		eventMarkerEvents = new EventMarkerNotifier(this);
		faultEvents = new FaultEventDispatcher(this);
		gsrEvents = new GalvanicSkinResistanceDispatcher(this);
		heartRateEvents = new HeartRateDispatcher(this);
		heatFluxEvents = new HeatFluxDispatcher(this);
		heatStrainEvents = new HeatStrainDispatcher(this);
		noninEvents = new NoninDispatcher(this);
		indicationEvents = new SemDeviceIndicationHandler(this);
		pedometerEvents = new PedometerDispatcher(this);
		plethEvents = new PlethDispatcher(this);
		pwiEvents = new PwiConfidenceDispatcher(this);
		respirationEvents = new RespirationDispatcher(this);
		sensorIdEvents = new SensorIdDispatcher(this);
		spO2Events = new SpO2Dispatcher(this);
		summaryEvents = new SummaryEventDispatcher(this);
		temperatureEvents = new TemperatureEventDispatcher(this);
		timingEvents = new TimingEventDispatcher(this);
		userAlarmEvents = new UserAlarmEventDispatcher(this);

		// logLock must exist before setCurrentLogger, logData or stop run, because all of them
		// synchronize on it.
		logLock = new Object();
		logger = null;
		fullDisclosureTelemetry = null;
		// Replaced again by start for every session, so firmware details from a previous device do
		// not carry over.
		firmwareInfo = new FirmwareInfo();
		connection = null;
		sensorId = null; sensorTypeId = null; sensorTypeVariantId = null;
		summaryDataReceived = false;
		connectionState = SemDeviceConnectionState.Disconnected;
		echoResponseReceived = false;
		
		// Pool that supplies and takes back the SemMessage objects dataReceived parses into.
		messagePool = new MessagePool();
		
		// verify the license
		licenseSeed = (new Random()).nextInt();
		summaryInfo = new SemSummaryInfo();
		connectionState = SemDeviceConnectionState.Disconnected; summaryDataEnabled = false;
		// sessionTimer is created here, before any logger or clock method can read it.
		sessionTimer = new SessionTimer();
		operationModeResponseTimeout = 1000;
		// Runs with the seed chosen a few lines above; the comparison with licenseSeed shifted
		// left by one follows after caching is enabled, and a mismatch throws, so no constructed
		// object reaches the caller.
		verifyLicense();
        
		setResponseCacheEnabled(true);
		if (licenseCheckValue != (licenseSeed << 1)) {
			throw new BadLicenseException();
		}
	}

	/**
	 * Stop the SEM Device.
	 */
	public void stop()
	{
		// Closes the underlying connection as well as detaching from it.
		stop(true);
	}
	
	/**
	 * Stop the SEM Device.
	 * @param closeConnection
	 */
	public void stop(boolean closeConnection)
	{
		// Returns at once when no connection has ever been attached.
		if(connection == null) return;
        
        // The watchdog goes first so it cannot ping or close a connection while it is being shut
        // down.
        if (null != activityTimer) {
        	activityTimer.cancel();
        	activityTimer = null;
        }
        
        // Wakes every thread blocked in an operating-mode query, so each cuts its current wait
        // short and re-checks its queue instead of sitting out the full timeout.
        synchronized (responseQueue) { responseQueue.notifyAll();}
        synchronized (responseLock) { responseLock.notifyAll();}

		// With closeConnection false, as on the Disconnected path of setConnectionState, the
		// connection itself is left open.
		if(closeConnection) connection.close();
		
        // The logger is closed and detached and queued log entries are discarded, so a later
        // session starts with no logger and no stale entries.
        synchronized(logLock) {
			if(logger != null) { try {logger.close();} catch(IOException ignored) {} }
			logger = null;
		}
        
        pendingLogData.clear();
		// Unregisters this device from the connection's events before the state change is
		// announced.
		connection.removeEventHandler(this);
		// On a change to Disconnected, setConnectionState calls stop(false) again; the state is
		// already Disconnected by then, so that nested call's own setConnectionState sees no
		// change and the recursion ends after one level.
		setConnectionState(SemDeviceConnectionState.Disconnected);
	}

	/**
	 * The abstracted connection state for the current device state.
	 */
	private SemDeviceConnectionState connectionState;

	/**
	 * Retrieve the abstracted connection state for the current device state.
	 * @return SemDeviceConnectionState the abstracted connection state for
	 *         the current device state.
	 */
	public SemDeviceConnectionState getConnectionState() {
		return connectionState;
	}

	/**
	 * The new state is stored before listeners are told, so a listener calling getConnectionState
	 * already sees it. Setting the same state again raises no event and leaves
	 * connectionStateChangeTime alone. A change to Disconnected also runs stop(false), which
	 * detaches the device without closing the connection.
	 */
	private void setConnectionState(SemDeviceConnectionState value){ 
		boolean changed = connectionState != value;
        SemDeviceConnectionState currentState = connectionState;
		connectionState = value;
		if(changed) {
			connectionStateChangeTime = System.currentTimeMillis();
			SemDeviceConnectionStateChangedEventArgs e = new SemDeviceConnectionStateChangedEventArgs();
			e.previousState = currentState;
			e.state = value;
			connectionEvents.onConnectionStateChanged(e);
			if(value == SemDeviceConnectionState.Disconnected) stop(false);
		}
	}
	
	/**
	 * Called by start and, for static sources, by every DT: meta message, so each timestamped
	 * stretch of a replay restarts the session. Held group parts are dropped without going back to
	 * the pool.
	 */
	private void resetSessionState(){
		dataBlockCount = 0;
		summaryInfo = new SemSummaryInfo();
		sessionTimer.reset();
		summaryDataReceived = false;
		fullDisclosureTelemetry = null;
		pendingFrameCount = 0;
		
		// Stale values from a previous session must not satisfy the first query of the new one.
		responseQueue.clear();
		
		pendingPrimaryEcg = pendingAccelVertical = pendingAccelLateral = pendingCoreStart = pendingCoreEnd = pendingSensorIdLsb = pendingOverflowTimeLsb = null;
		pendingAltimeterEnd = pendingDermalEnd = pendingUnknownEnd = pendingSensorInfo = pendingDateTimeHourMinute = pendingDateTimeSecondDay = pendingPleth = null;
		pendingFastAccelVertical = pendingFastAccelLateral = pendingPredictedCore = pendingStepCount = pendingCoreEstimate = null;

		totalBytesReceived = 0;
		// All three times restart at now, so the watchdog's 20-second and 15-second limits count
		// from the session start rather than from old values.
		lastDataReceivedTime = System.currentTimeMillis();
		connectionStateChangeTime = System.currentTimeMillis();
		lastParsedDataTime = System.currentTimeMillis();
		// Any previous watchdog is cancelled before a new one is made, so at most one runs per
		// device; the first run comes five seconds after the start and then every five seconds.
		if (activityTimer != null) activityTimer.cancel();
		activityTimer = new Timer("SemDevice Activity Timer");
		activityTimer.schedule(new TimerTask() {
			@Override
			public final void run() {
				try {
					
					// re-verify the license every 12 ticks (one minute)
					watchdogTickCount++;
					if (watchdogTickCount%12 == 0) {
						// Both values are zeroed so verifyLicense draws a fresh seed and must earn
						// a fresh check value; a license that no longer passes leaves the check
						// value at 0.
						licenseSeed = 0; licenseCheckValue = 0;
						verifyLicense();
					}
					// A failed check calls stop(), which cancels this very timer, so no further
					// runs follow; the exception thrown is caught at the end of run.
					if (licenseCheckValue != (licenseSeed << 1)) {
						stop();
						throw new BadLicenseException();
					}
					
					// Nothing else is checked until a live connection exists.
					if (!isConnected())
						return;
					
					// Exceptions from listeners or the connection are swallowed here because an
					// uncaught exception in a TimerTask would end the timer thread and stop all
					// later checks.
					try {
						final long time = System.currentTimeMillis();
						// Idle time since any bytes arrived, whether or not they parsed.
						long idle = time - lastDataReceivedTime;
						
						SemIdleConnectionEventArgs idleArgs = new SemIdleConnectionEventArgs();
						// After 20 seconds without bytes, listeners get FailedToReceiveData and
						// the connection closes only if onConnectionIdle returns true. Between 5
						// and 20 seconds a live, non-static link is pinged instead, e.g. at 7
						// seconds idle a ping is sent and no event is raised.
						if (getDeviceState() != SemDeviceOperationState.FirmwareTransferMode && idle >= 20 * 1000L){ // idle or failed notify
							idleArgs.disconnectDevice = true;
							idleArgs.reason = SemIdleConnectionEventArgs.SemIdleReason.FailedToReceiveData;
							idleArgs.timeIdle = idle;
							if(connectionEvents.onConnectionIdle(idleArgs)) {
								connection.close();
							}
						} else if(idle >= 5 * 1000L && !isConnectionStatic() && getDeviceState() != SemDeviceOperationState.FirmwareTransferMode){ 
							ping();
						}
						
						if(getDeviceState() != SemDeviceOperationState.CommandMode) return;
						// Time spent in the current connection state. A live source still in
						// Establishing or DeviceChanged after 15 seconds gets a FailedToConnect
						// event, and the parse-idle check below is skipped for that run.
						long connectingTime = time-connectionStateChangeTime;
						switch(connectionState) { 
							case Establishing: case DeviceChanged:
								if(connectingTime > 15 * 1000L && !isConnectionStatic()) {
									idleArgs.disconnectDevice = true;
									idleArgs.reason = SemIdleConnectionEventArgs.SemIdleReason.FailedToConnect;
									idleArgs.timeIdle = connectingTime;
									if(connectionEvents.onConnectionIdle(idleArgs)) {
										connection.close();
									}
									return;
								}
								break;
							default:
								break;
						}
						
						// Measured from the last valid message, so a link that delivers only
						// unparsable bytes raises FailedToParseData after 20 seconds even though
						// bytes keep arriving.
						idle = time - lastParsedDataTime;
						if (idle >= 20 * 1000L) { // idle or failed notify
							idleArgs.disconnectDevice = true;
							idleArgs.reason = SemIdleConnectionEventArgs.SemIdleReason.FailedToParseData;
							idleArgs.timeIdle = idle;
							if(connectionEvents.onConnectionIdle(idleArgs)) {
								connection.close();
							}
						}
					} catch(Exception ignored) { }
				} catch (BadLicenseException ignored) {}
			}
		}, 5 * 1000L, 5 * 1000L);

	}

	/**
	 * Set by onEchoAcknowledged and cleared before each echo-mode request; both sides touch it
	 * while holding responseQueue.
	 */
	private boolean echoResponseReceived;
	
	private MessagePool messagePool;
	
	/**
	 * Attaches a connection and starts a session. A connection that also implements
	 * IStaticSemConnection is a replay source: logging is on at once, the session clock starts at
	 * a fixed time, and the source is started with no commands written. Any other connection gets
	 * an opening command sequence, then is queried on a background thread so start never waits for
	 * answers.
	 */
	public void start(ISemConnection connectedDevice){
		IStaticSemConnection staticConnection = null;
        // A failed cast only means the connection is live, so the exception is ignored and
        // staticConnection stays null.
        try { staticConnection = (IStaticSemConnection) connectedDevice; }
        catch(Exception e) { }

		if(connectedDevice == null) throw new NullPointerException("connectedDevice must not be null.");
		// A second start while connected is refused; after stop or a disconnect the same device
		// can be started again.
		if(this.isConnected()) throw new IllegalStateException("A connection already exists for this device.");
		
		// Protocol state goes back to defaults before the new connection is attached, so echo mode
		// and expected counts are learned again from this device.
		this.maxBlockSize = 65535;
		this.echoProtocolEnabled = false;
		this.responseModeValue = 0;
		this.expectedResponseCount = 0;
		
		firmwareInfo = new FirmwareInfo();
		resetSessionState();
		loggingActive = false;
		
		// Sized from the maxBlockSize just reset above: 65535 + 256 = 65791 bytes.
		pendingBuffer = new byte[maxBlockSize + extraBytes.length];
		
		sensorId = null; sensorTypeId = null; sensorTypeVariantId = null;
		// The handler is registered only after all state has been reset, so the first dataReceived
		// call already belongs to the new session.
		connection = connectedDevice;
		connection.addEventHandler(this);

		// A replay source skips the opening commands and initial queries; its DT: meta messages
		// set the session clock instead.
		if(staticConnection != null) {
			connectionStatic = true; 
			loggingActive = true;
			sessionTimer.initStartTime(1980,1,1,0,0,0);
			setConnectionState(SemDeviceConnectionState.Establishing);
            staticConnection.start();
            return;
		}

		connectionStatic = false;
		setConnectionState(SemDeviceConnectionState.Establishing);
		// The raw four-character string goes out first, then AbortPowerOnSelfTest and
		// UARTOutputSuppressionOff, then a ping. Neither mode is in the response-count table, so
		// with the echo protocol still off each returns right after its write.
		write("wxyz");
		this.setOperatingMode(SemOperatingModeType.AbortPowerOnSelfTest);
		this.setOperatingMode(SemOperatingModeType.UARTOutputSuppressionOff);
		this.ping();
		
		// run the initialize code in a new thread
		(new Thread(new Runnable(){
			@Override
			public void run() {
				// The initial queries block for answers, so they run on their own thread; on the
				// parsing thread they would throw.
				initializeSemConnection();
			}
		}, "InitializeSemConnection")).start();
	}
	
	/**
	 * Reads the device clock, battery type and firmware release and build, in that order, with a
	 * 500 ms pause after the battery query. If telemetry was known to be full, the device is
	 * switched to partial for these queries and back to full afterwards. An unanswered query
	 * yields null and the sequence goes on; any of the caught exceptions ends it early without a
	 * report.
	 */
	private void initializeSemConnection() {
		try{ 
			final Boolean wasFullDisclosure = this.isFullDisclosureTelemetry();
			if (wasFullDisclosure != null && wasFullDisclosure){
				this.setDisclosureMode(DisclosureMode.Partial);
			}
			lastSecondOfHour = -1;
			// Also starts the session clock from the device clock when the session clock is not
			// yet verified.
			getRealTimeClock();

			Integer batteryType = getOperatingMode(SemOperatingModeType.ReportBatteryType);
			// The battery type is stored only when the device answers; fromInteger converts the
			// raw value.
			if (batteryType != null)
				summaryInfo.getBattery().batteryType = SemSummaryInfo.BatteryType.fromInteger(batteryType);
			Thread.sleep(500);
			
			// retrieve the firmware info
			getOperatingMode(SemOperatingModeType.ReportSoftwareRelease);
			getOperatingMode(SemOperatingModeType.ReportSoftwareBuild);
			
			if (wasFullDisclosure != null && wasFullDisclosure ){
				this.setDisclosureMode(DisclosureMode.Full);
			}
			
		} catch(InterruptedException e) {
		} catch(UnsupportedOperationException ignored) { 
		} catch(IllegalSynchronousOperationException ignored){
		}
	}
	
	/**
	 * Switches the device to the given disclosure mode.
	 * @param type the disclosure mode to use
	 */
	public void setDisclosureMode(DisclosureMode type) {
		// Does nothing unless in command mode. The telemetry flag is set to false before 'd' is
		// sent; a later primary ECG, secondary ECG or vertical accelerometer message sets it back
		// to true.
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;
		
		fullDisclosureTelemetry = false;
		write('d', type.getValue());
	}
	
	/**
	 * Gives "UNIDENTIFIED (OFFLINE)" before any sensor ID or connection is known, or the sensor ID
	 * followed by " @ " and the connection's own description.
	 */
	public String getSensorInfo() {
		return ((getSensorId() == null) ? "UNIDENTIFIED" : getSensorId()) + ((connection == null) ? " (OFFLINE)" : (" @ " + connection.getConnectionInfo()));
	}
		

	/**
	 * Clears the user panic alarm for this SEM Device.
	 */
	public void clearUserPanicAlarm() {
        // Only the locally held summary record is changed; nothing is written to the device.
        if (summaryInfo != null)
            summaryInfo.getAlarms().clearPanicButton();
    }
	
	/**
	 * Writes a command from the SEMP given a character identifying the command and 
	 * integer data value.
	 * @param messageCode
	 * @param data
	 * @return true if write succeeds.
	 */
	public boolean write(char messageCode, int data) { return write(SemUtility.encodeMessageData(messageCode, data)); }

	/**
	 * Writes a string of letters and LF to the line.
	 * @param message
	 */
	public boolean writeLine(String message) { return write(message + "\n"); }

	/**
	 * Writes bytes from the buffer to the connection, dropping cached responses
	 * the command affects.
	 * @param buffer
	 * @return true if write succeeds.
	 */
	public boolean write(byte[] buffer) {
		// Returns false without writing when no live connection is attached.
		if(!isConnected()) return false;

        // Only commands of three or more bytes are matched against the invalidation table, using
        // their first three bytes decoded as a string with the platform charset; cached reports
        // listed for that prefix are dropped before the command is sent.
        if(responseCache != null && getDeviceState() == SemDeviceOperationState.CommandMode && buffer.length >= 3) {
        	clearCacheForCommand(new String(buffer, 0, 3));
        }
        
        // The result is whatever the connection's own write reports.
        return getConnection().write(buffer);
	}

	/**
     * Writes characters in the string to the connection, dropping cached responses
     * the command affects.
     * @param value
     * @return true if write succeeds.
     */
	public boolean write(String value) {
		if(!isConnected()) return false;
		
		// Same invalidation as the byte form, taken from the first three characters of the string.
		if(responseCache != null && getDeviceState() == SemDeviceOperationState.CommandMode && value.length() >= 3) {
			clearCacheForCommand(value.substring(0, 3));
		}
		
        return getConnection().write(value);
	}
	
	/**
	 * Drops from the cache every report listed for the command prefix; unknown prefixes and empty
	 * lists leave the cache untouched.
	 */
	private void clearCacheForCommand(String s) {
		if(responseCache == null || s == null || s.length() < 3) return;
		if(!cacheKeyToModes.containsKey(s)) return;
		SemOperatingModeType[] affectedModes = cacheKeyToModes.get(s);
		if(affectedModes == null || affectedModes.length <= 0) return;
		synchronized(responseCacheLock) {
			for(SemOperatingModeType t : affectedModes) {
				responseCache.remove(t);
			}
		}
	}
	
	/**
	 * Calibrates the device for the specified calibration enumeration.
	 * @param calibrationMsg
	 * @param calibrationData
	 */
	public void setCalibrationParameter(SemCalibrationParameterType calibrationMsg, int calibrationData){ setCalibrationParameter(calibrationMsg.getValue(), calibrationData); }

	/**
	 * Calibrates the device for the specified calibration integer.
	 * @param calibrationMessageId
	 * @param calibrationData
	 */
	public void setCalibrationParameter(int calibrationMessageId, int calibrationData) {
		// Two commands in order: 't' selects the parameter and 'v' carries its new value. Both are
		// written even if the first write fails, and nothing is read back.
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;

		write('t', calibrationMessageId); 
		write('v', calibrationData);
	}
	
	/**
	 * Request that a calibration setting is updated, and verifies that the 
	 * calibration has been altered.
	 * @param calibrationMsg
	 * @param calibrationData
	 * @param verifyMsg
	 * @param verifyTimeout
	 * @return boolean
	 */
	public boolean setCalibrationParameter(SemCalibrationParameterType calibrationMsg, int calibrationData, SemOperatingModeType verifyMsg, int verifyTimeout){ 
        // Expects a single answer value and compares element 0.
        return setCalibrationParameter(calibrationMsg, calibrationData, verifyMsg, verifyTimeout, 1, 0);
    }
	
	/**
	 * Request that a calibration setting is updated, and verifies that the 
	 * calibration has been altered.
	 * @param calibrationMsg
	 * @param calibrationData
	 * @param verifyMsg
	 * @param verifyTimeout
	 * @param responsesExpected
	 * @param responseIndex
	 * @return boolean
	 */
	public boolean setCalibrationParameter(SemCalibrationParameterType calibrationMsg, int calibrationData, SemOperatingModeType verifyMsg, int verifyTimeout, int responsesExpected, int responseIndex) { 
		// Writes the parameter, waits verifyTimeout milliseconds, then reads verifyMsg back.
		// Because the 't' write drops the cached answer for any report the table lists against
		// that parameter, the read-back comes from the device. Throws when called from the parsing
		// thread.
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return false;

		if (isAsyncInvokeRequired()) {
			throw new IllegalSynchronousOperationException("Cannot invoke method from decoder's thread.");
		}

		setCalibrationParameter(calibrationMsg, calibrationData);

		try {Thread.sleep(verifyTimeout);} catch(InterruptedException ignored) {}
		Integer[] response = getOperatingModeArray(verifyMsg);
		// The answer must have exactly responsesExpected values; e.g. a lead-off level read back
		// through ReportLeadOffValues gives 4 values, so 4 and the level's index must be passed.
		// Any length mismatch or out-of-range index gives false.
		if(response == null || responsesExpected != response.length || responseIndex >= response.length) return false;
		if(response[responseIndex] == calibrationData) return true;
		return false;
	}
	
	/**
	 * Takes a DateTime object representing the time, and converts it to BCD format.
	 * Then writes these values so the SEM device sets its time to the <code>dateStamp</code> variable.
	 * @param dateStamp
	 * @return boolean
	 */
	public boolean setRealTimeClock(DateTime dateStamp) {
		// Writes and reads back each field with a 100 ms wait, in the order year, month with
		// century flag, day, hours, minutes, seconds. The first failure returns false and leaves
		// earlier fields already changed on the device. Only the last two digits of the year are
		// sent, e.g. digits 45 become 0x45.
		if (!setCalibrationParameter(SemCalibrationParameterType.RTCYear, toBcd(dateStamp.getYear() % 100), SemOperatingModeType.ReportRTCYear, 100))
			return false;

		// The 0x80 bit is added when the year is past the threshold tested here; getRealTimeClock
		// adds 100 years when it reads that bit back.
		if (!setCalibrationParameter(SemCalibrationParameterType.RTCMonthAndCentury, toBcd(dateStamp.getMonth()) + ((dateStamp.getYear() > 2099) ? 0x80 : 0), SemOperatingModeType.ReportRTCMonthAndCentury, 100))
			return false;

		if (!setCalibrationParameter(SemCalibrationParameterType.RTCDay, toBcd(dateStamp.getDay()), SemOperatingModeType.ReportRTCDays, 100))
			return false;

		if (!setCalibrationParameter(SemCalibrationParameterType.RTCHours, toBcd(dateStamp.getHour()), SemOperatingModeType.ReportRTCHours, 100))
			return false;

		if (!setCalibrationParameter(SemCalibrationParameterType.RTCMinutes, toBcd(dateStamp.getMinute()), SemOperatingModeType.ReportRTCMinutes, 100))
			return false;

		if (!setCalibrationParameter(SemCalibrationParameterType.RTCSeconds, toBcd(dateStamp.getSecond()), SemOperatingModeType.ReportRTCSeconds, 100))
			return false;

		// Tell the device we are done sending time data to the rtc
	  setOperatingMode(SemOperatingModeType.CommitTimeDataToRTC);

		// The session clock is started from the requested time, not from a read-back of the device
		// clock.
		sessionTimer.setStartTimeFromClock(dateStamp);
		
		return true;
	}
	
	/**
	 * Translates binary to BCD.
	 * @param value
	 * @return int
	 */
	private static int toBcd(int value) { 
		// Puts the tens digit in the high nibble and the units in the low one, e.g. 59 gives (5 <<
		// 4) + 9 = 0x59. Only 0 to 99 give two valid BCD digits; 100 gives 0xA0.
		return ((value / 10) << 4) + (value % 10); 
	}

	/**
	 * Invalidates the session's real-time clock and reads the clock from the device again.
	 */
	public void invalidateRTC() {
		// Then asks getRealTimeClock, which reads the device unless the session timer still
		// reports a verified clock; such a read blocks and throws on the parsing thread.
		sessionTimer.invalidateRealTimeClock();
		getRealTimeClock();
	}

	/**
	 * Blocks the calling thread until the current timestamp can be retrieved from the device.
	 * Returns null if an error occurs.
	 * <p>Throws IllegalSynchronousOperationException if called from the decoder's thread.</p>
	 * @return DateTime
	 */
	public DateTime getRealTimeClock() { return getRealTimeClock(false); }

	/**
	 * Blocks the calling thread until the current timestamp can be retrieved from the device.
	 * Returns null if an error occurs.
	 * <p>Throws IllegalSynchronousOperationException if a physical read is needed and this is
	 * called from the decoder's thread.</p>
	 * @param forcePhysicalRead Set to true to force actual readings from the device
	 * @return DateTime
	 */
	public DateTime getRealTimeClock(boolean forcePhysicalRead) { 
		// use the session clock while it is verified, accurate and within an hour of the start time
		if(!forcePhysicalRead && sessionTimer.isRealTimeClockVerified() && sessionTimer.getAccuracyTicks() <= 1000
				&& Math.abs(sessionTimer.getCurrentTime().getTotalMinutesBetween(sessionTimer.getStartTime())) < 60.0) {
			// E.g. a verified clock with 800 accuracy ticks and 30 minutes since the session start
			// returns the session time with no device traffic; 61 minutes, or 1001 ticks, forces a
			// device read.
			return sessionTimer.getCurrentTime();
		}
		// A device read blocks for answers, so it is refused on the parsing thread.
		if(isAsyncInvokeRequired()) { throw new IllegalSynchronousOperationException("Operation must be invoked asynchronously."); }
	
		try 
		{
			int year, month, day, hour, minute, second;
			DateTime result;
			// Holding operatingModeLock across the whole sequence keeps other queries from
			// slipping in between the latch command and the six field reads.
			synchronized(operatingModeLock) { 
				// Latches the device clock; the invalidation table lists this command against all
				// eight cached clock reports, so the reads below go to the device.
				this.setOperatingMode(SemOperatingModeType.ReceiveTimeDataFromRTC);
	
				Integer rawYear = getOperatingMode(SemOperatingModeType.ReportRTCYear);
				if (rawYear == null) return null;
				// BCD decode: low nibble plus ten times the high nibble, e.g. raw 0x17 (23) gives
				// 7 + 1 × 10 = 17; the two year digits are then offset by 2000.
				year = (rawYear & 0x0f) + ((rawYear / 16) * 10);
				year += 2000;
	
				Integer rawMonth = getOperatingMode(SemOperatingModeType.ReportRTCMonthAndCentury);
				if (rawMonth == null) return null;
				// month is 1-12; mask off the century bit
				month = (rawMonth & 0x0f) + (((rawMonth / 16) & 0x01) * 10);
	
				// Bit 0x80 of the raw month, bit 3 of its high nibble, is the century flag; e.g.
				// raw 0x92 gives month 2 + 1 × 10 = 12 and adds 100 to the year.
				if (((rawMonth / 16) & 0x08) > 0)
				{
					year += 100;
				}
	
				Integer rawDay = getOperatingMode(SemOperatingModeType.ReportRTCDays);
				if (rawDay == null) return null;
				day = (rawDay & 0x0f) + ((rawDay / 16) * 10);
	
				Integer rawHour = getOperatingMode(SemOperatingModeType.ReportRTCHours);
				if (rawHour == null) return null;
				hour = (rawHour & 0x0f) + ((rawHour / 16) * 10);
	
				Integer rawMinute = getOperatingMode(SemOperatingModeType.ReportRTCMinutes);
				if (rawMinute == null) return null;
				minute = (rawMinute & 0x0f) + ((rawMinute / 16) * 10);
	
				Integer rawSecond = getOperatingMode(SemOperatingModeType.ReportRTCSeconds);
				if (rawSecond == null) return null;
				second = (rawSecond & 0x0f) + ((rawSecond / 16) * 10);
				// Fields go into DateTime without range checks here; any exception, including one
				// thrown by DateTime, ends in the catch below and gives null.
				result = new DateTime(year, month, day, hour, minute, second);
				// Every physical read prints the decoded time to standard output.
				System.out.println("Getting RTC " + result.toString(DateTime.StampType.BritishFullFormat));
				
				// start the session clock from the device clock if it is not verified yet
				if (!sessionTimer.isRealTimeClockVerified())
					sessionTimer.setStartTimeFromClock(result);
			
			}
			return result;
		} catch(Exception e) {
			// Errors are printed to standard output and turned into null, just as a missing field
			// answer above returns null.
			System.out.println("ERROR IN [getRealTimeClock]: " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Creates an event marker in the device.
	 */
	public void createEventMarker(){ setOperatingMode(SemOperatingModeType.SendEventMarker); }
	
	
	/**
	 * Instructs the device to return the specified operating mode, and then 
	 * blocks the calling thread until the next response in that operating mode is received.
	 * <p>Throws IllegalSynchronousOperationException if called from the decoder's thread.</p>
	 * @param requestType
	 * Operating mode to retrieve
	 * @return The returned operating mode value.
	 */
	public Integer getOperatingMode(SemOperatingModeType requestType) {
		// Modes absent from the table count as 0, which requestOperatingModeValues treats as
		// send-and-expect-nothing, so this method then returns null.
		int expectedResponseLength = (operatingModeResponseCounts.containsKey(requestType)) ? operatingModeResponseCounts.get(requestType) : 0;
		// Multi-value reports are refused before anything is written.
		if(expectedResponseLength > 1) { throw new UnsupportedOperationException("Requested operating mode returns an array.  Use GetOperatingModeArray instead."); }
		Integer[] result = getOperatingModeArray(requestType);
		// Null covers a timeout after three attempts, a device not in command mode, a disconnected
		// link and a mode with no counted answer.
		if(result == null || result.length != 1) return null;
		
		// extra tasks for specific operating modes
		switch(requestType) {
			case ReportSoftwareRelease:
				// Stored even when the answer came from the cache, so repeated calls keep
				// firmwareInfo current.
				getFirmwareInfo().majorRelease = result[0];
	
				// releases below 7 get a synchronisation message
		    if(getFirmwareInfo().majorRelease != null && getFirmwareInfo().majorRelease < 7) {
					this.setOperatingMode(SemOperatingModeType.SendSynchronisationMessage);
	
					// Clearing the last second keeps the next onSecondTick from comparing with a
					// second seen before the synchronisation request, which would count as a gap
					// and invalidate the clock.
					lastSecondOfHour = -1;
		    }
				break;
	
			case ReportSoftwareBuild:
				getFirmwareInfo().minorBuild = result[0];
				break;

			default:
				break;
		}
		return result[0];
	}
	
	/**
	 * Instructs the device to return the specified operating mode, and then
	 * blocks the calling thread until the next response in that operating mode
	 * is received.
	 * <p>Throws IllegalSynchronousOperationException if called from the decoder's thread.</p>
	 * @param requestType The operating mode to receive the array value for.
	 * @return the result of the returned operating method.
	 */
	public Integer[] getOperatingModeArray(SemOperatingModeType requestType){
		// Blocking form: expectsReturn is true, so it throws on the parsing thread.
		return requestOperatingModeValues(requestType, true);
	}

	/**
	 * Instructs the device to set the specified operating mode without waiting
	 * for a response.
	 * @param opMode The operating mode to configure on the device.
	 */
	public void setOperatingMode(SemOperatingModeType opMode){
		// Passes expectsReturn false, so it can be called from the parsing thread and any answer
		// is discarded. With the echo protocol on, the request still waits for the
		// acknowledgement, and a mode already in the cache is not written at all.
		try { requestOperatingModeValues(opMode, false); }
		catch(IllegalSynchronousOperationException ignored) { }
	}
	
	/**
	 * Core of every operating-mode request. Commands with a count of -1 are written once and
	 * return null. Otherwise up to three attempts each check the cache, write 'm' with the mode
	 * code and wait, either for an echo acknowledgement when the echo protocol is on or for enough
	 * queued values when it is off. On success the newest count values are returned and, in echo
	 * mode, cached; three failures give null.
	 */
	private Integer[] requestOperatingModeValues(SemOperatingModeType requestType, boolean expectsReturn) {
		if (isAsyncInvokeRequired() && expectsReturn) {
			throw new IllegalSynchronousOperationException("Operation must be invoked asynchronously.");
		}
		// An offline device or a link already marked Disconnected gets null without any write.
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return null;
		
		if(getConnectionState() == SemDeviceConnectionState.Disconnected || !isConnected()) {
			return null;
		}
		
		int expectedResponseLength = (operatingModeResponseCounts.containsKey(requestType)) ? operatingModeResponseCounts.get(requestType) : 0;
		boolean waitSuccess = false;
		synchronized(operatingModeLock) {
			if(expectedResponseLength < 0) {
				// just send the request -- will never receive a response
				write('m', requestType.getValue());
				return null;
			} else {
				Vector<Integer> list = new Vector<Integer>(); 
				// E.g. with the default 1000 ms timeout and no answer, a query can take about
				// three seconds before giving up.
				for(int i = 0; !waitSuccess && i < 3; i++) {
					waitSuccess = false;
					
					// Recorded before the write so an acknowledgement for another mode is not
					// taken as success.
					requestedModeValue = requestType.getValue();

					// check the local cache of operating modes for the last response
					synchronized(responseCacheLock){
						if (responseCache != null){
							if (responseCache.containsKey(requestType)){
								// A cached answer returns at once without writing; the caller gets
								// the cached array itself, not a copy, so changing its elements
								// changes the cache.
								return responseCache.get(requestType);
							}
						} 
					}
					
					if (echoProtocolEnabled)
					{
						// Clearing, writing, waiting and judging all happen while holding
						// responseQueue, except during wait, which releases it so
						// onEchoAcknowledged can get in and notify.
						synchronized (responseQueue)
						{
							responseQueue.clear();
							expectedResponseCount = expectedResponseLength;
							this.echoResponseReceived = false;
							write('m', requestType.getValue());
							
							boolean gotResponse = false;
							try {
								// The first wait is capped at 200 ms; e.g. with a 1000 ms timeout,
								// a second wait of 800 ms follows only when no acknowledgement
								// came in the first.
								responseQueue.wait(Math.min(200,operationModeResponseTimeout));
								gotResponse = this.echoResponseReceived;
							} catch (InterruptedException ignored) { }
							
							if (!gotResponse && operationModeResponseTimeout > 200) 
							{
								// A single space is written before the second wait; with a timeout
								// of 200 ms or less the second wait is skipped entirely.
								write(" ");
								try {
									responseQueue.wait(operationModeResponseTimeout - 200);
									gotResponse = this.echoResponseReceived;
								} catch (InterruptedException ignored) { }
							}
							
							// Modes without a counted answer return once the waits are over,
							// acknowledged or not.
							if (expectedResponseLength == 0) return null;
							// Success needs all three: an acknowledgement arrived, it named the
							// requested mode, and at least the expected number of values are
							// queued.
							waitSuccess = gotResponse && responseModeValue == requestedModeValue && responseQueue.size() >= expectedResponseLength;	
						}
						
					}
					else
					{
					// The queue reset and the write happen under both locks; the wait then holds
					// only responseLock, and wait releases it, so enqueueResponse can add values
					// and notify.
					synchronized(responseLock) {
						synchronized(responseQueue) {
							responseQueue.clear();
							expectedResponseCount = expectedResponseLength;
							write('m', requestType.getValue());
							// Requests that want no answer, or modes with no counted answer,
							// return right after the write here.
							if(!expectsReturn || expectedResponseLength == 0) return null;
						}
						// Woken early when enqueueResponse has queued enough values or when stop
						// runs; otherwise the full timeout passes.
						try { responseLock.wait(operationModeResponseTimeout); } catch (InterruptedException ignored) { }
						
						if (responseQueue.size() < expectedResponseLength) waitSuccess = false;
						else waitSuccess = true;
					}
					}

				}
				// Only a successful attempt with a positive count reaches here.
				if(waitSuccess && expectedResponseLength > 0) {
					synchronized(responseQueue) {
						int maxResponse = responseQueue.size();
						for(int index = 0; index < maxResponse; index++) {
							int value = responseQueue.poll();
							// Surplus values at the front are discarded and the newest count kept,
							// e.g. 8 queued with a count of 6 drops the first 2.
							if(index < maxResponse - expectedResponseLength) continue; // drain older queue values
							list.add(value);
						}
						Integer[] realResponse = new Integer[list.size()];
						list.toArray(realResponse);
						// Answers are cached only in echo mode, where the acknowledgement check
						// ties them to the requested mode, and never for excluded modes.
						if (echoProtocolEnabled)
						{
							synchronized(responseCacheLock){
								if (responseCache != null && !this.hasOperatingModeCacheExclusion(requestType)){
									responseCache.put(requestType, realResponse);
								}
							}
						}
						return realResponse;
					}
				}
			}
		}
		
		// Reached after three failed attempts.
		return null;
	}

	/**
	 * Instructs the device to immediately enable or disable impedance drive.
	 * @param enableDrive If true, drive will be enabled.
	 */
	public void enableImpedanceDrive(boolean enableDrive){
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;
		// Sends 'z' with 1 to enable and 0 to disable; like the other one-command setters below,
		// it does nothing outside command mode and reads nothing back.
		write('z', enableDrive ? 1 : 0);
	}

	/**
	 * Instructs the device to immediately reset its QRS detector.
	 */
	public void resetQRSDetection() {
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;
		// 'r' is sent with value 0.
		write('r', 0);
	}

	/**
	 * Instructs the device to immediately enable or disable belt respiration.
	 * @param value
	 */
	public void enableBeltRespiration(Boolean value){
		// value is unboxed for the ternary, so passing null throws NullPointerException; the same
		// holds for enableVitalSignsCalculation.
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;
		write('f', value ? 1 : 0);
	}
	
	/**
	 * Instructs the device to immediately enable or disable vital signs calculation.
	 * @param value
	 */
	public void enableVitalSignsCalculation(Boolean value){
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;
		write('c', value ? 1 : 0);
	}
	
	/**
	 * Sets the maximum width of a narrow peak.
	 * @param value
	 */
	public void setNarrowPeakWidth(int value){
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;
		// The width is sent as given under 'o', with no range check here.
		write('o', value);
	}
	
	/**
	 * Sends a raw value for HeatFluxSensor1.
	 * @param value
	 */
	public void setHeatFluxSensor1(int value){
		// This and the next four setters each pass the raw value in one command, under the letters
		// 'i', 'j', 'k', 'g' and 's' in that order.
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;
		write('i', value); 
	}
	
	/**
	 * Sends a raw value for HeatFluxSensor2.
	 * @param value
	 */
	public void setHeatFluxSensor2(int value){
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;
		write('j', value); 
	}
	
	/**
	 * Sends a raw value for HeatFluxThermistor.
	 * @param value
	 */
	public void setHeatFluxThermistor(int value){
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;
		write('k', value); 
	}

	/**
	 * Sends a raw value for GalvanicSkinResistance.
	 * @param value
	 */
	public void setGalvanicSkinResistance(int value){
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;
		write('g', value); 
	}
	
	/**
	 * Sends a value for the Gribok input temperature.
	 * @param value
	 */
	public void setGribokInputTemperature(int value){
		if (getDeviceState() != SemDeviceOperationState.CommandMode)
			return;
		write('s', value); 
	}
	
	/**
	 * Instructs the device to send a keep-alive command, resetting the idle timeout.
	 */
	public void ping(){
		// Nothing is sent without a live connection. In command mode the keep-alive is 'y' with
		// value 0; otherwise the file-transfer greeting line is the other branch.
		if(!isConnected() || getDeviceState() == SemDeviceOperationState.FirmwareTransferMode) return;
		if(getDeviceState() == SemDeviceOperationState.CommandMode) write('y', 0);
		else if(getDeviceState() == SemDeviceOperationState.FileTransferMode) writeLine("++HELLO^Z");
	}
	
	/**
	 * True only on the thread inside the parsing loop of dataReceived, that is, in listener
	 * callbacks raised while parsing. That thread holds dataLock, so no other delivery could be
	 * parsed to supply an answer; blocking calls there throw instead of waiting forever.
	 */
	public boolean isAsyncInvokeRequired() {
        if(dataThreadId == Thread.currentThread().getId()) return true;
        return false;
    }

	@Override
	public void dataReceived(ISemConnection connection, SemDataReceivedEventArgs e) {
		// Arrival time and byte count are updated for every delivery, even ones ignored below, so
		// the watchdog's no-data check sees all traffic.
		lastDataReceivedTime = System.currentTimeMillis();
		totalBytesReceived += e.count;
		
		// Empty deliveries, or any delivery while not in command mode, stop here, and no
		// data-block event is raised for them.
		if (e.data == null || e.data.length <= 0 || getDeviceState() != SemDeviceOperationState.CommandMode) return;
		
		synchronized(dataLock) {
			// Marks this thread as the parsing thread for isAsyncInvokeRequired until the loop
			// ends.
			dataThreadId = Thread.currentThread().getId();
	
			int length = e.count;
			int offset = e.offset, chunk;
			while(length > 0){
				chunk = Math.min(length, maxBlockSize);
	
				// handle multiple-part data: prepend the bytes left over from the previous chunk
				byte[] buffer = e.data;
				int start = offset;
				int count = chunk;
				// With carried bytes, the slice is copied behind them into pendingBuffer and
				// parsed from there, e.g. 3 carried bytes and a 100-byte slice give 103 bytes
				// starting at index 0.
				if(pendingByteCount > 0) {
					buffer = pendingBuffer;
					System.arraycopy(extraBytes, 0, buffer, 0, pendingByteCount);
					System.arraycopy(e.data, offset, buffer, pendingByteCount, chunk);
					start = 0;
					count = chunk + pendingByteCount;
				}
				pendingByteCount = 0;
	
				// Start of an open run of bytes that begin neither a message nor a meta message,
				// or -1 while no run is open.
				int unparsedIndex = -1;
				// First byte of this buffer not yet written to the log.
				int logIndex = start;
				// True until queued log entries and the stream so far have been flushed at a valid
				// message; afterwards it stays false once logging is active, unless the logger
				// asks for high-resolution timing.
				boolean flushPendingLog = true;
				int end = start + count;
				int pos = start;
				while(pos < end)
				{
					// keep a message or meta message that is not complete in this chunk for the next one
					if( ('b' == buffer[pos] && pos+3 >= end) || pos+2 >= end ||
						('V' == buffer[pos+0] && 'I' == buffer[pos+1] && ':' == buffer[pos+2] && pos+9 >= end) ||
						('E' == buffer[pos+0] && 'V' == buffer[pos+1] && ':' == buffer[pos+2] && pos+25 >= end) ||
						('D' == buffer[pos+0] && 'T' == buffer[pos+1] && ':' == buffer[pos+2] && pos+25 >= end) ||
						('S' == buffer[pos+0] && 'Y' == buffer[pos+1] && ':' == buffer[pos+2] && pos+25 >= end) )
					{
						// Bytes before the tail are logged now and the tail itself is not; the
						// next slice starts its log at index 0 and so writes the carried bytes
						// once, together with the rest.
						if(logIndex < pos) {
							writeToLog(buffer, logIndex, pos - logIndex);
							logIndex = pos;
						}
						// E.g. with end 100, an EV: tag at 90 needs 26 bytes, so 10 bytes are
						// carried; a plain message starting at 98 needs three, and 98 + 2 >= 100
						// carries two.
						pendingByteCount = end - pos;
						System.arraycopy(buffer, pos, extraBytes, 0, pendingByteCount);
						break;
					}

					// Check to see is this is a log message
					String metaMessage = SemUtility.getMetaMessage(buffer, pos);
					// Meta messages are skipped as a whole; DT: and EV: are acted on and any other
					// kind is only stepped over.
					if(metaMessage != null) {
						if(metaMessage.indexOf("DT:") == 0) {
							// log everything received before the DT string, then restart timing from it
							if(logIndex < pos) {
								writeToLog(buffer, logIndex, pos - logIndex);
								logIndex = pos;
							}
							// For a static source each DT: starts a fresh session before the clock
							// is set from it.
							if(isConnectionStatic()) resetSessionState();
							DateTime clock = DateTime.createFromSEMTimeStamp(metaMessage, 3);
							sessionTimer.setStartTimeFromClock(clock);
						} else if(metaMessage.indexOf("EV:") == 0) {
							if(logIndex < pos) {
								writeToLog(buffer, logIndex, pos - logIndex);
								logIndex = pos;
							}
							DateTime clock = DateTime.createFromSEMTimeStamp(metaMessage, 3);
							eventMarkerEvents.onEventMarker(clock);
						}
						// Together with the pos++ at the end of the loop, this moves past exactly
						// metaMessage.length() bytes.
						pos += (metaMessage.length() - 1);
					} else if(!SemUtility.isValidMessage(buffer, pos)){
						// A byte that starts no valid message opens or extends the unparsed run;
						// the loop tries again at the next byte.
						if(unparsedIndex == -1){ unparsedIndex = pos; } 
					} else {
						if(unparsedIndex >= 0) {
							// The run ends just before this message, so the end index passed, pos
							// - 1, is inclusive.
							diagnosticEvents.onUnparsedData(buffer, unparsedIndex, pos - 1); 
							unparsedIndex = -1;
						}
						
						// flush queued log data and the stream read so far
						if(flushPendingLog) {
							synchronized(logLock) {
								if(logger != null) {
									while(!pendingLogData.isEmpty()) {
										byte[] logEntry = pendingLogData.poll();
										// A queued entry starting with DT: switches logging on
										// before it is written, so the log begins at that
										// timestamp; queued entries before it are dropped while
										// logging is still off.
										if(logEntry.length > 3 && logEntry[0] == 'D' && logEntry[1] == 'T' && logEntry[2] == ':') loggingActive = true;
										this.writeToLog(logEntry, 0, logEntry.length);
									}
									if(logIndex < pos) {
										this.writeToLog(buffer, logIndex, pos - logIndex);
										logIndex = pos;
									}
									// Once logging is on, later messages in this slice skip the
									// flush and the stream is logged in one piece at the end; with
									// high-resolution timing the flush runs before every message,
									// so each stretch gets its own write time.
									if(!logger.useHighResolutionSessionTiming()) flushPendingLog = !loggingActive;
								}
							}
						}
		
						// Messages come from the pool and must go back exactly once, either at the
						// end of this iteration or when the group they belong to is completed or
						// replaced.
						SemMessage message = messagePool.acquire();
						// The message is stamped with the tick count as it stands before any tick
						// advance this message causes below.
						message.parseFrom(buffer, pos, sessionTimer.getCurrentTimeTicks());
						boolean autoRecycle = true;
						
						diagnosticEvents.onRawMessage(message); 
						// Counts as parsed data for the watchdog's FailedToParseData check.
						lastParsedDataTime = System.currentTimeMillis();
						switch(message.getMessage()) {
							case PrimaryECG:
								fullDisclosureTelemetry = true; if(summaryInfo != null) summaryInfo.disclosureMode = SemSummaryInfo.SemDataDisclosureMode.Full;
								// Each primary ECG message advances the primary tick by 4000 /
								// 1024 = 3.90625.
								sessionTimer.advancePrimaryTick((1.0 / 1024) * 4000);
								// Held until the next secondary ECG message, and the two go to ECG
								// listeners together.
								this.pendingPrimaryEcg = message;
								autoRecycle = false; 
								break;
								
							case SecondaryECG:
								fullDisclosureTelemetry = true; if(summaryInfo != null) summaryInfo.disclosureMode = SemSummaryInfo.SemDataDisclosureMode.Full;
								// A secondary ECG message with no held primary raises no event.
								if(pendingPrimaryEcg != null) {
									ecgEvents.onEcgData(pendingPrimaryEcg, message);
									messagePool.recycle(pendingPrimaryEcg);
									pendingPrimaryEcg = null;	
								} 
								break;
								
							case BeltSensorRespiration:
								respirationEvents.onBeltSensorMessage(message);
								break;

							case AccelerometerVerticalAxis:
								pendingAccelVertical = message;
								autoRecycle = false;
								// Each vertical sample advances the secondary tick by 39.0625, ten
								// times the ECG step, and counts one frame for the next
								// synchronisation check.
								sessionTimer.advanceSecondaryTick(39.0625);
								fullDisclosureTelemetry = true; if(summaryInfo != null) summaryInfo.disclosureMode = SemSummaryInfo.SemDataDisclosureMode.Full;
								pendingFrameCount++;
								break;

							case AccelerometerLateralAxis:
								pendingAccelLateral = message;
								autoRecycle = false;
								break;

							case AccelerometerLongitudinalAxis:
								// Only a complete vertical, lateral and longitudinal triple raises
								// an accelerometer event; the longitudinal message is recycled at
								// the end of the iteration either way.
								if(pendingAccelVertical != null && pendingAccelLateral != null) {
									accelerometerEvents.onAccelerometerData(pendingAccelVertical, pendingAccelLateral, message);
		
									messagePool.recycle(pendingAccelVertical);
									messagePool.recycle(pendingAccelLateral);
		
									pendingAccelLateral = pendingAccelVertical = null; 
								} 
								break;
								
							case SkinTemperature:
								temperatureEvents.dispatchSkinTemperature(message);
								break;
								
							case ImpedanceRespiration:
								respirationEvents.onImpedanceRespirationMessage(message);
								break;
								
							case RRInterval: heartRateEvents.onRRIntervalMessage(message); break;

							case BeltRespirationRate:
							case ImpedanceRespirationRate:
							case EDRRespirationRate:
								breathingRateEvents.onRespirationRate(message);
								break;
			
							case HeartRate:
								heartRateEvents.onHeartRateMessage(message);
								// Summary events start with the second heart-rate message after
								// enabling; the first only sets summaryDataReceived.
								if(this.getSummaryDataEnabled() == true && summaryDataReceived == true) {
									summaryEvents.dispatchSummaryData();
								}
							
								summaryDataReceived = true;
								break;
			
							case Indication:
							case IndicationClear:
								// A panic indication also goes to user-alarm listeners, before the
								// general indication handler sees it.
								if(message.getData() == IndicationType.UserGeneratedPanicAlarm.getValue()) userAlarmEvents.dispatchUserPanicAlarm(message);
								indicationEvents.handleIndication(message);
								break;
								
							case ReportConfiguration:
								configurationEvents.onConfigurationResponse(message);
								break;
		
							case SensorIdLSB:
								// A newer LSB replaces an unpaired older one, which goes back to
								// the pool.
								if(pendingSensorIdLsb != null) this.messagePool.recycle(pendingSensorIdLsb);
								pendingSensorIdLsb = message;
								autoRecycle = false;
								break;
		
							case SensorIdMSB:
								// The sensor ID event needs the held LSB; the latest sensor-type
								// message, if any, is passed along and then released either way.
								if(pendingSensorIdLsb != null) {
									sensorIdEvents.onSensorIdMessage(message, pendingSensorIdLsb, pendingSensorInfo);
									messagePool.recycle(pendingSensorIdLsb);
									pendingSensorIdLsb = null;
								}
								if(pendingSensorInfo != null) {
									messagePool.recycle(pendingSensorInfo);
									pendingSensorInfo = null;
								}
								break;
								
							case BatteryVoltage: batteryEvents.onBatteryVoltage(message); break;
							
							case Fault:
								faultEvents.onFaultMessage(message);
								break;
								
							case ECGSignalQuality: ecgEvents.onEcgSignalQuality(message); break;
							case HeartRateConfidence: heartRateEvents.onHeartRateConfidenceMessage(message); break;
							case BeltRespirationSignalQuality: respirationEvents.onBeltSignalQualityMessage(message); break;
							case EDRSignalQuality: respirationEvents.onEdrSignalQualityMessage(message); break;
							case BreathingRateConfidence: breathingRateEvents.onQualityConfidence(message); break;
							case ImpedanceRespirationSignalQuality: respirationEvents.onImpedanceSignalQualityMessage(message); break;
							case PhysiologicalWelfareIndexConfidence: pwiEvents.onPwiConfidenceMessage(message); break;
			
							case CoreTemperature:
								// Core temperature comes as a pair after a serial-number message:
								// a value of 0x800 or more is held, and the next value below 0x800
								// completes the group when both the serial number and the held
								// value exist.
								if(message.getData() >= 0x800)
								{
									// this is the trailing entry
									pendingCoreEnd = message;
									autoRecycle = false;
									break;
								}
								if(pendingCoreEnd != null && pendingCoreStart != null) {
									corePillEvents.onCorePatchTemperature(pendingCoreStart, pendingCoreEnd, message);
								
									messagePool.recycle(pendingCoreStart);
									messagePool.recycle(pendingCoreEnd);
							
									pendingCoreStart = null;
									pendingCoreEnd = null;
								}
								break;
		
							case CorePillSerialNumber:
								// A serial-number message opens a new group: the old serial number
								// and any held core or dermal values go back to the pool.
								if(pendingCoreStart != null) messagePool.recycle(pendingCoreStart);
								pendingCoreStart = message;
								if(pendingCoreEnd != null) {
									messagePool.recycle(pendingCoreEnd);
									pendingCoreEnd = null;
								}
								if(pendingDermalEnd != null) {
									messagePool.recycle(pendingDermalEnd);
									pendingDermalEnd = null;
								}
								autoRecycle = false;
								break;

							case ExtendedMessage:
								switch(message.getSubMessage()) {
									case SpO2Value:
										spO2Events.onSpO2Message(message);
										break;
										
									case NoninDerivedHR:
										noninEvents.onNoninHRMessage(message);
										break;
										
									// The overflow time arrives as LSB then MSB; the MSB completes
									// it only when an LSB is held.
									case BTOverflowTimeLSB:
										autoRecycle = false;
										if(pendingOverflowTimeLsb != null) messagePool.recycle(pendingOverflowTimeLsb);
										pendingOverflowTimeLsb = message;
										break;
										
									case BTOverflowTimeMSB:
										if(pendingOverflowTimeLsb != null) {
											faultEvents.onSerialOverflowMessage(pendingOverflowTimeLsb, message);
											messagePool.recycle(pendingOverflowTimeLsb);
											pendingOverflowTimeLsb = null;
										}
										break;
										
									case SynchronisationTimeCounter:
										// no accelerometer frames since the last synchronisation: partial disclosure
										if(pendingFrameCount == 0) {
											fullDisclosureTelemetry = false;
											if(summaryInfo != null) { summaryInfo.disclosureMode = SemSummaryInfo.SemDataDisclosureMode.Partial; }
										} 
										// The frame count restarts for the next interval whatever
										// the result.
										pendingFrameCount = 0;
		
										timingEvents.dispatchSynchronisationTimer(message);
										break;
		
									case PredictedCoreTemperature:
										// Same held-pair rule as core temperature, but no serial
										// number is needed.
										if(message.getData() >= 0x800)
										{
											if(pendingPredictedCore != null) messagePool.recycle(pendingPredictedCore);
											pendingPredictedCore = message;
											autoRecycle = false;
											break;
										}
										if(pendingPredictedCore != null) {
											corePillEvents.onPredictedCoreTemperature(pendingPredictedCore, message);
											messagePool.recycle(pendingPredictedCore);
											pendingPredictedCore = null;
										}
										break;
										
									case HeatFluxSensor1: case HeatFluxSensor2:
										heatFluxEvents.onHeatFluxSensorMessage(message);
										break;
										
									case ThermistorData:
										heatFluxEvents.onThermistorMessage(message);
										break;
										
									case GalvanicSkinResistance:
										gsrEvents.onGalvanicSkinResistanceMessage(message);
										break;
										
									case OperationModeComplete:
										configurationEvents.onOperationModeComplete(message);
										break;
		
									case AltimeterPressureValue:
										if(message.getData() >= 0x800)
										{
											// this is the trailing entry
											pendingAltimeterEnd = message;
											autoRecycle = false;
											break;
										}
										// Pairs the held value with this one; a value below 0x800
										// with nothing held raises no event.
										if(pendingAltimeterEnd != null) {
											altimeterEvents.onAltimeterPressure(pendingAltimeterEnd, message);
											messagePool.recycle(pendingAltimeterEnd);
											pendingAltimeterEnd = null;
										}
										break;
		
									case DermalPatchTemperature:
										if(message.getData() >= 0x800)
										{
											// this is the trailing entry
											pendingDermalEnd = message;
											autoRecycle = false;
											break;
										}
										// Dermal values share the serial number held in
										// pendingCoreStart, so a completed dermal group also
										// releases it and a later core pair then needs a new
										// serial number.
										if(pendingDermalEnd != null && pendingCoreStart != null) {
											dermalPatchEvents.onDermalPatchTemperature(pendingCoreStart, pendingDermalEnd, message);
											messagePool.recycle(pendingCoreStart);
											messagePool.recycle(pendingDermalEnd);
											pendingDermalEnd = null;
											pendingCoreStart = null;
										}
										break;

									case SensorTypeInformation:
										if(pendingSensorInfo != null) messagePool.recycle(pendingSensorInfo);
										pendingSensorInfo = message;
										// Upper six bits give the type and lower six the variant,
										// e.g. data 197 gives 197 >> 6 = 3 and 197 & 0x3F = 5.
										this.sensorTypeId = (message.getData() >> 6) & 0x3F;
										this.sensorTypeVariantId = message.getData() & 0x3F;
										autoRecycle = false;
										break;
										
									case UnknownSourceTemperature:
										if(message.getData() >= 0x800)
										{
											// this is the trailing entry
											pendingUnknownEnd = message;
											autoRecycle = false;
											break;
										}
										if(pendingUnknownEnd != null) {
											temperatureEvents.dispatchUnknownTemperature(pendingUnknownEnd, message);
											messagePool.recycle(pendingUnknownEnd);
											pendingUnknownEnd = null;
										}
										break;
			
									case AmbientTemperatureTopThermistor:
									case AmbientTemperatureIR:
									case AmbientTemperatureBottomThermister:
										temperatureEvents.dispatchAmbientTemperature(message);
										break;
										
									case ActivityCountZeroCrossing:
									case ActivityCountIntegration:
									case ActivityCountTimeAbove:
										activityEvents.onActivityCount(message);
										break;
									
									case StepCount:
										if(message.getData() >= 0x800)
										{
											// this is the trailing entry
											if(pendingStepCount != null) messagePool.recycle(pendingStepCount); 
											pendingStepCount = message;
											autoRecycle = false;
											break;
										}
										if(pendingStepCount != null) {
											pedometerEvents.onStepCountMessage(pendingStepCount, message);
											messagePool.recycle(pendingStepCount);
											pendingStepCount = null;
										}
										break;
										
									case CoreTemperatureEstimate:
										if(message.getData() >= 0x800)
										{
											// this is the trailing entry
											if(pendingCoreEstimate != null) messagePool.recycle(pendingCoreEstimate); 
											pendingCoreEstimate = message; 
											autoRecycle = false;
											break;
										}
										if(pendingCoreEstimate != null) {
											corePillEvents.onCoreTemperatureEstimate(pendingCoreEstimate, message);
											messagePool.recycle(pendingCoreEstimate);
											pendingCoreEstimate = null;
										}
										break;
										
									case PhysiologicalStrainIndex:
										heatStrainEvents.onPhysiologicalStrainIndexMessage(message);
										break;
										
									case EstimatedPSI:
										heatStrainEvents.onEstimatedPhysiologicalStrainIndexMessage(message);
										break;
										
									// Date and time come as three messages: an hour-minute message
									// restarts the sequence, a second-day message is held only
									// after one, and a month-year message completes it.
									case DateTime1HourMinute:
										if(pendingDateTimeHourMinute != null) messagePool.recycle(pendingDateTimeHourMinute);
										pendingDateTimeHourMinute = message;
										pendingDateTimeSecondDay = null;
										autoRecycle = false;
										break;
										
									case DateTime2SecondDay:
										if(pendingDateTimeHourMinute != null) {
											if(pendingDateTimeSecondDay != null) messagePool.recycle(pendingDateTimeSecondDay);
											pendingDateTimeSecondDay = message;
											autoRecycle = false;
										}
										break;
										
									case DateTime3MonthYear:
										if(pendingDateTimeHourMinute != null && pendingDateTimeSecondDay != null) {
											timingEvents.dispatchSemDateTime(pendingDateTimeHourMinute, pendingDateTimeSecondDay, message);
											messagePool.recycle(pendingDateTimeHourMinute);
											messagePool.recycle(pendingDateTimeSecondDay);
											pendingDateTimeHourMinute = null;
											pendingDateTimeSecondDay = null;
										}
										break;
										
									// Fast accelerometer axes follow the same triple rule as the
									// normal axes, with a newer single axis replacing an older
									// unpaired one.
									case FastAccelerometerVertical:
										if(pendingFastAccelVertical != null) messagePool.recycle(pendingFastAccelVertical);
										pendingFastAccelVertical = message;
										autoRecycle = false;
										break;

									case FastAccelerometerLateral:
										if(pendingFastAccelLateral != null) messagePool.recycle(pendingFastAccelLateral);
										pendingFastAccelLateral = message;
										autoRecycle = false;
										break;

									case FastAccelerometerLongitudinal:
										if(pendingFastAccelVertical != null && pendingFastAccelLateral != null) {
											accelerometerEvents.onHighResolutionAccelerometerData(pendingFastAccelVertical, pendingFastAccelLateral, message);
											messagePool.recycle(pendingFastAccelVertical);
											messagePool.recycle(pendingFastAccelLateral);
											pendingFastAccelLateral = null;
											pendingFastAccelVertical = null;
										}
										break;

									case SPO2Pleth:
										// Pleth values use the held-pair rule, with a newer held
										// value replacing an older one.
										if(message.getData() >= 0x800)
										{
											if(pendingPleth != null) messagePool.recycle(pendingPleth);
											pendingPleth = message;
											autoRecycle = false;
											break;
										}
										if(pendingPleth != null) {
											plethEvents.onPlethMessage(pendingPleth, message);
											messagePool.recycle(pendingPleth);
											pendingPleth = null;
										}
										break;
										
									default:
										break;
								}
								break;
			
							default:
								break;
						}
						
						// Extended messages are one byte longer; with the pos++ below, a normal
						// message spans 3 bytes and an extended one 4. Held messages are not
						// recycled below, only unheld ones.
						pos += (message.getMessage() == SemMessageType.ExtendedMessage) ? 3 : 2;
						
						// clean up as we go
						if(autoRecycle) messagePool.recycle(message);
					}
					pos++;
				}
				// Logs whatever of the slice was not written yet, including any unparsed bytes
				// after the last message.
				if(logIndex < pos) this.writeToLog(buffer, logIndex, pos - logIndex);
				
				// handle unparsed data
				if(unparsedIndex >= 0) this.diagnosticEvents.onUnparsedData(buffer, unparsedIndex, end - 1);
				
				// Moves to the next slice of the delivery; a carried tail is prepended to it.
				offset += chunk; 
				length -= chunk;
			}
			// Cleared after the last slice so later calls on this thread are no longer treated as
			// parsing-thread calls.
			dataThreadId = 0;
		}
		
		// Raised once per delivery, after parsing and outside dataLock, with the whole delivery's
		// byte count even when it was parsed in several slices.
		SemDeviceDataBlockEventArgs args = new SemDeviceDataBlockEventArgs();
		args.blockNumber = dataBlockCount++;
		args.blockSize = e.count;
		args.cancelOperation = false;
		connectionEvents.onDataBlock(args);
	}
	
	@Override
	public void connectionClosed(ISemConnection connection) {
		// Goes through setConnectionState, which runs stop(false), so the connection is not closed
		// a second time.
		setConnectionState(SemDeviceConnectionState.Disconnected);
	}
	
	/**
	 * Stores the device's current session time in its current summary record.
	 */
	final void refreshSummaryTime() {
		// With a verified clock the summary gets the session time and is marked verified;
		// otherwise it gets the local wall-clock time and is marked unverified.
		if(summaryInfo != null){
			if (getSessionInformation().isRealTimeClockVerified()){
				summaryInfo.sessionTimeVerified = true;
				summaryInfo.sessionTime.setTimeInMilliseconds(getSessionInformation().getCurrentTime().getTimeInMilliseconds());
			} else {
				summaryInfo.sessionTimeVerified = false;
				summaryInfo.sessionTime = DateTime.now();
			}
		}
	}

	final void enqueueResponse(int data){
		// responseLock is taken before responseQueue, in the same order as the query that waits.
		synchronized(responseLock) {
			synchronized(responseQueue) {
				responseQueue.add(data);
				// Wakes the waiting query once the queue holds the expected number, e.g. with a
				// count of 6 the sixth value does it; with a count of 0 every value does.
				if (responseQueue.size() >= expectedResponseCount)
					responseLock.notify();
			}
		}
	}
	
	/**
	 * Once any acknowledgement arrives, every later request on this connection takes the echo
	 * path, until start resets it.
	 */
	final void onEchoAcknowledged(int modeAcknowledged)
	{
		this.echoProtocolEnabled = true;
		
		// Flag and mode value are set under responseQueue so the waiting query reads both
		// consistently after it is notified.
		synchronized (responseQueue){ 
			this.echoResponseReceived = true;
			this.responseModeValue = modeAcknowledged;
			responseQueue.notify();
		}
	}

	/**
	 * Advances the session timer by one second and invalidates the real-time clock
	 * if seconds were skipped since the last tick.
	 * 
	 * @param second Second of the hour
	 */
	final void onSecondTick(int second) {
		int secondDifference = 0;
		// if we're not the first time then figure out whether we jumped an interval
		if(lastSecondOfHour >= 0) {
			// E.g. last second 10 and now 12 gives 12 - 11 = 1 skipped second, now 11 gives 0, and
			// last 3599 with now 1 gives (3600 - 3600) + 1 = 1. The same second again gives 0.
			if(second > lastSecondOfHour) secondDifference = second - (lastSecondOfHour + 1);
			
			// rollover within the hour
			else if(second < lastSecondOfHour) secondDifference = (3600 - (lastSecondOfHour + 1)) + second;
		}

		// register the current seconds
		lastSecondOfHour = second;

		// The session timer gains 1000 on every tick, whether or not seconds were skipped.
		getSessionInformation().addToLongPrimaryTicks(1000, false);
		
		// seconds were skipped: the real-time clock can no longer be trusted
		if(secondDifference > 0) { 
			getSessionInformation().invalidateRealTimeClock();
		}
	}

	/**
	 * The first ID after connecting moves the state to Connected, and the same ID again keeps it
	 * there. A different ID moves it to DeviceChanged, which the watchdog ends with
	 * FailedToConnect after 15 seconds on a live link unless another ID message returns the state
	 * to Connected.
	 */
	final void onSensorIdChanged(SensorIdEventArgs e) {
		String currentSensorId = sensorId;
		sensorId = e.getSensorId();
		if(currentSensorId != null && !currentSensorId.equals(sensorId)) setConnectionState(SemDeviceConnectionState.DeviceChanged);
		else setConnectionState(SemDeviceConnectionState.Connected);
	}
}

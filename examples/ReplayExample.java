/*
 * Replays a recorded SEM file from the command line and prints what the decoder reports. main
 * opens a file connection from the first argument and writes the developer name and licence code
 * into the shared licence object. Only then does it build the SemDevice, whose constructor refuses
 * a bad licence with BadLicenseException. It registers listeners that print heart rate, breathing
 * rate, skin temperature, indications and summaries. It then starts the device on the connection,
 * blocks on a latch until the connection state becomes Disconnected, and exits.
 */
import java.util.concurrent.CountDownLatch;

import com.tallezo.sdk.ISemConnection;
import com.tallezo.sdk.connection.SemFileConnection;
import com.tallezo.sdk.decoder.BadLicenseException;
import com.tallezo.sdk.decoder.SemDevice;
import com.tallezo.sdk.decoder.SemDeviceConnectionState;
import com.tallezo.sdk.decoder.SemDeviceConnectionStateChangedEventArgs;
import com.tallezo.sdk.decoder.SemDeviceDataBlockEventArgs;
import com.tallezo.sdk.decoder.SemIdleConnectionEventArgs;
import com.tallezo.sdk.decoder.events.*;

/**
 * Replays a recorded .sem file through a SemDevice and prints what it decodes.
 *
 * mvn -B -q package -DskipTests
 * java -cp target/classes examples/ReplayExample.java file.sem "developer name" licence-code
 */
public class ReplayExample {

	public static void main(String[] args) throws InterruptedException {
		// Three arguments are required, in this order: the recording's path, the developer name
		// and the licence code; any further arguments are ignored.
		if (args.length < 3) {
			System.err.println("usage: java -cp target/classes examples/ReplayExample.java <file.sem> <developer name> <licence code>");
			System.exit(1);
		}

		ISemConnection connection = SemFileConnection.createConnection(args[0]);
		// When the file does not exist, createConnection gives null instead of throwing.
		if (connection == null) {
			System.err.println("The file " + args[0] + " does not exist.");
			System.exit(1);
		}

		// These fields must be set before the SemDevice is constructed, because the licence is
		// checked in its constructor.
		SemDevice.getLicense().developerName = args[1];
		SemDevice.getLicense().licenseCode = args[2];
		// This starts as null because the compiler does not know that System.exit never returns,
		// and device must be definitely assigned after the try.
		SemDevice device = null;
		try {
			device = new SemDevice();
		} catch (BadLicenseException e) {
			System.err.println("The licence was refused.");
			System.exit(1);
		}

		device.setSummaryDataEnabled(true);
		// Each listener interface has to be implemented in full, so empty bodies drop the events
		// this example does not print, such as RR intervals and confidence values.
		device.addHeartRateEventListener(new ISemDeviceHeartRateEvents() {
			public void heartRateDataReceived(SemDevice d, HeartRateEventArgs e) { System.out.println(e); }
			public void rrIntervalDataReceived(SemDevice d, RRIntervalEventArgs e) { }
			public void heartRateConfidenceDataReceived(SemDevice d, QualityConfidenceEventArgs e) { }
		});
		device.addBreathingRateEventListener(new ISemDeviceBreathingRateEvents() {
			public void edrRespirationRateDataReceived(SemDevice d, RespirationRateEventArgs e) { System.out.println("EDR " + e); }
			public void beltRespirationRateDataReceived(SemDevice d, RespirationRateEventArgs e) { System.out.println("BELT " + e); }
			public void impedanceRespirationRateDataReceived(SemDevice d, RespirationRateEventArgs e) { System.out.println("IMPEDANCE " + e); }
			public void breathingRateConfidenceDataReceived(SemDevice d, QualityConfidenceEventArgs e) { }
		});
		device.addTemperatureEventListener(new ISemDeviceTemperatureEvents() {
			public void skinTemperatureDataReceived(SemDevice d, SkinTemperatureEventArgs e) { System.out.println(e); }
			public void ambientTemperatureDataReceived(SemDevice d, AmbientTemperatureEventArgs e) { }
			public void unknownTemperatureDataReceived(SemDevice d, UnknownTemperatureEventArgs e) { }
		});
		device.addIndicationEventListener(new ISemDeviceIndicationEvents() {
			public void indicationDataReceived(SemDevice d, IndicationEventArgs e) { System.out.println(e); }
		});
		device.addSummaryEventListener(new ISemDeviceSummaryEvents() {
			public void summaryDataUpdated(SemDevice d, SemSummaryDataEventArgs e) { System.out.print(e.getSummary()); }
		});

		final CountDownLatch disconnected = new CountDownLatch(1);
		device.addConnectionEventListener(new ISemDeviceConnectionEvents() {
			public void connectionStateChanged(SemDevice d, SemDeviceConnectionStateChangedEventArgs e) {
				if (e.state == SemDeviceConnectionState.Disconnected) disconnected.countDown();
			}
			public void connectionIdle(SemDevice d, SemIdleConnectionEventArgs e) { }
			public void dataBlockReceived(SemDevice d, SemDeviceDataBlockEventArgs e) { }
		});

		device.start(connection);
		// The wait has no timeout. System.exit then ends the process even if threads started by
		// the SDK are still running.
		disconnected.await();
		System.exit(0);
	}
}

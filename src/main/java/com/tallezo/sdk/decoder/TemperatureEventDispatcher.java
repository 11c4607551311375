/*
 * Turns temperature messages into event args and forwards each event to a copy of the registered
 * temperature listeners. Skin and ambient readings are also written into the device's summary
 * information, and both return at once unless isCollecting is true. Unknown readings never touch
 * the summary and are forwarded only when listeners exist.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.AmbientTemperatureEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceTemperatureEvents;
import com.tallezo.sdk.decoder.events.SkinTemperatureEventArgs;
import com.tallezo.sdk.decoder.events.UnknownTemperatureEventArgs;

/**
 * Maps the temperature event dispatching functionality back into the 
 * SemDevice type.
 */
final class TemperatureEventDispatcher extends SummaryDataCollector<ISemDeviceTemperatureEvents>
{

	public TemperatureEventDispatcher(SemDevice semDevice) {
		super(semDevice);
	}

	public final void dispatchSkinTemperature(SemMessage skinTemp) {
		if (isCollecting() == false) return;
		
		SkinTemperatureEventArgs evtArgs = new SkinTemperatureEventArgs(skinTemp);

		// Update the current summary information.
		getSummaryInfo().getTemperature().skinTemperature = evtArgs.getTemperature();
						
		// This runs after the summary field is set and before any listener is called.
		refreshSummaryTime();

		for (ISemDeviceTemperatureEvents eventListener : this.getItemsCopy()) {
			eventListener.skinTemperatureDataReceived(this.device, evtArgs);
		}
	}

	
	public final void dispatchAmbientTemperature(SemMessage ambientTemp) {
		if (isCollecting() == false) return;

		AmbientTemperatureEventArgs evtArgs = new AmbientTemperatureEventArgs(ambientTemp);		
		// Update the current summary info.
		switch (evtArgs.getSourceType())
		{
			case Thermistor1:
				getSummaryInfo().getTemperature().getAmbientReadings().thermistor1Reading = evtArgs.getTemperature();
				break;

			case Thermistor2:
				getSummaryInfo().getTemperature().getAmbientReadings().thermistor2Reading = evtArgs.getTemperature();
				break;
			case IRThermometer:
				getSummaryInfo().getTemperature().getAmbientReadings().infraRedReading = evtArgs.getTemperature();
				break;
			default:
				break;
		}
		
		refreshSummaryTime();
		for (ISemDeviceTemperatureEvents eventListener : this.getItemsCopy()) {
			eventListener.ambientTemperatureDataReceived(this.device, evtArgs);
		}
	}

	/**
	 * Takes the high and low messages together and checks hasItems instead of isCollecting, so it
	 * does not depend on the collecting state.
	 */
	public final void dispatchUnknownTemperature(SemMessage tempHigh, SemMessage tempLow) {
		if (hasItems() == false) return;
		
		UnknownTemperatureEventArgs evtArgs = new UnknownTemperatureEventArgs(tempHigh, tempLow);
		for (ISemDeviceTemperatureEvents eventListener : this.getItemsCopy()) {
			eventListener.unknownTemperatureDataReceived(this.device, evtArgs);
		}
	}	
}

package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceTimingEvents;
import com.tallezo.sdk.decoder.events.SEMDateTimeDataEventArgs;
import com.tallezo.sdk.decoder.events.SynchronisationTimerEventArgs;

/**
 * Maps the timing related event dispatching functionality back into the 
 * SemDevice type.
 */
final class TimingEventDispatcher extends SummaryDataCollector<ISemDeviceTimingEvents> {

	public TimingEventDispatcher(SemDevice semDevice) {
		super(semDevice);
	}

	public final void dispatchSynchronisationTimer(SemMessage messageData)
	{	
		// Applied on every message, even when not collecting, and before listeners are notified.
		device.onSecondTick(messageData.getData());
		SynchronisationTimerEventArgs args = new SynchronisationTimerEventArgs(messageData);
		for (ISemDeviceTimingEvents listener : this.getItemsCopy()) {
			listener.synchronisationTimerDataReceived(device, args);
		}
	}
	
	public final void dispatchSemDateTime(SemMessage dateStampHour, SemMessage dateStampDayMinute, SemMessage dateStampYearMonth) {
		if (this.isCollecting() == false) return;


		SEMDateTimeDataEventArgs args = new SEMDateTimeDataEventArgs(dateStampHour, dateStampDayMinute, dateStampYearMonth);

		
		// Update the device realtime clock if it has never been verified,
		// or if it is 10000 seconds or more away from the current time.
		if (this.device.getSessionInformation().isRealTimeClockVerified() == false) {
			this.device.getSessionInformation().setStartTimeFromClock(args.getDateStamp());
		}
		else if (Math.abs(args.getDateStamp().getTotalSecondsBetween(this.getCurrentTime())) >= 10000){
			// The sign is dropped, so a stamp 10000 s ahead or behind both replace the clock;
			// 9999.9 s does not.
			this.device.getSessionInformation().setStartTimeFromClock(args.getDateStamp());
		}

		
		// Now reset the device.
		this.refreshSummaryTime();
				
		// Ok, now ready to dispatch the time summary
		for (ISemDeviceTimingEvents listener : this.getItemsCopy()) {
			// Listeners run after the clock update, so session information they read already holds
			// the new clock.
			listener.semDateTimeDataReceived(this.device, args);
		}

	}
		

}

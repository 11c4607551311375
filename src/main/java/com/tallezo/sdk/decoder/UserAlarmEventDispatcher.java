package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceUserAlarmEvents;
import com.tallezo.sdk.decoder.events.SemMessageEventArgs;

/**
 * Provides functionality responsible for the collection and dispatching of user triggered
 * alarm conditions (e.g. a panic alarm)
 */
final class UserAlarmEventDispatcher extends SummaryDataCollector<ISemDeviceUserAlarmEvents> {

	protected UserAlarmEventDispatcher(SemDevice semDevice) {
		super(semDevice);
	}

	public final void dispatchUserPanicAlarm(SemMessage message) {
		// Check if anything is listening.
		if (hasItems() == false) return;
			
		// Runs regardless of isCollecting and updates no summary; the single message is wrapped in
		// a one-element array.
		SemMessageEventArgs args = new SemMessageEventArgs();
		args.setMessageInfo(new SemMessage[] { message });

		for (ISemDeviceUserAlarmEvents eventListener : this.getItemsCopy()) {
			eventListener.userPanicAlarmDataReceived(this.device, args);
		}
	}

}

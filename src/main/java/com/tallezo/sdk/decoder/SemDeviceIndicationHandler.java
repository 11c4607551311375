/*
 * Applies one device indication message to the shared device and summary state, then passes it on
 * to every registered listener. handleIndication decodes the message once into an
 * IndicationEventArgs, and all later steps read the code and state from that object. Disclosure
 * mode, ECG filter mode and the tick counter for one alarm are updated on every call. The alarm
 * sets, motion, orientation and welfare index are only touched when summary data is enabled.
 * Listeners are told last, so anything they read from the summary or device already reflects this
 * indication.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceIndicationEvents;
import com.tallezo.sdk.decoder.events.IndicationEventArgs;

/**
 * Summary indicator data handler
 * 
 */
final class SemDeviceIndicationHandler extends SummaryDataCollector<ISemDeviceIndicationEvents> {
	/**
	 * Only hands the device to the base collector; this class keeps no fields of its own, and the
	 * inherited device field is what handleIndication writes through.
	 */
	public SemDeviceIndicationHandler(SemDevice semDevice)
	{
		super(semDevice);
	}
	
	/**
	 * Expects a non-null message, since it is both decoded and read raw below. The steps run in a
	 * fixed order: disclosure mode, filter mode, the tick counter, the summary switch, and finally
	 * the listeners.
	 */
	public final void handleIndication(SemMessage message)
	{	
		// The same decoded object is used for every test below and is the one passed to each
		// listener.
		IndicationEventArgs indicationEvent = new IndicationEventArgs(message);
		
		// Partial mode is entered either by a Clear of FullDisclosureModeSet or by
		// SessionPartialDisclosureModeSet in any state. For example, FullDisclosureModeSet with
		// state Clear takes this branch, while the same code with state Set takes the next one.
		if (((indicationEvent.getCode() == IndicationType.FullDisclosureModeSet)
				&& (indicationEvent.getState() == IndicationEventArgs.IndicationState.Clear))
				|| (indicationEvent.getCode() == IndicationType.SessionPartialDisclosureModeSet))
		{
			// The telemetry flag on the device and the disclosure mode in the summary are kept in
			// step, even when summary data is disabled.
			device.fullDisclosureTelemetry = false;
			// The ECG and accelerometer counters run only in full disclosure, so both are zeroed
			// whenever partial mode is entered. They start again once ticks arrive in full mode.
			device.getSessionInformation().setPrimaryTicks(0.0);	
			device.getSessionInformation().setSecondaryTicks(0.0);	
			getSummaryInfo().disclosureMode = SemSummaryInfo.SemDataDisclosureMode.Partial;
		}
			
		// This mirrors the partial test. A single event cannot match both tests, because the codes
		// differ and the state cannot be both Set and Clear. Entering full mode does not reset the
		// tick counters; they go on from wherever partial mode left them, which is zero if partial
		// mode came first.
		if (((indicationEvent.getCode() == IndicationType.FullDisclosureModeSet)
				&& (indicationEvent.getState() == IndicationEventArgs.IndicationState.Set))
				|| (indicationEvent.getCode() == IndicationType.SessionFullDisclosureModeSet))
		{
			// The flag and the summary mode change together, as in the partial branch above.
			device.fullDisclosureTelemetry = true;
			getSummaryInfo().disclosureMode = SemSummaryInfo.SemDataDisclosureMode.Full;
		}
		
		// This runs outside the summary gate, so the filter mode follows the device even while
		// summary data is off. The switch case for this code below is therefore empty.
		if (indicationEvent.getCode() == IndicationType.AmbulatoryModeSet)
		{
			// Only Set selects Ambulatory. Clear, or any other state, selects Diagnostic.
			getSummaryInfo().ecgFilterMode = (indicationEvent.getState() == IndicationEventArgs.IndicationState.Set)
					? SemSummaryInfo.SemECGFilterMode.Ambulatory
					: SemSummaryInfo.SemECGFilterMode.Diagnostic;
		}
		
		// This tests the raw message data, not the decoded code or state. The 5000 ms counter is
		// therefore advanced on both the set and the clear of this alarm, and regardless of whether
		// summary data is enabled.
		if (message.getData() == IndicationType.BroadPulseTachycardiaAlarm.getValue())
		{
			// Adds 5000 to the long secondary tick count once per matching message.
			device.getSessionInformation().addToLongSecondaryTicks(5000, false);
		}
		
		// While summary data is disabled, none of the alarm, motion, orientation or welfare fields
		// change, and the summary time is not refreshed. Listeners are still notified.
		if (isSummaryDataEnabled())
		{
			// Most alarm codes share one pattern: any state other than Clear adds the alarm to its
			// collection, and Clear removes it. Codes whose case only breaks are recognised but
			// change no summary field here.
			switch (indicationEvent.getCode()) {
            case None: 
            	break;
            case Unknown: 
            	break;
            case ECGHeartRateTooHigh:
    			// A state other than Set or Clear counts as raised here, because the test is only
    			// against Clear.
    			if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
    				getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.HeartRateHigh_ECG);
    			else
    				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.HeartRateHigh_ECG);
                break;
            case ECGHeartRateTooLow:
    			if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
    				getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.HeartRateLow_ECG);
    			else
    				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.HeartRateLow_ECG);
    			break;    
            case BeltRespirationTooHigh:
    			if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
    				getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.BreathingRateHigh_BeltSensor);
    			else
    				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.BreathingRateHigh_BeltSensor);
                break;
            case BeltRespirationTooLow:
    			if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
    				getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.BreathingRateLow_BeltSensor);
    			else
    				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.BreathingRateLow_BeltSensor);
    			break;    			
            // The low-battery alarm and battery.lowIndication move together. BatteryOK does not clear
            // them, so only a Clear of BatteryLow resets both.
            case BatteryLow: 
    			if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
    			{
    				getSummaryInfo().getAlarms().equipmentAlarms.add(EquipmentAlarm.LowBattery);
    				getSummaryInfo().battery.lowIndication = true;
    			}
    			else
    			{
    				getSummaryInfo().getAlarms().equipmentAlarms.remove(EquipmentAlarm.LowBattery);
    				getSummaryInfo().battery.lowIndication = false;
    			}
    			break;
            case BatteryOK: 
            	break;
            // Motion is a single value that the latest motion code overwrites. The state is
            // ignored, so even a Clear of SubjectStationary sets Stationary.
            case SubjectStationary:
            	getSummaryInfo().motion = SemSummaryInfo.MotionType.Stationary;
            	break;
            case SubjectMovingFast: 
            	getSummaryInfo().motion = SemSummaryInfo.MotionType.MovingFast;
            	break;
            case SubjectMovingSlowly:
            	getSummaryInfo().motion = SemSummaryInfo.MotionType.MovingSlowly;
            	break;
            // Orientation works like motion: the latest orientation code wins, whatever its state.
            case OrientationUpright: 
            	getSummaryInfo().orientation = SemSummaryInfo.BodyPositionType.Upright;
            	break;
            case OrientationProne:
            	getSummaryInfo().orientation = SemSummaryInfo.BodyPositionType.Prone;
            	break;
            case OrientationSupine:
            	getSummaryInfo().orientation = SemSummaryInfo.BodyPositionType.Supine;
            	break;
            case OrientationInverted: 
            	getSummaryInfo().orientation = SemSummaryInfo.BodyPositionType.Inverted;
            	break;
            case OrientationSide:
            	getSummaryInfo().orientation = SemSummaryInfo.BodyPositionType.Side;
            	break;
            case OrientationUnknown: 
            	getSummaryInfo().orientation = SemSummaryInfo.BodyPositionType.Unknown;
            	break;
            // The apnea alarms for the belt and impedance sources are tracked separately, so
            // clearing one leaves the other in place.
            case ApneaWarningBelt: 
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
    				getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.BreathingRateApnea_BeltSensor);
    			else
    				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.BreathingRateApnea_BeltSensor);
                break;
            case ApneaWarningImpedance:
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
    				getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.BreathingRateApnea_Impedance);
    			else
    				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.BreathingRateApnea_Impedance);
    			break; 
            // The welfare index holds only the most recent colour code, whatever the state of the
            // indication.
            case VitalSignGreen: 
            	getSummaryInfo().physiologicalWelfareIndex = SemSummaryInfo.PhysiologicalWelfareIndexType.Green;
            	break;
            case VitalSignYellow: 
            	getSummaryInfo().physiologicalWelfareIndex = SemSummaryInfo.PhysiologicalWelfareIndexType.Yellow;
            	break;
            case VitalSignRed: 
            	getSummaryInfo().physiologicalWelfareIndex = SemSummaryInfo.PhysiologicalWelfareIndexType.Red;
            	break;
            case VitalSignGrey: 
            	getSummaryInfo().physiologicalWelfareIndex = SemSummaryInfo.PhysiologicalWelfareIndexType.Grey;
            	break;
            case VitalSignBlue: 
            	getSummaryInfo().physiologicalWelfareIndex = SemSummaryInfo.PhysiologicalWelfareIndexType.Blue;
            	break;
            // The "not available" codes leave the last stored values and alarms untouched.
            case NoBeltBreathingRateAvailable:
            	break;
            case NoImpedanceBreathingRateAvailable:
            	break;
            case NoECGHeartRateAvailable:
            	break;
            case NoBeltRespQualityAvailable:
            	break;
            case NoHRQualityAvailable:
            	break;
            case NoBRQualityAvailable:
            	break;
            case NoVitalSignsAvailable:
            	break;
            case NoImpedanceRespQualityAvailable:
            	break;
            // ECG saturation is kept in equipmentBufferAlarms, not in subjectAlarms or
            // equipmentAlarms.
            case ECGSaturation:
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    	getSummaryInfo().getAlarms().equipmentBufferAlarms.add(EquipmentBufferAlarm.ECGSaturation);
                    else
                    	getSummaryInfo().getAlarms().equipmentBufferAlarms.remove(EquipmentBufferAlarm.ECGSaturation);
            	break;
            // The impedance and EDR breathing-rate alarms are kept apart from the belt-sensor ones
            // above, each with its own high and low entry.
            case ImpedanceRespirationRateTooHigh:
                if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
				getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.BreathingRateHigh_Impedance);
                else
				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.BreathingRateHigh_Impedance);
                break;
            case ImpedanceRespirationRateTooLow:
                if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
				getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.BreathingRateLow_Impedance);
                else
				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.BreathingRateLow_Impedance);
                break;
            case EDRRateTooHigh:
                if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
				getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.BreathingRateHigh_EDR);
                else
				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.BreathingRateHigh_EDR);
                break;
            case EDRRateTooLow:
                if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
				getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.BreathingRateLow_EDR);
                else
				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.BreathingRateLow_EDR);
                break;
            case BluetoothConnection:
            	break;
            case BluetoothInitialisation:
            	break;
            case BluetoothReset:
            	break;
            // A raised NoFallOrFallCancel removes both fall alarms. Its Clear does nothing.
            case NoFallOrFallCancel:
                if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                {
				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.FallSuspected);
				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.FallDetected);
                }
                break;
            // ConfirmingFall adds FallSuspected, and a Clear of it removes nothing. Trace:
            // ConfirmingFall Set gives {FallSuspected}, then FallConfirmed Set gives
            // {FallDetected}, then NoFallOrFallCancel Set gives {}.
            case ConfirmingFall:
                if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.FallSuspected);
                break;
            // FallSuspected is removed after FallDetected is added, so a confirmed fall leaves
            // only FallDetected. A Clear of this code leaves both alarms as they are.
            case FallConfirmed:
                if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                {
				getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.FallDetected);
				getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.FallSuspected);
                }
                break;
            case AccelerationExcursionDetected:
                break;
            // None of the core pill diagnostics change the summary here.
            case CorePillDiagnostic_NoError:
                break;
            case CorePillDiagnostic_SensorDataCurrentInvalid:
                break;
            case CorePillDiagnostic_Timeout:
            	break;
            case CorePillDiagnostic_LowAverage:
            	break;
            case CorePillDiagnostic_ResetError:
            	break;
            case CorePillDiagnostic_LowBattery:
            	break;
            case CorePillDiagnostic_SensorDataBothInvalid:
            	break;
            case CorePillDiagnostic_SensorDatePrevInvalid:
            	break;
            case CorePillDiagnostic_Activation:
            	break;
            case CorePillDiagnostic_Reserved1:
            	break;
            case CorePillDiagnostic_Reserved2:
            	break;
            case CorePillDiagnostic_Reserved3:
            	break;
            case CorePillDiagnostic_Reserved4:
            	break;
            case CorePillDiagnostic_Reserved5:
            	break;
            case CorePillDiagnostic_Reserved6:
            	break;
            case CorePillDiagnostic_MissedPacket:
            	break;
            case CorePillLost:
            	break;
            case LeadOffCheck_Start:
            	break;
            case LeadOffCheck_Delay:
            	break;
            case LeadOffCheck_Conversion:
            	break;
            case LeadOffCheck_Go:
            	break;
            case LeadOffCheck_Complete:
            	break;
            case SleepModeOff:
            	break;
            case SleepModeOn:
            	break;
            case DataLogFileCreate_Success:
            	break;
            case SEMLogFileCreate_Success:
            	break;
            case SEMLogFileCreateError:
            	break;
            case DataLogFileCreateError:
            	break;
            case DataLogFileVariantCreateError:
            	break;
            case DataLogFileClose_Success:
            	break;
            case SEMLogFileClose_Success:
            	break;
            case SemLogFileClose_Failed:
            	break;
            // Sensor-side SpO2 problems go to spO2Alarms. The low-saturation alarm further down
            // goes to subjectAlarms instead.
            case SpO2_SensorAlarm:
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    	getSummaryInfo().getAlarms().spO2Alarms.add(SpO2Alarm.SensorAlarm);
                    else
                    	getSummaryInfo().getAlarms().spO2Alarms.remove(SpO2Alarm.SensorAlarm);
            	break;
            case SpO2_OutOfTrack:
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    	getSummaryInfo().getAlarms().spO2Alarms.add(SpO2Alarm.OutOfTrack);
                    else
                    	getSummaryInfo().getAlarms().spO2Alarms.remove(SpO2Alarm.OutOfTrack);
            	break;
            case SpO2_BadPulse:
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    	getSummaryInfo().getAlarms().spO2Alarms.add(SpO2Alarm.BadPulse);
                    else
                    	getSummaryInfo().getAlarms().spO2Alarms.remove(SpO2Alarm.BadPulse);
            	break;
            case SpO2_SensorDisconnected:
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    	getSummaryInfo().getAlarms().spO2Alarms.add(SpO2Alarm.SensorDisconnected);
                    else
                    	getSummaryInfo().getAlarms().spO2Alarms.remove(SpO2Alarm.SensorDisconnected);
            	break;
            case SpO2_MarginalPerfusion_Format1Only:
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    	getSummaryInfo().getAlarms().spO2Alarms.add(SpO2Alarm.MarginalPerfusion);
                    else
                    	getSummaryInfo().getAlarms().spO2Alarms.remove(SpO2Alarm.MarginalPerfusion);
            	break;
            case SpO2_LowPerfusion_Format1Only:
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    	getSummaryInfo().getAlarms().spO2Alarms.add(SpO2Alarm.LowPerfusion);
                    else
                    	getSummaryInfo().getAlarms().spO2Alarms.remove(SpO2Alarm.LowPerfusion);
            	break;
            // Only the Format1 perfusion codes above set alarms. The Format2 colour codes change
            // nothing here.
            case SpO2_GreenPerfusion_Format2Only:
            	break;
            case SpO2_RedPerfusion_Format2Only:
            	break;
            case LowSpO2Alarm:
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    	getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.SpO2Low);
                    else
                    	getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.SpO2Low);
            	break;
            case Serial0Overflow:
            	break;
            // Both session disclosure codes were already handled before the summary gate, so
            // nothing is left to do for them here.
            case SessionPartialDisclosureModeSet:
            	break;
            case SessionFullDisclosureModeSet:
            	break;
            // This code also advanced the tick counter above, outside the gate. Here it only
            // raises or clears the broad-complex heart-rate alarm.
            case BroadPulseTachycardiaAlarm:
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    	getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.HeartRateHigh_BroadComplex);
                    else
                    	getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.HeartRateHigh_BroadComplex);
            	break;
            case IrregularRhythm:
            	if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    	getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.HeartRateIrregularRhythm);
                    else
                    	getSummaryInfo().getAlarms().subjectAlarms.remove(SubjectAlarm.HeartRateIrregularRhythm);
            	break;
            // The button state machine and cognitive task codes do not change the summary.
            case ButtonStateMachine_Inactive:
            	break;
            case ButtonStateMachine_AlarmSent:
            		break;
            case ButtonStateMachine_TurnOffPending:
            		break;
            case ButtonStateMachine_WaitForRelease:
            		break;
            case ButtonStateMachine_WaitSecondPress:
            		break;
            case ButtonStateMachine_TurningOff:
            		break;
            case ButtonStateMachine_Closing:
            		break;
            case ButtonStateMachine_TurnOffConfirm:
            		break;
            case CognitiveStimulationTaskPass:
            		break;
            case CognitiveStimulationTaskFail:
            		break;	
            case ButtonStateMachine_Confirming:
            		break;
            case ButtonStateMachine_AlarmAccepted:
            		break;
            // The panic alarm is only ever added. No state of this code removes it within this
            // method.
            case UserGeneratedPanicAlarm:
            		if (indicationEvent.getState() != IndicationEventArgs.IndicationState.Clear)
                    	getSummaryInfo().getAlarms().subjectAlarms.add(SubjectAlarm.PanicButton);
            		break;
            case PredictedCoreTemperatureError:
            		break;
            case PredictedCoreUnknownError:
            		break;
            case SDCardLogFilesCleared:
            	break;
            case StimulusForECGValuesDue:				
            	break;
            case ExternalBatteryLowCondition:				
            	break;
            // These two codes were applied above for every message, whether or not summary data is
            // enabled.
            case AmbulatoryModeSet:	
            	break;
            case FullDisclosureModeSet:				
            	break;
            // Codes not listed here leave the summary as it was, but they still refresh the
            // summary time and reach the listeners.
            default:
            	break;
			}
			
			// The summary time is refreshed after every indication while summary data is enabled,
			// as after every other summary write. This includes codes that changed nothing.
			refreshSummaryTime();
		}

		// Listeners are called in the order getItemsCopy returns them, whether or not summary data
		// is enabled. If a listener throws, the exception leaves this method and any later
		// listeners are not called.
		for (ISemDeviceIndicationEvents listener : getItemsCopy())
		{
			// Each listener gets the device and the same decoded event that drove the updates
			// above.
			listener.indicationDataReceived(device, indicationEvent);
		}
	}
}

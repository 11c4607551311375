package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.FaultEventArgs;
import com.tallezo.sdk.decoder.events.GeneralFaultType;
import com.tallezo.sdk.decoder.events.ISemDeviceFaultEvents;
import com.tallezo.sdk.decoder.events.SensorFaultType;
import com.tallezo.sdk.decoder.events.SerialOverflowEventArgs;

import java.util.EnumSet;

import static com.tallezo.sdk.decoder.events.SensorFaultType.BeltOff;
import static com.tallezo.sdk.decoder.events.SensorFaultType.CannedDataMode;
import static com.tallezo.sdk.decoder.events.SensorFaultType.LateralAccelerometer;
import static com.tallezo.sdk.decoder.events.SensorFaultType.LeadOffAmber;
import static com.tallezo.sdk.decoder.events.SensorFaultType.LeadOffRed;
import static com.tallezo.sdk.decoder.events.SensorFaultType.LeadOffSensor;
import static com.tallezo.sdk.decoder.events.SensorFaultType.LongitudinalAccelerometer;
import static com.tallezo.sdk.decoder.events.SensorFaultType.VerticalAccelerometer;

/**
 * An object of this class manages incoming fault information requests
 * and dispatches events to registered {@link ISemDeviceFaultEvents}
 * objects.
 */
final class FaultEventDispatcher extends SummaryDataCollector<ISemDeviceFaultEvents> {

    public FaultEventDispatcher(SemDevice parent) {
        super(parent);
    }

    /**
     * A fault signal has been received.
     *
     * @param deviceMessage the device message
     */
    public final void onFaultMessage(SemMessage deviceMessage) {
        // Nothing is parsed, stored or dispatched while isCollecting() is false, so alarm state
        // stays as the last collected message left it.
        if (!isCollecting()) {
            return;
        }

        FaultEventArgs args = new FaultEventArgs(deviceMessage);

        // Work on a clone so the removals below leave args.getSensorFaults() unchanged for
        // listeners. Whatever remains afterwards is the set of faults that map to no specific
        // alarm.
        EnumSet<SensorFaultType> sensorFaults = args.getSensorFaults().clone();

        // update alarms
        if (args.getSensorFaults().contains(BeltOff)) {
            getSummaryInfo().getAlarms().equipmentAlarms.add(EquipmentAlarm.BeltOff);
            sensorFaults.remove(BeltOff);
        } else {
            getSummaryInfo().getAlarms().equipmentAlarms.remove(EquipmentAlarm.BeltOff);
        }
        if (args.getSensorFaults().contains(CannedDataMode)) {
            getSummaryInfo().getAlarms().equipmentAlarms.add(EquipmentAlarm.CannedDataMode);
            sensorFaults.remove(CannedDataMode);
        } else {
            getSummaryInfo().getAlarms().equipmentAlarms.remove(EquipmentAlarm.CannedDataMode);
        }
        // Any of the three lead-off faults raises the single LeadOff alarm, and all three are
        // removed from the leftover set.
        if (args.getSensorFaults().contains(LeadOffSensor) || args.getSensorFaults().contains(LeadOffAmber)
                || args.getSensorFaults().contains(LeadOffRed)) {
            getSummaryInfo().getAlarms().equipmentAlarms.add(EquipmentAlarm.LeadOff);
            sensorFaults.remove(LeadOffSensor);
            sensorFaults.remove(LeadOffAmber);
            sensorFaults.remove(LeadOffRed);
        } else {
            getSummaryInfo().getAlarms().equipmentAlarms.remove(EquipmentAlarm.LeadOff);
        }
        // Accelerometer faults go to equipmentBufferAlarms rather than equipmentAlarms. Any one of
        // the three axes raises the alarm.
        if (args.getSensorFaults().contains(LateralAccelerometer)
                || args.getSensorFaults().contains(VerticalAccelerometer)
                || args.getSensorFaults().contains(LongitudinalAccelerometer)) {
            getSummaryInfo().getAlarms().equipmentBufferAlarms.add(EquipmentBufferAlarm.Accelerometer);
            sensorFaults.remove(LateralAccelerometer);
            sensorFaults.remove(VerticalAccelerometer);
            sensorFaults.remove(LongitudinalAccelerometer);
        } else {
            getSummaryInfo().getAlarms().equipmentBufferAlarms.remove(EquipmentBufferAlarm.Accelerometer);
        }
        // This must run after all the removals above. Example: with faults {BeltOff,
        // LateralAccelerometer} and no general fault, the leftover set is empty and SensorFault is
        // cleared.
        if (args.getGeneralFaults() != GeneralFaultType.None || !sensorFaults.isEmpty()) {
            getSummaryInfo().getAlarms().equipmentAlarms.add(EquipmentAlarm.SensorFault);
        } else {
            getSummaryInfo().getAlarms().equipmentAlarms.remove(EquipmentAlarm.SensorFault);
        }

        // The summary is fully updated before this call, and listeners are notified after it.
        refreshSummaryTime();

        for (ISemDeviceFaultEvents listener : getItemsCopy()) {
            listener.faultDataReceived(this.device, args);
        }
    }

    /**
     * A serial overflow signal has been received
     *
     * @param deviceTimeMessage the device time message
     * @param serialOverflowMessage the serial overflow message
     */
    public final void onSerialOverflowMessage(SemMessage deviceTimeMessage, SemMessage serialOverflowMessage) {
        // Unlike the other handlers, this has no isCollecting() check and does not call
        // refreshSummaryTime().
        SerialOverflowEventArgs args = new SerialOverflowEventArgs(deviceTimeMessage, serialOverflowMessage);

        // we need all messages, so even if we are not collecting, add the overflow to every session
        // counter already running
        this.device.getSessionInformation().addToPrimaryTicks(args.getOverflowMs(), true);
        this.device.getSessionInformation().addToSecondaryTicks(args.getOverflowMs(), true);
        this.device.getSessionInformation().addToLongPrimaryTicks(args.getOverflowMs(), true);
        this.device.getSessionInformation().addToLongSecondaryTicks(args.getOverflowMs(), true);

        // Listeners are notified even when not collecting.
        for (ISemDeviceFaultEvents listener : getItemsCopy()) {
            listener.serialOverflowDataReceived(this.device, args);
        }
    }
}

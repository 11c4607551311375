package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceSensorIdEvents;
import com.tallezo.sdk.decoder.events.SensorIdEventArgs;

/**
 * An object of this class manages incoming sensor ID signals and dispatches
 * events to registered {@link ISemDeviceSensorIdEvents} objects.
 */
final class SensorIdDispatcher extends SummaryDataCollector<ISemDeviceSensorIdEvents> {

    public SensorIdDispatcher(SemDevice parent) {
        super(parent);
    }

    /**
     * A sensor ID signal has been received. Fires
     * {@link ISemDeviceSensorIdEvents#sensorIdDataReceived(SemDevice, SensorIdEventArgs)}.
     *
     * @param deviceTimeMessage the first message
     * @param sensorIdMessage the second message
     * @param sensorIdLogMessage the third message
     */
    public final void onSensorIdMessage(SemMessage deviceTimeMessage, SemMessage sensorIdMessage, SemMessage sensorIdLogMessage) {
        // All three messages are needed. There is no isCollecting() or hasItems() check, so every
        // sensor ID message is processed.
        SensorIdEventArgs args = new SensorIdEventArgs(deviceTimeMessage, sensorIdMessage, sensorIdLogMessage);
        
        // The device is told about the change before any listener is notified, and
        // refreshSummaryTime() is not called here.
        device.onSensorIdChanged(args);

        for (ISemDeviceSensorIdEvents listener : getItemsCopy())
            listener.sensorIdDataReceived(this.device, args);
    }

}

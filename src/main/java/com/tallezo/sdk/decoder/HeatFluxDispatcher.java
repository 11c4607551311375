package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.HeatFluxSensorEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceHeatFluxEvents;
import com.tallezo.sdk.decoder.events.ThermistorEventArgs;

/**
 * An object of this class manages incoming heat flux sensor data requests
 * and dispatches events to registered {@link ISemDeviceHeatFluxEvents}
 * objects.
 */
final class HeatFluxDispatcher extends SummaryDataCollector<ISemDeviceHeatFluxEvents> {

    public HeatFluxDispatcher(SemDevice parent) {
        super(parent);

    }

    /**
     * An Heat Flux sensor signal has been received. Fire {@link ISemDeviceHeatFluxEvents#heatFluxSensorDataReceived(SemDevice, HeatFluxSensorEventArgs)}
     *
     * @param deviceMessage the device message
     */
    public final void onHeatFluxSensorMessage(SemMessage deviceMessage) {

        if (!isCollecting()) {
            return;
        }

        HeatFluxSensorEventArgs args = new HeatFluxSensorEventArgs(deviceMessage);

        // Only sensor number 1 maps to sensor1Reading. Any other value, including 0 or 3,
        // overwrites sensor2Reading.
        if (args.getSensorNumber() == 1) {
            getSummaryInfo().temperature.heatFluxReadings.sensor1Reading = args.getReading();
        } else {
            getSummaryInfo().temperature.heatFluxReadings.sensor2Reading = args.getReading();
        }

        refreshSummaryTime();

        for (ISemDeviceHeatFluxEvents listener : getItemsCopy())
            listener.heatFluxSensorDataReceived(this.device, args);
    }

    /**
     * A thermistor signal has been received. Fire {@link ISemDeviceHeatFluxEvents#thermistorDataReceived(SemDevice, ThermistorEventArgs)}
     *
     * @param deviceMessage the device message
     */
    public final void onThermistorMessage(SemMessage deviceMessage) {
        if (!isCollecting()) {
            return;
        }

        ThermistorEventArgs args = new ThermistorEventArgs(deviceMessage);

        // The thermistor value is stored beside the sensor readings above, in temperature's heat
        // flux readings.
        getSummaryInfo().getTemperature().getHeatFluxReadings().thermistorTemperature = args.getTemperature();

        refreshSummaryTime();

        for (ISemDeviceHeatFluxEvents listener : getItemsCopy())
            listener.thermistorDataReceived(this.device, args);
    }

}

package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.GalvanicSkinResistanceEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceGSREvents;

/**
 * An object of this class manages incoming galvanic skin resistance sensor data requests
 * and dispatches events to registered {@link ISemDeviceGSREvents}
 * objects.
 */
final class GalvanicSkinResistanceDispatcher extends SummaryDataCollector<ISemDeviceGSREvents> {

    public GalvanicSkinResistanceDispatcher(SemDevice parent) {
		super(parent);
	}

	/**
     * A galvanic skin resistance message has been received. Fire {@link ISemDeviceGSREvents#galvanicSkinResistanceDataReceived(SemDevice, GalvanicSkinResistanceEventArgs)}
     *
     * @param deviceMessage the device message
     */
	public final void onGalvanicSkinResistanceMessage(SemMessage deviceMessage) {

        // While isCollecting() is false, the summary keeps its previous reading and no listener is
        // called.
        if (!isCollecting()) {
            return;
        }

        GalvanicSkinResistanceEventArgs args = new GalvanicSkinResistanceEventArgs(deviceMessage);
        // Each message overwrites the previous summary value.
        getSummaryInfo().galvanicSkinResistance = args.getReading100MicroSiemens();

        refreshSummaryTime();

        for (ISemDeviceGSREvents listener : getItemsCopy())
            listener.galvanicSkinResistanceDataReceived(this.device, args);
    }
}

package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceHeatStrainEvents;
import com.tallezo.sdk.decoder.events.PhysiologicalStrainIndexEventArgs;

/**
 * An object of this class manages incoming heat strain requests and dispatches
 * events to registered {@link ISemDeviceHeatStrainEvents} objects.
 */
final class HeatStrainDispatcher extends
        SummaryDataCollector<ISemDeviceHeatStrainEvents> {

    public HeatStrainDispatcher(SemDevice parent) {
        super(parent);
    }

    /**
     * Stores the latest PSI in the summary and notifies listeners, but only while collecting.
     */
    public final void onPhysiologicalStrainIndexMessage(SemMessage deviceMessage) {
        if (!isCollecting()) {
            return;
        }

        PhysiologicalStrainIndexEventArgs args = new PhysiologicalStrainIndexEventArgs(
                deviceMessage);
        getSummaryInfo().physiologicalStrainIndex = args.getPSI();

        refreshSummaryTime();

        for (ISemDeviceHeatStrainEvents listener : getItemsCopy())
            listener.physiologicalStrainIndexDataReceived(this.device, args);

    }

    /**
     * This uses the same event args type as the measured PSI but writes
     * estimatedPhysiologicalStrainIndex, so the two values never overwrite each other.
     */
    public final void onEstimatedPhysiologicalStrainIndexMessage(SemMessage deviceMessage) {
        if (!isCollecting()) {
            return;
        }

        PhysiologicalStrainIndexEventArgs args = new PhysiologicalStrainIndexEventArgs(
                deviceMessage);
        getSummaryInfo().estimatedPhysiologicalStrainIndex = args.getPSI();

        refreshSummaryTime();

        // Listeners receive the estimated variant only, never
        // physiologicalStrainIndexDataReceived.
        for (ISemDeviceHeatStrainEvents listener : getItemsCopy())
            listener.estimatedPhysiologicalStrainIndexDataReceived(this.device,
                    args);
    }

}

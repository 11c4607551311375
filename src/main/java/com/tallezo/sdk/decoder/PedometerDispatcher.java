/*
 * Stores the step count built from a paired device-time and step-count message in the summary,
 * refreshes the summary time, then notifies registered pedometer listeners, all only while
 * collecting.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDevicePedometerEvents;
import com.tallezo.sdk.decoder.events.StepCountEventArgs;

final class PedometerDispatcher extends SummaryDataCollector<ISemDevicePedometerEvents> {

    public PedometerDispatcher(SemDevice parent) {
        super(parent);
    }

    public final void onStepCountMessage(SemMessage deviceTimeMessage, SemMessage stepCountMessage) {
        if (!isCollecting()) {
            return;
        }

        StepCountEventArgs args = new StepCountEventArgs(deviceTimeMessage, stepCountMessage);

        // Each message replaces the stored step count rather than adding to it.
        getSummaryInfo().stepCount = args.getStepCount();

        refreshSummaryTime();

        for (ISemDevicePedometerEvents listener : getItemsCopy())
            listener.stepCountDataReceived(device, args);
    }
}

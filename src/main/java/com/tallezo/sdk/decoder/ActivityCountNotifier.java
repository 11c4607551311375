/*
 * Decodes an activity count message and stores the count in the summary field that matches its
 * activity type. It then refreshes the summary time and notifies listeners. Nothing happens while
 * isCollecting() is false.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ActivityCountEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceActivityEvents;

final class ActivityCountNotifier extends SummaryDataCollector<ISemDeviceActivityEvents>
{

    public ActivityCountNotifier(SemDevice device)
    {
        super(device);

    }

    public final void onActivityCount(SemMessage semMessage)
    {
        if (!isCollecting())
            return;

        ActivityCountEventArgs args = new ActivityCountEventArgs(semMessage);

        // The activity type picks which of the three count fields is overwritten, and the other
        // two keep their earlier values.
        switch (args.getActivityType())
        {
        case Integration:
            getSummaryInfo().getActivityCount().integration = args.getActivityCount();
            break;
        case TimeAbove:
            getSummaryInfo().getActivityCount().timeAbove = args.getActivityCount();
            break;
        case ZeroCrossing:
            getSummaryInfo().getActivityCount().zeroCrossing = args.getActivityCount();
            break;
        // An unrecognised activity type changes no count, but the summary time is still refreshed
        // and listeners are still notified.
        default:
            break;

        }

        // refreshSummaryTime() runs after the summary write and before listeners are notified.
        refreshSummaryTime();

        for (ISemDeviceActivityEvents target : getItemsCopy())
        {
            target.activityCountDataReceived(device, args);
        }
    }

}

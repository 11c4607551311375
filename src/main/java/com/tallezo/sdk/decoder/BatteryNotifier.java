package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.BatteryVoltageEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceBatteryEvents;

final class BatteryNotifier extends SummaryDataCollector<ISemDeviceBatteryEvents>
{

    public BatteryNotifier(SemDevice device)
    {
        super(device);

    }

    /**
     * Stores the latest charge as the summary's battery voltage, then calls refreshSummaryTime()
     * before notifying listeners. Nothing happens while isCollecting() is false.
     */
    public final void onBatteryVoltage(SemMessage semMessage)
    {
        if (!isCollecting())
            return;

        BatteryVoltageEventArgs args = new BatteryVoltageEventArgs(semMessage);
        getSummaryInfo().battery.voltage = args.getCharge();
        refreshSummaryTime();

        for (ISemDeviceBatteryEvents target : getItemsCopy())
        {
            target.batteryVoltageDataReceived(device, args);
        }

    }

}

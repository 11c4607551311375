/*
 * Builds accelerometer event args from three axis messages and passes them to the registered
 * listeners. The encoding is chosen from the device's sensor type id. Both handlers return early
 * when hasItems() is false, and neither writes the summary or calls refreshSummaryTime().
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.AccelerometerEncodingType;
import com.tallezo.sdk.decoder.events.AccelerometerSemMessageEventArgs;
import com.tallezo.sdk.decoder.events.ISemDeviceAccelerometerEvents;

final class AccelerometerNotifier extends SummaryDataCollector<ISemDeviceAccelerometerEvents>
{

    public AccelerometerNotifier(SemDevice device)
    {
        super(device);

    }

    public final void onAccelerometerData(SemMessage semMessageX, SemMessage semMessageY, SemMessage semMessageZ)
    {
        if (!hasItems())
            return;

        // A positive sensor type id selects TwelveBitTwosComplement and a null, zero or negative
        // id selects TenBitAbsolute; for example, id 3 gives twelve-bit and id 0 gives ten-bit.
        // The null test comes first, so a missing id never reaches intValue().
        AccelerometerEncodingType encodingType = device.getSensorTypeId() != null && device.getSensorTypeId().intValue() > 0 ? AccelerometerEncodingType.TwelveBitTwosComplement
            : AccelerometerEncodingType.TenBitAbsolute;

        AccelerometerSemMessageEventArgs accArgs = new AccelerometerSemMessageEventArgs(semMessageX, semMessageY, semMessageZ, encodingType);

        for (ISemDeviceAccelerometerEvents target : getItemsCopy())
        {
            target.accelerometerDataReceived(device, accArgs);
        }
    }

    public final void onHighResolutionAccelerometerData(SemMessage semMessageX, SemMessage semMessageY, SemMessage semMessageZ)
    {
        if (!hasItems())
            return;

        // Uses the same encoding rule as onAccelerometerData, so the two copies must be kept in
        // step.
        AccelerometerEncodingType encodingType = device.getSensorTypeId() != null && device.getSensorTypeId().intValue() > 0 ? AccelerometerEncodingType.TwelveBitTwosComplement
            : AccelerometerEncodingType.TenBitAbsolute;

        AccelerometerSemMessageEventArgs accArgs = new AccelerometerSemMessageEventArgs(semMessageX, semMessageY, semMessageZ, encodingType);

        // Every listener receives the same args object, and only the callback differs from the
        // standard-rate path.
        for (ISemDeviceAccelerometerEvents target : getItemsCopy())
        {
            target.highResolutionAccelerometerDataReceived(device, accArgs);
        }
    }
}

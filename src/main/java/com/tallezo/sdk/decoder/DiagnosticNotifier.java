/*
 * Passes raw messages and unparsed buffer bytes straight to diagnostic listeners without storing
 * anything. Both methods return before building args when hasItems() is false.
 */
package com.tallezo.sdk.decoder;

import com.tallezo.sdk.decoder.events.ISemDeviceDiagnosticEvents;
import com.tallezo.sdk.decoder.events.SemMessageEventArgs;
import com.tallezo.sdk.decoder.events.UnparsedSemDataEventArgs;

final class DiagnosticNotifier extends SummaryDataCollector<ISemDeviceDiagnosticEvents>
{

    public DiagnosticNotifier(SemDevice device)
    {
        super(device);

    }

    public final void onRawMessage(SemMessage semMessage)
    {
        if (!hasItems())
            return;

        SemMessageEventArgs args = new SemMessageEventArgs();
        // setMessageInfo takes an array, so the single message is wrapped in a one-element array.
        args.setMessageInfo(new SemMessage[] {semMessage});

        for (ISemDeviceDiagnosticEvents target : getItemsCopy())
        {
            target.rawDataReceived(device, args);
        }
    }

    public final void onUnparsedData(byte[] bufferdata, int offset, int bflength)
    {
        if (!hasItems())
            return;

        // The buffer, offset and length are handed on exactly as received, with no range check in
        // this method.
        UnparsedSemDataEventArgs args = new UnparsedSemDataEventArgs(bufferdata, offset, bflength);

        for (ISemDeviceDiagnosticEvents target : getItemsCopy())
        {
            target.unparsedDataReceived(device, args);
        }
    }

}

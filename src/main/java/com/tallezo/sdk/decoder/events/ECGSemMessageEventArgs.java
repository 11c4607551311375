package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

/**
 * This contains information for a received ECG message
 */
public class ECGSemMessageEventArgs extends SemMessageEventArgs
{
    /**
     * This initializes the object with the specified raw data readings from both ecg channels - this assumes an EQ01 device
     *
     * @param ecgLeadOne The raw value of ECG lead one
     * @param ecgLeadTwo The raw value of ECG lead two
     */
    public ECGSemMessageEventArgs(SemMessage ecgLeadOne, SemMessage ecgLeadTwo)
    {
        // The two-argument form always decodes with the EQ01 scale factor.
        this(ecgLeadOne, ecgLeadTwo, true);
    }

    /**
     * This initializes the object with the specified raw data readings from both ecg channels - isEq01 allows another flavour to be used
     *
     * @param ecgLeadOne The raw value of ECG lead one
     * @param ecgLeadTwo The raw value of ECG lead two
     * @param isEq01 True if EQ01 device
     */
    public ECGSemMessageEventArgs(SemMessage ecgLeadOne, SemMessage ecgLeadTwo, Boolean isEq01)
    {
        Init(ecgLeadOne, ecgLeadTwo, isEq01);
    }

    /**
     * Init is public and overwrites every field, so it can refill an existing object. The sequence
     * number is 4 bits, 0 to 15: bits 10-11 of lead one give bits 0-1 and bits 10-11 of lead two
     * give bits 2-3. For example, lead one 0x0C00 and lead two 0x0400 give 3 | 4 = 7.
     */
    public void Init(SemMessage ecgLeadOne, SemMessage ecgLeadTwo, Boolean isEq01)
    {
        // do not take the leads as 12 bit. They are only as 10 bits. This takes the
        // the last 10 bits.
        leadOneRaw = ecgLeadOne.getData() & 0x03ff;
        // Raw values range from 0 to 1023, because the bits above bit 9 carry the sequence number.
        leadTwoRaw = ecgLeadTwo.getData() & 0x03ff;

        // 1 byte for the message sequence
        sequenceNumber = ((ecgLeadOne.getData() >> 10) & 0x0003) | ((ecgLeadTwo.getData() >> 8) & 0x000C);

        // A null isEq01 throws NullPointerException here when it is unboxed. Both branches centre
        // the raw value on 512, so raw 512 gives 0 mV. With EQ01, raw 0 gives -5.194752 mV and raw
        // 1023 gives 5.184606 mV. Otherwise they give -5.626368 mV and 5.615379 mV.
        if (isEq01)
        {
	        leadOneMillivolts = (leadOneRaw - 512) * 0.010146;
	        leadTwoMillivolts = (leadTwoRaw - 512) * 0.010146;
        }
        else
        {
	        leadOneMillivolts = (leadOneRaw - 512) * 0.010989;
	        leadTwoMillivolts = (leadTwoRaw - 512) * 0.010989;
        }
        
        // set the message
        setMessageInfo(new SemMessage[] {ecgLeadOne, ecgLeadTwo});
    }

    /**
     * This contains the raw value of ECG lead one
     */
    private int leadOneRaw;

    /**
     * The raw value of ECG lead one
     * @return The raw value of ECG lead one
     */
    public int getLeadOneRaw()
    {
        return leadOneRaw;
    }

    /**
     * This contains the raw value of ECG lead two
     */
    private int leadTwoRaw;

    /**
     * The raw value of ECG lead two
     * @return The raw value of ECG lead two
     */
    public int getLeadTwoRaw()
    {
        return leadTwoRaw;
    }

    /**
     * This contains the calculated millivolts for lead one
     */
    private double leadOneMillivolts;

    /**
     * Calculated millivolts for lead one
     * @return Calculated millivolts for lead one
     */
    public double getLeadOne_mV()
    {
        return leadOneMillivolts;
    }

    /**
     * This contains the calculated millivolts for lead two
     */
    private double leadTwoMillivolts;

    /**
     * Calculated millivolts for lead two
     * @return Calculated millivolts for lead two
     */
    public double getLeadTwo_mV()
    {
        return leadTwoMillivolts;
    }

    /**
     * This contains the sequence number for the ECG reading
     */
    private int sequenceNumber;

    /**
     * The sequence number for the ECG reading
     * @return The sequence number for the ECG reading
     */
    public int getSequenceNumber()
    {
        return sequenceNumber;
    }

    /**
     * This is a string representation of the readings
     */
    @Override
    public String toString() {
        return "RAW1="+leadOneRaw+", RAW2="+leadTwoRaw+", SEQ="+sequenceNumber+ ", ECG1(mV)=" + leadOneMillivolts + ", ECG2(mV)=" + leadTwoMillivolts;
    }
}

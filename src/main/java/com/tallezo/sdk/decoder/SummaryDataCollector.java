/*
 * Keeps a duplicate-free list of listeners of type T and reports whether summary data should be
 * gathered for a SemDevice. isCollecting is true when any listener is registered or the device has
 * summary data enabled. The device-backed getters return null or false when no device was given.
 * getItemsCopy returns a cloned list, so callers can iterate it while listeners are added or
 * removed.
 */
package com.tallezo.sdk.decoder;

import java.util.Vector;

class SummaryDataCollector<T>
{
    private Vector<T> items = new Vector<T>();

    SemDevice device = null;

    protected SummaryDataCollector(SemDevice collectionDevice)
    {
        device = collectionDevice;
    }

    protected final boolean hasItems()
    {
        return (items.size() > 0);
    }

    protected final DateTime getCurrentTime()
    {
        if (device == null)
            return null;

        return device.getSessionInformation().getCurrentTime();
    }
    
    protected final boolean isSummaryDataEnabled()
    {
    	if (device == null)
    		return false;
    	
    	return device.getSummaryDataEnabled();
    }

    protected final boolean isCollecting()
    {
        return hasItems() || isSummaryDataEnabled();
    }

    protected final SemSummaryInfo getSummaryInfo()
    {
        if (device == null)
            return null;

        return device.summaryInfo;
    }

    protected final void refreshSummaryTime()
    {
        if (device != null)
            device.refreshSummaryTime();
    }

    /**
     * The clone copies the list but shares the listener objects themselves.
     */
    protected final Vector<T> getItemsCopy()
    {
        return (Vector<T>) items.clone();
    }

    /**
     * The contains check (by equals) makes adding an item that is already present a no-op, so each
     * listener is held once.
     */
    public final void addListener(T item)
    {
        if (!items.contains(item))
            items.add(item);
    }

    public final void removeListener(T item)
    {
        if (items.contains(item))
            items.remove(item);
    }
}

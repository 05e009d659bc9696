/*
 * Lazily creates the single otto Bus shared by the app. getBus is synchronized, so concurrent
 * first calls cannot create two buses.
 */
package com.synezo.timecollection.utils;

import com.squareup.otto.Bus;

/**
 * otto通信
 */
public class BusUtils {

    private static Bus bus = null;

    private BusUtils() {

    }

    public synchronized static Bus getBus() {
        if (bus == null) {
            bus = new Bus();
        }
        return bus;
    }

}

/*
 * Replaces Android's Geocoder for every instance through Robolectric: a test stores an address
 * list once with setFromLocation, and each getFromLocation then answers a fresh copy of its first
 * maxResults entries, whatever the coordinates. reset empties the list between tests.
 */
package com.bravero.xigua;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's Geocoder for a run (@Config(shadows = RunGeocoder.class)): every Geocoder the
 * app makes answers the addresses that the run gave for its coordinates, as ShadowGeocoder's
 * setFromLocation does for a single instance. The country of those addresses decides
 * XGApplication.isChina().
 */
@Implements(Geocoder.class)
public class RunGeocoder {
    private static List<Address> addresses = new ArrayList<Address>();

    /** The address of the run's device location, with its country. */
    public static void setFromLocation(List<Address> list) {
        // Copies the list, so later changes to the caller's list do not reach what getFromLocation
        // answers.
        addresses = new ArrayList<Address>(list);
    }

    @Implementation
    protected static boolean isPresent() {
        // Always true, so the app finds a geocoder available.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // With three stored addresses and maxResults 1 this answers a new list holding only the
        // first; maxResults above the size gives all of them.
        return new ArrayList<Address>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }

    @Resetter
    public static void reset() {
        addresses = new ArrayList<Address>();
    }
}

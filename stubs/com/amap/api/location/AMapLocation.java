package com.amap.api.location;

import android.location.Location;

/** Stand-in for AMap's location fix: an Android Location plus the country it lies in, when known. */
public class AMapLocation extends Location {
    private String country;

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}

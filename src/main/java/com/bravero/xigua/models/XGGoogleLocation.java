/*
 * Holds a latitude and longitude pair read from the JSON keys lat and lng.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

public class XGGoogleLocation extends XGData {
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;

}

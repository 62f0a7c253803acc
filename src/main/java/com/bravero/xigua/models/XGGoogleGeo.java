/*
 * Gson model holding the location object read from the location key.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

public class XGGoogleGeo extends XGData {

    @SerializedName("location")
    public XGGoogleLocation location;

}

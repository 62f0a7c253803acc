/*
 * Holds one place result: its geometry, its formatted address, name, vicinity and reference, as
 * read from JSON.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

public class XGGoogleLocationResult extends XGData {
    public XGGoogleGeo geometry;
    @SerializedName("formatted_address")
    public String formattedAddress;
    public String name;
    public String vicinity;
    public String reference;
}

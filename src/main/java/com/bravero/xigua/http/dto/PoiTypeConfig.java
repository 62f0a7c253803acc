/*
 * Carries a POI type and its config key, read from "poi_type" and "config_key".
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;

public class PoiTypeConfig extends BaseDTO {

    private static final long serialVersionUID = 2137408071010345695L;

    @SerializedName("poi_type")
    public String poiType;

    @SerializedName("config_key")
    public String configKey;
}

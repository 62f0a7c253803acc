/*
 * Gson model of an event: link, image URL from the image_url key, image object, and two unattend
 * fields.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

public class XGEvent extends XGData {
    private static final long serialVersionUID = -3229578148165054367L;

    public String url;

    @SerializedName("image_url")
    public String imageUrl;

    public int unAttendFrequency;

    public long lastUnattendTime;

    public XGImage image;

}

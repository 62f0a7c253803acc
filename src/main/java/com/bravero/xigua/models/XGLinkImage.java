/*
 * Pairs an image with the target_url string that it links to.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

public class XGLinkImage extends XGData {

    private static final long serialVersionUID = 2137408071020345695L;

    public XGImage image;

    @SerializedName("target_url")
    public String targetUrl;
}

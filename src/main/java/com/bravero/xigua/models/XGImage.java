/*
 * Gson-mapped picture model extending XGData. The four-argument constructor also sets the
 * inherited id, and the constructors cover a bare url, a sized image, and a sized image with a
 * border colour.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

/**
 * One picture of the app: a post's image or cover, an avatar, an icon. url is a server address or
 * a local file/content uri before upload; width and height are its pixel size.
 */
public class XGImage extends XGData {

    private static final long serialVersionUID = 1L;

    public String url;

    /**
     * Gson writes thumb_url and reads either thumb_url or thumbUrl, so both key styles in a reply
     * fill this field; borderColor works the same way.
     */
    @SerializedName(value = "thumb_url", alternate = {"thumbUrl"})
    public String thumbUrl;

    public int width;

    public int height;

    /** Hex colour (RRGGBB or AARRGGBB, no '#') of the frame drawn around the image. */
    @SerializedName(value = "border_color", alternate = {"borderColor"})
    public String borderColor;

    public XGImage() {
    }

    public XGImage(String url) {
        this.url = url;
    }

    public XGImage(String url, String id, int width, int height) {
        this.url = url;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public XGImage(String url, String id, int width, int height, String borderColor) {
        this(url, id, width, height);
        this.borderColor = borderColor;
    }
}

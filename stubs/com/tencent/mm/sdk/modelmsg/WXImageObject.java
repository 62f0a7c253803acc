package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's image media object, handed over by file path. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    @Override
    public int type() {
        return 2;
    }
}

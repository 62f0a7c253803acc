package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's video media object (a page address). */
public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;

    @Override
    public int type() {
        return 4;
    }
}

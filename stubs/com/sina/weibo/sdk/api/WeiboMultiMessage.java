/*
 * Holds one text part and one image part.
 */
package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's post: text and image. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}

/*
 * Plain title and text fields.
 */
package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's text part of a post. */
public class TextObject {
    public String title;
    public String text;
}

/*
 * Base request holding only a transaction tag.
 */
package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK's request base: a transaction tag. */
public abstract class BaseRequest {
    public String transaction;
}

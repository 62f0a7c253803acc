/*
 * Reply fields, set by the share handle.
 */
package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK's reply: errCode 0 sent, 1 cancelled, 2 failed. */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}

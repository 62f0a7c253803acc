/*
 * Share handle: client checks, registration, sending, reply parsing.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/** Stand-in for the Sina Weibo SDK's share handle. */
public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    boolean registerApp();

    boolean sendRequest(BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}

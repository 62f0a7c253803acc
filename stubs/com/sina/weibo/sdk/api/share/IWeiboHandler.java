/*
 * Callback that receives one parsed reply.
 */
package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK's reply handler. */
public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}

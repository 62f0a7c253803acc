/*
 * Only bind results and pass-through messages reach callbacks here: onNotificationClicked,
 * onSetTags, onDelTags, onListTags and onUnbind are never called by this base, while the Baidu
 * receiver calls them for its other broadcasts.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Baidu push SDK's receiver base: turns the push broadcasts (as the stand-in
 * PushManager sends them) into the callbacks: bind results and pass-through messages.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message_string"),
                    intent.getStringExtra("extra_extra_custom_content"));
        } else if (ACTION_RECEIVE.equals(action) && "method_bind".equals(intent.getStringExtra("method"))) {
            onBind(context, intent.getIntExtra("error_msg", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
                    intent.getStringExtra("request_id"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);
}

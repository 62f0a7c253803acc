/*
 * Answers startWork with an immediate bind broadcast; loginType is ignored, and both ids depend
 * only on the package name.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Baidu push SDK. There is no push service here: startWork binds at once and, as
 * the service does, broadcasts the bind result (a channel and user id for this device) to the app's
 * push receiver.
 */
public final class PushManager {

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", "method_bind");
        intent.putExtra("error_msg", 0);
        intent.putExtra("appid", apiKey);
        intent.putExtra("user_id", UUID.nameUUIDFromBytes((context.getPackageName() + "-user").getBytes()).toString());
        intent.putExtra("channel_id", UUID.nameUUIDFromBytes((context.getPackageName() + "-channel").getBytes()).toString());
        intent.putExtra("request_id", UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }
}

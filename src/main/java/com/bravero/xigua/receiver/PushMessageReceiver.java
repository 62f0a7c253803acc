/*
 * Handles push callbacks: a successful bind stores the appid, userId and channelId as JSON and
 * registers them with the application, and a pass-through message is parsed from JSON into
 * XGPushMessage and dispatched on its command. The listed social and system commands post a
 * notification that opens the routed target. new_direct and new_notice only start silent refresh
 * requests and post nothing. Any other command posts a notification carrying a "xigua.push"
 * intent. Each notification uses the same id, so a new one replaces the one still shown, and the
 * remaining callbacks are left empty.
 */
package com.bravero.xigua.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.google.gson.Gson;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.models.XGBaiduPushInit;
import com.bravero.xigua.models.XGPushMessage;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.NewDynamicApis;
import com.bravero.xigua.util.BaiduPrefs;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.TimeFormatter;

import java.util.List;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = PushMessageReceiver.class
            .getSimpleName();

    /**
     * 绑定请求完成后的回调，返回绑定结果
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
        // Only errorCode 0 counts as a successful bind; other codes are logged and nothing is
        // stored or registered.
        if (errorCode == 0) {
            XGBaiduPushInit info = new XGBaiduPushInit();
            info.appid = appid;
            info.userId = userId;
            info.channelId = channelId;
            // The bind info is saved to preferences before it is registered with the application.
            BaiduPrefs.setBaiduInit(new Gson().toJson(info));

            XGApplication.registerPush(info);
        }
    }

    /**
     * 接收透传消息函数
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        Log.d(TAG, message + "     " + customContentString);
        handleMessage(context, message);
    }

    public void handleMessage(Context context,String message){
        Gson gson=new Gson();
        // Null or empty messages are ignored, a message without a command produces nothing, and
        // JSON parse errors are caught and printed, so a bad push never reaches showNotification.
        if (!TextUtils.isEmpty(message)) {
            XGPushMessage pushMessage = null;
            try {
                pushMessage = gson.fromJson(message, XGPushMessage.class);
                if(pushMessage != null&&pushMessage.command != null){
                    showNotification(context, pushMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showNotification(Context context, XGPushMessage push){
        NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        // For these commands the notification opens whatever IntentRouter builds from push.target;
        // an empty target, or a null result from the router, falls back to MainActivity below.
        if("sys_msg".equals(push.command)||
                "like".equals(push.command)||
                "follow".equals(push.command)||
                "comment".equals(push.command)||
                "collect".equals(push.command)||
                "group_subject".equals(push.command)||
                "comment_at".equals(push.command)||
                "reply_comment".equals(push.command)||
                "point_user".equals(push.command)){

            if(!TextUtils.isEmpty(push.target)) {
                intent = IntentRouter.parseXiguaIntent(context, push.target);
            }
        }else if(push.command.equals("new_direct")){
            // A new direct message only refreshes data silently and returns before any
            // notification is built.
            DirectApis.requestDirectsUpdate(new HttpApiBase.ApiSilentDelegate());
            return;
        }else if(push.command.equals("new_notice")){
            // The new-event request is sent only when TimeFormatter.isElapsed(5000L) returns true;
            // either way no notification is shown.
            if(TimeFormatter.isElapsed(5000L)) {
                NewDynamicApis.requestNewEvent(new HttpApiBase.ApiSilentDelegate());
            }
            return;
        }else{
            // Unknown commands get an action-based intent with the extra target_type set to
            // "message".
            intent = new Intent("xigua.push");
            intent.putExtra("target_type","message");
        }

        // Fallback when routing gave no intent, so the notification always has something to open.
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP brings an existing instance of the target activity forward instead of stacking
        // another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Because the request code is constant, FLAG_UPDATE_CURRENT replaces the extras of an
        // earlier matching pending intent with this push's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                R.string.notification_title, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The push content becomes the notification text, and auto-cancel removes the notification
        // when it is tapped.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(push.content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_launcher);
        if (CommonUtils.shouldMuteNotification()) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        // 用户上次点击通知栏通知后没有清除则之前信息会被覆盖掉，因为此处用的是相同的notificationId
        notificationManager.notify(R.string.notification_title, builder.getNotification());
    }



    /**
     * 接收通知点击的函数
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {

    }

    /**
     * setTags() 的回调函数。
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * delTags() 的回调函数。
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {

    }

    /**
     * listTags() 的回调函数。
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {

    }

    /**
     * 解绑的回调函数。
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

    }

}

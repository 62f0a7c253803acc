/*
 * Shares an image read from a file path, together with text, to Weibo as an SDK multi-message
 * request. When the installed Weibo app cannot accept it, an alert dialog is shown instead.
 */
package com.bravero.xigua.models.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.bravero.xigua.R;
import com.bravero.xigua.activity.EmptyActivity;

public class ShareWeiBoApis {
    /**
     * The bitmap is decoded from path while the request is built. The text object's title holds
     * the content and its text holds the web URL.
     */
    private static SendMultiMessageToWeiboRequest constructWeiBoRequest(Context context, String path, String weibo_content, String webUrl) {
        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // 初始化图片
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(BitmapFactory.decodeFile(path));
        weiboMessage.imageObject = imageObject;

        // 初始化文本
        TextObject textObject = new TextObject();
        textObject.title = weibo_content;
        textObject.text = webUrl;
        weiboMessage.textObject = textObject;

        request.multiMessage = weiboMessage;
        return request;
    }

    public static void shareToWeiBo(Context context, IWeiboShareAPI mWeiBoAPI, String path, String weibo_content, String webUrl) {
        SendMultiMessageToWeiboRequest request = constructWeiBoRequest(context, path, weibo_content, webUrl);
        // The request is built before this check and is discarded if the check fails. Sending
        // needs Weibo installed, API support and a reported API level of at least 10351. Otherwise
        // only the alert appears.
        if (mWeiBoAPI.isWeiboAppInstalled() && mWeiBoAPI.isWeiboAppSupportAPI() && mWeiBoAPI.getWeiboAppSupportAPI() >= 10351) {
            context.startActivity(new Intent(context, EmptyActivity.class));
            mWeiBoAPI.registerApp();
            mWeiBoAPI.sendRequest(request);
        } else {
            showAlert(context, R.string.weibosdk_cannot_share_to_weibo);
        }
    }

    /**
     * Tip dialog with a fixed title and an OK button that has no listener, so it only closes the
     * dialog.
     */
    private static void showAlert(Context context, Integer messageResId) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.weibosdk_dialog_title_tips)
                .setMessage(messageResId)
                .setPositiveButton(R.string.weibosdk_dialog_ok_btn_text, null)
                .show();
    }
}

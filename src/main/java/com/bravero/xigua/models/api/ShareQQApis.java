/*
 * Builds parameter Bundles for the Tencent QQ SDK and passes them to a new Tencent instance, which
 * shares either a fixed app promotion to QQ or content to Qzone. Every method fills the same keys:
 * title, targetUrl, summary, imageUrl, appName, req_type and cflag. The QQ method gives imageUrl
 * as a plain string, while the Qzone methods give it as a one-element string list. The
 * subject-based entry point builds its own listener, which shows a toast and, on success, reports
 * the share through ShareApis. It then routes to the activity-tag or subject Qzone overload.
 */
package com.bravero.xigua.models.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGWardsShare;
import com.bravero.xigua.util.CommonUtils;

import java.util.ArrayList;

public class ShareQQApis {
    /**
     * The single app id passed to Tencent.createInstance by every method in this class.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Shares a fixed promotion. Title and summary come from string resources of the given
     * Activity, the target and image are fixed URLs, and the caller's listener receives the SDK
     * outcome.
     */
    public static void shareToQQ(Activity context, IUiListener uiListener) {
        Bundle params = new Bundle();
        params.putString("title", context.getString(R.string.app_share_title));
        params.putString("targetUrl", "http://www.app.example/mobile/download");
        params.putString("summary", context.getString(R.string.login_tag));
        params.putString("imageUrl", "http://img.app.example/group1/M03/23/49/Cgo2EFNE8C-AdwpYAAASQlFUTWQ151.png");
        params.putString("appName", XGApplication.getInstance().getString(R.string.app_name));
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);

        Tencent qqShareApi = Tencent.createInstance(QQ_APP_ID, context);
        qqShareApi.shareToQQ(context, params, uiListener);
    }

    /**
     * Shares to Qzone even though the method is named for QQ. When isActivity is true, the subject
     * is first converted to an activity tag and the tag's shareWeixinContent becomes the summary.
     * Otherwise the subject's own weixingShareContent is used. Both branches dereference item, so
     * item must be non-null here.
     */
    public static void shareToQQ(Activity context, final XGSubject item, final boolean isActivity) {
        IUiListener uiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                CommonUtils.showToastResId(R.string.toast_share_weixin_success);
                // A success is reported with the subject id and the owner id, and the activity
                // variant passes the activity tag id first. Both calls mark the destination as
                // TENCENT_QQ.
                if (item != null) {
                    if(!isActivity) {
                        ShareApis.notifyWeChatSharing(item.id, item.user.id, ShareApis.SharedDestination.TENCENT_QQ);
                    }
                    else {
                        ShareApis.notifyWeChatSharing(item.activityTag.id, item.id, item.user.id, ShareApis.SharedDestination.TENCENT_QQ);
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                CommonUtils.showToastResId(R.string.toast_share_weixin_fail);
            }

            // A cancel only logs; no toast is shown and nothing is reported.
            @Override
            public void onCancel() {
                Log.i("share_to_qq", "onCancel");
            }
        };

        if(isActivity) {
            XGActivityTag activityTag = item.convertSubjectActivityTagToActivityTag();
            shareToQzone(context, activityTag, activityTag.shareWeixinContent, uiListener);
        }
        else {
            shareToQzone(context, item, item.weixingShareContent, uiListener);
        }
    }

    /**
     * Title and target come from the tag itself, but the summary is whatever text the caller
     * supplies.
     */
    public static void shareToQzone(Activity context, XGActivityTag item, String shareContent, IUiListener uiListener) {
        Bundle params = new Bundle();
        params.putString("title", item.shareTitle);
        params.putString("targetUrl", item.webUrl);
        params.putString("summary", shareContent);
        // The Qzone parameters take a list of image URLs, so the single tag image is wrapped in a
        // one-element ArrayList.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(item.image.url);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("appName", XGApplication.getInstance().getString(R.string.app_name));
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);

        Tencent qzoneShareApi = Tencent.createInstance(QQ_APP_ID, context);
        qzoneShareApi.shareToQzone(context, params, uiListener);
    }

    public static void shareToQzone(Activity context, XGSubject item, String shareContent, IUiListener uiListener) {
        Bundle params = new Bundle();
        // Falls back to the plain title when shareTitle is null or empty, so a subject without a
        // share title still gets a heading.
        String title = (TextUtils.isEmpty(item.shareTitle)) ? item.title : item.shareTitle;
        params.putString("title", title);
        // When the subject has no web URL, the share points at the site root instead of an empty
        // target.
        String targeturl = (TextUtils.isEmpty(item.webUrl))?"http://www.app.example":item.webUrl;
        params.putString("targetUrl", targeturl);
        params.putInt("req_type", 1);
        params.putString("summary", shareContent);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(item.getShareImageUrl());
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("appName", XGApplication.getInstance().getString(R.string.app_name));
        params.putInt("cflag", 0);

        Tencent qzoneShareApi = Tencent.createInstance(QQ_APP_ID, context);
        qzoneShareApi.shareToQzone(context, params, uiListener);
    }

    /**
     * Works like the activity-tag overload, but for an XGWardsShare whose fields are used as they
     * are, with no fallbacks.
     */
    public static void shareToQzone(Activity context, XGWardsShare item, String shareContent, IUiListener uiListener) {
        Bundle params = new Bundle();
        params.putString("title", item.title);
        params.putString("targetUrl", item.webURL);
        params.putString("summary", shareContent);
        params.putString("summary", shareContent);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(item.imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("appName", XGApplication.getInstance().getString(R.string.app_name));
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);

        Tencent qzoneShareApi = Tencent.createInstance(QQ_APP_ID, context);
        qzoneShareApi.shareToQzone(context, params, uiListener);
    }

    /**
     * Shares raw strings to Qzone with a listener that only toasts or logs and reports nothing.
     * content becomes the title, and the target URL is appended to the summary on a new line. For
     * example, summary "Look" with URL "u" gives "Look\nu".
     */
    public static void shareToQzone(Activity context, String imageUrl, String content,String summary,String targetUrl){
        IUiListener uiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                CommonUtils.showToastResId(R.string.toast_share_weixin_success);
            }

            @Override
            public void onError(UiError uiError) {
                CommonUtils.showToastResId(R.string.toast_share_weixin_fail);
            }

            @Override
            public void onCancel() {
                Log.i("share_to_qq", "onCancel");
            }
        };
        Bundle params = new Bundle();
        params.putString("title",content);
        params.putString("targetUrl", targetUrl);
        params.putInt("req_type", 1);
        params.putString("summary",summary+"\n"+targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("appName", XGApplication.getInstance().getString(R.string.app_name));
        params.putInt("cflag", 0);

        Tencent qzoneShareApi = Tencent.createInstance(QQ_APP_ID, context);
        qzoneShareApi.shareToQzone(context,params,uiListener);
    }
}

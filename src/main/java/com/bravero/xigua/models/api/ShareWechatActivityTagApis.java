/*
 * Shares an activity tag to WeChat as a web page, either into a chat session or to Moments. Every
 * public entry point funnels into one guard, which checks for a tag, an installed WeChat app and
 * API support. It then loads the tag image through ImageUtil's cache and builds the message inside
 * the load callback. Before sending, the destination, the tag, an optional subject, pendingFlag
 * and shareType are written to the shared application instance.
 */
package com.bravero.xigua.models.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.FileLoadCallback;
import com.bravero.xigua.util.ImageUtil;
import com.bravero.xigua.wxapi.ShareType;
import com.bravero.xigua.wxapi.ThumbnailUtil;

import java.io.File;

public class ShareWechatActivityTagApis extends ShareWechatApis {

    /**
     * Each check toasts and returns on failure, so no image is loaded unless all of them pass. The
     * message is sent only later, from the asynchronous load callback.
     */
    private static void shareToWechat(final XGActivityTag item, final String subjectId, final boolean toMoments) {
        if (item == null) {
            CommonUtils.showToast("活动内容为空，请检查数据");
            return;
        }

        if (!ShareWechatApis.isWXAPPInstalled()) {
            CommonUtils.showToast(XGApplication.getInstance().getString(R.string.toast_wechat_not_installed));
            return;
        }

        if (!XGApplication.getWxApi().isWXAppSupportAPI()) {
            CommonUtils.showToast(XGApplication.getInstance().getString(R.string.toast_wechat_version_not_supported));
            return;
        }

        ImageUtil.loadCached(item.image.url, new FileLoadCallback() {
            @Override
            public void onLoadingComplete(File imageFile, Bitmap loadedImage) {
                shareWebToWeixin(loadedImage, item, subjectId, toMoments);
            }

            @Override
            public void onLoadingFailed() {
                CommonUtils.showToast("图片下载失败，请稍后重试");
            }
        });
    }

    /**
     * The one-argument overloads pass a null subjectId, which later skips the subject lookup.
     */
    public static void shareToWechatFriend(final XGActivityTag item) {
        shareToWechatFriend(item, null);
    }

    public static void shareToWechatFriend(XGActivityTag item, String subjectId) {
        shareToWechat(item, subjectId, false);
    }

    public static void shareToWechatMoments(final XGActivityTag item) {
        shareToWechatMoments(item, null);
    }

    public static void shareToWechatMoments(XGActivityTag item, String subjectId) {
        shareToWechat(item, subjectId, true);
    }

    protected static void shareWebToWeixin(Bitmap loadedImage, final XGActivityTag activityTag, String subjectId, boolean toMoments) {
        WXMediaMessage msg = new WXMediaMessage();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = activityTag.webUrl;
        msg.title = activityTag.shareTitle;
        // An empty share text falls back to the title, so the description is never left blank
        // because of missing content.
        msg.description = TextUtils.isEmpty(activityTag.shareWeixinContent) ? msg.title : activityTag.shareWeixinContent;

        // The thumbnail is shrunk until its compressed size fits the WeChat limit. If scaling
        // yields null, the message goes out without thumbData.
        Bitmap scaledImage = createScaledBitmap(loadedImage);
        if (scaledImage != null) {
            msg.thumbData = ThumbnailUtil.compress(scaledImage, true);
        }
        msg.mediaObject = webpage;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        // Only Moments sets a scene; the session branch leaves req.scene untouched and just
        // records SESSION.
        if (toMoments) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            XGApplication.getInstance().sharedDestination = ShareApis.SharedDestination.SCENE_TIMELINE;
        } else {
            XGApplication.getInstance().sharedDestination = ShareApis.SharedDestination.SESSION;
        }

        XGApplication.getInstance().activityTag = activityTag;
        // A null or empty subjectId leaves selectedSubject as it was; otherwise the subject is
        // taken from EntityPool.
        if (!TextUtils.isEmpty(subjectId)) {
            XGSubject subject = EntityPool.getSubject(subjectId);
            XGApplication.getInstance().selectedSubject = subject;
        }

        // This path sets pendingFlag to true, while the subject path in ShareWechatApis sets it to
        // false. All of this state is written before sendReq.
        XGApplication.getInstance().pendingFlag = true;

        XGApplication.getInstance().shareType = ShareType.shareContent;

        XGApplication.getWxApi().sendReq(req);
    }
}

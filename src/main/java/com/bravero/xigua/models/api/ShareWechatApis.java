/*
 * Sends content to WeChat through the application-wide WeChat API: text invitations, a fixed
 * download page to Moments, and subjects as images, web pages or videos to a chat or to Moments.
 * Subject sharing first checks that WeChat is installed and supports the API. For videos it then
 * builds the message synchronously from a disc-cached thumbnail; otherwise it loads the share
 * image through ImageUtil and builds the message in the callback. Thumbnails are shrunk until
 * their compressed bytes fit MAX_WEIXIN_PHOTO_SIZE, and titles are cut to fit MAX_WEIXIN_TITLE
 * bytes.
 */
package com.bravero.xigua.models.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.FileLoadCallback;
import com.bravero.xigua.util.ImageUtil;
import com.bravero.xigua.wxapi.ShareType;
import com.bravero.xigua.wxapi.ThumbnailUtil;

import java.io.File;

public class ShareWechatApis {
    /**
     * Upper bound on the compressed thumbnail data in bytes (32768 bytes is 32 KB), checked by
     * both shrink loops.
     */
    public static final int MAX_WEIXIN_PHOTO_SIZE = 32768;
    /**
     * Starting width and height, in pixels, of the square thumbnail before any shrinking.
     */
    public static final int THUMB_SIZE = 150;
    /**
     * Title limit counted in bytes of the platform default charset, not in characters.
     */
    private static final int MAX_WEIXIN_TITLE = 512;

    /**
     * Sends a plain text invitation in which the current user name fills the format of
     * wx_invitation, and the same text is reused as the description. It sets no scene and records
     * no application state, unlike the subject senders.
     */
    public static void inviteWeChatFriend(Context context) {

        if (!isWXAPPInstalled()) {
            CommonUtils.showToast(XGApplication.getInstance().getString(R.string.toast_invite_wechat_not_installed));
            return;
        }
        if (!XGApplication.getWxApi().isWXAppSupportAPI()) {
            CommonUtils.showToast(XGApplication.getInstance().getString(R.string.toast_wechat_version_not_supported));
            return;
        }
        WXMediaMessage msg = new WXMediaMessage();
        WXTextObject textObj = new WXTextObject();
        textObj.text = String.format(context.getString(R.string.wx_invitation), CurrentUserApis.getCurrentUserName());
        msg.mediaObject = textObj;
        msg.description = textObj.text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        XGApplication.getWxApi().sendReq(req);
    }

    /**
     * Returns false with a toast when the WeChat API object is null. Otherwise the SDK's answer is
     * checked again with PackageManager. A NameNotFoundException for the WeChat package turns true
     * into false, while a null manager keeps the SDK answer.
     */
    public static boolean isWXAPPInstalled() {
        boolean isInstalled = false;
        if(XGApplication.getWxApi() == null) {
            CommonUtils.showToast(XGApplication.getInstance().getString(R.string.toast_wxapi_null));
        }
        else {
            isInstalled = XGApplication.getWxApi().isWXAppInstalled();

            if (isInstalled) {
                try {
                    PackageManager manager = XGApplication.getInstance().getPackageManager();
                    if (manager != null) {
                        if (manager.getApplicationInfo("com.tencent.mm", PackageManager.GET_META_DATA) != null) {
                            isInstalled = true;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    isInstalled = false;
                }
            }
        }

        return isInstalled;
    }

    /**
     * Shares the fixed download page to Moments with the app icon as thumbnail. Unlike the subject
     * paths, it checks neither installation nor API support, and it sets shareType only after
     * sendReq.
     */
    public static void shareAPKToWechatMoments(Context context){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.app.example/download";

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        msg.title = "我在用@拾光 发照片，来关注我吧，即刻开始你的发现之旅！";
        msg.description = "我把拾光推荐给微信好友";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        XGApplication.getInstance().sharedDestination = ShareApis.SharedDestination.SCENE_TIMELINE;
        XGApplication.getWxApi().sendReq(req);
        XGApplication.getInstance().shareType = ShareType.shareApk;
    }

    /**
     * When isSendImg is set, the message carries the local image file by its path; otherwise it
     * carries a web page pointing at subject.webUrl. Both forms get the shortened title, a
     * description that falls back to the title, and the shrunk thumbnail.
     */
    static void shareBitmapToWeixin(File imageFile, Bitmap loadedImage, final XGSubject subject, boolean toMoments, boolean isSendImg) {
        WXMediaMessage msg = new WXMediaMessage();

        XGImage shareImage = subject.getShareImage();

        if(isSendImg){
            WXImageObject imageObject = new WXImageObject();

            imageObject.setImagePath(imageFile.getAbsolutePath());
            msg.mediaObject = imageObject;

        }else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = subject.webUrl;
            msg.mediaObject = webpage;
        }

        msg.title = getShareTitle(subject);
        msg.description = TextUtils.isEmpty(subject.weixingShareContent) ? msg.title : subject.weixingShareContent;

        Bitmap scaledImage = createScaledBitmap(loadedImage);
        msg.thumbData = ThumbnailUtil.compress(scaledImage, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        if (toMoments) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            XGApplication.getInstance().sharedDestination = ShareApis.SharedDestination.SCENE_TIMELINE;
        } else {
            XGApplication.getInstance().sharedDestination = ShareApis.SharedDestination.SESSION;
        }

        // The subject is recorded on the application instance before the request is sent.
        XGApplication.getInstance().selectedSubject = subject;
        XGApplication.getWxApi().sendReq(req);
    }

    /**
     * Scales to a THUMB_SIZE square, then shrinks by 4/5 with integer division while the
     * compressed bytes exceed MAX_WEIXIN_PHOTO_SIZE. The sides go 150, 120, 96, 76, 60 and so on.
     * Each step rescales the already scaled bitmap rather than the original. The aspect ratio is
     * not kept, so a non-null result is always square.
     */
    public static Bitmap createScaledBitmap(Bitmap loadedImage) {
        int photoSize = THUMB_SIZE;
        Bitmap scaledImage = Bitmap.createScaledBitmap(loadedImage, photoSize, photoSize, true);

        // 缩小缩略图，直到压缩后不超过微信的大小限制
        int byteCount;
        if (scaledImage != null) {
            byteCount = ThumbnailUtil.compress(scaledImage, false).length;
            while (byteCount > MAX_WEIXIN_PHOTO_SIZE) {
                photoSize = 4 * photoSize / 5;
                scaledImage = Bitmap.createScaledBitmap(
                        scaledImage, photoSize, photoSize, true);
                byteCount = ThumbnailUtil.compress(scaledImage, false).length;
            }
        }
        return scaledImage;
    }

    /**
     * Titles over 512 bytes lose characters from the end. The count removed is the byte excess
     * divided by 4, plus 1. For example, a 600-byte title loses (600 - 512) / 4 + 1 = 23
     * characters. A null title is returned as null.
     */
    private static String getShareTitle(XGSubject subject) {
        // 截取超过微信长度限制的标题
        String shareTitle = subject.shareTitle;
        if (shareTitle != null) {
            byte[] titleBytes = shareTitle.getBytes();
            if (titleBytes.length > MAX_WEIXIN_TITLE) {
                int extraIndex = (titleBytes.length - MAX_WEIXIN_TITLE) / 4 + 1;
                shareTitle = shareTitle.substring(0, shareTitle.length() - extraIndex);
            }
        }
        return shareTitle;
    }

    /**
     * Checks run in order, and each failure toasts and returns. pendingFlag is then cleared and
     * shareType set to shareContent before any message is built, even if the video branch fails
     * afterwards.
     */
    private static void shareToWechat(final XGSubject subject, final boolean toMoments, final boolean isSendImg) {
        int bitmapSize = THUMB_SIZE;
        if (subject == null) {
            CommonUtils.showToast("动态内容为空，请检查数据");
            return;
        }

        if (!isWXAPPInstalled()) {
            CommonUtils.showToast(XGApplication.getInstance().getString(R.string.toast_wechat_not_installed));
            return;
        }

        if (!XGApplication.getWxApi().isWXAppSupportAPI()) {
            CommonUtils.showToast(XGApplication.getInstance().getString(R.string.toast_wechat_version_not_supported));
            return;
        }

        XGApplication.getInstance().pendingFlag = false;
        XGApplication.getInstance().shareType = ShareType.shareContent;

        // Videos are shared synchronously from the image loader's disc cache only. If the share
        // image was never cached, the share ends with a toast instead of a download.
        if(subject != null && subject.isVideo()) {
            Bitmap loadedImage = null;
            XGImage shareImage = subject.getShareImage();
            if(shareImage != null) {
                File file = DiscCacheUtil.findInCache(shareImage.url, ImageLoader.getInstance().getDiscCache());
                if(file != null && file.exists()) {
                    Bitmap original = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (original != null) {
                        loadedImage = Bitmap.createScaledBitmap(original, THUMB_SIZE, THUMB_SIZE, true);
                    }
                }
            }

            // Same 4/5 shrink loop as createScaledBitmap, with bitmapSize starting at THUMB_SIZE;
            // the final size and byte count are logged.
            if (loadedImage != null) {
                int byteCount = ThumbnailUtil.compress(loadedImage, false).length;
                while (byteCount > MAX_WEIXIN_PHOTO_SIZE) {
                    bitmapSize = 4 * bitmapSize / 5;
                    loadedImage = Bitmap.createScaledBitmap(loadedImage, bitmapSize, bitmapSize, true);
                    byteCount = ThumbnailUtil.compress(loadedImage, false).length;
                }
                Log.i("SubjectMoreDialog", "photo size:" + bitmapSize + " photo byte:" + byteCount);
            }

            if(loadedImage == null) {
                CommonUtils.showToast("视频没有加载完成，分享失败");
                return;
            }

            WXVideoObject video = new WXVideoObject();
            // videoUrl is set to the subject's web page URL only when the subject has video data;
            // otherwise the video object carries no URL.
            if(subject.video != null) {
                video.videoUrl = subject.webUrl;
            }

            WXMediaMessage msg = new WXMediaMessage(video);
            msg.title = getShareTitle(subject);
            msg.description = TextUtils.isEmpty(subject.weixingShareContent) ? msg.title : subject.weixingShareContent;

            msg.thumbData = ThumbnailUtil.compress(loadedImage, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (toMoments) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                XGApplication.getInstance().sharedDestination = ShareApis.SharedDestination.SCENE_TIMELINE;
            } else {
                XGApplication.getInstance().sharedDestination = ShareApis.SharedDestination.SESSION;
            }

            XGApplication.getInstance().selectedSubject = subject;
            XGApplication.getWxApi().sendReq(req);
        }
        else {
            // Non-video subjects load the share image, with the owner's nickname as the second
            // argument, and continue in shareBitmapToWeixin on success.
            ImageUtil.loadCachedImage(subject.getShareImage().url, subject.user.nickname, new FileLoadCallback() {
                @Override
                public void onLoadingComplete(File imageFile, Bitmap loadedImage) {
                    shareBitmapToWeixin(imageFile, loadedImage, subject, toMoments,isSendImg);
                }

                @Override
                public void onLoadingFailed() {
                    CommonUtils.showToast("图片下载失败，请稍后重试");
                }
            }, true);
        }
    }

    /**
     * Both public entry points pass isSendImg as true, so subjects that are not videos are sent as
     * image files, never as web pages.
     */
    public static void shareToWechatFriend(XGSubject subject) {
        shareToWechat(subject, false, true);
    }

    public static void shareToWechatMoments(XGSubject subject) {
        shareToWechat(subject, true, true);
    }
}

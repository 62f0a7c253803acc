/*
 * Shares a local image to WeChat, either to a chat or to Moments. Both public entry points call
 * shareToWechat, which checks the file, that WeChat is installed and that its API is supported. It
 * then loads the image asynchronously and, in the callback, builds and sends a SendMessageToWX
 * request. Before sending it writes the share destination, the share type and a cleared selected
 * subject into the XGApplication instance, state the rest of the app can read.
 */
package com.bravero.xigua.models.api;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.FileLoadCallback;
import com.bravero.xigua.util.ImageUtil;
import com.bravero.xigua.wxapi.ShareType;
import com.bravero.xigua.wxapi.ThumbnailUtil;

import java.io.File;

public class ShareImgToWechatApis {

    private static void shareToWechat(final Context context, final String imagePath, final String title, final String content, final boolean isShareTimeline) {
        // A missing path or a file that doesn't exist shows a toast and stops before any WeChat
        // check.
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            CommonUtils.showToastResId(R.string.image_empty);
            return;
        }

        if (!ShareWechatApis.isWXAPPInstalled()) {
            showAlert(context, R.string.weixin_not_installed);
            return;
        }

        // An unsupported WeChat version gets both a toast and a dialog.
        if (!XGApplication.getWxApi().isWXAppSupportAPI()) {
            CommonUtils.showToast(XGApplication.getInstance().getString(R.string.weixin_version_not_supports));
            showAlert(context, R.string.weixin_version_not_supports);
            return;
        }

        // Loading is asynchronous; nothing after this call waits for it, and the message is built
        // only in onLoadingComplete.
        ImageUtil.loadLocalImage(imagePath,
                CurrentUserApis.getCurrentUser().nickname,
                new FileLoadCallback() {
                    @Override
                    public void onLoadingComplete(File imageFile, Bitmap bitmap) {

                        WXMediaMessage msg = new WXMediaMessage();
                        WXImageObject image = new WXImageObject();
                        // The message points at the loaded file's path rather than embedding the
                        // image bytes.
                        image.setImagePath(imageFile.getAbsolutePath());
                        msg.mediaObject = image;
                        msg.title = title;
                        msg.description = content;

                        // The thumbnail is scaled from the loaded bitmap and turned into bytes
                        // before either bitmap is recycled.
                        Bitmap thumb = ShareWechatApis.createScaledBitmap(bitmap);
                        msg.thumbData = ThumbnailUtil.toThumbData(thumb, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Uses the current time in milliseconds as the transaction string.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // Moments sets the timeline scene; for a friend share the scene is left at
                        // its default and only the recorded destination differs.
                        if (isShareTimeline) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            XGApplication.getInstance().sharedDestination = ShareApis.SharedDestination.SCENE_TIMELINE;
                        } else {
                            XGApplication.getInstance().sharedDestination = ShareApis.SharedDestination.SESSION;
                        }

                        // App-wide share state is written before sendReq so it is in place when
                        // the request is handed to WeChat.
                        XGApplication.getInstance().selectedSubject = null;

                        XGApplication.getInstance().shareType = ShareType.shareContent;
                        XGApplication.getWxApi().sendReq(req);

                        // Both bitmaps are recycled right after sending; the thumbnail bytes are
                        // already held in msg.thumbData, so neither bitmap may be used past this
                        // point.
                        bitmap.recycle();
                        thumb.recycle();
                    }

                    @Override
                    public void onLoadingFailed() {
                        // A load failure only shows a toast; no request is sent and the app-wide
                        // share state is left unchanged.
                        CommonUtils.showToast("图片不存在");
                    }
                }, true);


    }

    public static void shareToWechatFriend(final Context context, final String imagePath, final String title, final String content) {
        shareToWechat(context, imagePath, title, content, false);
    }

    public static void shareToWechatMoments(final Context context, final String imagePath, final String title, final String content) {
        shareToWechat(context, imagePath, title, content, true);
    }



    /**
     * Shows a titled dialog with the given message and an OK button that only dismisses it.
     */
    private static void showAlert(Context context, Integer messageId) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title)
                .setMessage(messageId)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }

}

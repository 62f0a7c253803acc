/*
 * Wraps an action sheet with three share targets for an activity tag: two WeChat destinations and
 * Sina Weibo. A subject can be turned into a tag through the second constructor, which also keeps
 * the subject so that WeChat shares carry its id and the Weibo share reports subject-specific
 * stats. Every item first checks connectivity and stops with a toast when offline. The Weibo path
 * checks the installed client, loads the tag image from cache, then sends a message with image and
 * text through the Weibo SDK and reports the share. Each successful item also records an analytics
 * event.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.bravero.xigua.R;
import com.bravero.xigua.activity.EmptyActivity;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.models.api.ShareWechatActivityTagApis;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.FileLoadCallback;
import com.bravero.xigua.util.ImageUtil;
import com.bravero.xigua.util.NetworkUtil;
import com.bravero.xigua.util.StatsTracker;

import java.io.File;

public class ShareActivityTagDialog {

    private ActionSheetDialog dialog;
    private Activity context;
    XGActivityTag mActivityTag;
    XGSubject mSubject;
    private IWeiboShareAPI weiboShareAPI;

    @SuppressLint("InflateParams")
    public ShareActivityTagDialog(Activity context,XGActivityTag activityTag) {
        this.mActivityTag = activityTag;
        this.context = context;
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(this.context, "SINA_APP_KEY_PLACEHOLDER");

        dialog = new ActionSheetDialog(context).builder();

        addItems();
    }

    public ShareActivityTagDialog(Activity context,XGSubject subject) {
        // The tag comes from a static helper because instance methods can't be called inside
        // this(...). addItems runs before mSubject is set, which works because the listeners read
        // mSubject only when clicked.
        this(context, convertSubjectActivityTagToActivityTag(subject));
        this.mSubject = subject;
    }

    private void addItems() {
        dialog.addSheetItem(R.string.wechat_friend, ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (isNetworkAvailable()) {

                            // Without a subject only the tag is shared; with one, the subject id
                            // is passed too, and the moments item below follows the same rule.
                            if(mSubject == null) {
                                ShareWechatActivityTagApis.shareToWechatFriend(mActivityTag);
                            } else {
                                ShareWechatActivityTagApis.shareToWechatFriend(mActivityTag, mSubject.id);
                            }

                            weixingAnalysisByFragment();
                        }
                    }
                });
        dialog.addSheetItem(R.string.wechat_moments,
                ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (isNetworkAvailable()) {

                            if(mSubject == null) {
                                ShareWechatActivityTagApis.shareToWechatMoments(mActivityTag);
                            } else {
                                ShareWechatActivityTagApis.shareToWechatMoments(mActivityTag, mSubject.id);
                            }

                            weixingFriendAnalysisByFragment();
                        }
                    }
                });

        dialog.addSheetItem(R.string.sina_weibo, ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (isNetworkAvailable()) {
                            // The Weibo path needs an image because performShareToSinaWeibo reads
                            // image.url, and the sheet is closed before sharing starts.
                            if (mActivityTag.image == null) {
                                CommonUtils.showToast("图片为空，分享失败");
                            } else {
                                dismiss();
                                shareToSinaWeibo();
                                weiboAnalysisByFragment();
                            }
                        }
                    }
                });
    }

    private static XGActivityTag convertSubjectActivityTagToActivityTag(XGSubject subject) {
        // Share fields are copied from subject.activityTag, so both subject and its activityTag
        // must be non-null. The tag id is the subject id, not the activity tag's id.
        XGActivityTag tag = new XGActivityTag();
        tag.id = subject.id;

        // A missing cover is filled in on the subject itself, so the conversion also changes the
        // subject.
        if(subject.cover == null) {
            subject.updateCoverImage();
        }

        tag.image = subject.cover;
        tag.webUrl = subject.activityTag.webUrl;
        tag.shareTitle = subject.activityTag.shareTitle;
        tag.shareContent = subject.activityTag.shareContent;
        tag.shareWeixinContent = subject.activityTag.shareWeixinContent;

        return tag;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isNetworkAvailable() {
        // Shows a toast and returns false when offline, so each sheet item simply does nothing
        // further.
        if (!NetworkUtil.isNetworkConnected()) {
            CommonUtils.showToast("网络不给力，请稍后再试");
            return false;
        }
        return true;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    final void shareToSinaWeibo() {
        // All three checks must pass: the client is installed, it supports the API, and its
        // reported support level is at or above the minimum.
        boolean isSupportWeibo = weiboShareAPI.isWeiboAppInstalled()
                && weiboShareAPI.isWeiboAppSupportAPI()
                && weiboShareAPI.getWeiboAppSupportAPI() >= 10351;
        if(isSupportWeibo) {
            performShareToSinaWeibo();
        } else {
            CommonUtils.showToast("您没有安装新浪微博客户端或客户端版本不支持");
        }
    }

    private void performShareToSinaWeibo() {
        // The message is created before loading so that either callback can send it: with the
        // bitmap attached on success, or text only on failure.
        final WeiboMultiMessage multiMessage = new WeiboMultiMessage();

        ImageUtil.loadCached(mActivityTag.image.url, new FileLoadCallback() {
            @Override
            public void onLoadingComplete(File imageFile, Bitmap bitmap) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                multiMessage.imageObject = imageObject;

                shareToSinaWeibo(multiMessage);
            }

            @Override
            public void onLoadingFailed() {
                shareToSinaWeibo(multiMessage);
            }
        });
    }

    protected void shareToSinaWeibo(final WeiboMultiMessage multiMessage) {
        context.startActivity(new Intent(context, EmptyActivity.class));

        TextObject textObject = new TextObject();
        textObject.title = mActivityTag.shareTitle;
        textObject.text = mActivityTag.shareContent;
        multiMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;

        // The app is registered with the Weibo client right before each send.
        weiboShareAPI.registerApp();
        weiboShareAPI.sendRequest(request);

        //统计
        if(mSubject == null) {
            // Without a subject, the tag id is reported. With one, the report carries the
            // subject's activity tag id, the subject id and the subject's user id, so
            // mSubject.user must be non-null.
            ShareApis.notifyActivitySharing(mActivityTag.id, ShareApis.SharedDestination.SINA_WEIBO);
        } else {
            ShareApis.notifyWeChatSharing(mSubject.activityTag.id, mSubject.id, mSubject.user.id, ShareApis.SharedDestination.SINA_WEIBO);
        }
    }

    private void qqzoneAnalysisByFragment() {
        StatsTracker.trackEvent(context,"A9","QQ空间");
    }

    /**
     * Each sheet item records event "A9" with its destination label.
     */
    final void weiboAnalysisByFragment() {
        StatsTracker.trackEvent(context,"A9","新浪微博");
    }

    final void weixingAnalysisByFragment() {
        StatsTracker.trackEvent(context,"A9","微信好友");
    }

    final void weixingFriendAnalysisByFragment() {
        StatsTracker.trackEvent(context,"A9","微信好友");
    }
}

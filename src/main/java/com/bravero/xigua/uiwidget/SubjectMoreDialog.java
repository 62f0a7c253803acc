/*
 * Builds and drives the "more" action sheet for one subject: delete or report, edit tags or toggle
 * favorite, share to WeChat friends, WeChat Moments or Sina Weibo, and, for a tagged non-owner,
 * profile visibility and tag removal. The constructor fills the sheet from the subject's state at
 * that moment, so the labels and choices do not change after it is built. Each sheet item first
 * passes isNetworkAvailable and then starts an HTTP call, a confirm dialog or a share flow, often
 * recording an analytics event for the hosting fragment type. Server results come back through
 * ApiBaseDelegate callbacks, which show toasts and notify the optional SubjectMoreDialogListener.
 * The Weibo path runs shareToSinaWeibo(), then performShareToSinaWeibo, then
 * shareToSinaWeibo(message), loading the cover image and adding a video badge when needed.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.widget.TextView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.EmptyActivity;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.FavoriteApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.PlatformApis;
import com.bravero.xigua.models.api.PointApis;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.models.api.ShareWechatActivityTagApis;
import com.bravero.xigua.models.api.ShareWechatApis;
import com.bravero.xigua.models.api.SubjectApis;
import com.bravero.xigua.fragment.Detail;
import com.bravero.xigua.fragment.Feed;
import com.bravero.xigua.fragment.UserProfile;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.FileLoadCallback;
import com.bravero.xigua.util.ImageUtil;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.NetworkUtil;
import com.bravero.xigua.util.StatsTracker;

import java.io.File;

public class SubjectMoreDialog {

    /**
     * Subject the actions apply to; its cover may be filled in by the constructor and by
     * convertSubjectActivityTagToActivityTag.
     */
    XGSubject mSubject;
    FragmentBase mFragment;
    /**
     * Optional receiver of delete, favorite-removal and tag-removal results; each use checks it
     * for null.
     */
    SubjectMoreDialogListener mListener;
    private TextView mTvTitle;
    private ActionSheetDialog mDialog;
    /**
     * When true, WeChat and Weibo shares use the subject's activityTag share fields and ids
     * instead of the subject's own.
     */
    boolean mIsActivityCanvass;
    Activity mActivity;
    private IWeiboShareAPI weiboShareAPI;
    /**
     * Holds the badged bitmap built for a video share, so the last composed image stays referenced
     * after the callback returns.
     */
    Bitmap sinaBitmap = null;
    /**
     * Lazily built by convertSubjectActivityTagToActivityTag and reused for later shares from this
     * dialog.
     */
    private XGActivityTag mActivityTag;

    @SuppressLint("InflateParams")
    public SubjectMoreDialog(FragmentBase fragment, XGSubject subject) {
        this(fragment, subject, false);
    }

    @SuppressLint("InflateParams")
    public SubjectMoreDialog(FragmentBase fragment, XGSubject subject, boolean isActivityCanvass) {
        mSubject = subject;
        // Fills in the cover up front because the Weibo item refuses to share when the cover is
        // null.
        if (mSubject.cover == null) {
            mSubject.updateCoverImage();
        }
        mFragment = fragment;
        mIsActivityCanvass = isActivityCanvass;
        XGApplication.getInstance().pendingFlag = mIsActivityCanvass;
        mActivity = mFragment.getActivity();
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, "YOUR_SINA_APP_KEY");
        // The sheet is built and filled here, so show() can be called right after construction.
        mDialog = new ActionSheetDialog(mFragment.getActivity()).builder();
        addItems();
    }

    /**
     * Fills the sheet in a fixed order. Example: the owner of a video gets delete plus the three
     * share items, so four rows. A tagged non-owner gets report, favorite toggle, three shares,
     * the profile toggle and tag removal, so seven rows.
     */
    private void addItems() {
        boolean isPostedByMe = mSubject.isPostedByMe();
        boolean isTagedMe = mSubject.isTagedMe();

        if (isPostedByMe) {
            mDialog.addSheetItem(R.string.m_delete_subject, ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (isNetworkAvailable()) doDeleteAction();
                }
            });
        } else {
            mDialog.addSheetItem(R.string.m_report_subject, ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (isNetworkAvailable()) doReportAction();
                }
            });
        }

        // Owners get tag editing only for non-video subjects; an owner of a video gets neither tag
        // editing nor the favorite item.
        if (isPostedByMe && !mSubject.isVideo()) {
            mDialog.addSheetItem(R.string.edit_tag, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (isNetworkAvailable()) {
                        modifyTagAnalysisByFragment();
                        IntentRouter.openEditTagForSubject(mFragment, mSubject.id);
                    }
                }
            });
        } else if (!isPostedByMe) {
            // The label depends on the favorite state at build time; doFavirateAction reads the
            // state again when clicked to choose add or remove.
            mDialog.addSheetItem(
                            mSubject.isFavoriteOfMe() ? R.string.cancel_favorite : R.string.m_add_to_favorite,
                    ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (isNetworkAvailable()) doFavirateAction();
                        }
                    });
        }

        // fill in other actions
        mDialog.addSheetItem(R.string.wxhy, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (isNetworkAvailable()) {
                    if(!mIsActivityCanvass) {
                        ShareWechatApis.shareToWechatFriend(mSubject);
                    } else {
                        ShareWechatActivityTagApis.shareToWechatFriend(convertSubjectActivityTagToActivityTag(mSubject), mSubject.id);
                    }

                    weixingAnalysisByFragment();
                }
            }
        });

        mDialog.addSheetItem(R.string.wxhyq, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (isNetworkAvailable()) {
                    if(!mIsActivityCanvass) {
                        ShareWechatApis.shareToWechatMoments(mSubject);
                    } else {
                        ShareWechatActivityTagApis.shareToWechatMoments(convertSubjectActivityTagToActivityTag(mSubject), mSubject.id);
                    }
                    weixingFriendAnalysisByFragment();
                }
            }
        });

        mDialog.addSheetItem(R.string.xlwb, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (isNetworkAvailable()) {
                    // Weibo sharing needs a cover image; without one, only a toast is shown and
                    // the sheet stays open.
                    if(mSubject.cover == null) {
                        CommonUtils.showToast("图片为空，分享失败");
                    } else {
                        // The sheet is dismissed before the share starts, because the share may
                        // open another screen or activity.
                        dismiss();
                        shareToSinaWeibo();
                        weiboAnalysisByFragment();
                    }
                }
            }
        });


        // Both items only make sense when someone else posted the subject and the current user is
        // tagged in it.
        if (!isPostedByMe && isTagedMe) {
            mDialog.addSheetItem(
                            mSubject.isShowOnProfile() ? R.string.cancel_show_on_profile : R.string.show_on_profile,
                    ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (isNetworkAvailable()) changeShowOnProfileFlag();
                        }
                    });
            mDialog.addSheetItem(R.string.remove_from_tag, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (isNetworkAvailable()) showRemoveSelfAlert();
                }
            });
        }
    }

    /**
     * Draws iconBipmap onto a copy of resource, inset 20 px from the top-right corner. Example: a
     * 600 px wide image with an 80 px icon puts the icon at x = 600 - 80 - 20 = 500, y = 20. Both
     * inputs are recycled, so callers must not use them afterwards. A null resource returns null
     * and leaves the icon untouched.
     */
    final Bitmap addSinaVideoIcon(Bitmap resource, Bitmap iconBipmap)
    {
        Bitmap result = null;
        if(resource != null){
            int resourceWidth = resource.getWidth();
            int resourceHeight = resource.getHeight();
            int iconBitmapWidth = iconBipmap.getWidth();
            // A new ARGB_8888 bitmap of the source's size is needed because the decoded source may
            // be immutable and cannot be drawn on directly.
            result = Bitmap.createBitmap(resourceWidth, resourceHeight, Bitmap.Config.ARGB_8888);

            Canvas cv = new Canvas(result);

            cv.drawBitmap(resource, 0, 0, null);
            cv.drawBitmap(iconBipmap, resourceWidth - iconBitmapWidth - 20, 20, null);
            cv.save(Canvas.ALL_SAVE_FLAG);
            cv.restore();
            resource.recycle();
            iconBipmap.recycle();
        }
        return result;
    }

    /**
     * Toggles whether the subject shows on the user's profile. On success it reuses onRemoveSelf,
     * so the listener gets the tag-removal callback and a UserProfile host refreshes its adapter.
     */
    final void changeShowOnProfileFlag() {
        PointApis.modifyShowOnProfileFlag(mSubject, new HttpApiBase.ApiBaseDelegate() {
            @Override
            public void onRequestComplete(BaseDTO dto) {
                super.onRequestComplete(dto);
                if (dto.isSucceeded()) {
                    onRemoveSelf();
                }
            }
        });
    }

    /**
     * Builds an activity tag from the subject for campaign shares. It is built only when none is
     * cached or the cached id is empty, so if subject.id is empty it is rebuilt on every call.
     * subject.activityTag must be non-null.
     */
    final XGActivityTag convertSubjectActivityTagToActivityTag(XGSubject subject){
        if(mActivityTag == null || TextUtils.isEmpty(mActivityTag.id)){
            mActivityTag = new XGActivityTag();
            // The tag's id comes from the subject's id, not from subject.activityTag.id.
            mActivityTag.id =subject.id;
            if (subject.cover == null) {
                subject.updateCoverImage();
            }
            mActivityTag.image = subject.cover;
            mActivityTag.webUrl = subject.activityTag.webUrl;
            mActivityTag.shareTitle = subject.activityTag.shareTitle;
            mActivityTag.shareContent = subject.activityTag.shareContent;
            mActivityTag.shareWeixinContent = subject.activityTag.shareWeixinContent;
        }

        return mActivityTag;
    }

    /**
     * Records the event only for Feed, UserProfile and Detail hosts, each under its own event key;
     * any other fragment type records nothing. The other *AnalysisByFragment methods follow the
     * same pattern with different labels.
     */
    private void deleteAnalysisByFragment(){
        if(mFragment instanceof Feed){
            StatsTracker.trackEvent(mActivity, "A5","删除");
        }else if(mFragment instanceof UserProfile){
            StatsTracker.trackEvent(mActivity, "A28","删除");
        }else if(mFragment instanceof Detail){
            StatsTracker.trackEvent(mActivity, "A53","删除");
        }
    }

    /**
     * Tracking runs before the confirm dialog, so an attempt is counted even when the user
     * cancels. Only a successful server reply shows the toast and tells the listener; this method
     * never dismisses the action sheet.
     */
    final void doDeleteAction() {
        deleteAnalysisByFragment();
        XGAlertDialog alert = new XGAlertDialog(mActivity, R.string.m_delete_subject);
        alert.setMessage(mActivity.getString(R.string.m_delete_subject_message));

        alert.setPositiveButton(mActivity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SubjectApis.removeSubjectById(mSubject.id, new HttpApiBase.ApiBaseDelegate() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onRequestComplete(BaseDTO dto) {
                        if (dto.isSucceeded()) {
                            CommonUtils.showToast(mActivity.getString(R.string.m_delete_message));
                            if (mListener != null) {
                                mListener.onSubjectDeleted(mSubject.id);
                            }
                        }
                    }
                });
            }
        });
        alert.setNegativeButton(mActivity.getString(R.string.cancel), null);
        alert.show();
    }

    /**
     * Analytics are recorded before the id check, so a click on a subject with an invalid id is
     * counted but sends no request.
     */
    final void doFavirateAction() {
        favoriteAnalysisByFragment();
        if (mSubject.isIdValid()) {
            // Chooses remove or add from the current favorite state, not from the label shown when
            // the sheet was built.
            if (mSubject.isFavoriteOfMe()) {
                FavoriteApis.removeFavirote(mSubject, new HttpApiBase.ApiBaseDelegate() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onRequestComplete(BaseDTO dto) {
                        if (dto.isSucceeded()) {
                            CommonUtils.showToast(mActivity.getString(R.string.m_remove_from_favorite_message));
                            if (mListener != null) {
                                // Only removal notifies the listener, so a host list can drop the
                                // subject; adding a favorite has no listener callback.
                                mListener.onFavoriteRemoved(mSubject.id);
                            }
                            dismiss();
                        }
                    }
                });
            } else {
                FavoriteApis.addFavorite(mSubject, new HttpApiBase.ApiBaseDelegate() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onRequestComplete(BaseDTO dto) {
                        if (dto.isSucceeded()) {
                            CommonUtils.showToast(mActivity.getString(R.string.m_add_to_favorite_message));
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks for confirmation, then reports the subject with two empty extra strings; only a
     * successful reply gives feedback, as a toast.
     */
    final void doReportAction() {
        reportAnalysisByFragment();
        XGAlertDialog alert = new XGAlertDialog(mActivity, R.string.m_report_subject_title);
        alert.setMessage(mActivity.getString(R.string.m_report_subject_message));

        alert.setPositiveButton(mActivity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PlatformApis.reportSubject(mSubject, "", "", new HttpApiBase.ApiBaseDelegate() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onRequestComplete(BaseDTO dto) {
                        if (dto.isSucceeded()) {
                            CommonUtils.showToast(mActivity.getString(R.string.m_report_subject_done));
                        }
                    }
                });
            }
        });
        alert.setNegativeButton(mActivity.getString(R.string.cancel), null);
        alert.show();
    }
    
    private void favoriteAnalysisByFragment(){
        if(mFragment instanceof Feed){
            StatsTracker.trackEvent(mActivity, "A5","收藏");
        }else if(mFragment instanceof UserProfile){
            StatsTracker.trackEvent(mActivity, "A28","收藏");
        }else if(mFragment instanceof Detail){
            StatsTracker.trackEvent(mActivity, "A53","收藏");
        }
    }

    final void modifyTagAnalysisByFragment(){
        if(mFragment instanceof Feed){
            StatsTracker.trackEvent(mActivity, "A5","编辑标记");
        }else if(mFragment instanceof UserProfile){
            StatsTracker.trackEvent(mActivity, "A28","编辑标记");
        }else if(mFragment instanceof Detail){
            StatsTracker.trackEvent(mActivity, "A53","编辑标记");
        }
    }

    /**
     * Loads the share image from cache or network, then hands the message to
     * shareToSinaWeibo(message). A load failure still shares, with text only and no image. Both
     * branches dismiss the host fragment's progress indicator.
     */
    private void performShareToSinaWeibo(){
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Video subjects use their share image URL; other subjects use the cover URL, which the
        // Weibo item has already checked for non-null.
        String imgUrl = mSubject.isVideo() ? mSubject.getShareImageUrl() : mSubject.cover.url;
        ImageUtil.loadCached(imgUrl, new FileLoadCallback() {
            @Override
            public void onLoadingComplete(File file, Bitmap bitmap) {
                mFragment.dismissProgressLoading();
                ImageObject imageObject = new ImageObject();
                if(mSubject.isVideo()){
                    Bitmap iconBipmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.vedio_sina);
                    // addSinaVideoIcon recycles the loaded bitmap, so only the composed result may
                    // be used from here on.
                    sinaBitmap = addSinaVideoIcon(bitmap, iconBipmap);
                    imageObject.setImageObject(sinaBitmap);
                }
                else{
                    imageObject.setImageObject(bitmap);
                }
                weiboMessage.imageObject = imageObject;
                shareToSinaWeibo(weiboMessage);
            }

            @Override
            public void onLoadingFailed() {
                mFragment.dismissProgressLoading();
                shareToSinaWeibo(weiboMessage);
            }
        });
    }

    private void qqzoneAnalysisByFragment(){
        if(mFragment instanceof Feed){
            StatsTracker.trackEvent(mActivity, "A5","QQ空间");
        }else if(mFragment instanceof UserProfile){
            StatsTracker.trackEvent(mActivity, "A28","QQ空间");
        }else if(mFragment instanceof Detail){
            StatsTracker.trackEvent(mActivity, "A53","QQ空间");
        }
    }

    /**
     * Removes the current user from the subject's tags. onRemoveSelf runs on any completed reply,
     * without checking isSucceeded.
     */
    final void removeSelfFromTags() {
        PointApis.removeMeFromTags(mSubject, new HttpApiBase.ApiBaseDelegate() {
            @Override
            public void onRequestComplete(BaseDTO dto) {
                super.onRequestComplete(dto);

                onRemoveSelf();
            }
        });
    }

    private void reportAnalysisByFragment(){
        if(mFragment instanceof Feed){
            StatsTracker.trackEvent(mActivity, "A5","举报不良信息");
        }else if(mFragment instanceof UserProfile){
            StatsTracker.trackEvent(mActivity, "A28","举报不良信息");
        }else if(mFragment instanceof Detail){
            StatsTracker.trackEvent(mActivity, "A53","举报不良信息");
        }
    }

    /**
     * Uses the in-app SDK share only when the Weibo app is installed, supports the API and reports
     * a support level of at least 10351. Otherwise a regular subject opens the share edit screen,
     * and a campaign subject only shows a toast.
     */
    final void shareToSinaWeibo() {
        if (weiboShareAPI.isWeiboAppInstalled() && weiboShareAPI.isWeiboAppSupportAPI() && weiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
            performShareToSinaWeibo();
        } else {
            if(!mIsActivityCanvass) {
                IntentRouter.openShareEdit(mFragment, mSubject.id, ShareApis.Destination.SHARE_TO_SINA);
            } else {
                CommonUtils.showToast("您没有安装新浪微博客户端或客户端版本不支持");
            }
        }
    }

    /**
     * The confirm button deletes the tag through removeSelfFromTags; cancel just closes the alert.
     */
    final void showRemoveSelfAlert() {
        final XGAlertDialog alert = new XGAlertDialog(mFragment.getActivity(), R.string.remove_from_tag);
        alert.setMessage(R.string.remove_from_tag_message);
        alert.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeSelfFromTags();
            }
        });
        alert.setNegativeButton("取消", null).show();
    }

    final void weiboAnalysisByFragment(){
        if(mFragment instanceof Feed){
            StatsTracker.trackEvent(mActivity, "A5","新浪微博");
        }else if(mFragment instanceof UserProfile){
            StatsTracker.trackEvent(mActivity, "A28","新浪微博");
        }else if(mFragment instanceof Detail){
            StatsTracker.trackEvent(mActivity, "A53","新浪微博");
        }
    }

    final void weixingAnalysisByFragment(){
        if(mFragment instanceof Feed){
            StatsTracker.trackEvent(mActivity, "A5","微信好友");
        }else if(mFragment instanceof UserProfile){
            StatsTracker.trackEvent(mActivity, "A28","微信好友");
        }else if(mFragment instanceof Detail){
            StatsTracker.trackEvent(mActivity, "A53","微信好友");
        }
    }

    final void weixingFriendAnalysisByFragment(){
        if(mFragment instanceof Feed){
            StatsTracker.trackEvent(mActivity, "A5","微信朋友圈");
        }else if(mFragment instanceof UserProfile){
            StatsTracker.trackEvent(mActivity, "A28","微信朋友圈");
        }else if(mFragment instanceof Detail){
            StatsTracker.trackEvent(mActivity, "A53","微信朋友圈");
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Shows a toast when there is no connection, so callers can simply skip their action on false.
     */
    public boolean isNetworkAvailable() {
        if (!NetworkUtil.isNetworkConnected()) {
            CommonUtils.showToast("网络不给力，请稍后再试");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reports false when no sheet exists instead of failing.
     */
    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Passes null as the subject id, so listeners must not rely on that argument.
     */
    public void onRemoveSelf(){
        if (mListener != null) this.mListener.onSelfRemovedFromTags(null);
        if (mFragment instanceof UserProfile) {
            ((UserProfile)mFragment).refreshBigPicAdapter();
        }
    }

    public void setSubjectDialogListener(SubjectMoreDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts EmptyActivity before sending, then fills in the text, sends the request and tells the
     * server about the share. The server is notified right after sendRequest, whether or not the
     * user finishes the share in Weibo.
     */
    protected void shareToSinaWeibo(final WeiboMultiMessage message) {
        Intent intent = new Intent(mActivity, EmptyActivity.class);
        mActivity.startActivity(intent);

        TextObject textObject = new TextObject();
        // Campaign shares take their title and text from the activity tag, matching the image and
        // id choices made elsewhere for that mode.
        if(!mIsActivityCanvass) {
            textObject.title = mSubject.shareTitle;
            textObject.text = mSubject.shareContent;
        } else {
            textObject.title = mSubject.activityTag.shareTitle;
            textObject.text = mSubject.activityTag.shareContent;
        }
        message.textObject = textObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id, so each send
        // gets a distinct value.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        // registerApp is called before every sendRequest, so each send has the app registered.
        weiboShareAPI.registerApp();
        weiboShareAPI.sendRequest(request);
        // The campaign variant also passes the activity tag id, so the server can link the share
        // to both the campaign and the subject.
        if(!mIsActivityCanvass) {
            ShareApis.notifyWeChatSharing(mSubject.id, mSubject.user.id, ShareApis.SharedDestination.SINA_WEIBO);
        } else {
            ShareApis.notifyWeChatSharing(mSubject.activityTag.id, mSubject.id, mSubject.user.id, ShareApis.SharedDestination.SINA_WEIBO);
        }

    }

    public void show() {
        mDialog.show();
    }

    /**
     * Callbacks to the host after server-side changes; onSelfRemovedFromTags is called with null
     * by this dialog.
     */
    public interface SubjectMoreDialogListener {
        void onSelfRemovedFromTags(String subjectId);
        void onSubjectDeleted(String subjectId);
        void onFavoriteRemoved(String subjectId);
    }
}

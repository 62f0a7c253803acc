/*
 * Shares a finished picture. onCreate rejects a missing image, adds the current user id to the
 * share link, inflates the views, and then onMoreClicked loads the preview and prepares the share
 * title, share text and Weibo API. Each share button passes the local path, title and text to one
 * channel's helper and records event "A56" with the channel label. The edit button reopens the
 * picture editor with the current filter and adjustment flags. The back key deletes the picture
 * from the media store and disk, while the on-screen back button only finishes.
 */
package com.bravero.xigua.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import arcsoft.android.workshopnew.Utils;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.bravero.xigua.R;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.ShareImgToWechatApis;
import com.bravero.xigua.models.api.ShareQQApis;
import com.bravero.xigua.models.api.ShareWeiBoApis;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.StatsTracker;

import java.io.File;

public class PublishActivityBefore extends BaseActivity implements View.OnClickListener {

	/**
	 * Taken from the launch intent's data; onCreate finishes unless its path points at an existing
	 * file.
	 */
	private Uri imageUri;

	// 是否已经做过PE特效
	private boolean isEffectDone;

	private ImageView backButton;
	private TextView editButton;
	private ImageView previewImage;
	private View wechatFriendButton;
	private View wechatMomentsButton;
	private View weiboButton;
	private View qqZoneButton;


	private String shareContent;
	private String shareTitle;
	private String imagePath;
	// 微博客户端分享
	private IWeiboShareAPI weiboShareApi;
	/**
	 * onCreate appends the current user id once; Weibo gets it inside the text and QQ Zone as a
	 * separate argument.
	 */
	String shareUrl = "http://www.photo-share.example/appshare?uid=";//分享链接



    /**
     * 把当前intent中的滤镜和调整信息复制到即将打开图片编辑器的intent中
     * @param intent
     */
	private void applyTransition(Intent intent) {
		// Every flag defaults to false, so a missing extra is forwarded as an explicit false,
		// while a missing FilterName is forwarded as null.
		String filterName = getIntent().getStringExtra("FilterName");

		boolean isBrightnessAdjusted = getIntent().getBooleanExtra("IsBrightnessAdjusted", false);
		boolean isContrastAdjusted = getIntent().getBooleanExtra("IsContrastAdjusted", false);
		boolean isSaturateAdjusted = getIntent().getBooleanExtra("IsSaturateAdjusted", false);
		boolean isWarmthAdjusted = getIntent().getBooleanExtra("IsWarmthAdjusted", false);
		boolean isRotateAdjusted = getIntent().getBooleanExtra("IsRotateAdjusted", false);
		boolean isBlurred = getIntent().getBooleanExtra("IsBlurred", false);
        boolean isCurveAdjusted = getIntent().getBooleanExtra("IsCurveAdjusted", false);
        boolean isVigntteAdjusted = getIntent().getBooleanExtra("IsVigntteAdjusted", false);
        boolean isShadowAdjusted = getIntent().getBooleanExtra("IsShadowAdjusted", false);
        boolean isHighlightAdjusted = getIntent().getBooleanExtra("IsHighlightAdjusted", false);
        boolean isSharpenAdjusted = getIntent().getBooleanExtra("IsSharpenAdjusted", false);

		intent.putExtra("FilterName", filterName);
		intent.putExtra("IsBlurred", isBlurred);
		intent.putExtra("IsBrightnessAdjusted", isBrightnessAdjusted);
		intent.putExtra("IsContrastAdjusted", isContrastAdjusted);
		intent.putExtra("IsSaturateAdjusted", isSaturateAdjusted);
		intent.putExtra("IsWarmthAdjusted", isWarmthAdjusted);
		intent.putExtra("IsRotateAdjusted", isRotateAdjusted);

		intent.putExtra("IsCurveAdjusted", isCurveAdjusted);
		intent.putExtra("IsVigntteAdjusted", isVigntteAdjusted);
		intent.putExtra("IsShadowAdjusted", isShadowAdjusted);
		intent.putExtra("IsHighlightAdjusted", isHighlightAdjusted);
		intent.putExtra("IsSharpenAdjusted", isSharpenAdjusted);


	}

	/**
	 * Needs imageUri and previewImage, so it must run after the onCreate check and initViews.
	 */
	private void onMoreClicked() {
        //获取图片在本地保存的绝对路径
		imagePath = imageUri.getPath();

		isEffectDone = getIntent().getBooleanExtra("BeDonePEEffect", false);
		// The title is the user's nickname plus a fixed suffix, and the content prefixes it with
		// "@" and the official name and a space.
		shareTitle = CurrentUserApis.getCurrentUser().nickname + "的喜瓜图片";
        shareContent = "@" + getResources().getString(R.string.official_name) + " " + shareTitle;

        ImageLoaderHelper.displayImage("file://".concat(imagePath),previewImage);
		// The Weibo API object is created with this activity and later passed to every Weibo
		// share.
		weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
	}

	/**
	 * Sets the content view itself, so it must run before any view is looked up.
	 */
	private void initViews() {
		setContentView(R.layout.pe_share_activity);

		backButton = (ImageView) findViewById(R.id.pe_share_activity_back_btn);
		backButton.setOnClickListener(this);
		editButton = (TextView) findViewById(R.id.pe_share_activity_edit_btn);
		editButton.setOnClickListener(this);

		previewImage = (ImageView) findViewById(R.id.pe_share_activity_preview_img);

		wechatFriendButton = findViewById(R.id.pe_share_activity_btn_wechat_friend);
		wechatMomentsButton = findViewById(R.id.pe_share_activity_btn_wechat_moments);
		weiboButton = findViewById(R.id.pe_share_activity_btn_weibo);
		qqZoneButton = findViewById(R.id.pe_share_activity_btn_qqzone);

		wechatFriendButton.setOnClickListener(this);
		wechatMomentsButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		qqZoneButton.setOnClickListener(this);
	}

	/**
	 * 打开图片编辑器
	 */
	private void openEditor() {
        // PublishActivity's deleteTempImage skips deletion for this action, so the picture handed
        // to the editor is kept.
        Intent intent = new Intent("xigua.compose.image");
        intent.setData(imageUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("BeDonePEEffect", isEffectDone);
        // Copies this screen's filter and adjustment extras onto the editor intent, next to
        // BeDonePEEffect.
        applyTransition(intent);

        startActivity(intent);
        // The enter and exit animation ids are looked up by name.
        overridePendingTransition(Utils.getResId(this, "push_left_in" , "anim"),Utils.getResId(this, "stand_still" , "anim"));

	}

    /**
     * 从相册和文件系统中物理删除掉图片
     */
    private void deleteTempImage() {
        // Does nothing without a Uri path. Each delete only logs on success, and a failure leaves
        // the row or file in place.
        if (this.imageUri != null && this.imageUri.getPath() != null) {
            String where = MediaStore.Images.Media.DATA + "=?";
            if (getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where,
                    new String[]{imageUri.getPath()}) > 0) {
                Log.d("Publish", "delete image media from DB success");
            }

            final String fileName = imageUri.getPath();
            File file = new File(fileName);
            if (file.exists()) {
                boolean delSuccess = file.delete();
                if (delSuccess) {
                    Log.d("Publish", "delete file from sd card success, file Path:" + fileName);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Deletion runs only on the back key; the back button in onClick calls finish() alone.
        deleteTempImage();
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pe_share_activity_back_btn:

                finish();
                break;
            case R.id.pe_share_activity_edit_btn:
                openEditor();
                break;
            case R.id.pe_share_activity_btn_wechat_friend:
                // 微信好友
                ShareImgToWechatApis.shareToWechatFriend(PublishActivityBefore.this, imagePath, shareTitle, shareContent);
                StatsTracker.trackEvent(this,"A56","微信好友");
                break;
            case R.id.pe_share_activity_btn_wechat_moments:
                // 微信朋友圈
                ShareImgToWechatApis.shareToWechatMoments(PublishActivityBefore.this, imagePath, shareTitle, shareContent);
                StatsTracker.trackEvent(this,"A56","微信朋友圈");
                break;
            case R.id.pe_share_activity_btn_weibo:
                // 微博
                ShareWeiBoApis.shareToWeiBo(PublishActivityBefore.this, weiboShareApi, imagePath, shareTitle, shareContent + "  " + shareUrl);
                StatsTracker.trackEvent(this,"A56","新浪微博");
                break;
            case R.id.pe_share_activity_btn_qqzone:
                // QQ空间
              ShareQQApis.shareToQzone(PublishActivityBefore.this, imagePath, shareTitle, shareContent, shareUrl);
              // QQ Zone receives the link as its own argument; the event label names the channel.
              StatsTracker.trackEvent(this,"A56","QQ空间");
                break;
            default:
                break;
        }
    }



	/**
	 * 根据Uri判断图片是否存在，不存在则关闭
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUri = getIntent().getData();

		if (imageUri == null || TextUtils.isEmpty(imageUri.getPath()) || !new File(imageUri.getPath()).exists()) {
			Toast.makeText(PublishActivityBefore.this, "图片不存在", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Appended only after the image check passes, and only once per instance.
		shareUrl = shareUrl + CurrentUserApis.getCurrentUserId();

        initViews();
		onMoreClicked();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

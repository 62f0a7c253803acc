/*
 * Screen for editing the share text before sending it to Sina Weibo or Qzone. The fragment
 * arguments supply the subject id, an optional XGWardsShare, a canvas flag and the destination.
 * These decide the cover image, the starting text and the header title. The right header button
 * sends the edited, trimmed text. For Sina, an unbound user signs in first, and
 * updateBindingStatus retries the share once the binding succeeds.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.bravero.xigua.R;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.XGWardsShare;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.models.api.ShareQQApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.pool.EntityPool;

// Lets the user edit the share text before sharing to Sina Weibo or Qzone.
public class ShareEdit extends FragmentBase implements View.OnClickListener,ShareApis.SinaWeiboBindingStatusChangeListener {

	CommonHeader header;
	private ImageView coverImage;
	TextView countView;
	EditText contentEdit;
	XGSubject subject;
	private ShareApis.Destination destination;

    private XGWardsShare wardsShare;

	private SsoHandler ssoHandler;
    /**
     * When true, a bound Sina user's share sends no request.
     */
    boolean activityCanvas;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_edit, container, false);

		this.bindViews(view);
		this.addTextWatcher();
		this.loadArguments();
		return view;
	}

	private void bindViews(View view){
		this.header = (CommonHeader) view.findViewById(R.id.header);
		this.coverImage = (ImageView) view.findViewById(R.id.cover_image_view);
		this.countView = (TextView) view.findViewById(R.id.count_view);
		this.contentEdit = (EditText) view.findViewById(R.id.content_edit_text);
	}

	private void addTextWatcher(){
		this.contentEdit.addTextChangedListener(new ShareTextWatcher(this));
	}

	/**
	 * The subject is looked up even when a wardsShare is given. When wardsShare is null, the
	 * subject must exist, because its image and text are read without a check.
	 */
	private void loadArguments(){

        wardsShare = (XGWardsShare) getArguments().getSerializable("extra_event");
        subject = EntityPool.getSubject(getArguments().getString("extra_subject_id"));
        activityCanvas = getArguments().getBoolean("extra_is_activitycanvass");
		destination = (ShareApis.Destination) getArguments().getSerializable("extra_share_destination");
		if (wardsShare==null) {
			ImageLoaderHelper.displayImage(subject.getShareImage().url, this.coverImage, ImageLoaderHelper.inSampleOptions);
		} else {
			ImageLoaderHelper.displayImage(wardsShare.imageUrl, this.coverImage, ImageLoaderHelper.inSampleOptions);
		}
		String shareText = null;
		// QQ uses the subject's weixingShareContent, other destinations its shareContent; a
		// wardsShare always supplies its own content.
		if (destination==ShareApis.Destination.SHARE_TO_QQ) {
            if (wardsShare==null) {
                shareText = subject.weixingShareContent;
            } else {
                shareText = wardsShare.content;
            }
		} else {
            if (wardsShare==null) {
                shareText = subject.shareContent;
            } else {
                shareText = wardsShare.content;
            }
		}
		// Null text becomes empty. A space is added only after non-empty text, so the cursor sits
		// after a separator.
		if(shareText == null) shareText = "";
		this.contentEdit.getText().append(shareText);
		if(!TextUtils.isEmpty(shareText)){
			this.contentEdit.getText().append(" "); // trailing space after the text
		}

		this.setupHeader();
	}

	private void setupHeader(){
		this.header.getTitleTextView().setText(destination == ShareApis.Destination.SHARE_TO_SINA ? R.string.share_to_sina_title : R.string.share_to_qzone_title);
		this.header.getRightButton().setText(R.string.share);
		this.header.getRightButton().setOnClickListener(this);
		this.header.getLeftButton().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_btn_left: this.finish(); break;
		case R.id.common_btn_right: this.submitShare(); break;
		}
	}

	private void submitShare(){
		// Surrounding whitespace, including that trailing space, is trimmed before sending. Other
		// destinations do nothing.
		String text = this.contentEdit.getText().toString().trim();
		if(destination == ShareApis.Destination.SHARE_TO_QQ){
			this.shareToQzone(text);
		}
		else if(destination == ShareApis.Destination.SHARE_TO_SINA){
			this.shareToSina(text);
		}
	}

	private void shareToQzone(String text){
		ShareQqListener listener = new ShareQqListener(this);
        // With no subject, the wardsShare version of shareToQzone is used.
        if(subject!=null) {
            ShareQQApis.shareToQzone(getActivity(), subject, text, listener);
        }else{
            ShareQQApis.shareToQzone(getActivity(), wardsShare, text, listener);
        }
	}

	private void shareToSina(String text){
		// An unbound user is sent to Weibo sign-in, and nothing is shared yet. Once bound, only a
		// subject share that is not an activity canvas is requested.
		if(!this.isSinaBound()) {
			this.loginSinaWeibo();
		} else if (!activityCanvas && subject != null) {
			ShareEditCallback shareEditCallback = new ShareEditCallback(this);
			ShareApis.requestShare(subject.id, text, ShareApis.Destination.SHARE_TO_SINA, shareEditCallback);
		}
	}

	private boolean isSinaBound(){
		XGUser user = CurrentUserApis.getCurrentUser();
		return (user.isSigninSinaWeibo != null && user.isSigninSinaWeibo);
	}
	private void loginSinaWeibo(){
		ssoHandler = ShareApis.doSinaWeiboLoginAction((BaseActivity)getActivity(), this);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler exists only after loginSinaWeibo has run; before that, results are ignored.
		if(ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	public void updateBindingStatus() {
		// Called when the Weibo binding changes; if the user is now bound, the same share is
		// submitted again with the current text.
		if(this.isSinaBound()){
			this.submitShare();
		}
	}
}

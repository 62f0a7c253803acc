/*
 * Registration screen that collects a nickname, an account (email or phone), a password and an
 * optional avatar. The avatar goes through a source dialog, a gallery (3) or camera (2) result, a
 * crop returning as request 4, and a 320×320 minimum size check before showAvatar records it in
 * avatarFile. Keyboard show and hide events from SoftListenerView shrink the avatar and its assist
 * overlay to 0.72 scale and grow them back. Submitting routes accounts containing "@" to
 * verifyMobileWithCode and other accounts to applyMobileRegistry; the delegates receive the
 * results, and onRegisterSuccess moves on to profile editing.
 */
package com.bravero.xigua.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGBaiduPushInit;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.RegisterApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.uiwidget.SoftListenerView;
import com.bravero.xigua.uiwidget.SoftListenerView.SoftListener;
import com.bravero.xigua.uiwidget.SoftListenerView.SoftState;
import com.bravero.xigua.util.AvatarImageHelper;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.KeyboardUtil;
import com.bravero.xigua.util.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;

public class FillRegisterInfoActivity extends BaseLoginAndRegActivity implements OnClickListener,
		SoftListener {

	RoundedImageView avatarView;
	EditText nameEdit;
	private EditText accountEdit;
	private EditText passwordEdit;
	private AnimatorSet avatarPressInAnim, avatarPressOutAnim;
	/**
	 * Holds the chosen avatar after a successful crop, and is also read as the camera output in
	 * case 2. Its path is sent at registration, or an empty string if it is null.
	 */
	File avatarFile;
	private File cropFile;
	AnimatorSet avatarAssistAnim;
	AnimatorSet avatarAssistPressAnim;
	/**
	 * Both are computed when the keyboard first shows.
	 */
	int avatarSize, avatarOffset;
	/**
	 * Set on the first keyboard show and never cleared, so the animators below are built only
	 * once.
	 */
	private boolean animating;

	/**
	 * Builds the shrink and grow animator pairs for the avatar and its assist view. The offset is
	 * the space left above the keyboard; for example, 1920 − 50 − 100 − 800 gives 970.
	 */
	private void animateForSoftShow(int softHeight) {
		if (animating) {
			return;
		}
		animating = true;
		// 屏幕高度 - 状态栏高度 - 底部区域的高度 - 软键盘高度
		avatarOffset = ScreenUtils.getScreenHeight(this)
				- ScreenUtils.getStatusBarHeight(this)
				- getResources().getDimensionPixelSize(R.dimen.agree_area_height)
				- softHeight;
		avatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_size);
		// Shrinks to 72% over 150 ms with acceleration; the matching grow set returns linearly to
		// full size.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(avatarView, "scaleX", 1f, 0.72f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(avatarView, "scaleY", 1f, 0.72f);

		avatarPressOutAnim = new AnimatorSet();
		avatarPressOutAnim.setInterpolator(new AccelerateInterpolator());
		avatarPressOutAnim.setDuration(150);
		avatarPressOutAnim.play(scaleY).with(scaleX);

		ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(avatarView, "scaleX", 0.72f, 1f);
		ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(avatarView, "scaleY", 0.72f, 1f);

		avatarPressInAnim = new AnimatorSet();
		avatarPressInAnim.setInterpolator(new LinearInterpolator());
		avatarPressInAnim.setDuration(150);
		avatarPressInAnim.play(scaleX2).with(scaleY2);

		// The assist overlay gets the same pair of animations so it scales with the avatar.
		View avatarAssist = findViewById(R.id.avatar_assist);
		ObjectAnimator assistScaleX = ObjectAnimator.ofFloat(avatarAssist, "scaleX", 1f, 0.72f);
		ObjectAnimator assistScaleY = ObjectAnimator.ofFloat(avatarAssist, "scaleY", 1f, 0.72f);

		avatarAssistPressAnim = new AnimatorSet();
		avatarAssistPressAnim.setInterpolator(new AccelerateInterpolator());
		avatarAssistPressAnim.setDuration(150);
		avatarAssistPressAnim.play(assistScaleX).with(assistScaleY);

		ObjectAnimator assistScaleX2 = ObjectAnimator.ofFloat(avatarAssist, "scaleX", 0.72f, 1f);
		ObjectAnimator assistScaleY2 = ObjectAnimator.ofFloat(avatarAssist, "scaleY", 0.72f, 1f);

		avatarAssistAnim = new AnimatorSet();
		avatarAssistAnim.setInterpolator(new LinearInterpolator());
		avatarAssistAnim.setDuration(150);
		avatarAssistAnim.play(assistScaleX2).with(assistScaleY2);
	}

	final void animateLayoutUp(final int targetHeight, final int uiHeight) {
		final View phoneArea = findViewById(R.id.layout_phone_container);
		// Runs from 1 to 100 over 150 ms; each step goes to the listener together with the phone
		// container and the two heights.
		ValueAnimator va = ValueAnimator.ofInt(1, 100);
		va.setInterpolator(new AccelerateInterpolator());
		va.setDuration(150);
		va.addUpdateListener(new LinearHeightAnimatorListener(this, phoneArea, targetHeight, uiHeight));
		va.start();
	}

	final void animateLayoutDown(final int targetHeight, final int uiHeight) {
		ValueAnimator va = ValueAnimator.ofInt(1, 100);
		va.setInterpolator(new AccelerateInterpolator());
		va.setDuration(150);
		va.addUpdateListener(new SizeAnimatorListener(this, targetHeight, uiHeight));
		va.start();
	}

	/**
	 * Request code 4 makes the crop result arrive in case 4.
	 */
	private void cropAvatar(Uri cameraFile) {
		// cropFile receives the crop output, which case 4 then reads.
		cropFile = AvatarImageHelper.getAppPhotoDir();
		AvatarImageHelper.cropImage(this, cameraFile, 4, cropFile);
	}

	@Override
	public boolean isHideKeyboardOnTouch() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				// A gallery image smaller than 320×320 is rejected before cropping.
				if (!ImageLoaderHelper.isSizeAtLeast(data.getData(), 320, 320)) {
					CommonUtils.showToast(getString(R.string.avatar_size_too_small));
				} else {
					cropAvatar(data.getData());
				}
				break;
			case 2: // 拍照
				// Case 2 treats avatarFile as the camera output, passes it to scanMediaFile, then
				// crops it.
				if (avatarFile != null) {
					AvatarImageHelper.scanMediaFile(avatarFile);
					cropAvatar(Uri.fromFile(avatarFile));
				}
				break;
			case 4:
				if (cropFile != null) {
					// The crop output must also be at least 320×320. Only then does showAvatar
					// replace avatarFile, so a crop that is too small keeps the earlier avatar.
					if (!ImageLoaderHelper.isSizeAtLeast(cropFile.getAbsolutePath(), 320, 320)) {
						CommonUtils.showToast(getString(R.string.avatar_crop_size_too_small));
					} else {
						showAvatar(cropFile);
					}
				}
				break;
			}
		}
	}

	private void showAvatar(File file) {
		try {
			// avatarFile is assigned before decoding, so it points to the file even if decoding
			// throws.
			avatarFile = file;
			Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
			avatarView.setImageBitmap(bitmap);
			// Once an avatar is shown, the assist overlay is hidden.
			findViewById(R.id.avatar_assist).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_btn_left:
			// Hides the keyboard first, then finishes after 120 ms.
			hideKeyboard2();
			XGApplication.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();

				}
			}, 120);
			break;
		case R.id.avatar_assist:
		case R.id.img_reg_avatar:
			showAvatarPicker();
			break;
		// The right header button, labelled with the skip string, still runs the full submit
		// checks.
		case R.id.common_btn_right:
			submitRegister();
			break;
		}
	}

	private void showAvatarPicker() {
		AvatarImageHelper.showPhotoSourceDialog(this, getString(R.string.register_upload_avatar),
				new AvatarDialogClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_register_info);
		initHeader();

		((SoftListenerView) findViewById(R.id.soft_view)).setSoftListener(this);

		avatarView = (RoundedImageView) findViewById(R.id.img_reg_avatar);
		avatarView.setOnClickListener(this);
		avatarView.eablePressedEffect(false);
		findViewById(R.id.avatar_assist).setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.edit_reg_name);
		accountEdit = (EditText) findViewById(R.id.edit_account);
		// A passed-in account prefills the field with the cursor at its end.
		String mobile = getIntent().getStringExtra("account");
		if (!TextUtils.isEmpty(mobile)) {
			accountEdit.setText(mobile);
			accountEdit.setSelection(mobile.length());
		}
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		passwordEdit.setOnEditorActionListener(new FillRegisterActionListener(this));
		findViewById(R.id.layout_phone_container).setBackgroundColor(
				getResources().getColor(R.color.card_background));

		initAgreement();
	}

	private void initAgreement() {
		AgreementClickableSpan spanTouch = new AgreementClickableSpan(this);
		SpannableString ss = new SpannableString(
				getString(R.string.register_confirm_registry_agreement));
		// Only the text from index 12 to the end is clickable; LinkMovementMethod is what delivers
		// the span's clicks.
		ss.setSpan(spanTouch, 12, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView tvAgreementLink = (TextView) findViewById(R.id.txt_agreement);
		tvAgreementLink.setText(ss);
		tvAgreementLink.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onSoftChange(SoftState state, int height) {
		switch (state) {
		case SHOW:
			animateForSoftShow(height);
			XGApplication.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					avatarPressOutAnim.start();
					avatarAssistPressAnim.start();
				}
			}, 60);
			break;
		case HIDE:
			XGApplication.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					avatarPressInAnim.start();
					avatarAssistAnim.start();
				}
			}, 60);
			break;
		}
	}

	/**
	 * Checks both the focused view and its window token for null before hiding the keyboard.
	 */
	private void hideKeyboard2() {
		if (getCurrentFocus() != null) {
			IBinder windowToken = getCurrentFocus().getWindowToken();
			if (windowToken != null) {
				KeyboardUtil.hideKeyboard(this, windowToken);
			}
		}
	}

	private void initHeader() {
		CommonHeader header = (CommonHeader) findViewById(R.id.reg_header);
		header.getLeftButton().setOnClickListener(this);
		header.getRightButton().setText(R.string.skip);
		header.getRightButton().setTextColor(getResources().getColor(R.color.register_text_color));
		header.getRightButton().setOnClickListener(this);
		header.getTitleTextView().setText(R.string.register);
		header.setBackgroundColor(getResources().getColor(R.color.card_background));
		header.hiddenLine();
	}

	/**
	 * Empty checks use the untrimmed text, so spaces pass. An account containing "@" takes the
	 * verifyMobileCode path.
	 */
	final void submitRegister() {
		String nickname = nameEdit.getText().toString();
		if (TextUtils.isEmpty(nickname)) {
			showToast("请输入昵称");
			return;
		}
		String mobile = accountEdit.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入邮箱或手机号");
			return;
		}
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		String avatarStr = avatarFile == null ? "" : avatarFile.getAbsolutePath();
		if (mobile.contains("@")) {
			verifyMobileCode(mobile, password, nickname, avatarStr);
		} else {
			registerMobile(mobile, password, nickname, avatarStr);
		}

	}

	private void verifyMobileCode(String mobile, String password, String nickname, String avatar) {
		XGImage avatarImage = null;
		// An XGImage is built only when an avatar path exists, and the code argument is sent as an
		// empty string.
		if (!TextUtils.isEmpty(avatar)) {
			avatarImage = new XGImage();
			avatarImage.url = avatar;
		}
		showLoading(null);
		RegisterApis.verifyMobileWithCode(mobile, password, "", nickname, avatarImage,
				RegisterApis.MobileRegisterType.REGISTER,
				new RegisterInfoDelegate(this));
	}

	/**
	 * Registers push, records the login type, opens profile editing, then closes all activities.
	 */
	final void onRegisterSuccess() {
		// 注册成功
		XGApplication.registerPush((XGBaiduPushInit) null);
		CurrentUserApis.setUserLoginType(CurrentUserApis.UserLoginType.XIGUA);
		IntentRouter.openEditUserInfo(this);
		finishAllActivities();
	}

	private void showToast(String content) {
		CommonUtils.showToast(content);
	}

	private void registerMobile(final String mobile, String password, String nickname,
			String avatar) {
		XGImage avatarImage = null;
		if (!TextUtils.isEmpty(avatar)) {
			avatarImage = new XGImage();
			avatarImage.url = avatar;
		}
		showLoading(null);
		// The delegate gets the raw avatar path string along with the account, password and
		// nickname.
		RegisterApis.applyMobileRegistry(mobile, password, nickname,
				RegisterApis.MobileRegisterType.REGISTER,
				new BindMobileDelegate(this, mobile, password, nickname, avatar));
	}
}

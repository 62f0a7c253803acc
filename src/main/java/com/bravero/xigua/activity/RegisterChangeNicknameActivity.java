/*
 * Lets a newly registered user set a nickname and an avatar. onCreate logs in a temporary user
 * (TEMP_USER). The confirm button then sends the nickname, plus any cropped avatar file, as
 * MODIFY_NICKNAME. Avatar selection goes through a photo-source dialog, then the camera (request
 * 2) or the gallery (3), then a crop (4) into avatarFile, and images under 320x320 are rejected.
 * When the keyboard shows, avatar scale animators are built and layout runnables are posted after
 * 60 ms. The package-access fields and final methods can be reached by the helper listeners,
 * delegates and runnables, which are all handed this activity.
 */
package com.bravero.xigua.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGBaiduPushInit;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.CurrentUserApis.UserLoginType;
import com.bravero.xigua.models.api.LoginApis;
import com.bravero.xigua.uiwidget.ClearEditText;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.uiwidget.SoftListenerView;
import com.bravero.xigua.uiwidget.SoftListenerView.SoftListener;
import com.bravero.xigua.uiwidget.SoftListenerView.SoftState;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.AvatarImageHelper;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class RegisterChangeNicknameActivity extends BaseLoginAndRegActivity implements OnClickListener, SoftListener{
	
	ClearEditText nicknameEdit;
	Button confirmButton;
	private TextView hintView;
	RoundedImageView avatarView;
	/**
	 * The crop output; null means no new avatar, so submitNickname uploads a path only when this
	 * is set.
	 */
	File avatarFile;
	/**
	 * 第三方登陆过来
	 */
	private String thirdPartyPlatform = null;

	/**
	 * 判断是否正在动画中。
	 */
	private boolean animating;
	
	/**
	 * 顶部view动画需要展开到的高度。
	 */
  int expandedOffset;
  
  /**
   * 顶部view动画需要折叠到的高度。
   */
  int collapsedHeight;

  /**
   * Both sets are built in animateAvatarShrink and stay null until the keyboard first shows; they
   * are not started there.
   */
  private AnimatorSet showAnimator;

  private AnimatorSet hideAnimator;

  /**
   * 软键盘弹出时，计算高度并创建头像的缩放动画
   * @param offset 软键盘高度
   */
  private void animateAvatarShrink(int offset) {
	// 防止重复叠加
	if ( !animating ) {
		// animating is private and never reset here, so the sizes and animators are computed on
		// the first keyboard show only. Later keyboard heights are ignored.
		animating = true;
		
		// 顶部view动画需要展开到的高度。
		expandedOffset = ScreenUtils.getScreenHeight(this )
				- ScreenUtils.getStatusBarHeight(this)
				- getResources().getDimensionPixelSize(
						R.dimen.register_change_nickname_bottom_height )
				- getResources().getDimensionPixelSize(
						R.dimen.register_change_nickname_button_margin_top )
				- offset;
		
		// For example, a 1920 screen, 75 status bar, 300 bottom, 60 margin and 800 keyboard give
		// an expandedOffset of 1920-75-300-60-800 = 685.
		collapsedHeight = getResources().getDimensionPixelSize(R.dimen.register_change_nickname_hide_layout_height);
		
		// 头像缩小
		// avatarView 的 xy倍数缩小到0.72
		ObjectAnimator hideAnimatorX = ObjectAnimator.ofFloat(avatarView, "scaleX", 1.0F, 72/100F);
		// 72/100F is float division, giving 0.72; with integer operands it would be 0.
		ObjectAnimator hideAnimatorY = ObjectAnimator.ofFloat(avatarView, "scaleY", 1.0F, 72/100F);
		hideAnimator = new AnimatorSet();
		hideAnimator.setInterpolator( new AccelerateInterpolator() );
		hideAnimator.setDuration( 150 );
		hideAnimator.play(hideAnimatorY).with(hideAnimatorX);
		
		// 头像放大直到原大小
		// avatarView 的 xy倍数 恢复到1.0
		ObjectAnimator showAnimatorX = ObjectAnimator.ofFloat(avatarView, "scaleX", 72/100F, 1.0F);
		// The reverse of hideAnimator: it scales from 0.72 back to 1.0 with a linear rather than
		// accelerating curve.
		ObjectAnimator showAnimatorY = ObjectAnimator.ofFloat(avatarView, "scaleY", 72/100F, 1.0F);
		showAnimator = new AnimatorSet();
		showAnimator.setInterpolator( new LinearInterpolator() );
		showAnimator.setDuration( 150 );
		showAnimator.play(showAnimatorX).with(showAnimatorY);
	}
  }
  
  /**
   * 启动一个150ms的动画，每帧交给NicknameWidthAnimator处理
   */
  final void animateHeaderFade(int from, int to){
	  // The animator only ticks integer progress 1 to 100 over 150 ms; the from/to range goes to
	  // the listener, which applies each frame.
	  ValueAnimator animator = ValueAnimator.ofInt(1, 100);
	  animator.setInterpolator(new AccelerateInterpolator());
	  animator.setDuration(150);
	  animator.addUpdateListener(new NicknameWidthAnimator(this, from, to));
	  
	  animator.start();
  }
  
  /**
   * 启动顶部view的150ms动画，每帧交给NicknameHeightAnimator处理
   */
  final void animateHeaderOffset(int from, int to){
	  // The title layout is the view handed to the height listener.
	  View title = findViewById(R.id.title_layout);

	  ValueAnimator animator = ValueAnimator.ofInt(1, 100);
	  animator.setInterpolator(new AccelerateInterpolator());
	  animator.setDuration(150);
	  animator.addUpdateListener(new NicknameHeightAnimator(this, title, from, to));
	  
	  animator.start();
  }
	
	public void pickAvatar(){
		String title = getString(R.string.alert_add_photo_source);
		AvatarImageHelper.showPhotoSourceDialog(this, title, new ChangeNicknameDialogListener(this));
	}
	
	private void cropAvatar(Uri uri){
		// The output file is set before cropping so that request 4 can read the result from it.
		avatarFile = AvatarImageHelper.getAppPhotoDir();
		// 裁剪结果在onActivityResult的请求码4中处理
		AvatarImageHelper.cropImage(this, uri, 4, avatarFile);
	}
	
	/**
	 * 用户登录之后，界面显示上面的用户信息
	 */
	final void fillUserInfo(XGUser user){
		String nickname = user.nickname;
		if(!TextUtils.isEmpty(nickname)){
			nicknameEdit.setText(nickname);
			nicknameEdit.setSelection(nickname.length());
		}
		
		if(user.avatarImage!=null && !TextUtils.isEmpty(user.avatarImage.url)){
			ImageLoaderHelper.displayImage(user.avatarImage.url, avatarView, ImageLoaderHelper.emptyUriOptions);
		}
	}
	
	/**
	 * 显示底部提示语
	 */
	final void showHint(String text){
		if(!TextUtils.isEmpty(text)){
			hintView.setText(text);
			hintView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled crop clears avatarFile, so an unfinished file is never submitted; other
		// cancelled requests leave it as it is.
		if (resultCode != Activity.RESULT_OK){
			if(requestCode == 4){
				avatarFile = null;
			}
			return;
		}
		switch (requestCode) {
		case 2://相机
			// The camera result is handled only if avatarFile is already set; the file is scanned
			// into the media store and then cropped.
			if(avatarFile!=null){
				AvatarImageHelper.scanMediaFile(avatarFile);
				cropAvatar(Uri.fromFile(avatarFile));
			}
			break;
		case 3: {//相册
			Uri pictureUri = data.getData();
			int minSize = 320;
			// The gallery image must be at least 320x320 before cropping; a 300x400 image fails
			// and nothing is cropped.
			if (!ImageLoaderHelper.isSizeAtLeast(pictureUri, minSize, minSize)) {
				String hint = getString(R.string.choose_avatar_image_invalid_hint);
				CommonUtils.showToast(hint);
				return;
			}
			cropAvatar(pictureUri);
			break;
		}
		case 4://裁剪
			if(avatarFile!=null){
				String path = avatarFile.getAbsolutePath();
				int minSize = 320;
				// The cropped file is checked again; if it is too small, avatarFile is cleared so
				// the small image is not uploaded.
				if (ImageLoaderHelper.isSizeAtLeast(path, minSize, minSize)) {
					Bitmap bmp = null;
					try {
						// If the file is missing, bmp stays null and the avatar view gets a null
						// bitmap.
						bmp = BitmapFactory.decodeStream(new FileInputStream(avatarFile));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					avatarView.setImageBitmap(bmp);
				}else{
					avatarFile = null;
					String hint = getString(R.string.change_avatar_image_invalid_hint);
					CommonUtils.showToast(hint);
					return;
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed(){
		// Back asks for confirmation instead of leaving; the listeners decide what each answer
		// does.
		XGAlertDialog dialog = new XGAlertDialog(this, getString( R.string.app_name ) );
		dialog.setCanceledOnTouchOutside( false );
		dialog.setMessage(getString(R.string.register_change_nickname_hint));
		dialog.setPositiveButton( getString( R.string.yes ), new OpenLoginDialogListener(this));
		dialog.setNegativeButton( getString( R.string.no) , new IgnoreDialogClickListener(this));
		
		dialog.show();
	}
	
	@Override
	public boolean isHideKeyboardOnTouch(){
		return false;
	}
	
	@Override
	public void onSoftChange(SoftState state, int softHeight) {
		switch (state) {
		case SHOW:
			// On SHOW the avatar animators are prepared before the delayed portrait layout; on
			// HIDE only the landscape layout is posted.
			animateAvatarShrink(softHeight);
			XGApplication.getHandler().postDelayed(new PortraitLayoutRunnable(this), 60);
			break;
		case HIDE:
			XGApplication.getHandler().postDelayed(new LandscapeLayoutRunnable(this), 60);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_change_nickname);
		
		// May be null, in which case onThirdPartyLoginResult sets no login type.
		thirdPartyPlatform = getIntent().getStringExtra("third_party_platform");
		
		initViews();
		// The views are looked up before the temporary-user request starts.
		loginTempUser();
	}
	
	private void initHeader(){
		CommonHeader header = (CommonHeader)findViewById(R.id.header);
		header.getLeftButton().setOnClickListener(this);
		header.getRightButton().setVisibility(View.GONE);
		header.getTitleTextView().setText(R.string.register_header_title);
		
		header.setBackgroundColor(getResources().getColor(R.color.xigua_red));
		header.hiddenLine();
	}
	
	private void initViews(){
		initHeader();
		SoftListenerView root = (SoftListenerView)findViewById(R.id.root);
		root.setSoftListener(this);
		
		nicknameEdit = (ClearEditText)findViewById(R.id.nickname_edit);
		confirmButton = (Button)findViewById(R.id.confirm_button);
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
		confirmButton.setOnClickListener(this);
		
		avatarView = (RoundedImageView)findViewById(R.id.avatar_view);
		avatarView.setOnClickListener(this);
		avatarView.eablePressedEffect(false);
		
		hintView = (TextView)findViewById(R.id.hint_view);
		hintView.setVisibility(View.VISIBLE);
	}

	/**
	 * 临时用户登录
	 */
	private void loginTempUser(){
		showLoading(null);
		// A temporary-user login with the stored token and no nickname.
		LoginApis.loginToPlatform(CurrentUserApis.getUserToken(), null, LoginApis.LoginOperation.TEMP_USER, new ChangeNicknameApiDelegate(this));
	}
	
	/**
	 * 提交用户昵称
	 */
	private void submitNickname(){
		String newNickname = nicknameEdit.getText().toString();
		showLoading(null);
		XGImage avatarImage = null;
		if ( avatarFile != null ) {
			avatarImage = new XGImage();
			// For upload, the avatar is described by its local file path rather than a remote URL.
			avatarImage.url = avatarFile.getAbsolutePath();
		}
		
		// The nickname is sent exactly as typed, together with the avatar when one was cropped.
		LoginApis.loginToPlatform(CurrentUserApis.getUserToken(), newNickname, LoginApis.LoginOperation.MODIFY_NICKNAME, avatarImage,  new RecommendNicknameApiDelegate(this));
	}
	/**
	 * 以普通用户身份登录
	 */
	final void loginUser(){
		showLoading(null);
		// Repeats the login as a regular USER, with a delegate of its own.
		LoginApis.loginToPlatform(CurrentUserApis.getUserToken(), null, LoginApis.LoginOperation.USER, new CurrentUserSaveApiDelegate(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's left button is routed here by initHeader.
		case R.id.common_btn_left://返回
			onBackPressed();
			break;
		case R.id.avatar_view://头像
			pickAvatar();
			break;
		case R.id.confirm_button://确定提交昵称
			submitNickname();
			break;
		default:
			break;
		}
	}

	final void onThirdPartyLoginResult(){
		XGApplication.registerPush((XGBaiduPushInit) null);//登录成功后注册推送服务
		// "weibo" maps to SINA_WEIBO, "qq" to QQ, "tencent_weibo" to TENCENT_WEIBO and "weixin" to
		// WEIXIN; any other value leaves the login type unchanged.
		if ( "weibo".equals( thirdPartyPlatform)){
			CurrentUserApis.setUserLoginType(UserLoginType.SINA_WEIBO);
		}else if ( "qq".equals( thirdPartyPlatform) || "tencent_weibo".equals(thirdPartyPlatform)){

			if ( "qq".equals( thirdPartyPlatform)) {
				CurrentUserApis.setUserLoginType(UserLoginType.QQ);
			} else {
				CurrentUserApis.setUserLoginType(UserLoginType.TENCENT_WEIBO);
			}
		}
		else if ( "weixin".equals( thirdPartyPlatform) ) {
			CurrentUserApis.setUserLoginType(UserLoginType.WEIXIN);
		}

		// After the login type is set, control passes to the third-party-register entry's back
		// handler with this activity.
		XGEnumFrom.FROM_THIRDPLATFORM_REGISTER .onPhonePageCallBackPress( this );
	}
}

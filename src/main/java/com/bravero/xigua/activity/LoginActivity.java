/*
 * Login and registration screen for phone/password accounts and for third-party sign-in through
 * the Weibo SSO, Tencent QQ and WeChat SDKs. A single sliding panel switches between login and
 * register mode, and the keyboard state reported by SoftListenerView hides, delays or resizes the
 * bottom and content panels. Every sign-in path sets loginType, shows a loading state and starts a
 * server call whose callback object holds this activity. onLoginSuccess and gotoThirdPartyRegister
 * then record the login type that matches loginType. Most click handlers share a one-second
 * debounce kept in lastClickTime.
 */
package com.bravero.xigua.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.XGBaiduPushInit;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.models.XGThirdPartyData;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.LoginApis;
import com.bravero.xigua.models.api.RegisterApis;
import com.bravero.xigua.uiwidget.CommentEditText;
import com.bravero.xigua.uiwidget.SoftListenerView;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.KeyboardUtil;
import com.bravero.xigua.util.ScreenUtils;
import com.bravero.xigua.wxapi.ShareType;

import org.json.JSONObject;

/**
 * 
 * @category 登陆界面
 * 
 */
public class LoginActivity extends BaseLoginAndRegActivity
		implements View.OnClickListener, SoftListenerView.SoftListener {

	/**
	 * Time of the last accepted click. Login, SMS, Weibo and QQ clicks within clickIntervalMs of
	 * it are dropped. For example, after a click accepted at 5000 ms, a click at 5800 ms is
	 * ignored and one at 6001 ms is accepted.
	 */
	private long lastClickTime;
	private long clickIntervalMs = 1000;

	public int screenWidth;

	private View registerPanel;
	private View loginOnlyPanel;
	private View registerOnlyPanel;
	CommentEditText phoneInput;
	EditText passwordInput;
	CommentEditText accountInput;
	private boolean loginDefault;
	private String defaultPhone;

	/**
	 * Zero until the first keyboard report with a positive height. After that it holds either the
	 * computed value or -1, so it is computed only once.
	 */
	int keyboardHeight;
	boolean keyboardShown;
	boolean keyboardAnimating;
	View bottomPanel;
	SoftListenerView.SoftState softState;
	private TextView titleView;
	private View clearButton;
	View clearIcon;
	View contentPanel;

	/**
	 * Posted by scheduleHidePanel. Both hideBottomPanel and showBottomPanel cancel it, so a
	 * pending run never outlives a later panel change.
	 */
	private Runnable hidePanelTask;

	LoginMode mode;
	private SsoHandler ssoHandler;

	/**
	 * Holds one of the four type constants below. It is set before each sign-in starts and read by
	 * applyLoginType and openPhoneBind.
	 */
	private String loginType;
	private final String typeWeibo = "sina_weibo";
	private final String typeQq = "tencent_qq";
	private final String typeXigua = "xigua";
	private final String typeWeixin = "weixin";
	private IWXAPI wxApi;
	private BroadcastReceiver wxReceiver;

	private Tencent tencent;

	private final int defaultCode = 0;
	private final int codeRegistered = 3000009;
	/**
	 * When this server error code arrives together with a token, handleLoginResult sends the user
	 * to phone binding instead of platform login.
	 */
	private final int codeBindRequired = 3000010;
	/**
	 * Set to true by showBottomPanel and resetLayoutForInput. Outside login mode, onSoftChange
	 * resizes the content panel only while this is false.
	 */
	boolean layoutDefault = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		screenWidth = ScreenUtils.getScreenWidth(this);

		loginDefault = getIntent().getBooleanExtra("login_default", false);
		defaultPhone = getIntent().getStringExtra("login_default_phone");
		registerWxReceiver();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerWxReceiver in onCreate.
		unregisterReceiver(wxReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This request code is forwarded to the Tencent SDK so that qqListener receives the QQ
		// login result.
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode, resultCode, data ,qqListener);
		}
		// Every result is also passed to the Weibo SSO handler once a Weibo login has created it.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void applyLoginType() {
		if (loginType == typeXigua) {
			CurrentUserApis.setUserLoginType(CurrentUserApis.UserLoginType.XIGUA);
		}else if (loginType == typeWeibo) {
			CurrentUserApis.setUserLoginType(CurrentUserApis.UserLoginType.SINA_WEIBO);
		}else if (loginType == typeQq) {
			CurrentUserApis.setUserLoginType(CurrentUserApis.UserLoginType.QQ);
		}else if (loginType == typeWeixin) {
			CurrentUserApis.setUserLoginType(CurrentUserApis.UserLoginType.WEIXIN);
		}
	}

	final void onLoginSuccess() {
		// Push is registered before the login type is stored and the main screen opens, and the
		// login screen finishes last.
		XGApplication.registerPush((XGBaiduPushInit) null);
		applyLoginType();
		IntentRouter.openMain(this);
		finish();
	}

	/** 跳转到第三方注册 第三方注册前调用 */
	final void gotoThirdPartyRegister() {
		applyLoginType();
		XGEnumFrom.FROM_THIRDPLATFORM_REGISTER.onPhonePageCallBackPress(this);
	}

	/** 跳转到第三方绑定手机 绑定前先调用*/
	private void openPhoneBind() {
		// bindType stays null when loginType is the account type or unset.
		String bindType = null;
		if (typeWeibo.equals(loginType)) {
			bindType = "weibo";
		}else if (typeWeixin.equals(loginType)) {
			bindType = "weixin";
		}else if (typeQq.equals(loginType)) {
			bindType = "qq";
		}
		IntentRouter.openChangeNickname(this, bindType);
	}

	private void openFindPassword() {
		IntentRouter.openBindMobile(XGEnumFrom.FROM_FIND_PASSWORD, this);
	}

	private void switchMode(LoginMode mode) {
		hideSoftKeyboard();
		switch (mode) {
			case Login:
				// Centres the panel on the right quarter of the screen. For example, a 1080 px
				// screen with a 400 px panel gives 1080 / 4 * 3 - 200 = 610; register mode below
				// gives 270 - 200 = 70.
				final int loginLeft = screenWidth / 4 * 3 - getResources().getDimensionPixelSize(R.dimen.login_panel_width) / 2;
				registerPanel.setX(loginLeft);
				loginOnlyPanel.setVisibility(View.VISIBLE);
				registerOnlyPanel.setVisibility(View.GONE);
				titleView.setText(R.string.login_mode);
				// An empty account field takes the typed phone number, and the cursor moves to its
				// end.
				if (TextUtils.isEmpty(accountInput.getText().toString())) {
					String phone = phoneInput.getText().toString();
					accountInput.setText(phone);
				}
				accountInput.setSelection(accountInput.getText().length());
				clearButton.setVisibility(View.GONE);
				clearIcon.setVisibility(View.VISIBLE);
				findViewById(R.id.panel_bottom_triangle).setVisibility(View.VISIBLE);
				break;
			case Register:
				final int registerLeft = screenWidth / 4 - getResources().getDimensionPixelSize(R.dimen.login_panel_width) / 2;
				registerPanel.setX(registerLeft);
				loginOnlyPanel.setVisibility(View.GONE);
				registerOnlyPanel.setVisibility(View.VISIBLE);
				titleView.setText(R.string.register_mode);
				updateClearButton();
				break;
			default:
				break;
		}
		// The mode is stored after the layout change because onSoftChange branches on it, and the
		// bottom panel is always shown again.
		this.mode = mode;
		showBottomPanel();
	}

	/**
	 * 登陆返回结果
	 */
	final void handleLoginResult(BaseDTO dto) {
		// A null dto is ignored. An empty token means the server refused, and its message is
		// shown. Any token is stored before either follow-up step.
		if (dto != null) {
			LoginUser user = (LoginUser) dto;
			int code = user.errorCode;
			if (TextUtils.isEmpty(user.token)){
				Toast.makeText(this, user.msg, Toast.LENGTH_LONG).show();
			}else {
				CurrentUserApis.setUserToken(user.token);
				if (code == codeBindRequired) {
					openPhoneBind();
				}else {
					showLoading(null);
					// The server code is passed into the callback along with the platform login.
					LoginApis.loginToPlatform(user.token, null, LoginApis.LoginOperation.USER, new LoginUserCallback(this, code));
				}
			}
		}
	}

	final void loginWithThirdParty(XGThirdPartyData thirdData) {
		showLoading(null);
		RegisterApis.NotifySdkLogin(thirdData, null, loginType, new LoginUserInfoCallback(this));
	}

	final void toggleOtherLogin(boolean show) {
		findViewById(R.id.forget_password).setVisibility(show ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_login).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void initViews() {
		((SoftListenerView) findViewById(R.id.login_root)).setSoftListener(this);
		registerPanel = findViewById(R.id.register_panel);
		bottomPanel = findViewById(R.id.login_bottom_panel);
		findViewById(R.id.login_mode).setOnClickListener(this);
		findViewById(R.id.register_mode).setOnClickListener(this);
		findViewById(R.id.forget_password).setOnClickListener(this);
		contentPanel = findViewById(R.id.login_content_panel);
		clearIcon = findViewById(R.id.panel_bottom_intermediary_triangle);
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.login_wechat).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		initRegisterInputs();
		initLoginInputs();
		// This must run after both init methods. Login mode copies from phoneInput, register mode
		// calls updateClearButton, and showBottomPanel cancels hidePanelTask, which
		// initLoginInputs creates.
		switchMode(loginDefault ? LoginMode.Login : LoginMode.Register);
		String account = CurrentUserApis.getAccount();
		if (!TextUtils.isEmpty(defaultPhone)) {
			accountInput.setText(defaultPhone);
		}
		// A stored account overwrites defaultPhone in the field. Focus is still chosen by
		// defaultPhone first, then by the stored account, which sends focus to the password field.
		if (!TextUtils.isEmpty(account)) {
			accountInput.setText(account);
		}
		if (!TextUtils.isEmpty(defaultPhone)) {
			accountInput.requestFocus();
		} else if (!TextUtils.isEmpty(account)) {
			passwordInput.requestFocus();
		} else {
			accountInput.requestFocus();
		}
	}

	private void initRegisterInputs() {
		registerOnlyPanel = findViewById(R.id.register_only_panel);
		clearButton = findViewById(R.id.clear);
		clearButton.setOnClickListener(this);
		phoneInput = (CommentEditText) findViewById(R.id.phone);
		phoneInput.setDropDownBackgroundResource(R.drawable.bg_autocomplete);
		phoneInput.setLongClickable(false);
		phoneInput.setOnTouchListener(new LoginTouchListener(this));

		phoneInput.setOnEditorActionListener(new LoginEditorActionListener(this));
		// The phone and password fields each get their own LoginInputWatcher.
		phoneInput.addTextChangedListener(new LoginInputWatcher(this));
		phoneInput.setOnBackPressedListener(new LoginFieldBackPressedListener(this));
	}

	private void initLoginInputs() {
		findViewById(R.id.btn_login).setOnClickListener(this);
		loginOnlyPanel = findViewById(R.id.login_only_panel);
		hidePanelTask = new LoginShowViewsRunnable(this);

		accountInput = (CommentEditText) findViewById(R.id.username);
		accountInput.setDropDownBackgroundResource(R.drawable.bg_autocomplete);
		accountInput.setLongClickable(false);
		accountInput.setOnTouchListener(new LoginFieldTouchListener(this));
		accountInput.setOnBackPressedListener(new LoginUsernameBackPressedListener(this));

		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.setLongClickable(false);
		passwordInput.setOnTouchListener(new LoginPasswordTouchListener(this));
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener2(this));
		passwordInput.addTextChangedListener(new LoginInputWatcher(this));
	}

	final void hideBottomPanel() {
		contentPanel.removeCallbacks(hidePanelTask);
		contentPanel.setVisibility(View.GONE);
		bottomPanel.setVisibility(View.GONE);
	}

	private void scheduleHidePanel() {
		contentPanel.removeCallbacks(hidePanelTask);
		// Any earlier pending run is removed first, so only the latest keyboard hide triggers the
		// task 300 ms later.
		contentPanel.postDelayed(hidePanelTask, 300);
	}

	@SuppressWarnings("ResourceType")
	private void showBottomPanel() {
		contentPanel.removeCallbacks(hidePanelTask);
		contentPanel.setVisibility(View.VISIBLE);
		bottomPanel.setVisibility(View.VISIBLE);
		// These are the same zero-weight, wrap-content values with a large bottom margin that
		// resetLayoutForInput applies, minus the visibility changes.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
						contentPanel.getLayoutParams();
		params.weight = 0.0F;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.bottomMargin = XGApplication.getInstance().getResources()
						.getDimensionPixelSize(R.dimen.margin_large);
		layoutDefault = true;
	}

	private void resetLayoutForInput() {
		hideSoftKeyboard();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
						contentPanel.getLayoutParams();
		params.weight = 0.0F;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.bottomMargin = XGApplication.getInstance().getResources()
						.getDimensionPixelSize(R.dimen.margin_large);
		layoutDefault = true;
	}

	final void updateClearButton() {
		String phone = phoneInput.getText().toString();
		// An empty phone shows both triangles and hides the clear button; non-empty text does the
		// opposite.
		if (TextUtils.isEmpty(phone)) {
			clearButton.setVisibility(View.GONE);
			clearIcon.setVisibility(View.VISIBLE);
			findViewById(R.id.panel_bottom_triangle).setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			clearIcon.setVisibility(View.GONE);
			findViewById(R.id.panel_bottom_triangle).setVisibility(View.GONE);
		}
	}

	private void hideSoftKeyboard() {
		// The keyboard is hidden only when some view has focus and that view has a window token.
		if (getCurrentFocus() != null) {
			IBinder binder = getCurrentFocus().getWindowToken();
			if (binder != null) {
				KeyboardUtil.hideKeyboard(this, binder);
			}
		}
	}

	private void registerWxReceiver() {
		wxReceiver = new LoginThirdPartyReceiver(this);
		// wxReceiver listens for the "weixin_callback" broadcast action.
		registerReceiver(wxReceiver, new IntentFilter("weixin_callback"));
	}

	private void showWxNotInstalledDialog() {
		XGAlertDialog dialog = new LoginProgressDialog(this, this, "操作失败");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("该设备未安装微信客户端，登录不成功！");
		dialog.setSingleButton(getString(R.string.ok), new LoginDialogClickListener(this));
		dialog.show();
	}

	final void loginWithAccount() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime <= clickIntervalMs) {
			return;
		}
		lastClickTime = now;
		// loginType is set before validation, so it is already the account type even when a toast
		// stops the login.
		loginType = typeXigua;
		String name = accountInput.getText().toString();
		// The name is checked first; the password is checked only when the name is non-empty.
		if (TextUtils.isEmpty(name)) {
			CommonUtils.showToast(getString(R.string.username_empty));
		} else {
			String password = passwordInput.getText().toString();
			if (TextUtils.isEmpty(password)) {
				CommonUtils.showToast(getString(R.string.password_empty));
			} else {
				showLoading(getString(R.string.text_progress_login));
				LoginApis.login(name, password, new LoginResultCallback(this));
			}
		}
	}

	final void requestSmsCode() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime <= clickIntervalMs) {
			return;
		}
		lastClickTime = now;
		resetLayoutForInput();
		String phone = phoneInput.getText().toString();
		// Opens the registration-info screen with whatever phone text is present, including empty
		// text.
		IntentRouter.openFillRegisterInfo(this, phone);
	}

	private void loginWithWeibo() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime <= clickIntervalMs) {
			return;
		}
		lastClickTime = now;
		resetLayoutForInput();
		WeiboAuth mWeiboAuth = new WeiboAuth(this,
				"YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		loginType = typeWeibo;
		// Kept in a field so that onActivityResult can pass the SSO result to it.
		ssoHandler = new SsoHandler(this, mWeiboAuth);
		ssoHandler.authorize(new LoginWeiboAuthListener(this));
	}

	private void loginWithQq() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime <= clickIntervalMs) {
			return;
		}
		lastClickTime = now;
		resetLayoutForInput();
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		// loginType is set only when the SDK instance was created. The answer arrives through
		// qqListener.
		if (tencent != null){
			loginType = typeQq;
			tencent.login(this, "all", qqListener);//授权
		}
	}

	private void loginWithWeixin() {
		resetLayoutForInput();
		// The API object is created once and reused, but the app is registered with it on every
		// call.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		}
		loginType = typeWeixin;
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		wxApi.sendReq(req);
		// The shared type is set to login after the auth request is sent.
		XGApplication.getInstance().shareType = ShareType.login;
	}

	IUiListener qqListener = new LoginSocialCallback(this);

	/**
	 * callback when qq login success
	 *
	 * @param json
	 *            Json from qq
	 */
	public void onQqLoginResult(JSONObject json) {

		try {

			// A missing access_token, openid or expires_in throws and is caught below. That
			// happens before showLoading, so a failed parse leaves no loading state.
			String token = json.getString("access_token");
			String openId = json.getString("openid");
			long expires = json.getLong("expires_in");
			// expires_in is in seconds. For example, 7776000 gives a stored expiry 7,776,000,000
			// ms after now.
			long expiresAt = System.currentTimeMillis() + (expires * 1000);
			this.getSharedPreferences("qq_token",MODE_PRIVATE)
					.edit()
					.putString("token", token)
					.putString("uid", openId)
					.putLong("expire", expiresAt).commit();
			showLoading(null);
			XGThirdPartyData thirdData = new XGThirdPartyData();
			thirdData.token = token;
			thirdData.userId = openId;
			// loginWithThirdParty shows loading again and sends the token and openid with the QQ
			// loginType.
			loginWithThirdParty(thirdData);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void onWeixinCode(String code) {
		// A null or empty code is ignored.
		if (TextUtils.isEmpty(code)) {
			return;
		}
		showLoading(null);

		RegisterApis.WeiXinSdkLogin(code, new LoginAccountCallback(this));
	}

	@Override public boolean isHideKeyboardOnTouch() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_mode:
			switchMode(LoginMode.Login);
			break;
		case R.id.register_mode:
			switchMode(LoginMode.Register);
			break;
		// Both the register and clear buttons run requestSmsCode.
		case R.id.register:
			requestSmsCode();
			break;
		case R.id.clear:
			requestSmsCode();
			break;
		case R.id.forget_password:
			openFindPassword();
			break;
		case R.id.btn_login:
			loginWithAccount();
			break;
		case R.id.login_wechat:
			// When the WeChat client is absent, a dialog is shown and no auth request is sent.
			if (!CommonUtils.isWeChatInstalled(this)) {
				showWxNotInstalledDialog();
			} else {
				loginWithWeixin();
			}
			break;
		case R.id.login_weibo:
			loginWithWeibo();
			break;
		case R.id.login_qq:
			loginWithQq();
			break;
		}
	}

	@Override
	public void onSoftChange(SoftListenerView.SoftState state, int height) {
		if (keyboardHeight == 0 && height > 0) {
			// Example: screen 1920, status bar 75, margin 30 and height 1700 give 1920 - 75 - 60 -
			// 1700 = 85. If that exceeds the action bar height, -1 is stored instead.
			keyboardHeight = ScreenUtils.getScreenHeight(this)
							- ScreenUtils.getStatusBarHeight(this)
							- getResources().getDimensionPixelSize(R.dimen.container_content_top_margin) * 2
							- height;
			if (keyboardHeight > getResources().getDimensionPixelSize(R.dimen.abs__action_bar_default_height)) {
				keyboardHeight = -1;
			}
		}
		softState = state;
		// In login mode, a hidden keyboard schedules hidePanelTask after 300 ms, and a shown
		// keyboard hides the panels at once.
		if (mode == LoginMode.Login) {
			switch (state) {
				case HIDE:
					scheduleHidePanel();
					break;
				case SHOW:
					hideBottomPanel();
			}
		} else if (!layoutDefault){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentPanel.getLayoutParams();
			switch (state) {
				case HIDE:
					// With the keyboard hidden, weight 1 and height 0 let the content panel fill
					// the remaining space; a shown keyboard restores wrap content.
					params.weight = 1;
					params.height = 0;
					params.bottomMargin = 0;
					break;
				case SHOW:
					params.weight = 0;
					params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					params.bottomMargin = XGApplication.getInstance().getResources()
									.getDimensionPixelSize(R.dimen.margin_large);
					break;
				default:
					break;
			}
		}
	}
}

/*
 * Signs the user in, or binds the account, through Tencent Weibo inside a WebView. onCreate reads
 * the bind flag, sets up the header and WebView, then POSTs a form-encoded log_in_with request,
 * and the web flow ends at a callback URL. handleRedirect parses that URL's token, code and msg
 * parameters into fields. handleLoginCode then branches on the code to save the token, mark the
 * login, route to the main screen or abort. The WebView must be assigned before the POST, which is
 * why onMoreClicked runs before postLoginRequest.
 */
package com.bravero.xigua.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGBaiduPushInit;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.CurrentUserApis.UserLoginType;
import com.bravero.xigua.models.api.LoginApis;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.DeviceInfo;
import com.bravero.xigua.util.IntentRouter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * qq微博登录activity
 */
public class QQWeiboLoginActivity extends BaseActivity {
	/**
	 * Sent as the "with" parameter of the login request.
	 */
	private String platformName = "qq";
	
	/**
	 * True when opened for binding: it picks the header title, and it stops onLoginAborted from
	 * reopening the login screen.
	 */
	private boolean bindTencentWeibo;
	
	private final String loginUrlPrefix = "http://xxxx/?";
	
	/**
	 * Filled by handleRedirect and read by handleLoginCode and markLoggedIn; nothing here clears
	 * them, so values from an earlier callback stay.
	 */
	private String token;
	private String code;
	private String message;
	
	@SuppressLint("SetJavaScriptEnabled")
	private void onMoreClicked() {
		initHeader();
		
		// Assigned here and used by postLoginRequest and handleRedirect, so this must run first.
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new QQWeiboWebViewClient(this));
	}
	
	private WebView webView;

	private void initHeader(){
		CommonHeader header = (CommonHeader)findViewById(R.id.common_header);
		if(bindTencentWeibo){
			header.getTitleTextView().setText(getString(R.string.bind_tencent_weibo));
		}else{
			header.getTitleTextView().setText(getString(R.string.login_by_tencent_weibo));
		}
		
		header.getRightContainer().setVisibility(View.GONE);
		header.getLeftButton().setOnClickListener(new QQWeiboCloseListener(this));
	}
	
	private void postLoginRequest(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("command", "log_in_with"));
		params.add(new BasicNameValuePair("with", platformName));
		params.add(new BasicNameValuePair("client_id", DeviceInfo.getClientId()));
		params.add(new BasicNameValuePair("source", "android"));
		params.add(new BasicNameValuePair("channel", DeviceInfo.getChannel() ));
		params.add(new BasicNameValuePair("version", DeviceInfo.getVersion() ));
		// 没有当前用户id时，不传user id
		String userId = CurrentUserApis.getCurrentUserId();
		// user_id is sent only when a user is already signed in, e.g. when binding from an
		// existing account.
		if(!TextUtils.isEmpty(userId)){
			params.add(new BasicNameValuePair("user_id", userId));
		}
		
		// Gives a percent-encoded body such as "command=log_in_with&with=qq&...", so the bytes
		// below are plain ASCII.
		String postBody = URLEncodedUtils.format(params, "UTF-8");
		Log.i("QQWeiboLoginActivity", postBody);
		String url = "http://mobileapi.example/api/mobileapiv2?log_in_with";
		webView.postUrl(url, postBody.getBytes());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_weibo_login);
		bindTencentWeibo = getIntent().getBooleanExtra("bind_tencent_weibo", false);
		onMoreClicked();
		postLoginRequest();
	}
	
	/**
	 * 处理登陆回调url
	 * @param url 回调url，参数包含token、code、msg等信息，参数之间用&分割。
	 */
	final void handleRedirect(String url) {
		if(TextUtils.isEmpty(url)) {
			return;
		}
		// Only URLs that start with loginUrlPrefix and contain "code" anywhere count as the
		// callback; any other URL is loaded into the WebView.
		if(isRedirectUrl(url)) {
			int pos = url.indexOf("?");
			if(pos != -1) {
				// 取url的所有参数，参数之间用 = 和 & 分隔
				String[] retArray = url.substring(pos + 1).split("&");
				
				if(retArray != null && retArray.length > 0) {
					for(int i = 0; i < retArray.length; i++) {
						// 取第一个=号的位置，以=号截断成两个字符串
						pos = retArray[i].indexOf("=");
						String key = retArray[i].substring(0, pos);
						String value = retArray[i].substring(pos+1);
						
						Log.i("QQWeiboLoginActivity", "key:" + key);
						// token不写入日志
						Log.i("QQWeiboLoginActivity", "value:" + ("token".equals(key) ? "***" : value));
						// 根据不同的key tag，将value交给不同的变量存放
						if("token".equals(key)) {
							token = value;
						} else if("code".equals(key)) {
							code = value;
						} else if("msg".equals(key)) {
							message = value;
							try {
								// Only msg is URL-decoded; token and code are kept as received.
								message = URLDecoder.decode(message, "utf-8");
								Log.i("QQWeibo", "message:" + message);
							} catch ( Exception e ) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			// 处理登录的 code，看是否成功
			handleLoginCode();
		} else {
			webView.loadUrl(url);
		}
		
	}
	
	private boolean isRedirectUrl(final String url) {
		if(url.startsWith(loginUrlPrefix) && url.contains("code")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 处理登录成功后的用户状态
	 * @param loginCode 登录返回码，为1时跳转后直接关闭当前页面
	 */
	private void handleUserState(String loginCode) {
		// 当前用户已经在登陆状态
		if(!TextUtils.isEmpty(CurrentUserApis.getCurrentUserId())) {
			// 已登录时标记已绑定腾讯微博
			CurrentUserApis.getCurrentUser().isSigninTencentWeibo = true;
			
			// Code "1" always opens the main target "tencent_weibo" and finishes. Otherwise a
			// signed-in user goes to onLoginSuccess, and anyone else sends a USER login with the
			// saved token.
			if(loginCode.equals("1")) {
				IntentRouter.openMainTarget(QQWeiboLoginActivity.this, "tencent_weibo");
				finish();
			} else {
				onLoginSuccess();
			}
		} else {
			// 当前用户尚未登录
			if(loginCode.equals("1")) {
				IntentRouter.openMainTarget(QQWeiboLoginActivity.this, "tencent_weibo");
				finish();
			}else {
				// 向服务器发送登录请求
				LoginApis.loginToPlatform(CurrentUserApis.getUserToken(), null, LoginApis.LoginOperation.USER, new QQWeiboLoginDelegate(this));
			}
		}
	}
	
	/**
	 * 根据回调url中的返回码进行相应的处理
	 */
	private void handleLoginCode() {
		// 如果返回码为空，不处理
		if(TextUtils.isEmpty(code)) {
			return;
		}
		
		Log.i("QQWeiboLoginActivity", "code is:" + code);
		// "0" and "3" mark the login and continue; "1" only stores the token and continues; "-1"
		// aborts; "3000011" closes; "3000012" shows the server message; any other code is shown in
		// a toast.
		if("0".equals(code)) {
			// 记住用户已经登录
			markLoggedIn();
			
			handleUserState(code);
		}else if("1".equals(code)) {
			// 有token时保存token
			if(!TextUtils.isEmpty(token)) {
				CurrentUserApis.setUserToken(token);
			}
			
			handleUserState(code);
		} else if("-1".equals(code)) {
			CommonUtils.showToast(getString(R.string.login_failed));
			onLoginAborted();
		} else if("3000011".equals(code)) {
			CommonUtils.showToast(getString(R.string.login_not_bind_user));
			finish();
		} else if("3".equals(code)) {
			markLoggedIn();
			
			handleUserState(code);
		} else if("3000012".equals(code)) {
			// 显示服务器返回的消息
			CommonUtils.showToast(message);
		} else {
			// 未知原因失败
			CommonUtils.showToast("登录失败，error code:" + code);
		}
	}

	
	/**
	 * 标记用户已经登录过，并保存token。
	 */
	private void markLoggedIn() {
		// Marks the login first, then stores the token only if the callback carried one.
		UserApis.markLogin();
		if(!TextUtils.isEmpty(token)) {
			CurrentUserApis.setUserToken(token);
		}
	}
	
	
	final void onLoginAborted(){
		// In the bind flow this just closes; in the login flow it reopens the default login screen
		// first.
		if(!bindTencentWeibo){
			IntentRouter.openLoginWithDefault(this, true);
		}
		finish();
	}
	
	final void onLoginSuccess(){
		// Push registration is done only after a successful login.
		XGApplication.registerPush((XGBaiduPushInit) null);//登录成功后注册推送服务
		CurrentUserApis.setUserLoginType(UserLoginType.TENCENT_WEIBO);
		IntentRouter.openMain(this);
		finish();
	}
	
	@Override
	public void onBackPressed(){
		// Back is treated as abandoning the login.
		onLoginAborted();
	}
}

/*
 * Splash screen that starts background services and then chooses where the app opens. onCreate
 * refreshes the logged-in user, starts push work with the api_key meta-data, posts
 * LaunchRefreshTask after 800 ms, registers the connectivity receiver and starts the request queue
 * only when online. routeLaunch sends shared content to the publish screen and view URIs to an
 * H5Router. Everything else goes to the main or login screen, after which it posts
 * LaunchFinishTask with a fade transition.
 */
package com.bravero.xigua.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.android.pushservice.PushManager;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.models.XGH5CallBack;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.NetworkUtil;

public class LaunchActivity extends BaseActivity {

	private H5Router h5Router;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		Log.d(LaunchActivity.class.getSimpleName() ,  "launch:taskId = " + getTaskId());

		onMoreClicked();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the splash cannot be dismissed with the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
     		 return true;
     	 }
		return super.onKeyDown(keyCode,event);
	}

//	判断是否是外部分享的内容
	private boolean applyTransition(Intent intent) {
		String action = intent.getAction();
		if (action != null && action.equals(Intent.ACTION_SEND)) {
			return true;
		}
		return false;
	}

//	判断是否是外部通过uri打开app
	private boolean isViewIntent(Intent intent) {
		String action = intent.getAction();
		if (action != null && action.equals(Intent.ACTION_VIEW)) {
			return true;
		}
		return false;
	}

	private void onMoreClicked() {

		refreshCurrentUser();

	    PushManager.startWork(getApplicationContext(), 0, CommonUtils.getMetaData(LaunchActivity.this,"api_key"));
//		注册百度推送onBind

		XGApplication.getHandler().postDelayed(new LaunchRefreshTask(this),
				800);
		NetworkUtil.registerConnectivityReceiver();
		if (NetworkUtil.isNetworkConnected()) {
			// 网络连接开始后再开始处理
			RequestQueue.startProcessing();
		}

//		初始化wifi mac 地址缓存
		NetworkUtil.getWifiMacAddress();
	}


	/**刷新用户信息*/
	private void refreshCurrentUser(){

		// No user request is made while logged out.
		if (CurrentUserApis.isLoggedIn()){
			UserApis.requestUserById(
					CurrentUserApis.getCurrentUserId(),
					new LaunchSaveUserCallback(this)
			);
		}
	}

	final void routeLaunch() {
		// A share received while logged out skips publishing and falls through to the login
		// routing below.
		if (applyTransition(getIntent())) {
			Uri uri = CommonUtils.getSharedFileUri(this, getIntent());
			if (CurrentUserApis.isLoggedIn()) {
				IntentRouter.openPublish(this, uri, PublishSource.fromOutShare);
				finish();
				return;
			}
//			SEND分享只有登录之后才能继续，不登录的话跳转到登录界面
		}
		if (isViewIntent(getIntent())) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				XGH5CallBack callBack = new XGH5CallBack();
				String host = uri.getHost();
				// URIs with an empty host skip H5 routing. The id and type values come from the
				// query string and are null when absent.
				if (!TextUtils.isEmpty(host)){
					callBack.host = host;
					callBack.id = uri.getQueryParameter("id");
					callBack.type = uri.getQueryParameter("type");

					h5Router = H5Router.create(callBack);
					// When create returns null, routing falls through to the main or login screen.
					if (h5Router != null) {
						h5Router.open(this, uri);
						// Returns without posting LaunchFinishTask or the fade transition; the
						// publish branch above instead finishes directly.
						return;
					}
				}
			}
		}
		if (CurrentUserApis.isLoggedIn()) {
			IntentRouter.openMain(this);
		} else {
			// The login screen opens with true when a stored account name exists, and with false
			// otherwise.
			if (TextUtils.isEmpty(CurrentUserApis.getAccount())) {
				IntentRouter.openLoginWithDefault(this, false);
			} else {
				IntentRouter.openLoginWithDefault(this, true);
			}

		}
		// Posted 1000 ms later, after the next screen has been started.
		XGApplication.getHandler().postDelayed(new LaunchFinishTask(this), 1000);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}

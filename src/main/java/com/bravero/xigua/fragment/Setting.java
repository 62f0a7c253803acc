/*
 * Settings screen for the signed-in user: it shows avatar, nickname and the binding state of Sina
 * Weibo, QQ, WeChat and phone, and sends each row tap to another screen, a dialog or a third-party
 * sign-in. onCreateView finds the views and wires the clicks; onResume reloads the current user
 * each time and stores each binding flag as a Boolean tag on its row. onViewClicked and
 * isBoundThirdParty read those tags later, so onResume must have run before rows are tapped.
 * Sign-in results come back through onActivityResult (QQ, Sina) or a broadcast receiver registered
 * in onActivityCreated (WeChat), and are sent to the server with callback objects that hold this
 * fragment. Cache size is measured and cleared on background threads that report back to the
 * fragment.
 */
package com.bravero.xigua.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.activity.SettingAboutActivity;
import com.bravero.xigua.activity.SettingFeedbackActivity;
import com.bravero.xigua.activity.SettingNotificationActivity;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.models.XGThirdPartyData;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.XGUser.RegisterFromType;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.RegisterApis;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.InstagramBackupDialog;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.wxapi.ShareType;

import java.io.File;

import org.json.JSONObject;

/**
 * Also acts as the Sina Weibo binding listener, so a finished Weibo sign-in calls
 * updateBindingStatus here.
 */
public class Setting extends FragmentBase implements View.OnClickListener,ShareApis.SinaWeiboBindingStatusChangeListener {

    private CommonHeader header;

    private ImageView avatarView;
    private TextView nicknameView;
    private View topSection;
    private View settingRowN;
    private View privacyRow;
    private View notificationRow;
    private View offlineRow;
    private View feedbackRow;
    private View aboutRow;
    private View checkUpdateRow;
    private View accountExtraRow;
    private View weixinHintRow;
    private View logoutButton;
    private View shareRow;
    private View pushRow;

    // bind accounts related
    private View sinaWeiboRow;
    private View qqRow;
    private View weixinRow;
    private View phoneRow;

    private TextView sinaWeiboStatus;
    private TextView qqStatus;
    private TextView weixinStatus;
    private TextView phoneStatus;

    // clear cache related
    private View cacheRow;
    TextView cacheSizeText;
    Handler handler = new Handler();
    /**
     * Cache total in megabytes, formatted into R.string.cache_size; it is set to 0 before each
     * measurement and after a clear.
     */
    double cacheSizeMb = 0;


    private void showView(View v){
        v.setVisibility(View.VISIBLE);
    }
    
    /**
     * Only the title and the left button are used; the left button's taps go through the same
     * onClick as the rows.
     */
    private void initHeader(View v){
        header = (CommonHeader) v.findViewById(R.id.setting_header);
        header.getRightContainer().setVisibility(View.GONE);
        header.getTitleTextView().setText(R.string.setting_title);
        header.getLeftButton().setOnClickListener(this);
    }

    private void initViews(View v){
        initHeader(v);

        avatarView = (ImageView) v.findViewById(R.id.avatar_image_view);
        // The avatar only displays the image; taps on it are turned off.
        avatarView.setClickable(false);
        nicknameView = (TextView) v.findViewById(R.id.nickname_text_view);

        topSection = v.findViewById(R.id.top_section);
        settingRowN = v.findViewById(R.id.setting_row_n);
        privacyRow = v.findViewById(R.id.privacy_section);

        notificationRow = v.findViewById(R.id.notification_section);
        offlineRow = v.findViewById(R.id.offline_section);
        shareRow = v.findViewById(R.id.share_section);
        pushRow = v.findViewById(R.id.push_section);

        feedbackRow = v.findViewById(R.id.feedback_section);
        aboutRow = v.findViewById(R.id.about_section);
        checkUpdateRow = v.findViewById(R.id.check_update_section);

        logoutButton = (Button) v.findViewById(R.id.logout_button);

        // bind accounts
        sinaWeiboRow = v.findViewById(R.id.sina_row);
        qqRow = v.findViewById(R.id.qq_row);
        weixinRow = v.findViewById(R.id.weixin_row);
        phoneRow = v.findViewById(R.id.phone_row);

        sinaWeiboStatus = (TextView) v.findViewById(R.id.sina_status_label);
        qqStatus = (TextView) v.findViewById(R.id.qq_status_label);
        weixinStatus = (TextView) v.findViewById(R.id.weixin_status_label);
        phoneStatus = (TextView) v.findViewById(R.id.phone_status_label);

        accountExtraRow = v.findViewById(R.id.account_extra_row);
        weixinHintRow = v.findViewById(R.id.weixin_hint_row);

        cacheRow = v.findViewById(R.id.cache_section);
        cacheSizeText = (TextView) v.findViewById(R.id.cache_size_text_view);
        File file = StorageUtils.getIndividualCacheDirectory(getActivity());
        // The label first shows the current value (0 on a fresh fragment), and is only measured in
        // the background when the cache directory exists.
        cacheSizeText.setText(getString(R.string.cache_size,cacheSizeMb));
        if(file != null && file.exists()){
            calculateCacheSize(file);
        }

        // These three sections are wired here instead of in bindClickListeners, and they are found
        // only locally, not kept in fields.
        View favoritesSection = v.findViewById(R.id.favorites_section);
        favoritesSection.setOnClickListener(this);

        View favoriteAlbumSection = v.findViewById(R.id.favorite_album_section);
        favoriteAlbumSection.setOnClickListener(this);

        View backupSection = v.findViewById(R.id.backup_section);
        backupSection.setOnClickListener(this);
    }

    /**
     * Guards against duplicate backup requests: once set, later calls return before the loader is
     * shown or the API is called.
     */
    boolean backingUp;
    final void backupInstagram(){
        if(backingUp)
            return;

        showProgressLoading();
        UserApis.backupInstagram(new InstagramBackupCallback(this));
        // The flag is set only after the request is started, so both the loader and the request
        // come before it.
        backingUp = true;
    }

    private void bindClickListeners() {
        settingRowN.setOnClickListener(this);
        privacyRow.setOnClickListener(this);
        notificationRow.setOnClickListener(this);
        offlineRow.setOnClickListener(this);
        shareRow.setOnClickListener(this);
        pushRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        checkUpdateRow.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        sinaWeiboRow.setOnClickListener(this);
        qqRow.setOnClickListener(this);
        weixinRow.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
        cacheRow.setOnClickListener(this);
    }
    private void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.setting, container, false);

        initViews(v);
        bindClickListeners();

		return v;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerWeixinReceiver();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver added in onActivityCreated; the loader is dismissed only while the
        // fragment is still attached.
        super.onDestroy();
        getActivity().unregisterReceiver(weixinReceiver);
        if(isAdded()){
            this.dismissProgressLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showView(topSection);

        showView(logoutButton);
        XGUser user = CurrentUserApis.getCurrentUser();
        ImageLoaderHelper.displayImage(user.avatarImage, avatarView, ImageLoaderHelper.rgbSampleOptions);

        nicknameView.setText(user.nickname);
        updateQqStatus(user);
        updateSinaStatus(user);
        updateWeixinStatus(user);
        updatePhoneStatus(user);

        // A null isBindMobile counts as not bound. In that case the extra account row and the
        // password row are hidden.
        if(user.isBindMobile == null || !user.isBindMobile){
            hideOptionalRows();
        }
    }

    /**
     * A null flag counts as unbound. The Boolean tag is what the sina_row click and
     * isBoundThirdParty read later.
     */
    void updateSinaStatus(XGUser user){
        boolean bind = (user.isSigninSinaWeibo != null && user.isSigninSinaWeibo);
        sinaWeiboStatus.setText(bind ? getString(R.string.label_binded) : getString(R.string.label_unbinded));
        sinaWeiboRow.setTag(bind);
    }
    void updateQqStatus(XGUser user){
        boolean bind = (user.isSigninTencentQq != null && user.isSigninTencentQq);
        qqStatus.setText(bind ? getString(R.string.label_binded) : getString(R.string.label_unbinded));
        qqRow.setTag(bind);
    }
    /**
     * If WeChat is not installed, the row and its hint are hidden and the tag is forced to false,
     * so isBoundThirdParty never counts WeChat as a remaining login.
     */
    void updateWeixinStatus(XGUser user){
        if (getActivity() != null && CommonUtils.isWeChatInstalled(getActivity())){
            boolean bind = (user.isSigninTencentWeixin != null && user.isSigninTencentWeixin);
            weixinStatus.setText(bind ? getString(R.string.label_binded) : getString(R.string.label_unbinded));
            weixinRow.setTag(bind);
        } else {
            weixinRow.setVisibility(View.GONE);
            weixinRow.setTag(false);
            weixinHintRow.setVisibility(View.GONE);
        }

    }
    /**
     * The bound label here is a phone-specific string; the tag chooses between the modify and bind
     * flows on click.
     */
    private void updatePhoneStatus(XGUser user){
        boolean bind = (user.isBindMobile != null && user.isBindMobile);
        phoneStatus.setText(bind ? getString(R.string.label_phone_binded) : getString(R.string.label_unbinded));
        phoneRow.setTag(bind);
    }
    private void hideOptionalRows() {
        accountExtraRow.setVisibility(View.GONE);
        privacyRow.setVisibility(View.GONE);
    }
    @Override
	public void onClick(final View v) {
        onViewClicked(v);
	}
    /**
     * Both buttons share one listener object, which handles the confirm and the cancel.
     */
    private void confirmLogout() {
        XGAlertDialog dlg = new XGAlertDialog(getActivity(),"确定退出吗？");
        LogoutConfirmListener listener = new LogoutConfirmListener(this);
        dlg.setPositiveButton("确认",listener);
        dlg.setNegativeButton("取消",listener);
        dlg.show();
    }

    /**
     * This only sends the authorization request to WeChat. The auth code arrives later by the
     * broadcast this fragment listens for and is handled by onWeixinAuthCode.
     */
    private void loginWeixin(){
        final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * One listener instance is used both for login and for Tencent.onActivityResultData, so the
     * same AuthSwitchCallback gets the result whichever way it comes back.
     */
    IUiListener qqListener = new AuthSwitchCallback(this);
    private boolean qqLogoutPending;
    /**
     * With no valid session it logs in. With a valid session it logs out, then logs in again only
     * if qqLogoutPending is set. After each login the pending flag is cleared.
     */
    private void loginQq(){
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        if (mTencent != null) {
            // if not connected, login in normally
            if (!mTencent.isSessionValid()) {
                IUiListener listener = qqListener;
                mTencent.login(this, "all", listener);
                qqLogoutPending = false;
                Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
                return;
            }
            // session still valid: log in again only when pending, otherwise just log out
            if (qqLogoutPending) {
                mTencent.logout(getActivity());
                IUiListener listener = qqListener;
                mTencent.login(this, "all", listener);
                qqLogoutPending = false;
                Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
            } else {
                mTencent.logout(getActivity());
            }
        }
    }

    /**
     * Closes the host activity once the user has logged out; the login screen has been opened
     * over it. Without animation the window goes at once.
     */
    void leaveActivity(boolean animate) {
        if (getActivity() != null) {
            getActivity().finish();
            if (!animate) {
                getActivity().overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Runs after ClearCacheThread finishes; it expects the host to be a BaseActivity, dismisses
     * its loader, zeroes the total and shows a toast.
     */
    public void onCacheCleared(){
        ((BaseActivity) getActivity()).dismissLoading();
        cacheSizeMb = 0;
        cacheSizeText.setText(getString(R.string.cache_size,cacheSizeMb));
        Toast.makeText(getActivity(),R.string.cache_cleared,Toast.LENGTH_SHORT).show();
    }

    /**
     * The flag goes to the thread as well as deciding whether the loader is shown here; clearCache
     * always passes true.
     */
    private void deleteCache(boolean showLoading){
        if(showLoading){
            ((BaseActivity) getActivity()).showLoading("正在删除...");
        }

        new ClearCacheThread(this,showLoading).start();
    }

    private void clearCache() {
        deleteCache(true);
    }
    /**
     * The shown total is reset before the CacheSizeCalculator thread starts on the given
     * directory.
     */
    public void calculateCacheSize(File cacheDir) {
        cacheSizeMb = 0;
        new Thread(new CacheSizeCalculator(this, cacheDir)).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //qq sso callback
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode,data,qqListener);
        }
        // sina weibo sso callback
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode,data);
        }
    }
    //====third party auth code====//
    private BroadcastReceiver weixinReceiver;
    /**
     * The action string must match the one the WeChat response sender broadcasts, or
     * onWeixinAuthCode is never reached.
     */
    private void registerWeixinReceiver() {
        IntentFilter filter = new IntentFilter("weixin_callback");
        weixinReceiver = new ThirdPlatformBindReceiver(this);
        getActivity().registerReceiver(weixinReceiver, filter);
    }
    public void onWeixinAuthCode(String code){
        // A null or empty code is ignored: no loader is shown and no server call is made.
        if(!TextUtils.isEmpty(code)){
            if(getActivity() != null) {
                ((BaseActivity) getActivity()).showLoading(null);
            }
            RegisterApis.NotifyBindWeixin(code, new WeixinSigninCallback(this));
        }
    }
    private final String qqProvider = "tencent_qq";
    public void onQqLoginResult(JSONObject json) {
        try {
            String token = json.getString("access_token");
            String id = json.getString("openid");
            // expires_in is in seconds. For example, 3600 gives now + 3,600,000 ms, one hour
            // ahead.
            long expireDate = System.currentTimeMillis() + json.getLong("expires_in") * 1000;

            // The token, uid and expiry are saved synchronously with commit. If any JSON key is
            // missing, the catch below skips the save, the loader and the server call.
            getActivity().getSharedPreferences("qq_token", Context.MODE_PRIVATE)
                    .edit()
                    .putString("token", token)
                    .putString("uid", id)
                    .putLong("expire", expireDate)
                    .commit();

            ((BaseActivity)getActivity()).showLoading(null);
            XGThirdPartyData params = new XGThirdPartyData();
            params.token = token;
            params.userId = id;
            notifyQqLogin(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the QQ token and openid to the server under the tencent_qq provider; QqSigninCallback
     * handles the reply.
     */
    private void notifyQqLogin(XGThirdPartyData params) {
        ((BaseActivity)getActivity()).showLoading(null);
        RegisterApis.NotifySdkLogin(params, null, qqProvider, new QqSigninCallback(this));
    }

    //================= bind clicks =================
    private SsoHandler ssoHandler;
    private void onViewClicked(View v){
        // Blocks repeated taps on the same view for a short time so one gesture starts only one
        // action.
        CommonUtils.disableClickTemporarily(v);

        switch (v.getId()){
            case R.id.common_btn_left:
                this.finish();
                break;
            case R.id.setting_row_n:
                IntentRouter.openEditUserInfo(getActivity());
                break;
            case R.id.privacy_section:
                IntentRouter.openChangePassword(getActivity());
                break;
            // go to feedback page
            case R.id.feedback_section:
                openActivity(SettingFeedbackActivity.class);
                break;
            // go to about page
            case R.id.about_section:
                openActivity(SettingAboutActivity.class);
                break;
            case R.id.backup_section:
                showInstagramBackupDialog();
                break;
            case R.id.favorites_section:
                IntentRouter.openFavorites(this);
                break;
            case R.id.favorite_album_section:
                IntentRouter.openFavoritesByType(this);
                break;

            // go to message notify setting page
            case R.id.notification_section:
                openActivity(SettingNotificationActivity.class);
                break;
            case R.id.offline_section:
                IntentRouter.openImageQuality(getActivity());
                break;
            case R.id.share_section:
                IntentRouter.openVideoSettings(getActivity());
                break;
            case R.id.push_section:
                IntentRouter.openPrivacySettings(getActivity());
                break;
            case R.id.check_update_section:
                IntentRouter.openHelp(getActivity());
                break;
            case R.id.logout_button:
                confirmLogout();
                break;
            // click on sina weibo section, if not bound, do the authorize process
            // if bound, ask whether to unbind
            case R.id.sina_row:
                // A bound account goes to the unbind check. Otherwise Weibo SSO starts, and its
                // handler is kept so onActivityResult can pass the result to it.
                boolean bind = (Boolean) sinaWeiboRow.getTag();
                if(bind) {// bound, try to unbind
                    toggleThirdParty(RegisterFromType.SINA_WEIBO, R.string.name_sina_short);
                } else {// do sina authorize
                    ssoHandler = ShareApis.doSinaWeiboLoginAction((BaseActivity) getActivity(), this);
                }
                break;
            case R.id.weixin_row:
                bind = (Boolean) weixinRow.getTag();
                if(bind) {// bound, try to unbind
                    toggleThirdParty(RegisterFromType.TENCENT_WEIXIN,R.string.name_wexin_short);
                } else {// do weixin authorize
                    loginWeixin();
                    // The mode is recorded on the application object after the request is sent,
                    // where code handling the WeChat response can read it.
                    XGApplication.getInstance().shareType = ShareType.bind;
                }
                break;
            case R.id.qq_row:
                bind = (Boolean) qqRow.getTag();
                if(bind) {// bound, try to unbind
                    toggleThirdParty(RegisterFromType.TENCENT_QQ,R.string.name_qq_short);
                } else {// do qq authorize
                    loginQq();
                }
                break;
            case R.id.phone_row:
                bind = (Boolean) phoneRow.getTag();
                // A bound phone opens the modify flow; an unbound one opens the bind flow.
                IntentRouter.openBindMobile(bind ? XGEnumFrom.FROM_MODIFY_PHONE : XGEnumFrom.FROM_BIND_PHONE,this);
                break;
            case R.id.cache_section:
                clearCache();
                break;
            default:
                break;
        }
    }

    /**
     * Unbinding is offered only when another way to sign in would remain; otherwise the user only
     * sees an error tip.
     */
    private void toggleThirdParty(RegisterFromType provider, int label) {
        if(isBoundThirdParty(provider)){// another login method remains, allow unbinding
            showUnbindDialog(provider,label);
        } else {// unavailable
            showBindRequired();
        }
    }

    private void showBindRequired() {
        XGAlertDialog dlg = new XGAlertDialog(getActivity(),R.string.dialog_title_tip);
        dlg.setMessage(R.string.dialog_show_binded_error);
        dlg.setSingleButton(getString(R.string.label_ok), new SettingDialogDismissAltListener(this));
        dlg.show();
    }

    private void showUnbindDialog(RegisterFromType provider, int labelId) {
        XGAlertDialog dlg = new XGAlertDialog(getActivity(),R.string.dialog_title_tip);
        dlg.setMessage(String.format(getString(R.string.unbind_format),getString(labelId)));
        dlg.setNegativeButton(getString(R.string.label_cancel), new SettingDialogDismissOtherListener(this));
        dlg.setPositiveButton(getString(R.string.label_confirm), new SettingUnbindDialogListener(this, provider));
        dlg.show();
    }

    /**
     * Sends the provider's enum name to the server; SettingUnbindCallback gets the result along
     * with the provider.
     */
    void unbindThirdAccount(RegisterFromType provider) {
        RegisterApis.unBindThirdAccount(provider.toString(), new SettingUnbindCallback(this, provider));
    }

    /**
     * For example, with no mobile and only Sina and QQ bound, unbinding Sina checks weixin false
     * or qq true, giving true. If Sina were the only binding, the result would be false and
     * showBindRequired runs.
     */
    private boolean isBoundThirdParty(RegisterFromType provider){
        // true if a bound mobile or another third party account remains after unbinding this one
        boolean res = false;
        if(CurrentUserApis.getCurrentUser().isBindMobile != null && CurrentUserApis.getCurrentUser().isBindMobile)
        {
            res = true;
        }
        else {
            switch (provider) {
                case SINA_WEIBO: {
                    boolean weixin = (Boolean) weixinRow.getTag();
                    res = weixin || (Boolean) qqRow.getTag();
                }
                    break;
                case TENCENT_QQ: {
                    boolean sina = (Boolean) sinaWeiboRow.getTag();
                    res = sina || (Boolean)weixinRow.getTag();
                }
                    break;
                case TENCENT_WEIXIN: {
                    boolean sina = (Boolean) sinaWeiboRow.getTag();
                    res = sina || (Boolean)qqRow.getTag();
                }
                    break;
            }
        }
        return res;
    }

    final void showBackupTip(){
        XGAlertDialog dlg = new XGAlertDialog(getActivity(),R.string.dialog_title_tip);
        dlg.setMessage(R.string.instagram_backup_tip);
        dlg.setSingleButton(R.string.label_confirm, new SettingDialogDismissListener(this));
        dlg.show();
    }
    /**
     * Shows the Instagram backup dialog.
     */
    private void showInstagramBackupDialog() {
        InstagramBackupDialog dialog = new InstagramBackupDialog(getActivity());
        dialog.setOnClickListener(new BackupDialogClickListener(this,dialog));
        dialog.show();
    }

    @Override
    public void updateBindingStatus() {
        updateSinaStatus(CurrentUserApis.getCurrentUser());
    }
}

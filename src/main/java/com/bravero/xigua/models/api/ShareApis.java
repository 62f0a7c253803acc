/*
 * Handles the social side of sharing: Sina Weibo sign-in through the SDK's SSO flow, binding the
 * obtained token to the current account on the server, and requests that ask the server to share a
 * subject or report that a share succeeded. doSinaWeiboLoginAction starts authorization, stores
 * the token in SharedPreferences on success and passes it to sinaSDKLoginSuccess. That method
 * shows a loading indicator, notifies the server, then updates the current user and the listener.
 * The share reports go through sendRequest with ApiSilentDelegate and take their platform string
 * from SharedDestination.
 */
package com.bravero.xigua.models.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.c.a.a.k;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.bravero.xigua.R;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.XGThirdPartyData;
import com.bravero.xigua.util.CommonUtils;

public class ShareApis extends HttpApiBase {
    /**
     * Target of requestShare: SHARE_TO_QQ is sent as "qq", every other value as "weibo".
     */
    public enum Destination{
        SHARE_TO_SINA,
        SHARE_TO_QQ
    }

    /**
     * Platforms reported after a share; each constant carries the string sent as third_platform or
     * type.
     */
    public enum SharedDestination {
        SCENE_TIMELINE("weixin_scene_timeline"),
        SESSION("weixin_session"),
        TENCENT_QQ("qzone"),
        SINA_WEIBO("sina_weibo");

        private final String description;
        private SharedDestination(String desc) {
            description = desc;
        }

        /**
         * Returns the wire string, e.g. SINA_WEIBO gives "sina_weibo".
         */
        public String getDescription() {
            return "" + description;
        }
    }

    /**
     * Callback for screens that show Weibo binding state; sinaSDKLoginSuccess calls it for any
     * non-null server response.
     */
    public static interface SinaWeiboBindingStatusChangeListener {
        public void updateBindingStatus();
    }

    /**
     * Starts Weibo SSO authorization and returns the handler so the caller can hold on to it while
     * authorization is in progress.
     */
    public static SsoHandler doSinaWeiboLoginAction(final BaseActivity activity, final SinaWeiboBindingStatusChangeListener l) {
        WeiboAuth mWeiboAuth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        SsoHandler mSsoHandler = new SsoHandler(activity, mWeiboAuth);
        // Cancellation and SDK exceptions are only logged; on those paths the listener is not
        // called and no loading indicator is shown.
        mSsoHandler.authorize(new WeiboAuthListener() {

            @Override
            public void onCancel() {
                Log.e("Login", "weibo auth cancel");
            }

            @Override
            public void onComplete(Bundle values) {
                // 从 Bundle 中解析 Token
                Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                // Only a valid session is saved and bound; otherwise the bundle's code value, or
                // an empty string if absent, is logged.
                if (mAccessToken.isSessionValid()) {
                    // 保存 Token 到 SharedPreferences
                    activity.getSharedPreferences("sinaweibo_token", Context.MODE_PRIVATE).edit()
                            .putString("token", mAccessToken.getToken())
                            .putString("uid", mAccessToken.getUid())
                            .putLong("expire", mAccessToken.getExpiresTime() * 1000L + System.currentTimeMillis())
                            .commit();
                    // Hands the fresh token and uid to the server binding step.
                    sinaSDKLoginSuccess(activity, l, mAccessToken.getToken(), mAccessToken.getUid());
                } else {
                    String code = values.getString("code", "");
                    Log.e("Login", "WeiboAuth object fail, code is:" + code);
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Log.e("Login", Log.getStackTraceString(e));
            }
        });

        return mSsoHandler;
    }

    /**
     * Asks the server to share a subject to QQ or Weibo; content is optional and left out entirely
     * when null.
     */
    public static void requestShare(final String subjectId, final String content, final Destination destination,final RequestDelegate delegate) {
        // subjectId and destination are required; with assertions disabled a null just skips the
        // request.
        if (subjectId == null || destination == null) {
            assert false;
        } else {
            sendRequest("share_to", new ApiParamBuilder() {
                @Override
                public void addParams(k params) {
                    params.a("subject_id", subjectId);
                    params.a("destination", destination == Destination.SHARE_TO_QQ ? "qq" : "weibo");
                    if(content != null){
                        params.a("content", content);
                    }
                }


            }, delegate);
        }
    }


    /**
     * Binds the Weibo account: token and uid go into XGThirdPartyData and are sent with the
     * current user id under the "sina_weibo" platform name.
     */
    static void sinaSDKLoginSuccess(final BaseActivity activity, final SinaWeiboBindingStatusChangeListener l, String token, String userId) {
        XGThirdPartyData thirdPartyData = new XGThirdPartyData();
        thirdPartyData.token = token;
        thirdPartyData.userId = userId;
        // Loading is shown before the request and dismissed in onFinish.
        activity.showLoading(null);
        RegisterApis.NotifySdkLogin(thirdPartyData, CurrentUserApis.getCurrentUserId(), "sina_weibo", new ApiBaseDelegate(){

            @Override
            public void onFinish() {
                super.onFinish();
                activity.dismissLoading();
            }

            @Override
            public void onRequestComplete(BaseDTO dto) {
                super.onRequestComplete(dto);
                // The response is treated as a LoginUser; the current user is flagged as
                // Weibo-bound and a toast shown only when it reports success, but the listener is
                // told to refresh for any non-null response.
                if(dto != null) {
                    LoginUser user = (LoginUser) dto;
                    if (user.isSucceeded()) {
                        CurrentUserApis.getCurrentUser().isSigninSinaWeibo = true;
                        CommonUtils.showToastResId(R.string.binding_success);
                    }
                    if(l != null){
                        l.updateBindingStatus();
                    }
                }
            }
        });
    }

    /**
     * 通知活动分享成功
     * @param activityId    活动id
     * @param target        分享的目标类型
     */
    public static void notifyActivitySharing(final String activityId, final SharedDestination target) {
        // An empty activity id or null target skips the report; the server's answer is not acted
        // on, since ApiSilentDelegate handles it.
        if (TextUtils.isEmpty(activityId) || target == null) {
            assert false;
        } else {
            sendRequest("share_activity", new ApiParamBuilder() {
                @Override
                public void addParams(k params) {
                    params.a("activity_id", activityId);
                    params.a("user_id", CurrentUserApis.getCurrentUserId());
                    params.a("third_platform", target.getDescription());
                }
            }, new ApiSilentDelegate());
        }
    }

    /**
     * 通知晒单分享成功
     * @param subjectId     晒单id
     * @param subjectUid    晒单作者id
     * @param target        分享的目标类型
     */
    public static void notifyWeChatSharing(final String subjectId, final String subjectUid, final SharedDestination target) {
        // subjectUid is not checked and is sent as given, while the platform goes under the key
        // "type".
        if (TextUtils.isEmpty(subjectId) || target == null) {
            assert false;
        } else {
            sendRequest("share_notification", new ApiParamBuilder() {
                @Override
                public void addParams(k params) {
                    params.a("subject_id", subjectId);
                    params.a("subject_uid", subjectUid);
                    params.a("type", target.getDescription());
                }
            }, new ApiSilentDelegate());
        }
    }

    /**
     * 通知活动中的晒单分享成功
     * @param activityId    活动id
     * @param subjectId     晒单id
     * @param subjectUid    晒单作者id
     * @param target        分享的目标类型
     */
    public static void notifyWeChatSharing(final String activityId, final String subjectId, final String subjectUid, final SharedDestination target) {
        // Reports a share of a subject made within an activity; both ids must be non-empty, and
        // the platform goes as third_platform rather than type.
        if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(subjectId) || target == null) {
            assert false;
        } else {
            sendRequest("share_activity_canvass", new ApiParamBuilder() {
                @Override
                public void addParams(k params) {
                    params.a("activity_id", activityId);
                    params.a("user_id", CurrentUserApis.getCurrentUserId());
                    params.a("subject_id", subjectId);
                    params.a("subject_uid", subjectUid);
                    params.a("third_platform", target.getDescription());
                }
            }, new ApiSilentDelegate());
        }
    }

    private ShareApis() {}

}

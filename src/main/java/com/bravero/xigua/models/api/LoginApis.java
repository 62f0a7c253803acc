/*
 * Logs the user in by account and password or with a third-party platform token, logs out, and
 * unlinks platforms. Both login paths share LoginDelegate, which turns a successful LoginUser
 * reply into the local session. It stores the token and private key, makes the interned user
 * current, records the account, sets notices, registers push, saves, and may refresh dynamics
 * before handing the result on. Unlinking a platform clears the matching sign-in flag on the
 * current user once the server succeeds.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.pool.EntityPool;

/** 登录登出相关操作 */
public class LoginApis extends HttpApiBase {

    private LoginApis() {
        // 禁止实例化
    }

    /**
     * 账号密码登录，成功后保存当前用户和账号
     */
    public static void login(final String account, final String password, RequestDelegate requestDelegate) {
        // Both credentials are required; with assertions off a null just returns and the delegate
        // never hears back.
        if (account == null || password == null) {
            assert false;
            return;
        }
        sendSecureRequest("log_in", new ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.a("account", account);
                params.a("password", password);
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return LoginUser.class;
            }
        }, new LoginDelegate(requestDelegate, account));
    }

    /**
     * Logs in or updates a profile with a third-party token; the operation decides which operation
     * string is sent, and only MODIFY_NICKNAME also uploads the image as the avatar.
     */
    public static void loginToPlatform(final String token, final String nickname, final LoginOperation operation,
                                       XGImage image, RequestDelegate requestDelegate) {
        if (token == null || operation == null) {
            assert false;
            return;
        }
        final XGImage finalImage = image;
        ApiParamBuilder paramBuilder = new ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.a("token", token);
                if (nickname != null) {
                    params.a("nickname", nickname);
                }

                String strOperation = "";
                if (operation == LoginOperation.USER) {
                    strOperation = "user_information";
                } else if (operation == LoginOperation.TEMP_USER) {
                    strOperation = "temp_user_information";
                } else if (operation == LoginOperation.MODIFY_NICKNAME) {
                    if (finalImage != null && !TextUtils.isEmpty(finalImage.url)) {
                        // The cast needs params to be an ApiRequestParams at runtime; the upload
                        // is skipped when there is no image or its url is empty.
                        CommonUtils.uploadImage(finalImage, "avatar", "avatar.jpg", (ApiRequestParams) params);
                    }
                    strOperation = "modify_nickname";
                } else {
                    assert false;
                }
                params.a("operation", strOperation);
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return LoginUser.class;
            }
        };
        // Platform logins pass true as isAllowNullId, so a reply whose user has no id is still
        // accepted, and this flag becomes isRegisterPush: only USER registers for push.
        boolean nullIdAllowed = operation == LoginOperation.USER;
        sendSecureRequest("user_from_other_platform", paramBuilder, new LoginDelegate(requestDelegate, true, nullIdAllowed));
    }

    /**
     * Same as the five-argument form with no image.
     */
    public static void loginToPlatform(final String token, final String nickname, final LoginOperation operation,
                                       RequestDelegate requestDelegate) {
        loginToPlatform(token, nickname, operation, null, requestDelegate);
    }

    public static void logout() {
        sendRequest("log_out", new ApiParamBuilder(), new ApiSilentDelegate());
    }

    public static void logoutFromPlatform(final LoginPlatform platform, RequestDelegate requestDelegate) {
        if (platform == null) {
            assert false;
            return;
        }
        sendRequest("logoff_from", new ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                String strPlatform = "";
                if (platform == LoginPlatform.SINA_WEIBO) {
                    strPlatform = "sina_weibo";
                } else if (platform == LoginPlatform.TENCENT_QQ) {
                    strPlatform = "tencent_qq";
                } else if (platform == LoginPlatform.TENCENT_WEIBO) {
                    strPlatform = "tencent_weibo";
                } else if (platform == LoginPlatform.WEIXIN) {
                    strPlatform = "weixin";
                } else {
                    assert false;
                }
                params.a("from", strPlatform);
            }

        }, new ApiDelegateDecorator(requestDelegate) {

            @Override
            public void onRequestComplete(BaseDTO baseDto) {
                // A flag is cleared only after a successful reply, and the current user must be
                // non-null then; WEIXIN has no flag here, so for it nothing changes locally.
                if (baseDto.isSucceeded()) {
                    XGUser user = CurrentUserApis.getCurrentUser();
                    if (platform == LoginPlatform.SINA_WEIBO) {
                        user.isSigninSinaWeibo = false;
                    } else if (platform == LoginPlatform.TENCENT_QQ) {
                        user.isSigninTencentQq = false;
                    } else if (platform == LoginPlatform.TENCENT_WEIBO) {
                        user.isSigninTencentWeibo = false;
                    }
                }
                super.onRequestComplete(baseDto);
            }
        });
    }

    /**
     * Wraps the caller's delegate and applies a successful login reply to the session before
     * forwarding; the constructor used decides whether an account is saved, null ids are accepted
     * and push is registered.
     */
    public static class LoginDelegate extends ApiDelegateDecorator {

        private String mAccount;
        private boolean mIsAllowNullId;
        private boolean mIsRegisterPush;

        /**
         * 为了保存账号
         */
        public LoginDelegate(RequestDelegate requestDelegate, String account) {
            super(requestDelegate);
            mAccount = account;
            mIsRegisterPush = true;
        }

        public LoginDelegate(RequestDelegate requestDelegate, boolean isAllowNullId, boolean isRegisterPush) {
            super(requestDelegate);
            mIsAllowNullId = isAllowNullId;
            mIsRegisterPush = isRegisterPush;
        }

        @Override
        public void onRequestComplete(BaseDTO baseDto) {
            if (baseDto.isSucceeded()) {
                LoginUser user = (LoginUser) baseDto;
                // A reply carrying a user without an id is rewritten as a failure with errorCode
                // 100 and a generic message unless null ids are allowed, so the caller's delegate
                // sees an error.
                if (user.user != null && user.user.id == null && !mIsAllowNullId) {
                    baseDto.errorCode = 100;
                    baseDto.msg = XGApplication.getInstance().getString(R.string.error_message_failed);
                } else {
                    // Token and private key are set independently, each only when present, so a
                    // reply missing one leaves that setter uncalled.
                    if (user.token != null) {
                        CurrentUserApis.setUserToken(user.token);
                    }
                    if (user.privateKey != null) {
                        CurrentUserApis.setPrivateKey(user.privateKey);
                    }
                    if (user.user != null && user.user.id != null) {
                        // The user from EntityPool.internUser replaces the DTO's user before being
                        // made current, so the delegate receives the same object that is stored.
                        user.user = EntityPool.internUser(user.user);
                        CurrentUserApis.setCurrentUser(user.user);

                        // save account
                        if (mAccount != null) {
                            CurrentUserApis.setAccount(mAccount);
                        }

                        // must be read before markLogin()
                        XGApplication.setNoticeEnabled(UserApis.isLoginOnce());
                        UserApis.markLogin();
                    }
                    if (mIsRegisterPush) {
                        // register for push notification
                        XGApplication.registerPush(null);
                    }
                    // Saving happens whether or not a user was set, as long as the reply was not
                    // rejected above.
                    CurrentUserApis.save();

                    // Dynamics and directs are refreshed only when logged in with both a private
                    // key and a token present.
                    if (isReadyForNewDynamic()) {
                        XGApplication.refreshDynamicAndDirects(true);
                    }
                }
            }
            // The wrapped delegate is notified in every case, including replies rewritten into
            // failures.
            super.onRequestComplete(baseDto);
        }

        private static boolean isReadyForNewDynamic() {
            return CurrentUserApis.isLoggedIn()
                    && CurrentUserApis.getPrivateKey() != null
                    && CurrentUserApis.getUserToken() != null;
        }

    }

    /**
     * Each value maps to the string sent as from in logoutFromPlatform.
     */
    public enum LoginPlatform {
        SINA_WEIBO,
        TENCENT_QQ,
        TENCENT_WEIBO,
        WEIXIN
    }

    /**
     * Each value maps to the operation string built in loginToPlatform.
     */
    public enum LoginOperation {
        USER,
        TEMP_USER,
        MODIFY_NICKNAME
    }
}

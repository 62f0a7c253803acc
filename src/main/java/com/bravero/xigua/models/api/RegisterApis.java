/*
 * Static entry points for registration, login and account binding. Each method pairs a server
 * action name with a parameter builder and a delegate, then hands them to sendRequest or
 * sendSecureRequest. Calls that produce a logged-in user wrap the caller's delegate in a
 * LoginDelegate, and bind or unbind calls use decorators that persist the current user after
 * success. The nested param types carry values that the builders read only when a request is
 * built.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGThirdPartyData;
import com.bravero.xigua.models.api.LoginApis.LoginDelegate;

public class RegisterApis extends HttpApiBase {

    private RegisterApis() {}

    /**
     * A null or empty code returns without sending, so the delegate is never called.
     */
    public static void NotifyBindWeixin(String thirdCode, RequestDelegate delegate) {
		if (!TextUtils.isEmpty(thirdCode)) {
			sendSecureRequest("weixin_bound", new WeixinBoundParams(thirdCode),
					new LoginDelegate(delegate, true, false));
		}
	}

    public static void NotifySdkLogin(final XGThirdPartyData userData, final String key, final String usedId, final RequestDelegate delegate) {
        // assert false fails only when assertions are enabled. Otherwise the method returns
        // silently and the delegate gets no callback; the same guard recurs below.
        if (userData == null || usedId == null) {
            assert false;
            return;
        }
        // The null check on usedId guards the first SdkLoginParams argument, which that class
        // dereferences while building the request.
        sendSecureRequest("log_in_with_sdk", new SdkLoginParams(usedId, key, userData), new LoginDelegate(delegate, true, false));
    }

    /**
     * Unlike NotifyBindWeixin, this sends even when thirdCode is null or empty.
     */
    public static void WeiXinSdkLogin(String thirdCode, RequestDelegate delegate) {
		sendSecureRequest("weixin_login", new WeixinLoginParams(thirdCode),
				new LoginDelegate(delegate, true, false));
	}

    public static void applyMobileRegistry(String account, String password, String nickName,
                                           MobileRegisterType type, RequestDelegate delegate) {
        if (account == null) {
            assert false;
            return;
        }
        sendSecureRequest("register_info", new MobileRegistryParams(account,password,nickName, type), delegate);
    }

    public static void bindMobile(String mobile, String password, String token, String code,
                                  RequestDelegate delegate) {
        // BindMobileDelegate sets isBindMobile on the stored user only after a successful reply.
        sendRequest("bind_mobile", new BindMobileParams(mobile,password,token, code),
                new BindMobileDelegate(delegate));
    }

    public static void confirmMobileRegistry(MobileAccountParam param, RequestDelegate delegate) {
        if (param == null) {
            assert false;
            return;
        }
        sendSecureRequest("register_complete_information", new MobileAccountCompleteParams(param),
                new LoginDelegate(delegate, param.mobileNumber));
    }

    public static void findPassword(MobileAccountBaseParam param, RequestDelegate delegate) {
        // There is no null check here, so a null param fails only later, when FindPasswordParams
        // builds the request.
        sendRequest("find_password", new FindPasswordParams(param), delegate);
    }

    public static void getVerifyCode(String mobile, String password, RequestDelegate delegate) {
        // Sends only the mobile and password. There is no token, no code and no decorator, so
        // nothing is stored on success.
        sendRequest("bind_mobile_step1", new BindMobileStep1Params(mobile,password), delegate);
    }

    public static void registerUser(String account, String nickName, String password, RequestDelegate delegate) {
        if (account == null || nickName == null || password == null) {
            assert false;
            return;
        }
        sendSecureRequest("create_account", new CreateAccountParams(account,nickName,password), new LoginDelegate(delegate,account));
    }

    public static void requestRecommendedUsers(RequestDelegate delegate) {
        sendRequest("register_recommend_users", new RecommendedUsersParams(), delegate);
    }

    public static void unBindThirdAccount(String code, RequestDelegate delegate) {
        // UnbindThirdDelegate saves the current user after a successful reply.
        sendRequest("unbind_third", new UnbindThirdParams(code), new UnbindThirdDelegate(delegate));
    }

    public static void verifyMobileWithCode(String mobile,String password, String code,
                                            String nickname, XGImage avatar,
                                            MobileRegisterType type, RequestDelegate delegate) {
        if (mobile == null || code == null) {
            assert  false;
            return;
        }
        RequestDelegate loginDelegate = null;
        // Only a registration is wrapped in a LoginDelegate keyed by the mobile number.
        // FIND_PASSWORD or a null type passes the caller's delegate straight through.
        if (type == MobileRegisterType.REGISTER) {
            loginDelegate = new LoginDelegate(delegate, mobile);
        }
        sendSecureRequest("register_send_code",new VerifyMobileCodeParams(mobile,code,type,password,nickname,avatar),loginDelegate != null ? loginDelegate : delegate);
    }

    /**
     * Public, unchecked fields shared by the find-password and registration-completion builders.
     */
    public static class MobileAccountBaseParam {
        public String mobileNumber;
        public String password;
        public String token;
    }

    /**
     * Adds profile fields for completing a registration. The avatar may be null, and then no image
     * is attached.
     */
    public static class MobileAccountParam extends MobileAccountBaseParam {
        public String nickname;
        public XGImage avatar;
    }

    /**
     * Chooses the type value, register or find_password, in both MobileRegistryParams and
     * VerifyMobileCodeParams.
     */
    public enum MobileRegisterType {
        REGISTER,
        FIND_PASSWORD
    }
}

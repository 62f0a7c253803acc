/*
 * Names the screen flows that lead into the phone-number page and lets each flow choose that
 * page's texts, layout switches and back-button behavior. Each constant overrides only the hooks
 * where it differs from the defaults declared after the constants, and each must supply getTextID.
 * fromString maps a stored symbol back to its constant through a map filled once in the static
 * block and keyed by the overridden toString. The third-party registration flow routes its
 * phone-page back press through doRegisterSuccess, which opens a recommend page and calls
 * finishAllActivities.
 */
package com.bravero.xigua.models;

import android.app.Activity;
import android.text.TextUtils;

import com.bravero.xigua.R;
import com.bravero.xigua.activity.BaseLoginAndRegActivity;
import com.bravero.xigua.activity.ShareTarget;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.CurrentUserApis.UserLoginType;
import com.bravero.xigua.util.IntentRouter;

import java.util.HashMap;
import java.util.Map;

public enum XGEnumFrom {
    /**
     * The only flow that shows the register agreement and replaces button_ok with its own button
     * text; fromString also returns it for a null or empty symbol.
     */
    FROM_PHONE_REGISTER("fromRegister") {
        public boolean isShowRegisterAgreement() {
            return true;
        }

        public Integer getButtonTextID() {
            return R.string.phone_phone_reg_text;
        }

        public Integer[] getTextID() {
            return new Integer[]{R.string.phone_phone_reg_text, R.string.phone_regist_emphasize_text};
        }
    },

    FROM_THIRDPLATFORM_REGISTER("fromThirdPlatFormRegiser") {
        public Integer[] getTextID() {
            return new Integer[]{R.string.phone_bind_phone, R.string.phone_bind_tips_text};
        }

        // Back on the phone page does not just finish the activity here: it runs
        // doRegisterSuccess, so supported login types still open a recommend page.
        public void onPhonePageCallBackPress(Activity activity) {
            doRegisterSuccess(activity);
        }
    },

    FROM_FIND_PASSWORD("fromFindPassword") {
        // The only flow that hides the password layout.
        public boolean isShowPasswordLayout() {
            return false;
        }

        public Integer[] getTextID() {
            return new Integer[]{R.string.phone_pwd_find_text, R.string.phone_regist_emphasize_text};
        }
    },

    FROM_BIND_PHONE("fromBindPhone") {
        public boolean isChangeBg() {
            return true;
        }

        public Integer[] getTextID() {
            return new Integer[]{R.string.phone_bind_phone, R.string.phone_bind_tips_text};
        }
    },

    FROM_MODIFY_PHONE("fromModifyPhone") {
        public boolean isChangeBg() {
            return true;
        }

        public Integer[] getTextID() {
            return new Integer[]{R.string.phone_modify_phone, R.string.phone_regist_emphasize_text};
        }
    };

    /**
     * Opens the recommend page that matches the third-party account type, then calls finishAllActivities
     * only when the activity is a BaseLoginAndRegActivity. Other login types open no page but
     * still reach finishAllActivities.
     */
    private static void doRegisterSuccess(Activity activity) {
        UserLoginType userLoginType = CurrentUserApis.getUserLoginType();
        if (UserLoginType.SINA_WEIBO == userLoginType) {
            IntentRouter.openRecommend(activity, ShareTarget.WEIBO);
        } else if (UserLoginType.QQ == userLoginType || UserLoginType.TENCENT_WEIBO.equals(userLoginType)) {
            IntentRouter.openRecommendOther(activity);
            // Writes back the same type that was read at the start, either QQ or TENCENT_WEIBO.
            if (UserLoginType.QQ == userLoginType) {
                CurrentUserApis.setUserLoginType(UserLoginType.QQ);
            } else {
                CurrentUserApis.setUserLoginType(UserLoginType.TENCENT_WEIBO);
            }
        } else if (UserLoginType.WEIXIN == userLoginType) {
            IntentRouter.openRecommend(activity, ShareTarget.WEIXIN);
        }
        if (activity instanceof BaseLoginAndRegActivity) ((BaseLoginAndRegActivity) activity).finishAllActivities();

    }

    public boolean isShowPasswordLayout() {
        return true;
    }

    public boolean isShowRegisterAgreement() {
        return false;
    }

    public boolean isChangeBg() {
        return false;
    }

    public Integer getButtonTextID() {
        return R.string.button_ok;
    }

    /**
     * Every constant returns a two-element array of string resource ids, so callers can read
     * indexes 0 and 1.
     */
    public abstract Integer[] getTextID();

    /**
     * Default back handling on both pages just finishes the activity; only
     * FROM_THIRDPLATFORM_REGISTER overrides the phone-page hook.
     */
    public void onPhonePageCallBackPress(Activity activity) {
        activity.finish();
    }

    public void onVerifyCodeCallBackPress(Activity activity) {
        activity.finish();
    }

    private XGEnumFrom(String text) {
        this.mSymbol = text;
    }

    private String mSymbol;
    /**
     * Keyed by toString, which returns mSymbol rather than the constant name; enum constants are
     * built before this field exists, so the constructor must not touch it.
     */
    private static final Map<String, XGEnumFrom> mapEnum = new HashMap<String, XGEnumFrom>();

    static {
        for (XGEnumFrom from : XGEnumFrom.values()) {
            mapEnum.put(from.toString(), from);
        }
    }

    /**
     * A null or empty symbol falls back to FROM_PHONE_REGISTER, but an unknown non-empty symbol
     * gets null from the map, e.g. "fromBindPhone" gives FROM_BIND_PHONE and "x" gives null.
     */
    public static XGEnumFrom fromString(String str) {
        if (TextUtils.isEmpty(str)) return FROM_PHONE_REGISTER;
        return mapEnum.get(str);
    }

    /**
     * Returning the symbol lets a value written with toString round-trip through fromString.
     */
    public String toString() {
        return mSymbol;
    }


}

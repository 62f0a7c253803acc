/*
 * Sends profile, password and notification-setting changes to the single update_user endpoint, and
 * each call parses the reply as a User. updateUserInfo and updateNotificationsAcceptance send only
 * the values given, so the request carries just the fields being changed. updatePassword uses
 * sendSecureRequest instead of sendRequest. Each method exits early on null input, without calling
 * the delegate.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.User;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.CommonUtils;

public class UpdateInfoApis extends HttpApiBase {
    /**
     * Private constructor; the class is used only through its static methods.
     */
    private UpdateInfoApis() {

    }

    public static class UserParam {
        public String name;
        public String nickname;
        public String gender;
        public String description;
        public XGImage avatar;
        public XGImage cover;
        public String areaId;
    }

    public static void updateUserInfo(final UserParam param, final RequestDelegate delegate) {
        if (param == null) {
            // The assert fires only when assertions are enabled; otherwise the call returns
            // quietly and the delegate never hears back.
            assert (false);
            return;
        }
        TagApis.sendRequest("update_user", new TagApis.ApiParamBuilder(){

            @Override
            public void addParams(k params) {
                // Each profile field is sent only when non-null, so null means "leave unchanged"
                // while an empty string is still sent.
                if (param.nickname != null) {
                    params.a("nickname", param.nickname);
                }

                if (param.name != null) {
                    params.a("name", param.name);
                }

                if (param.gender != null) {
                    params.a("gender", param.gender);
                }

                // Description
                if (param.description != null) {
                    params.a("description", param.description);
                }

                if (param.areaId != null) {
                    // The areaId field goes out under the lower-case key areaid.
                    params.a("areaid", param.areaId);
                }

                // Avatar
                if (param.avatar != null && !TextUtils.isEmpty(param.avatar.url)) {
                    CommonUtils.uploadImage(param.avatar, "avatar", "avatar.jpg", (ApiRequestParams) params);
                }
                if (param.cover != null && !TextUtils.isEmpty(param.cover.url)) {
                    CommonUtils.uploadImage(param.cover, "cover", "cover.jpg", (ApiRequestParams) params);
                }
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return User.class;
            }

        }, delegate) ;
    }


    public static void updatePassword(final String oldPassword, final String password, RequestDelegate delegate) {
        // Both passwords are required; either one null stops the call before anything is sent.
        if (oldPassword == null || password == null) {
            assert (false);
            return;
        }
        // Goes through sendSecureRequest rather than sendRequest, although the endpoint is the
        // same update_user.
        TagApis.sendSecureRequest("update_user", new TagApis.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.a("origin_password", oldPassword);
                params.a("password", password);
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return User.class;
            }

        }, delegate);
    }

    /**
     * Each constant carries the parameter key used by updateNotificationsAcceptance; toString
     * returns that key instead of the constant name.
     */
    public enum MessageSwitchType {
        MESSAGE_LIKE("message_like_on"),
        MESSAGE_FAVORITE("message_fancy_on"),
        MESSAGE_DIRECT("message_direct_on"),
        MESSAGE_FOLLOW("message_follow_on"),
        MESSAGE_FRIEND_RECOMMENDATION("message_friend_recommendation_on"),
        MESSAGE_COMMENT("message_comment_on"),
        RECOMMEND_FRIENDS_ME("recommend_friends_me"),
        RECOMMEND_FRIENDS_BY_ME("recommend_friends_by_me"),
        DIRECT_NOT_FOLLOW_ME("direct_not_follow_me"),
        MESSAGE_FORWARD("message_share_on");

        private String mText;
        MessageSwitchType (String text) {
            mText = text;
        }

        @Override
        public String toString() {
            return mText;
        }

        /**
         * Matches keys case-insensitively, so "MESSAGE_LIKE_ON" yields MESSAGE_LIKE. A null or
         * unknown key returns null rather than throwing.
         */
        static public MessageSwitchType fromString(String text) {
            if (text != null) {
                for (MessageSwitchType t : MessageSwitchType.values()) {
                    if (text.equalsIgnoreCase(t.mText)) {
                        return t;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Pairs a setting key with its value; both are turned into strings when the request is built.
     */
    public static class NotificationAcceptance {
        public MessageSwitchType type;
        public XGUser.MessageAcceptance acceptance;
    }

    public static void updateNotificationsAcceptance(final NotificationAcceptance[] acceptances, RequestDelegate delegate) {
        if (acceptances == null) {
            assert (false);
            return;
        }

        TagApis.sendRequest("update_user", new TagApis.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                // Null entries are skipped. An empty array still sends update_user, just with none
                // of these keys.
                for (int i = 0; i < acceptances.length; i++) {
                    if (acceptances[i] != null) {
                        // The key is the type's wire string, for example message_like_on, and the
                        // value is acceptance.toString().
                        params.a(acceptances[i].type.toString(), acceptances[i].acceptance.toString());
                    }
                }
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return User.class;
            }

        }, delegate);
    }
}

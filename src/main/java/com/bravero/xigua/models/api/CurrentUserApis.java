/*
 * Holds the signed-in user's state as a lazily created singleton: user, token, private key, login
 * type and account. The first access calls loadUserData, which restores these values from the
 * USER_PREFERENCE preferences file. Setters change memory only; save() writes the values back,
 * except setUserLoginType, which writes at once. logout() clears memory, that file, caches and
 * queues, and cookies. Observers registered here are told about changes through notifyDataChanged
 * on the application handler.
 */
package com.bravero.xigua.models.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.User;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.XGUserV1;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.NetworkUtil;

import java.util.ArrayList;

public class CurrentUserApis extends HttpApiBase {

    /**
     * Stored in USER_PREFERENCE, so clearUserData wipes it on logout and readLastSyncTime then
     * returns 0.
     */
    private static final String DIRECTS_LAST_SYNC_TIME_KEY = "direct_last_sync_time";
    private static final String USER_BACK_UP_INSTAGRAM_TIPS_KEY = "user_back_up_instagram_tips_key";
    private static final String NOTIFICATION_REMIND_ON = "notification_remind_on";

    public enum UserLoginType {
        XIGUA, SINA_WEIBO, QQ, TENCENT_WEIBO, WEIXIN;
    }

    public enum BindStyle {
        SINA, QQ;
    }

    public interface CurrentUserObserver {
        public void notifyChange();
    }

    private static CurrentUserApis singleton = null;
    private static final String USER_TOKEN_KEY = "user_token";
    private static final String USER_KEY = "user";
    private static final String USER_STORAGE = "USER_PREFERENCE";
    private static final String PRIVATE_KEY = "key";
    private static final String USER_LOGIN_TYPE = "login_type";
    /**
     * Created lazily by getObservers, so it is never null once read through that method.
     */
    private ArrayList<CurrentUserObserver> mObservers;

    /**
     * Kept in the separate "current_account" preferences file, so clearing USER_PREFERENCE on
     * logout leaves it in place.
     */
    private String mAccount;
    XGUser mCurrentUser;
    private String mPrivateKey;
    private String mUserToken;
    private UserLoginType mLoginType;

    private CurrentUserApis() {
        loadUserData();
    }

    /**
     * Resets the token, key and user, then clears pools, stored user data, caches and request
     * queues. mLoginType and mAccount are not reset here.
     */
    private void clear() {
        mCurrentUser = null;
        mUserToken = null;
        mPrivateKey = null;
        EntityPool.clearFavoriteFlags();
        EntityPool.clearFollowFlags();
        EntityPool.clearLikeFlags();
        clearUserData();
        CacheApis.clearAll();
        RequestQueue.clearAll();
        DirectCache.getDirectSessionCache().clear();
        
        // clear cookies
        NetworkUtil.clearCookies("https://open.t.qq.com/cgi-bin/oauth2/authorize/");
        NetworkUtil.clearCookies("https://.weibo.cn/");

    }

    private void clearUserData() {
        getPref().edit().clear().commit();
    }

    public static String getAccount() {
        // Reads the stored account only while the in-memory value is empty. A blank stored value
        // is therefore looked up again on every call.
        if (TextUtils.isEmpty(getInstance().mAccount)) {
            getInstance().mAccount = XGApplication.getInstance().getSharedPreferences("current_account", Context.MODE_PRIVATE).getString("account", null);
        }
        return getInstance().mAccount;
    }

    public static XGUser getCurrentUser() {
        return getInstance().mCurrentUser;
    }

    public static String getCurrentUserId() {
        return getInstance().mCurrentUser == null ? null : getInstance().mCurrentUser.id;
    }

    public static String getCurrentUserName() {
        return getCurrentUser() == null ? null : getCurrentUser().nickname;
    }

    /**
     * Defaults to true when nothing has been saved, including right after logout clears the file.
     */
    public static boolean getCurrentUserNotificationRemindOn(){
        return getPref().getBoolean(NOTIFICATION_REMIND_ON, true);
    }

    /**
     * The first call builds the instance, and its constructor runs loadUserData. Any later access
     * reuses that instance.
     */
    private static CurrentUserApis getInstance() {
        if (singleton == null) {
            singleton = new CurrentUserApis();
        }
        return singleton;
    }

    static ArrayList<CurrentUserObserver> getObservers() {
        if (getInstance().mObservers == null) {
            getInstance().mObservers = new ArrayList<CurrentUserApis.CurrentUserObserver>();
        }
        return getInstance().mObservers;
    }

    private static SharedPreferences getPref() {
        return XGApplication.getInstance().getSharedPreferences(USER_STORAGE, Context.MODE_PRIVATE);
    }

    public static String getPrivateKey() {
        return getInstance().mPrivateKey;
    }

    public static UserLoginType getUserLoginType() {
        return getInstance().mLoginType;
    }

    public static String getUserToken() {
        return getInstance().mUserToken;
    }

    public static boolean isCurrentUser(XGUser user) {
        return user == null ? false : isCurrentUserId(user.id);
    }

    public static boolean isCurrentUserId(String uid) {
        return uid != null && getInstance().mCurrentUser != null ? uid.equals(getInstance().mCurrentUser.id)
                : false;
    }

    public static boolean isLoggedIn() {
        return getCurrentUser() != null ? true : false;
    }

    /**
     * Returns true once and writes false at the same moment. The first call on a fresh file gives
     * true, and every call after that gives false until the preferences are cleared.
     */
    public static boolean isShowBackUpInstagramTips() {
        boolean isShow = getPref().getBoolean(USER_BACK_UP_INSTAGRAM_TIPS_KEY, true);
        if(isShow){
            getPref().edit().putBoolean(USER_BACK_UP_INSTAGRAM_TIPS_KEY, false).commit();
    }
        return isShow;
        
    }

    /**
     * This method and the three that follow read the flag straight from mCurrentUser, so callers
     * must be logged in.
     */
    public static boolean isSigninSinaWeibo() {
        return getInstance().mCurrentUser.isSigninSinaWeibo;
    }

    public static boolean isSigninTencentQQ() {
        return getInstance().mCurrentUser.isSigninTencentQq;
    }

    public static boolean isSigninTencentWeibo() {
        return getInstance().mCurrentUser.isSigninTencentWeibo;
    }

    public static boolean isSigninTencentWeixin() {
        return getInstance().mCurrentUser.isSigninTencentWeixin;
    }

    private void loadUserData() {
        Log.i("CurrentUseAPI", "loadUserData start");
        SharedPreferences pref = getPref();
        // Token and key are read as null when absent, so a fresh install starts logged out with no
        // credentials.
        mUserToken = pref.getString(USER_TOKEN_KEY, null);
        Log.i("CurrentUseAPI", "has token : " + (mUserToken != null));
        mPrivateKey = pref.getString(PRIVATE_KEY, null);
        Gson gson = CommonUtils.createGson(null);
        String userJson = pref.getString(USER_KEY, null);
        if (userJson != null) {
            try {
                // First tries the current XGUser format. A JsonSyntaxException falls through to
                // the older XGUserV1 layout below.
                mCurrentUser = EntityPool.internUser(gson.fromJson(userJson, XGUser.class));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                try {
                    XGUserV1 oldUser = gson.fromJson(userJson, XGUserV1.class);
                    // Copies only the fields the old layout shares. The V1 tag becomes talentTag,
                    // and other fields keep their defaults until the refresh below replaces the
                    // user.
                    mCurrentUser = new XGUser();
                    mCurrentUser.status = oldUser.status;
                    mCurrentUser.nickname = oldUser.nickname;
                    mCurrentUser.name = oldUser.name;
                    mCurrentUser.alias = oldUser.alias;
                    mCurrentUser.gender = oldUser.gender;
                    mCurrentUser.description = oldUser.description;
                    mCurrentUser.talentTag = oldUser.tag;
                    mCurrentUser.id = oldUser.id;

                    // new Handler() binds to the looper of the thread that first calls
                    // getInstance. After 1000 ms it fetches the full user by id and, on success,
                    // swaps it in.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            UserApis.requestUserById(mCurrentUser.id, new ApiBaseDelegate() {
                                @Override
                                public void onRequestComplete(BaseDTO dto) {
                                    super.onRequestComplete(dto);
                                    if (dto != null && dto.isSucceeded()) {
                                        User user = (User)dto;
                                        mCurrentUser = user.user;
                                    }
                                }
                            });

                        }
                    }, 1000);
                    // Cached data tied to the old user format is dropped after a migration.
                    CacheApis.clearAll();
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                    // The stored JSON matches neither format, so all user preferences are wiped.
                    // The early return skips loading the login type and unread count.
                    pref.edit().clear().commit();
                    return;
                }
            }
        }
        String loginType = pref.getString(USER_LOGIN_TYPE, null);
        if (loginType != null) {
            // valueOf needs the stored text to be exactly an enum name, as written by
            // setUserLoginType or saveUserData.
            mLoginType = UserLoginType.valueOf(loginType);
        }

        if(mCurrentUser != null){
            // The unread direct count is not part of the stored JSON and is fetched again on each
            // load.
            mCurrentUser.unReadDirectsCount = DirectHelperApis.getInstance().getDirectUnRead();
        }
    }

    public static void logout() {
        // Runs the server-side logout before wiping the local token and user data.
        LoginApis.logout();
        getInstance().clear();
    }

    public static void notifyDataChanged() {
        if (getObservers() != null) {
            // Observers are called later on the application handler's thread, iterating the list
            // as it is at that time.
            XGApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (CurrentUserObserver iterator : getObservers()) {
                        iterator.notifyChange();
                    }
                }
            });
        }
    }

    public static long readLastSyncTime() {
        return getPref().getLong(DIRECTS_LAST_SYNC_TIME_KEY, 0);
    }

    public static void registerObserver(CurrentUserObserver observer) {
        getObservers().add(observer);
    }

    /**
     * Persists the user fields first, then the account under "current_account".
     */
    public static void save() {
        getInstance().saveUserData();
        XGApplication.getInstance().getSharedPreferences("current_account", Context.MODE_PRIVATE).edit()
                .putString("account", getAccount()).commit();
    }

    public static void saveLastSyncTime(long time) {
        getPref().edit().putLong(DIRECTS_LAST_SYNC_TIME_KEY, time).commit();
    }

    public static void saveNotificationRemindOn(boolean flag){
        SharedPreferences.Editor editor = getPref().edit();
        editor.putBoolean(NOTIFICATION_REMIND_ON, flag);
        editor.commit();
    }

    private void saveUserData() {
        // Only non-null fields are written and nothing is cleared first, so a field set to null
        // keeps its earlier stored value.
        SharedPreferences.Editor editor = getPref().edit();

        if (mUserToken != null) {
            editor.putString(USER_TOKEN_KEY, mUserToken);
        }
        Log.i("CurrentUseAPI", "has token : " + (mUserToken != null));
        if (mCurrentUser != null) {
            Gson gson = CommonUtils.createGson(null);
            editor.putString(USER_KEY, gson.toJson(mCurrentUser));
        }
        if (mPrivateKey != null) {
            editor.putString(PRIVATE_KEY, mPrivateKey);
        }
        if (mLoginType != null) {
            editor.putString(USER_LOGIN_TYPE, mLoginType.toString());
        }
        editor.commit();
        Log.i("CurrentUseAPI", "commit finish");
    }

    public static void setAccount(String account) {
        getInstance().mAccount = account;
    }

    public static void setCurrentUser(XGUser user) {
        // Replaces the reference only. It neither persists nor notifies observers; callers use
        // save() and notifyDataChanged for that.
        if (getInstance().mCurrentUser != user) {
            getInstance().mCurrentUser = user;
        }
    }

    /**
     * Does nothing when no user is loaded. Otherwise it updates the count and notifies observers.
     */
    public static void setNewFriendCount(int count) {
        if (getInstance().mCurrentUser != null) {
            getInstance().mCurrentUser.newFriendCount = count;
            CurrentUserApis.notifyDataChanged();
        }
    }

    public static void setPrivateKey(String privateKey) {
        getInstance().mPrivateKey = privateKey;
    }

    /**
     * loginType must be non-null because toString is called on it. Unlike the other setters, this
     * one commits at once.
     */
    public static void setUserLoginType(UserLoginType loginType) {
        getInstance().mLoginType = loginType;
        SharedPreferences.Editor editor = getPref().edit();
        editor.putString(USER_LOGIN_TYPE, loginType.toString());
        editor.commit();
    }

    public static void setUserToken(String token) {
        getInstance().mUserToken = token;
    }

    public static void unregisterObserver(CurrentUserObserver observer) {
        getObservers().remove(observer);
    }
}

/*
 * Holds one user profile parsed from JSON by Gson, with counts, follow state, per-category message
 * settings and sign-in bindings. Helper methods turn the raw status, gender and source strings
 * into checks, badge icons and an enum, and clamp nullable counts to zero. Transient fields carry
 * client-side state such as unread counts and refresh times. Equality and merging go through the
 * pooled-data base class, with id equality checked first.
 */
package com.bravero.xigua.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.R;
import com.bravero.xigua.models.api.CurrentUserApis;

import java.util.Locale;

public class XGUser extends XGPoolData {

    private static final long serialVersionUID = 8467849712918360955L;

    public String name;
    public String nickname;
    public String description;

    /**
     * avatarImage and original_avatarImage are separate JSON keys, both mapped to XGImage.
     */
    @SerializedName("avatar_image")
    public XGImage avatarImage;

    @SerializedName("avatar_original_images")
    public XGImage original_avatarImage;


    /**
     * hasAvatar() reads this timestamp: null or 0 means the user has no avatar.
     */
    @SerializedName("avatar_updated_at")
    public Long avatarUpdatedAt;

    public String alias;

    @SerializedName("invite_id")
    public String inviteId;

    public String gender;

    public String pinyin;


    public String[] spelling;
    /**
     * will be user, star, organization_certificate, personal_certificate
     */
    public String status;
    public String source;

    public XGArea province;
    public XGArea city;
    public XGArea district;

    // -- POI count
    @SerializedName("poi_count")
    public int poiCount;
    // -- Counts
    @SerializedName("subjects_count")
    public Integer subjectCount;
    @SerializedName("following_count")
    public Integer followingCount;
    @SerializedName("followers_count")
    public Integer followerCount;
    @SerializedName("directs_count")
    public Integer directCount;
    @SerializedName("fancies_count")
    public Integer favoriteCount;

    //-- For checking status
    @SerializedName("followed_by_me")
    public Boolean isFollowedByMe;
    @SerializedName("following_me")
    public Boolean isFollowingMe;
    @SerializedName("is_bind_mobile")
    public Boolean isBindMobile;

    @SerializedName("weibo_friends_num")
    public Integer weiboFriendsNum;

    @SerializedName("mobile_friends_num")
    public Integer mobileFriendsNum;

    @SerializedName("talent_type")
    public XGTalentType talentType;

    @SerializedName("register_from")
    public RegisterFromType registerFrom;

    /**
     * For example, avatarUpdatedAt of 0 returns false, and any other non-null value returns true.
     */
    public boolean hasAvatar() {
        return avatarUpdatedAt != null && avatarUpdatedAt != 0;
    }

    /**
     * 其他用户设定的备注名称
     */
    @SerializedName("operation_description")
    public String operationDescription;


    @SerializedName("tag")
    public String talentTag;

    public Integer point_count;

    //-- Message settings
    @SerializedName("message_share_on")
    public MessageAcceptance forwardMessageOn;
    @SerializedName("message_comment_on")
    public MessageAcceptance commentMessageOn;
    @SerializedName("message_direct_on")
    public MessageAcceptance directMessageOn;
    @SerializedName("message_like_on")
    public MessageAcceptance likeMessageOn;
    @SerializedName("message_fancy_on")
    public MessageAcceptance favoriteMessageOn;
    @SerializedName("message_follow_on")
    public MessageAcceptance followMessageOn;
    @SerializedName("message_friend_recommendation_on")
    public MessageAcceptance friendRecommendationMessageOn;
    @SerializedName("direct_not_follow_me")
    public MessageAcceptance directMessageFromNotFocus;
    // 接受对方推荐好友
    @SerializedName("recommend_friends_me")
    public MessageAcceptance recommendFriendsMe;
    // 推荐好友给对方
    @SerializedName("recommend_friends_by_me")
    public MessageAcceptance recommendFriendsByMe;


    //-- Runtime data
    public transient boolean isLoadMore;
    public transient boolean isChecked;
    public transient int unReadFeedCount;
    public transient int unReadNotificationCount;
    public transient int unReadDirectsCount;

    public transient String latestFeedId;
    public transient long postLastUpdateTime;
    public transient long favoriteLastUpdateTime;

    public transient boolean isShowDel;

    public transient long friendLastUpdateTime;
    public transient int newPointCount;
    public transient int newFriendCount;

    public XGUser() {
        super();
    }

    public XGUser(String nickname) {
        this();
        this.nickname = nickname;
    }

    /**
     * Two users with the same non-empty id are equal whatever their other fields hold; an empty or
     * null id, or a different id, falls back to the base class comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof XGUser) {
            XGUser user = (XGUser) o;
            if (!TextUtils.isEmpty(id) && id.equals(user.id)) {
                return true;
            }
        }

        return super.equals(o);
    }

    /**
     * Locale.US keeps the upper-casing independent of the device language, so "zhang" gives 'Z'.
     * Null or empty pinyin returns char 0.
     */
    public char getFirstCharInPinyin() {
        if (!TextUtils.isEmpty(pinyin)) {
            return pinyin.toUpperCase(Locale.US).charAt(0);
        }

        return 0;
    }

    public boolean isGenderUnknown() {
        return "unknown".equals(gender);
    }

    public boolean isMale() {
        return "male".equals(gender);
    }

    public boolean isFemale() {
        return "female".equals(gender);
    }

    /**
     * Any gender other than "male" or "female", including null and "unknown", maps to UNKNOWN.
     */
    public UserGender getGender() {
        return isMale() ? UserGender.MALE : isFemale() ? UserGender.FEMALE : UserGender.UNKNOWN;
    }

    public boolean isNormalUser() {
        return "user".equals(status);
    }

    public boolean isTalent() {
        return "star".equals(status);
    }

    public boolean isPersonalCertificate() {
        return "personal_certificate".equals(status);
    }

    public boolean isOrganizationCertificate() {
        return "organization_certificate".equals(status);
    }

    /**
     * A plain "user", a null status or any unrecognised status returns 0, meaning no badge
     * resource.
     */
    public int getUserIconResource() {
        int id = 0;
        if (isTalent()) {
            id = R.drawable.user_vaccertify_star;
        } else if (isPersonalCertificate()) {
            id = R.drawable.user_vaccertify_user;
        } else if (isOrganizationCertificate()) {
            id = R.drawable.user_vaccertify_organization;
        }
        return id;
    }
    /**
     * Null or negative counts read as 0, so -3 returns 0 and 5 returns 5.
     */
    public int getMobileFriendsNum() {
        return mobileFriendsNum != null && mobileFriendsNum > 0 ? mobileFriendsNum : 0;
    }

    /**
     * Same clamping as getMobileFriendsNum, but the result is a boxed Integer.
     */
    public Integer getWeiboFriendsNum() {
        return weiboFriendsNum != null && weiboFriendsNum > 0 ? weiboFriendsNum : 0;
    }

    public boolean isFromSina() {
        return "sina".equals(source);
    }

    /**
     * True when the server flag is true, or when this user's non-empty id equals the current
     * user's id, so the user's own profile counts as followed.
     */
    public boolean isFollowedByMe() {
        return (isFollowedByMe != null && isFollowedByMe)
                || (!TextUtils.isEmpty(id)
                && CurrentUserApis.getCurrentUserId() != null
                && CurrentUserApis.getCurrentUserId().equals(id));
    }

    /**
     * A null flag counts as false, so both flags must be present and true.
     */
    public boolean isFollowedEachOther() {
        return (isFollowedByMe != null && isFollowedByMe) &&
                (isFollowingMe != null && isFollowingMe);
    }

    /**
     * Returning on self avoids merging an object into itself. The assert only runs when assertions
     * are enabled, and the copy is delegated to the base class with XGUser.class.
     */
    @Override
    public void updateWith(XGPoolData anotherObject) {
        if (this == anotherObject) {
            return;
        }

        assert anotherObject instanceof XGUser;
        super.updateWith(anotherObject, XGUser.class);
    }

    /**
     * A missing point_count reads as 0.
     */
    public int getPointCount() {
        return point_count != null ? point_count : 0;
    }

    // Settings
    @SerializedName("signin_sina_weibo")
    public Boolean isSigninSinaWeibo;

    @SerializedName("signin_tencent_weixin")
    public Boolean isSigninTencentWeixin;

    @SerializedName("signin_tencent_qq")
    public Boolean isSigninTencentQq;

    @SerializedName("signin_tencent_weibo")
    public Boolean isSigninTencentWeibo;


    public enum MessageAcceptance {

        @SerializedName("all")
        ALL("all"),
        @SerializedName("none")
        NONE("none"),
        @SerializedName("follow")
        FOLLOWING("follow");

        private String mText;

        MessageAcceptance(String displayText) {
            this.mText = displayText;
        }

        /**
         * Matches case-insensitively, so "FOLLOW" gives FOLLOWING. Null or unknown text returns
         * null.
         */
        public static MessageAcceptance fromString(String text) {
            if (text != null) {
                for (MessageAcceptance b : MessageAcceptance.values()) {
                    if (text.equalsIgnoreCase(b.mText)) {
                        return b;
                    }
                }
            }
            return null;
        }

        @Override
        public String toString() { return mText; }
    }

    public enum RegisterFromType {
        @SerializedName("sina_weibo")
        SINA_WEIBO("sina_weibo"),
        @SerializedName("tencent_qq")
        TENCENT_QQ("tencent_qq"),
        @SerializedName("tencent_weibo")
        TENCENT_WEIBO("tencent_weibo"),
        @SerializedName("tencent_weixin")
        TENCENT_WEIXIN("tencent_weixin"),;

        private String mText;

        RegisterFromType(String displayText) {
            this.mText = displayText;
        }

        /**
         * Same lookup as MessageAcceptance.fromString, with null for null or unmatched text.
         */
        public static RegisterFromType fromString(String text) {
            if (text != null) {
                for (RegisterFromType b : RegisterFromType.values()) {
                    if (text.equalsIgnoreCase(b.mText)) {
                        return b;
                    }
                }
            }
            return null;
        }

        @Override
        public String toString() { return mText; }
    }

    public enum UserGender {
        FEMALE, MALE, UNKNOWN;

        @Override
        public String toString() {
            // Returns a Chinese display label, and UNKNOWN takes the third one.
            return this == MALE ? "男" : this == FEMALE ? "女" : "保密";
        }
    }

    /**
     * Holds the talent category name read from type_name.
     */
    public static class XGTalentType extends XGData {

        private static final long serialVersionUID = 1L;

        @SerializedName("type_name")
        public String typeName;

    }
}

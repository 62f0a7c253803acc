/*
 * Holds a user profile in an older JSON shape, with plain avatar URL strings, Boolean message
 * switches and shopping and order counts. Gson fills it through the @SerializedName keys.
 * updateWith is overridden with an empty body, so a pooled merge leaves this object unchanged.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

public class XGUserV1 extends XGPoolData {

    private static final long serialVersionUID = 8467849712918360955L;

    public String name;
    public String nickname;
    public String description;
    /**
     * Reads the JSON key "pinyin" into a field with a different name.
     */
    @SerializedName("pinyin")
    public String nameSpelling;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("avatar_origin_url")
    public String avatarOriginUrl;
    @SerializedName("avatar_updated_at")
    public Long avatarUpdatedAt;

    public String alias;
    public String tag;

    @SerializedName("invite_id")
    public String inviteId;

    public String gender;

    @SerializedName("signin_qqzone")
    public Boolean isBindQqZone;
    @SerializedName("signin_sina")
    public Boolean isBindSina;

    public String[] spelling;
    /**
     * will be user, star, organization_certificate, personal_certificate
     */
    public String status;
    public String source;

    public XGArea province;
    public XGArea city;
    public XGArea district;

    // -- Counts
    @SerializedName("subjects_count")
    public Integer subjectCount;
    @SerializedName("following_count")
    public Integer followingCount;
    @SerializedName("followers_count")
    public Integer followerCount;
    @SerializedName("fancies_count")
    public Integer favoriteCount;
    @SerializedName("shoppingcart_count")
    public Integer shoppingCartCount;
    @SerializedName("unpaid_order_count")
    public Integer unpaidOrderCount;

    @SerializedName("folder_count")
    public Integer folderCount;

    //-- For checking status
    @SerializedName("followed_by_me")
    public Boolean isFollowedByMe;
    @SerializedName("following_me")
    public Boolean isFollowingMe;

    @SerializedName("invitation_points")
    public Integer invitationPoints;
    /**
     * 其他用户设定的备注名称
     */
    @SerializedName("operation_description")
    public String operationDescription;

    //-- Settings
    @SerializedName("message_at_on")
    public Boolean isAtMessageOn;
    @SerializedName("message_like_on")
    public Boolean isLikeMessageOn;
    @SerializedName("message_comment_on")
    public Boolean isCommentMessageOn;
    @SerializedName("message_fancy_on")
    public Boolean isFavoriteMessageOn;
    @SerializedName("message_follow_on")
    public Boolean isFollowMessageOn;
    @SerializedName("message_link_on")
    public Boolean isLinkMessageOn;
    @SerializedName("message_friend_recommendation_on")
    public Boolean isFriendRecommendationMessageOn;
    @SerializedName("message_on")
    public Boolean isMessageOn;

    public String latestFeedId;
    @SerializedName("cover_url")
    public String coverURL;
    //-- Runtime data
    public Integer unReadFeedCount;
    public Integer unReadMessageCount;
    public Integer unReadNotificationCount;
    public Integer newFriendCount;

    /**
     * The empty body means merging another instance copies nothing into this one.
     */
    @Override
    public void updateWith(XGPoolData anotherObject) {
    }
}

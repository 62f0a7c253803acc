/*
 * Wraps one notification whose kind is shown by which payload field is non-null, together with its
 * creation time. getType scans the payload fields in a fixed order and caches the first match in a
 * transient field, and isValidData builds on that result. updateByPool and updatePoolData forward
 * the matching call to every non-null payload, not only to the one that decides the type.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

/**
 * 通知
 */
public class XGNotification extends XGData {

    private static final long serialVersionUID = -6760416369807728844L;

    @SerializedName("created_at")
    public long createAt;

    public XGComment comment;
    @SerializedName("comment_reply")
    public XGComment commentReply;
    public XGFollowing following;
    public XGNoticeShare share;
    @SerializedName("fancy")
    public XGFavorite favorite;
    public XGLike like;
    public XGAt at;
    public XGSystemNotification system;
    @SerializedName("friend_recommendation")
    public XGFriendRecommendation friendRecommendation;
    public XGNotificationPoint point;
    @SerializedName("recommend_user_direct")
    public XGRecommendToMe recommendToMe;
    @SerializedName("send_direct")
    public XGSendDirect sendDirect;
    @SerializedName("group_recommend")
    public XGBeRecommend beRecommend;

    /**
     * Transient, so it is left out of serialization; a deserialized notification starts with
     * false.
     */
    public transient boolean isUnread;

    /**
     * Holds the cached result of getType; because it is transient, it is recomputed after
     * deserialization instead of stored.
     */
    private transient NotificationType type;

    public NotificationType getType() {
        // A scan runs only while the cache is null. A type found once therefore stays fixed even
        // if payload fields change later, while a null outcome is not cached and the scan repeats
        // on every call.
        if (null == type) {
            // The first non-null field in this chain wins: with both comment and like set, the
            // result is COMMENT. Precedence comes from this order, not from the enum's declaration
            // order.
            if (null != comment) {
                type = NotificationType.COMMENT;
            } else if (null != commentReply) {
                type = NotificationType.COMMENT_REPLY;
            } else if (null != following) {
                type = NotificationType.FOLLOWING;
            } else if (null != favorite) {
                type = NotificationType.FAVORITE;
            } else if (null != like) {
                type = NotificationType.LIKE;
            } else if (null != at) {
                type = NotificationType.AT;
            } else if (null != share) {
                type = NotificationType.SHARE;
            } else if (null != system) {
                type = NotificationType.SYSTEM;
            } else if (null != friendRecommendation) {
                type = NotificationType.FRIEND_RECOMMENDATION;
            } else if (null != point) {
                type = NotificationType.POINT;
            } else if (null != recommendToMe) {
                type = NotificationType.RECOMMEND_TO_ME;
            } else if (null != sendDirect) {
                type = NotificationType.SEND_DIRECT;
            } else if (null != beRecommend) {
                type = NotificationType.BE_RECOMMEND;
            }
        }

        // Returns null when every payload field is null.
        return type;
    }

    /**
     * True exactly when at least one payload field is non-null.
     */
    public boolean isValidData() {
        return null != getType();
    }

    /**
     * Each payload is handled on its own, so several non-null payloads are all updated; when none
     * is set, the method does nothing.
     */
    public void updateByPool() {
        if (null != comment) {
            comment.updateByPool();
        }
        if (null != commentReply) {
            commentReply.updateByPool();
        }
        if (null != following) {
            following.updateByPool();
        }
        if (null != favorite) {
            favorite.updateByPool();
        }
        if (null != like) {
            like.updateByPool();
        }
        if (null != at) {
            at.updateByPool();
        }
        if (null != share) {
            share.updateByPool();
        }
        if (null != system) {
            system.updateByPool();
        }
        if (null != friendRecommendation) {
            friendRecommendation.updateByPool();
        }
        if (null != point) {
            point.updateByPool();
        }
        if (null != recommendToMe) {
            recommendToMe.updateByPool();
        }
        if (null != sendDirect) {
            sendDirect.updateByPool();
        }
        if (null != beRecommend) {
            beRecommend.updateByPool();
        }
    }

    /**
     * Same walk as updateByPool, but calls updatePoolData on each non-null payload.
     */
    @Override
    public void updatePoolData() {
        if (null != comment) {
            comment.updatePoolData();
        }
        if (null != commentReply) {
            commentReply.updatePoolData();
        }
        if (null != following) {
            following.updatePoolData();
        }
        if (null != favorite) {
            favorite.updatePoolData();
        }
        if (null != like) {
            like.updatePoolData();
        }
        if (null != at) {
            at.updatePoolData();
        }
        if (null != share) {
            share.updatePoolData();
        }
        if (null != system) {
            system.updatePoolData();
        }
        if (null != friendRecommendation) {
            friendRecommendation.updatePoolData();
        }
        if (null != point) {
            point.updatePoolData();
        }
        if (null != recommendToMe) {
            recommendToMe.updatePoolData();
        }
        if (null != sendDirect) {
            sendDirect.updatePoolData();
        }
        if (null != beRecommend) {
            beRecommend.updatePoolData();
        }
    }

    /**
     * Has one constant per payload field; getType maps each non-null field to exactly one of
     * these.
     */
    public enum NotificationType {
        COMMENT,
        COMMENT_REPLY,
        FOLLOWING,
        FAVORITE,
        LIKE,
        SYSTEM,
        AT,
        SHARE,
        FRIEND_RECOMMENDATION,
        POINT,
        RECOMMEND_TO_ME, //推荐给我的作品
        SEND_DIRECT, //发送到好友会话
        BE_RECOMMEND,
    }
}

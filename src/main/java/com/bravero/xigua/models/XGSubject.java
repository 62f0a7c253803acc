/*
 * Gson-mapped model of a posted item: its images, author, like, favourite and comment counters,
 * location, tag points and optional activity data, with helpers that read these fields with
 * null-safe defaults. The tag-point helpers compare each point's user id with
 * CurrentUserApis.getCurrentUserId() to find, test or change the current user's point.
 * updatePoolData runs its work once per instance, guarded by hasDoneUpdateData: it normalises the
 * text, resolves the cover and replaces the author and liked users with what EntityPool returns.
 * updateWith copies another subject's fields in, calls updatePoolData, then merges the new
 * location and activity info into the objects already held. cover is transient and is resolved
 * lazily by the methods that need it.
 */
package com.bravero.xigua.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.models.api.CurrentUserApis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 微商品、帖子、话题。
 */
public class XGSubject extends XGPoolData {
    private static final long serialVersionUID = 6397519257645421731L;

    @SerializedName("recommend_reason")
    public String recommendReason;

    @SerializedName("is_video")
    public Boolean isVideo;

    @SerializedName("video")
    public XGVideo video;

    /**
     * 点赞用户列表，需要去重后放到 EntityPool 里面来
     */
    @SerializedName("liked_users")
    public ArrayList<XGUser> likedUsers;

    @SerializedName("liked_by_me")
    public Boolean isLikedByMe;

    /**
     * 需要去重后放到 EntityPool 里面来
     */
    public XGUser user;

    @SerializedName("from_user")
    public XGUser fromUser;

    @SerializedName("like_count")
    public Integer likeCount;

    @SerializedName("fancied_by_me")
    public Boolean isFavoriteOfMe;

    @SerializedName("fancied_count")
    public Integer favoriteCount;

    @SerializedName("comment_count")
    public Integer commentCount;

    public ArrayList<XGComment> comments;

    /**
     * 地点信息，没有就是 null
     */
    @SerializedName("poi")
    public XGLocation lbs;

    public ArrayList<String> forbidden_point_user;

    /**
     * Joins province, city and district with spaces, treating null parts as empty, and trims the
     * ends. For example, province "北京", city "北京" and district "朝阳" format as " 北京 朝阳", which
     * trims to "北京 朝阳". Returns "" when there is no location.
     */
    public String getPosition() {
        String pos = "";
        if (lbs != null) {
            String province = lbs.province == null ? "" : lbs.province;
            String city = lbs.city == null ? "" : lbs.city;
            String district = lbs.district == null ? "" : lbs.district;

            if (province.equals(city)) {
                //直辖市
                province = "";
            }
            pos = String.format(Locale.CHINA, "%s %s %s", province, city, district);
            pos = pos.trim();
        }
        return pos;
    }

    public String getPoiTitle() {
        // The title itself may still be null when lbs is present.
        return lbs == null ? "" : lbs.title;
    }

    /**
     * 下发类型，见 EnumDirectType
     */
    @SerializedName("direct_type")
    public String directType;


    public String subjectRealId;

    /**
     * True only when directType equals "recommend", the wire name of RECOMMEND. "publish", an
     * empty value or null all give false.
     */
    public boolean isDirectForward() {
        return !TextUtils.isEmpty(directType) && directType.equals(EnumDirectType.RECOMMEND.toString());
    }

    @SerializedName("image_icon")
    public XGImage imageIcon;

    @SerializedName("list_icon")
    public XGImage listIcon;

    @SerializedName("group_id")
    public String groupId;

    public ArrayList<XGImage> images;

    /**
     * 原图，可能为null
     */
    @SerializedName("original_images")
    public ArrayList<XGImage> originalImages;

    @SerializedName("cover_id")
    public String coverId;

    /**
     * Not serialized. It is filled by updateCoverImage, so it is null until something calls that
     * method.
     */
    public transient XGImage cover;

    /**
     * Checks only when pointing_me is true, then returns the flag of the first point whose user id
     * matches the current user. It returns false when no point matches.
     */
    public boolean isShowOnProfile() {
        if (isPointMe()) {
            for (XGPoint point : points) {
                XGUser user = point.user;
                //找到当前用户的那一个打标点
                if (user != null && user.id.equals(CurrentUserApis.getCurrentUserId())) {
                    return point.isShowOnProfile();
                }
            }
        }
        return false;
    }

    /**
     * Returns null when pointing_me is not true, when points is null, or when no point belongs to
     * the current user. Otherwise it returns the first match.
     */
    public XGPoint findMePoint() {
        XGPoint mePoint = null;
        if (isPointMe() && points != null) {
            for (XGPoint point : points) {
                if (point.user != null && CurrentUserApis.getCurrentUserId().equals(point.user.id)) {
                    mePoint = point;
                    break;
                }
            }
        }
        return mePoint;
    }

    public int getCommentCount() {
        return commentCount == null ? 0 : commentCount;
    }

    public int getLikeCount() {
        return likeCount == null ? 0 : likeCount;
    }

    /**
     * These two methods read the counters from the activity info, not from the subject's own
     * likeCount and commentCount. They return 0 when there is no activity info.
     */
    public int getActvivityCommentCount() {
        return activityTag == null ? 0 : activityTag.commentCount;
    }

    public int getActvivityLikeCount() {
        return activityTag == null ? 0 : activityTag.likeCount;
    }

    /**
     * Removes the first point whose id matches. The iterator lets the element be removed during
     * the loop without a ConcurrentModificationException. An empty id or an empty or null list
     * does nothing.
     */
    public void deletePoint(String pointId) {
        if (!TextUtils.isEmpty(pointId) && points != null && points.size() > 0) {
            for (Iterator<XGPoint> iterator = points.iterator(); iterator.hasNext(); ) {
                XGPoint point = iterator.next();
                if (point.id.equals(pointId)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Unlike isShowOnProfile, this does not consult pointing_me. It changes the first point owned
     * by the current user, if there is one.
     */
    public void updateShowOnProfileStatus(boolean isShow) {
        for (XGPoint point : points) {
            XGUser user = point.user;
            //找到当前用户的那一个打标点
            if (user != null && user.id.equals(CurrentUserApis.getCurrentUserId())) {
                point.setShowOnProfile(isShow);
                break;
            }
        }
    }

    /**
     * Prefers the image whose id equals coverId and falls back to the first image. For example,
     * coverId "b" with images [a, b] gives b, and coverId "z" gives a. When images is null or
     * empty, cover keeps its previous value.
     */
    public void updateCoverImage() {
        if (coverId != null && images != null) {
            for (XGImage image : images) {
                if (image.id != null && image.id.equals(coverId)) {
                    cover = image;
                    return;
                }
            }
        }
        if (images != null && !images.isEmpty()) {
            cover = images.get(0);
        }
    }

    /**
     * Resolves the cover on first use, then preloads it with exactOptions. It does nothing when no
     * cover can be found.
     */
    public void loadCover() {
        if (cover == null) {
            updateCoverImage();
        }
        if (cover != null) {
            ImageLoaderHelper.preloadImage(cover, ImageLoaderHelper.exactOptions);
        }
    }

    /**
     * Preloads the icon only when it has a non-empty url.
     */
    public void loadMiddleSizeImage() {
        if (imageIcon != null && !TextUtils.isEmpty(imageIcon.url)) {
            ImageLoaderHelper.preloadImage(imageIcon, ImageLoaderHelper.inSampleCachedOptions);
        }
    }

    public String getShareImageUrl() {
        XGImage image = getShareImage();
        return image == null ? null : image.url;
    }

    /**
     * Uses the cached cover if set. Otherwise it scans images for coverId, without the first-image
     * fallback of updateCoverImage and without storing the result. So it returns null when no id
     * matches.
     */
    public XGImage getShareImage() {
        XGImage imageToShare = cover;
        if (imageToShare == null && images != null) {
            for (XGImage image : images) {
                if (image.id.equals(coverId)) {
                    imageToShare = image;
                    break;
                }
            }
        }
        return imageToShare;
    }

    /**
     * A missing flag counts as false.
     */
    public boolean isVideo() {
        return isVideo == null ? false : isVideo;
    }

    public void setVideoFlag(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * 是否删除了此条微商品
     */
    @SerializedName("deleted")
    public Boolean isDeleted;

    /**
     * A missing deleted flag counts as not deleted.
     */
    public boolean isDeleted() {
        return isDeleted == null ? false : isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * 分享标题
     */
    @SerializedName("share_title")
    public String shareTitle;

    /**
     * 分享正文
     */
    @SerializedName("share_content")
    public String shareContent;

    /**
     * 分享到微信的正文
     */
    @SerializedName("share_weixin_content")
    public String weixingShareContent;

    /**
     * 详情URL
     */
    @SerializedName("web_url")
    public String webUrl;

    /**
     * 活动信息
     */
    @SerializedName("activity_info")
    public XGSubjectActivityTag activityTag;

    /**
     * Tests activity_tag (an XGTag), not the activityTag activity info.
     */
    public boolean withActivityPaster() {
        return activity_tag != null;
    }

    public XGTag activity_tag;

    @SerializedName("common_text")
    public ArrayList<XGCommonText> clickText;

    /**
     * May come from JSON, and updatePointMeStatus overwrites it from the current points.
     */
    public Boolean pointing_me;

    /**
     * 是否为自己打标
     */
    public boolean isPointMe() {
        return pointing_me != null && pointing_me;
    }

    /**
     * False when there is no author or the author has no id.
     */
    public boolean isPostedByMe() {
        return user != null && user.id != null
                && user.id.equals(CurrentUserApis.getCurrentUserId());
    }

    public ArrayList<XGPoint> points;

    public String publishTime;

    public String title;

    public String text;

    @SerializedName("created_at")
    public Long createAt;


    @SerializedName("filter_name")
    public String filterName;

    /**
     * The flag is set before the EntityPool calls, so later calls skip all of this work. user and
     * likedUsers are replaced by whatever the pool returns. Comments get their own updatePoolData
     * pass.
     */
    @Override
    public void updatePoolData() {
        if (!hasDoneUpdateData) {
            //把全角的＃替换为半角的#
            text = text == null ? null : text.replace('\uff03', '#');
            updateCoverImage();

            hasDoneUpdateData = true;
            user = EntityPool.internUser(user);
            likedUsers = EntityPool.mergeUsers(likedUsers);
            if (comments != null) {
                for (XGComment comment : comments) {
                    comment.updatePoolData();
                }
            }
        }
    }

    /**
     * Sets pointing_me to true if any point belongs to the current user. It sets false when points
     * is null or empty or nothing matches.
     */
    public void updatePointMeStatus() {
        boolean isMePoint = false;
        if (points != null && points.size() > 0) {
            for (XGPoint point : points) {
                if (point.user != null && point.user.id.equals(CurrentUserApis.getCurrentUserId())) {
                    isMePoint = true;
                    break;
                }
            }
        }
        if (isMePoint) {
            pointing_me = true;
        } else {
            pointing_me = false;
        }
    }

    /**
     * The same ownership test as updatePointMeStatus, but it neither reads nor writes pointing_me.
     */
    public boolean isTagedMe() {
        if (points != null) {
            for (XGPoint point : points) {
                XGUser user = point.user;
                if (user != null && user.id.equals(CurrentUserApis.getCurrentUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The old lbs and activityTag references are saved before super.updateWith replaces the
     * fields. When both the old and the incoming values exist, the new data is merged into the old
     * object and that object is put back, so anyone holding it sees the update. If either side is
     * null, the field keeps what super.updateWith left.
     */
    @Override
    public void updateWith(XGPoolData data) {
        if (this == data)
            updatePoolData();
        else {
            assert data instanceof XGSubject;
            XGLocation tmpLbs = lbs;
            XGSubjectActivityTag tmpActivityTag = activityTag;
            super.updateWith(data, XGSubject.class);
            updatePoolData();
            XGSubject subject = (XGSubject) data;
            if (tmpLbs != null && subject != null && subject.lbs != null) {
                tmpLbs.updateWith(subject.lbs);
                lbs = tmpLbs;
            }
            if (tmpActivityTag != null && subject != null && subject.activityTag != null) {
                tmpActivityTag.updateWith(subject.activityTag);
                activityTag = tmpActivityTag;
            }
        }
    }

    /**
     * Transient, so a deserialized instance starts at false and its pool work runs again.
     */
    private transient boolean hasDoneUpdateData;

    public boolean isFavoriteOfMe() {
        return isFavoriteOfMe != null && isFavoriteOfMe;
    }


    public transient boolean isImageEdited;

    public transient boolean isDirectMerged;

    /**
     * Builds an XGActivityTag from the subject id, the lazily resolved cover, and the web URL and
     * share fields of activityTag. activityTag must be non-null, because it is dereferenced
     * without a check.
     */
    public XGActivityTag convertSubjectActivityTagToActivityTag() {
        XGActivityTag activityTagCopy = new XGActivityTag();
        activityTagCopy.id = id;
        if (cover == null) {
            updateCoverImage();
        }
        activityTagCopy.image = cover;

        activityTagCopy.webUrl = activityTag.webUrl;
        activityTagCopy.shareTitle = activityTag.shareTitle;
        activityTagCopy.shareContent = activityTag.shareContent;
        activityTagCopy.shareWeixinContent = activityTag.shareWeixinContent;
        return activityTagCopy;
    }

    public transient String paster_id;

    public transient boolean needShowRecommendReason;

    /**
     * Valid when id starts with "direct_" or parses as a non-negative int. For example, "direct_7"
     * and "42" pass, while "-1", "abc" and "3000000000" fail; the last one overflows int and
     * throws NumberFormatException.
     */
    public boolean isIdValid() {
        boolean valid = false;
        if (!TextUtils.isEmpty(id)) {
            if (id.startsWith("direct_")) {
                valid = true;
            } else {
                try {
                    valid = Integer.parseInt(id) >= 0;
                } catch (NumberFormatException e) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Shows text when the text is non-empty or an activity tag is attached, even if the text is
     * empty.
     */
    public boolean shouldShowText() {
        return !TextUtils.isEmpty(text) || activity_tag != null;
    }

    /**
     * Each constant carries the lowercase wire name used in direct_type, and toString returns that
     * name.
     */
    public enum EnumDirectType {

        RECOMMEND("recommend") {
            @Override
            public boolean isRecommend() {
                return true;
            }
        },
        PUBLISH("publish") {
            @Override
            public boolean isRecommend() {
                return false;
            }
        };

        private String name = "";

        EnumDirectType(String name){
            this.name = name;
        }

        /**
         * Returns whether the specified EnumDirectType is a recommend one.
         * @return true if the EnumDirectType is for recommend.
         */
        public abstract boolean isRecommend();

        /**
         * Keyed by toString(), so lookups use the wire names "recommend" and "publish", not the
         * constant names.
         */
        private static final Map<String, EnumDirectType> mapEnum = new HashMap<String, EnumDirectType>();

        static {
            for (EnumDirectType judge : EnumDirectType.values()) {
                mapEnum.put(judge.toString(), judge);
            }
        }

        /**
         * Convert Stringtype to EnumDirectType
         *
         * @param string
         * @return EnumDirectType
         */
        public static EnumDirectType fromString(String string) {
            // A null or empty input gives PUBLISH, and an unknown non-empty string gives null.
            if (TextUtils.isEmpty(string)) {
                return PUBLISH;
            }
            else {
                return mapEnum.get(string);
            }
        }

        public String toString() {
            return this.name;
        }

    }
}

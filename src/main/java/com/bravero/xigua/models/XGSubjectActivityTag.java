/*
 * Gson-mapped activity data attached to a subject: the activity id, links, counters, status,
 * badge, share texts, tags, score and sort text. updateWith copies fields from another instance
 * through the parent's class-based copy and skips the copy when given itself.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class XGSubjectActivityTag extends XGPoolData {
    private static final long serialVersionUID = 1L;

    @SerializedName("activity_id")
    public String id;
    @SerializedName("web_url")
    public String webUrl;

    @SerializedName("like_count")
    public Integer likeCount;

    @SerializedName("activity_status")
    public XGActivityTag.ActivityStatus activityStatus;

    @SerializedName("list_badge_url")
    public String listBadgeUrl;
    
    /**
     * Transient, so it is never read from JSON. Every new instance starts at true.
     */
    public transient boolean needShowListBadge = true;

    @SerializedName("comment_count")
    public Integer commentCount;

    @SerializedName("share_content")
    public String shareContent;

    @SerializedName("share_title")
    public String shareTitle;

    @SerializedName("share_weixin_content")
    public String shareWeixinContent;

    @SerializedName("activity_tags")
    public ArrayList<String> activityTags;

    @SerializedName("score")
    public Integer score;

    @SerializedName("sort_text")
    public String sortText;

    @Override
    public void updateWith(XGPoolData data) {
        if (this == data)
            return;
        super.updateWith(data, XGSubjectActivityTag.class);
    }
}

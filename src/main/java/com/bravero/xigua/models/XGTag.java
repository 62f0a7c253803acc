/*
 * Gson-mapped tag with a type, title, description, image, user and subject counts, activity info,
 * target URL and, for location tags, a location. getTitle returns the title converted by
 * CommonUtils.toHashTag unless asked for the raw form.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.util.CommonUtils;

public class XGTag extends XGData {
    private static final long serialVersionUID = 2226432754580443670L;

    public TagType type;
    
    public String title;
    
    /**
     * Defaults to the hashtag form of the title.
     */
    public String getTitle() {
        return getTitle(true);
    }


    public String getTitle(boolean asHashtag) {
        return asHashtag ? CommonUtils.toHashTag(title) : title;
    }

    public transient boolean isChecked;

    public String tag_desc;
    
    public XGImage tag_image;
    
    @SerializedName("user_count")
    public int userCount;
    
    @SerializedName("subject_count")
    public int subjectCount;
    
    @SerializedName("tag_activity_info")
    public XGActivityTag activity;
    
    @SerializedName("tag_url")
    public String targetUrl;

    /**
     * 地点类型标签的地点
     */
    public XGLocation poi;
    
    public transient boolean isHotTagTitle;

    public enum TagType {

        @SerializedName("sina_weibo_user")
        SINA_WEiBO_USER("sina_weibo_user"),

        @SerializedName("common_tag")
        COMMON_TAG("common_tag"),

        @SerializedName("brand_tag")
        BRAND_TAG("brand_tag"),

        @SerializedName("lbs")
        LBS_TAG("lbs"),

        @SerializedName("activity")
        ACTIVITY("activity"),

        POST_ACITIVITY("post_activity"),


        TAG_SEARCH("search");

        private String mText;

        private TagType(String text) {
            this.mText = text;
        }

        /**
         * Matches mText ignoring case, so "LBS" gives LBS_TAG. It returns null for null or unknown
         * text.
         */
        public static TagType fromString(String text) {
            if (text != null) {
                for (TagType type : TagType.values()) {
                    if (text.equalsIgnoreCase(type.mText)) {
                        return type;
                    }
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return mText;
        }


    }

}

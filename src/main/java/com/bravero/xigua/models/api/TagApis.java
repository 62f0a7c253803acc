/*
 * Wraps the tag, brand, activity and tagged-photo endpoints as static calls. Each call passes an
 * endpoint name, a builder whose addParams fills the request and whose getParseClazz picks the
 * response type, and the caller's delegate to the inherited sendRequest. getBrandList and
 * requestTags wrap the delegate so that successful results are saved into CacheApis caches.
 * requestTagsFromDiscover and requestRecommendTags wrap it to copy each entry's nested tag id onto
 * the entry itself. The photo queries quietly send nothing when their required fields are missing.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.BrandList;
import com.bravero.xigua.http.dto.HotTags;
import com.bravero.xigua.http.dto.MarkSubjects;
import com.bravero.xigua.http.dto.RecommendTags;
import com.bravero.xigua.http.dto.TagInfoSubject;
import com.bravero.xigua.http.dto.TagInfoV3;
import com.bravero.xigua.http.dto.Tags;
import com.bravero.xigua.models.XGTag;

public class TagApis extends HttpApiBase {
    /**
     * Compared by value in getBrandList: only a request whose type equals this string refreshes
     * the brand cache.
     */
    public static String AssociateType = "associate_tag";
    public static String BrandType = "brand_tag";

    /**
     * Paging input for getActivityList and getPostActivityList; beforeId and activityId are passed
     * as they are, even when null.
     */
    public static class TagAcitivityListParam {
        public String beforeId;
        public String activityId;
        /**
         * Page size sent as a decimal string, so a fresh param sends "15".
         */
        public int count = 15;
        /**
         * Sent as is_top "1" or "0" by getActivityList only; getPostActivityList ignores it.
         */
        public boolean isTop;
    }

    public static void getBrandList(final String type, final RequestDelegate delegate) {
        TagApis.sendRequest("tag_list", new TagApis.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                // A null type leaves the key out rather than sending a null value.
                if (type != null) {
                    params.a("type", type);
                }
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return BrandList.class;
            }

        }, new ApiDelegateDecorator(delegate) {
            @Override
            public void onRequestComplete(BaseDTO dto) {
                // BrandType.equals(type) is safe when type is null. Any other type, including
                // AssociateType, skips the cache save.
                if (dto != null && dto.isSucceeded() && BrandType.equals(type)) {
                    BrandList brandList = (BrandList) dto;
                    // The cache is written before super.onRequestComplete, so the wrapped delegate
                    // already sees the saved brand list.
                    CacheApis.getBrandCache().save(brandList.brands);
                }
                super.onRequestComplete(dto);
            }
        });
    }

    /**
     * 获取活动列表
     */
    public static void getActivityList(final TagAcitivityListParam param, RequestDelegate delegate) {
        TagApis.sendRequest("get_contest_subjects", new TagApis.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.a("activity_id", param.activityId);
                // The boolean is encoded as "1" or "0" because the request values are strings.
                params.a("is_top", param.isTop ? "1" : "0");
                params.a("count", "" + param.count);
                params.a("before_id", param.beforeId);
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return TagInfoSubject.class;
            }

        }, delegate);
    }

    /**
     * 获取往期活动列表
     */
    public static void getPostActivityList(final TagAcitivityListParam param, RequestDelegate delegate) {
        TagApis.sendRequest("get_past_contest_subjects", new TagApis.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                // Same as getActivityList minus is_top, and parsed into the same TagInfoSubject
                // type.
                params.a("activity_id", param.activityId);
                params.a("count", "" + param.count);
                params.a("before_id", param.beforeId);
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return TagInfoSubject.class;
            }

        }, delegate);
    }

    /**
     * Maps to the tag_status value sent by requestTags: publishTag gives "1" and others gives "0".
     */
    public enum EnumHotTagType {
        publishTag(1),
        others(0);

        private int mIsPublishTag;

        private EnumHotTagType(int isPublishTag) {
            mIsPublishTag = isPublishTag;
        }

        /**
         * Returns the stored flag as a string, for example "1" for publishTag.
         */
        public String isPublishTag() {
            return "" + mIsPublishTag;
        }
    }


    /**
     * Uses EnumHotTagType.others, so tag_status is sent as "0".
     */
    public static void requestTags(RequestDelegate delegate, final boolean isGetLibTag) {
        requestTags(delegate, isGetLibTag, EnumHotTagType.others);
    }

    public static void requestTags(RequestDelegate delegate, final boolean isGetLibTag, final EnumHotTagType type) {
        TagApis.sendRequest("hot_tag", new TagApis.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                // Base parameters come first, then the two extra entries go through params.b
                // rather than params.a.
                super.addParams(params);
                // lbs_on is "1" when isGetLibTag is true, otherwise "0".
                params.b("lbs_on", isGetLibTag ? "1" : "0");
                params.b("tag_status", type.isPublishTag());
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return Tags.class;
            }

        }, new ApiDelegateDecorator(delegate) {

            @Override
            public void onDataParsed(BaseDTO dto) {
                if (dto != null && dto.isSucceeded()) {
                    Tags tags = (Tags) dto;
                    CacheApis.getTagCache().save(tags.tags);
                }
            }
        });
    }

    /**
     * 发现频道获取热门标签
     *
     * @param ruleType 为 true 时 rule_type 传 1，否则传 0
     */
    public static void requestTagsFromDiscover(final boolean ruleType, final int pageIndex, final int pageCount, RequestDelegate delegate) {
        TagApis.sendRequest("popular_tag_new", new TagApis.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                // The current user id is sent with every discover request; page_index and count go
                // as decimal strings, for example pageIndex 2 becomes "2".
                params.a("user_id", CurrentUserApis.getCurrentUserId());
                params.a("page_index", String.valueOf(pageIndex));
                params.a("count", String.valueOf(pageCount));
                params.a("rule_type", ruleType ? "1" : "0");
                super.addParams(params);
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return HotTags.class;
            }

        }, new ApiDelegateDecorator(delegate) {

            @Override
            public void onDataParsed(BaseDTO dto) {
                if (dto != null && dto.isSucceeded()) {
                    HotTags hotTags = (HotTags) dto;
                    //给hottag的id赋值
                    if (hotTags.tags != null) {
                        for (int i = 0; i < hotTags.tags.size(); i++) {
                            hotTags.tags.get(i).id = hotTags.tags.get(i).tag.id;
                        }
                    }
                }
            }
        });
    }

    /**
     * 推荐页面获取推荐标签
     */
    public static void requestRecommendTags(final String tagId, final int rule, final int pageIndex, final int pageCount, final long time, RequestDelegate delegate) {
        // Fetches one page of recommended tags, for example pageIndex 0, pageCount 20 and rule 1
        // send page_index "0", count "20" and find_rule "1".
        TagApis.sendRequest("find_tag_user", new TagApis.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.a("user_id", CurrentUserApis.getCurrentUserId());
                params.a("page_index", String.valueOf(pageIndex));
                params.a("count", String.valueOf(pageCount));
                params.a("find_rule", String.valueOf(rule));
                // The tagId argument is sent under the banner_id key.
                params.a("banner_id", tagId);
                // find_type is always the fixed value "100" for this call.
                params.a("find_type", "100");
                // The long time value is sent as its decimal string.
                params.a("time", String.valueOf(time));
                super.addParams(params);
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return RecommendTags.class;
            }

        }, new ApiDelegateDecorator(delegate) {

            @Override
            public void onDataParsed(BaseDTO dto) {
                if (dto != null && dto.isSucceeded()) {
                    RecommendTags hotTags = (RecommendTags) dto;
                    //给hottag的id赋值
                    if (hotTags.tags != null) {
                        for (int i = 0; i < hotTags.tags.size(); i++) {
                            hotTags.tags.get(i).id = hotTags.tags.get(i).tag.id;
                        }
                    }
                }
            }
        });
    }

    /**
     * 依据标签名字获取MB
     */
    public static void getTagInfoV3(final String tagName, final String tagId, RequestDelegate delegate) {
        TagApis.sendRequest("get_tag_info", new TagApis.ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.a("user_id", CurrentUserApis.getCurrentUserId());
                params.a("tag", tagName);
                // The tagId argument is sent under the poi_id key, next to the tag name.
                params.a("poi_id", tagId);
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return TagInfoV3.class;
            }

        }, delegate);
    }

    /**
     * 主要参数包含
     * tag_id          【必填】
     * tag_type        【必填】
     */
    public static class GetTagPhotoParam {
        /**
         * Its toString() value is sent as tag_type and must be non-empty for the by-type queries
         * to send at all.
         */
        public XGTag.TagType type;
        public String tagId;
        public String before_id; //刷新更多需要带上
        /**
         * Sent as a decimal string; the class sets no default, so an unset count sends "0".
         */
        public int count;
        public String friend_id;
        public String tagName;
        /**
         * Used only by getTagSubject, as top_subject_ids.
         */
        public String topSubjectIds;
    }

    public static void getTagSubject(final GetTagPhotoParam param, RequestDelegate delegate) {
        // When param is null, or tagId or the type string is empty, no request is made and the
        // delegate is never called.
        if (param != null && !TextUtils.isEmpty(param.tagId) && !TextUtils.isEmpty(param.type.toString())) {
            TagApis.sendRequest("get_tag_subject", new TagApis.ApiParamBuilder() {

                @Override
                public void addParams(k params) {
                    params.a("tag_id", param.tagId);
                    // tagName and topSubjectIds are passed even when null; only before_id is
                    // guarded.
                    params.a("tag", param.tagName);
                    params.a("tag_type", param.type.toString());
                    params.a("top_subject_ids", param.topSubjectIds);
                    // before_id is left out when empty, which makes the request ask for the first
                    // page; set it only to load further pages.
                    if (!TextUtils.isEmpty(param.before_id)) params.a("before_id", param.before_id);
                    params.a("count", String.valueOf(param.count));
                }

                @Override
                public Class<? extends BaseDTO> getParseClazz() {
                    return TagInfoSubject.class;
                }

            }, delegate);
        }

    }

    /**
     * 依据标签ID获取标签单品
     */
    public static void getTagPhotobyType(final GetTagPhotoParam param, RequestDelegate delegate) {
        // Uses the same guard as getTagSubject: no request and no delegate callback when it fails.
        if (param != null && !TextUtils.isEmpty(param.tagId) && !TextUtils.isEmpty(param.type.toString())) {
            // Shares the point_subjects endpoint with getTagPhotobyUserID; this call filters by
            // tag_id and tag_type instead of friend_id.
            TagApis.sendRequest("point_subjects", new TagApis.ApiParamBuilder() {

                @Override
                public void addParams(k params) {
                    params.a("tag_id", param.tagId);
                    params.a("tag_type", param.type.toString());

                    if (!TextUtils.isEmpty(param.before_id)) params.a("before_id", param.before_id);
                    params.a("count", String.valueOf(param.count));
                }

                @Override
                public Class<? extends BaseDTO> getParseClazz() {
                    return MarkSubjects.class;
                }

            }, delegate);
        }

    }

    /**
     * 主要参数包含
     * friend_id          【必填】
     */
    public static void getTagPhotobyUserID(final GetTagPhotoParam param, RequestDelegate delegate) {
        // Only friend_id is required here; tagId and type are ignored, and an empty friend_id
        // sends nothing.
        if (param != null && !TextUtils.isEmpty(param.friend_id)) {
            TagApis.sendRequest("point_subjects", new TagApis.ApiParamBuilder() {

                @Override
                public void addParams(k params) {
                    params.a("friend_id", param.friend_id);
                    if (!TextUtils.isEmpty(param.before_id)) params.a("before_id", param.before_id);
                    params.a("count", String.valueOf(param.count));
                }

                @Override
                public Class<? extends BaseDTO> getParseClazz() {
                    return MarkSubjects.class;
                }

            }, delegate);
        }

    }


}

/*
 * Holds the command names that the API helpers pass as the first argument to sendRequest or
 * sendToQueue, as CommentApis does with the comment commands. Each value is the exact string
 * handed over with a request. Renaming a constant leaves requests unchanged, while editing a value
 * changes which command is named. The constants are grouped loosely by area with blank lines, and
 * nothing checks that the values are unique.
 */
package com.bravero.xigua.models.api;

/**
 * Fields of an interface are implicitly public, static and final, so each string is a compile-time
 * constant that Java copies into calling classes; a changed value only reaches classes that are
 * recompiled against it.
 */
public interface CommandName {
    String REGISTER_DEVICE_COMMAND = "register";
    String LOGOUT_COMMAND = "log_out";
    String FIND_PASSWORD_COMMAND = "find_password";
    String SDK_LOGIN_COMMAND = "log_in_with_sdk";
    String WEIXIN_LOGIN = "weixin_login";
    String BIND_WEIXIN_COMMAND = "weixin_bound";
    String LOGIN_COMMAND = "log_in";
    String REGISTER_PUSH_ID_COMMAND = "register_push_id";
    String CREATE_ACCOUNT_COMMAND = "create_account";
    String REGISTER_WITH_PHONE_COMMAND = "register_info";
    String SEND_VERIFY_CODE_COMMAND = "register_send_code";
    String REGISTER_COMPLETE_COMMAND = "register_complete_information";
    /**
     * Carries the same string as DISCOVER_RECOMMEND_USER further down, so code using either
     * constant names one and the same command; editing only one of the two values would make them
     * name different commands.
     */
    String RECOMMEND_TAG = "find_tag_user";
    String UPLOAD_CONTACTS_COMMAND = "upload_contacts";
    String INVITE_USER_COMMAND = "invite_friend";
    String REQUEST_REGISTERED_FRIENDS_COMMAND = "registered_friend";
    String REQUEST_UNREGISTERED_FRIENDS_COMMAND = "unregistered_friend";
    String UNBIND_THIRD_ACCOUNT = "unbind_third";
    String DISCOVER_USER = "find_users";
    String BIND_MOBILE = "bind_mobile";
    String BIND_MOBILE_GET_VERIFY_CODE = "bind_mobile_step1";
    String RECOMMEND_USER_LIST = "recommend_user_list";

    /**
     * These address commands follow one pattern: a list command plus add, update and remove
     * commands.
     */
    String ADDRESS_LIST_COMMAND = "address_list";
    String ADD_ADDRESS_COMMAND = "add_address";
    String UPDATE_ADDRESS_COMMAND = "update_address";
    String REMOVE_ADDRESS_COMMAND = "remove_address";
    String LOGIN_TO_PLATFORM_COMMAND = "user_from_other_platform";
    String LOGOUT_FROM_PLATFORM_COMMAND = "logoff_from";

    String TALENT_USER_BY_TYPE_COMMAND = "talent_users_by_type";
    String BANNER_LIST_COMMAND = "popular_banner";
    String BLOCK_RECOMMEND_USER = "recommend_user_blacklist_add";
    String RECOMMEND_USER_BY_FRIEND = "recommend_user_by_friend";
    String REQUEST_TALENT_SUBJECTS_COMMAND = "recommendation_talents";
    String REQUEST_POI_COMMAND = "poi_list";
    String DELETE_POI_COMMAND = "del_poi";
    String REQUEST_POI_SUBJECTS_COMMAND = "poi_subjects";
    String BACK_UP_INSTAGRAM = "bind_instagram";
    String XIGUA_EVENT_COMMAND = "xigua_event";
    String REQUEST_DIRECTS_UPDATE_COMMAND = "direct_sync";
    String REQUEST_DIRECTS_FOR_USER_COMMAND = "personal_direct";
    String REQUEST_DIRECTS_IN_SESSION_COMMAND = "direct_session";
    String CREATE_DIRECT_SESSION_COMMAND = "add_direct";
    String ADD_DIRECT_COMMAND = "add_group_direct";
    String REMOVE_DIRECT_SESSION_COMMAND = "remove_direct_session";

    String SUBJECT_BY_USER_COMMAND = "all_post_subjects_of_category";
    String USER_PUBLISHED_POI_SUBJECTS_COMMAND = "published_poi_subjects";

    String REPORT_APPRAISE_COMMAND = "report_app_appraise_action";
    String PUBLISHED_COMMAND = "published_subjects";
    String LIKE_SUBJECTS_COMMAND = "get_like_subjects";
    String REQUEST_NEWS_COMMAND = "friend_news";
    String RECOMMENDED_USERS_COMMAND = "register_recommend_users";
    String GET_PAST_CONTEST_SUBJECTS_COMMAND = "get_past_contest_subjects";
    String GET_ACTIVITY_SUBJECT_LIST_COMMAND = "get_contest_subjects";

    String GET_TAG_SUBJECT_COMMAND = "get_tag_subject";

    String LOG_COMMAND = "statistics";
    String SHARE_COMMAND = "share_to";
    String SHARE_NOTIFY_COMMAND = "share_notification";
    String GET_BRAND_LIST_COMMAND = "tag_list";
    String CHECK_VERSION_COMMAND = "check_version";
    String SEARCH_COMMAND = "search";
    String GET_TAG_INFO_COMMAND = "tag_info";
    String REPORT_COMMAND = "report_bad_information";
    String SEND_SUGGESTION_COMMAND = "send_suggestion";
    String SHARE_ACTIVITY_CANVASS = "share_activity_canvass";
    String SHARE_ACTIVITY_COMMAND = "share_activity";
    String CHECK_APPRAISE_COMMAND = "check_app_appraise";
    String ACSOFT_STAT_COMMAND = "post_acsoft_stat";
    /**
     * Constant names do not always echo their values (this one, and ADD_FAVORITE or
     * GET_USER_BY_ID_COMMAND further down), so find the uses of a command by searching for its
     * string value as well as its constant name.
     */
    String BORDER_COLOR_CONFIG_COMMAND = "client_config";

    String DYNAMIC_COMMAND = "new_dynamic";
    String FEEDS_COMMAND = "feeds";
    String FRIENDS_COMMAND = "friends";
    String LATELY_FRIENDS_COMMAND = "joined_friends_lately";

    String GET_PASTER_LIST_COMMAND ="paster_list";
    String POI_TYPE_CONFIG_COMMAND = "getconfig";

    /**
     * These three are the commands CommentApis uses: ADD_COMMENT_COMMAND and COMMENTS_COMMAND go
     * through sendRequest, and REMOVE_COMMENT_COMMAND goes through sendToQueue.
     */
    String ADD_COMMENT_COMMAND = "add_comment";
    String REMOVE_COMMENT_COMMAND = "remove_comment";
    String COMMENTS_COMMAND = "comments";

    String LIKE_COMMAND = "like_subject";
    String DISLIKE_COMMAND = "dislike_subject";
    String LIKES_COMMAND = "likes_of_subject";
    String MODIFY_POINT_COMMAND = "edit_points";
    String CANCEL_POINT_COMMAND = "cancel_point";

    String ADD_FOLLOWING_COMMAND = "add_following";
    String REMOVE_FOLLOWING_COMMAND = "remove_following";
    String REPORT_USER = "report_user_add";

    String UPDATE_USER_COMMAND = "update_user";

    String SEARCH_TAG_COMMAND = "tag_suggest";
    String HOT_TAG_COMMAND = "hot_tag";
    /**
     * Its value differs from that of GET_TAG_INFO_COMMAND, so the two constants name different
     * commands despite their similar names.
     */
    String GET_TAG_INFO_V3_COMMAND = "get_tag_info";

    String POST_COMMAND = "add_subject";
    String SUBJECT_INFO_COMMAND = "subject_information";
    String SUBJECT_BY_TOPIC_COMMAND = "topic_subjects";
    String GET_USER_BY_ID_COMMAND = "user";
    String GET_USER_BY_NAME_COMMAND = "user_information_with_nickname";
    String SEARCH_USER_COMMAND = "user_suggest";
    String REMOVE_SUBJECT_COMMAND = "remove_subject";
    String POPULAR_IMAGE_COMMAND = "popular_images_tag_new";
    String POPULAR_TAG_COMMAND = "popular_tag_new";
    String POPULAR_USER_COMMAND = "popular_users";

    String FOLLOWINGS_COMMAND = "following_users";
    String FOLLOWERS_COMMAND = "followers";

    String ADD_FAVORITE = "add_fancy";
    String REMOVE_FAVORITE = "remove_fancy";
    String FAVORITES_COMMAND = "get_collect_subjects";

    String NOTIFICATIONS_COMMAND = "notifications";

    String SEARCH_TAG_BY_DICOVER_COMMAND = "search_tag";
    /**
     * Equal to the value of RECOMMEND_TAG, so the two names are interchangeable at any call site.
     */
    String DISCOVER_RECOMMEND_USER = "find_tag_user";
    String GET_TAG_PHOTO_COMMAND = "point_subjects";
}

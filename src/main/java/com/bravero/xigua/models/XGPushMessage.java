/*
 * Holds a push message as plain strings: the command, the display content, the target opened on
 * tap and a badge count. The COMMAND_ constants name command values, and the MESSAGE_ and
 * OUT_LINK_ constants give link scheme and target names.
 */
package com.bravero.xigua.models;

/**
 * 推送消息内容
 */
public class XGPushMessage extends XGData {

    private static final long serialVersionUID = 7484004228313961744L;

    /**
     * Kept as the raw string, so a value matching none of the COMMAND_ constants is stored
     * unchanged rather than rejected.
     */
    public String command;

    public static final String COMMAND_COLLECT = "collect";
    public static final String COMMAND_COMMENT = "comment";
    public static final String COMMAND_COMMENT_AT = "comment_at";
    public static final String COMMAND_LIKE = "like";
    public static final String COMMAND_FOLLOW = "follow";
    public static final String COMMAND_REPLY_COMMENT = "reply_comment";
    public static final String COMMAND_AT = "at";
    public static final String COMMAND_SYS_MESSAGE = "sys_msg";
    public static final String COMMAND_POINT_USER = "point_user";

    public static final String COMMAND_NEW_NOTICE = "new_notice";
    public static final String COMMAND_NEW_DIRECT = "new_direct";
    public static final String COMMAND_GROUP_SUBJECT = "group_subject";

    /**
     * 显示内容
     */
    public String content;

    /**
     * 点击内容后跳转的 url
     */
    public String target;
    /**
     * 数字角标
     */
    public String count;

    /**
     * 链接跳转类型
     */
    public static final String MESSAGE_SCHEMA = "xigua";
    /**
     * These target names are declared under MESSAGE_SCHEMA, while OUT_LINK_SCHEMA has its own
     * single target, OUT_LINK_TARGET_DISCOVER_TAG.
     */
    public static final String MESSAGE_TARGET_DETAIL = "detail";
    public static final String MESSAGE_TARGET_USER = "user";
    public static final String MESSAGE_TARGET_TAG = "tag";
    public static final String MESSAGE_TARGET_MESSAGE = "message";
    public static final String MESSAGE_TARGET_EVENT = "event";
    public static final String MESSAGE_TARGET_DIRECT_SESSION = "direct_session";
    public static final String OUT_LINK_SCHEMA = "yunshang";
    public static final String OUT_LINK_TARGET_DISCOVER_TAG = "discover_tag";


}

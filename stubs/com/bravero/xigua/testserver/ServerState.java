/*
 * handle is the single entry point. It counts the command and maps the token to a user id. It
 * answers the commands that need no sign-in, refuses the rest with NOT_SIGNED_IN when the token is
 * unknown, replays queued actions, then dispatches to one method per command. All state lives in
 * the maps below, guarded by this object's lock through the synchronized methods. The JSON
 * builders recompute counts and per-viewer flags from that state on every call. Ids come from one
 * static counter, so comparing them as numbers orders items by creation.
 */
package com.bravero.xigua.testserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Part of the replacement server (see ReplacementServer): the in-memory state and one method per
 * command the app sends. Replies carry error_code 0 on success; the failures the app's code tells
 * apart: 1 (not found; in the register commands: nickname taken, with a free one as nick_name),
 * 1001 (wrong account or password), 1002 (account taken; a third-party account bound to another),
 * 3000009 (a new third-party user, with its token), 2000002 (not signed in: an abnormal
 * user), 9000002 (already following), 404 (unknown command).
 */
public class ServerState {

    public static final int NOT_FOUND = 1;
    /**
     * Same value as NOT_FOUND; replies that use it also carry nick_name, which tells them apart.
     */
    public static final int NICKNAME_TAKEN = 1;
    public static final int BAD_LOGIN = 1001;
    public static final int ACCOUNT_TAKEN = 1002;
    public static final int BAD_PARAM = 1003;
    public static final int NOT_SIGNED_IN = 2000002;
    public static final int ALREADY_FOLLOWING = 9000002;
    /** A third-party account signed in for the first time: a new user, with its token. */
    public static final int NEW_THIRD_PARTY_USER = 3000009;
    public static final int UNKNOWN_COMMAND = 404;

    /** An uploaded file. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        public Upload(String field, String fileName, String contentType, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public static final class User {
        public final String id;
        public String account;
        public String password;
        public String nickname;
        public String name;
        /** The area the user lives in (update_user's areaid): a city or a province of areas. */
        public String areaId;
        public String description = "";
        public String gender = "";
        public String avatarUrl;
        /**
         * The third-party accounts bound to this user, the one record of them: platform (sina_weibo,
         * tencent_qq, tencent_weixin, as unbind_third names them) to that platform's user id (for
         * WeChat: the code of its authorised user). A third-party sign-in finds its user here.
         */
        public final Map<String, String> bindings = new TreeMap<String, String>();
        public boolean bindMobile;
        /** The phone number bound to the account (bind_mobile): it signs in as the account does. */
        public String mobile;
        public final Map<String, String> settings = new TreeMap<String, String>();
        public final long createdAt = now();

        User(String id) {
            this.id = id;
        }
    }

    public static final class Image {
        public final String id;
        public final String url;

        Image(String id, String url) {
            this.id = id;
            this.url = url;
        }
    }

    public static final class Post {
        public final String id;
        public final String userId;
        public String title;
        public String text;
        public final List<Image> images = new ArrayList<Image>();
        public String videoUrl;
        public String coverId;
        public JsonObject poi;
        public String groupId;
        public final long createdAt = now();
        public final Set<String> likers = new LinkedHashSet<String>();
        public final Map<String, Long> likeTimes = new HashMap<String, Long>();
        public final Set<String> fanciers = new LinkedHashSet<String>();
        public final List<Comment> comments = new ArrayList<Comment>();
        public final Set<String> tags = new LinkedHashSet<String>();
        /** The tags placed on the picture with the tag editor (a tag or a person each), as sent. */
        public JsonArray points = new JsonArray();

        Post(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    public static final class Comment {
        public final String id;
        public final String userId;
        public final String postId;
        public final String text;
        public final String replyId;
        public final long createdAt = now();

        Comment(String id, String userId, String postId, String text, String replyId) {
            this.id = id;
            this.userId = userId;
            this.postId = postId;
            this.text = text;
            this.replyId = replyId;
        }
    }

    public static final class Notice {
        public final String id;
        public final String toUserId;
        public final String kind;
        public final String fromUserId;
        public final String postId;
        public final String commentId;
        public final long createdAt = now();
        public boolean read;

        Notice(String id, String toUserId, String kind, String fromUserId, String postId, String commentId) {
            this.id = id;
            this.toUserId = toUserId;
            this.kind = kind;
            this.fromUserId = fromUserId;
            this.postId = postId;
            this.commentId = commentId;
        }
    }

    public static final class Group {
        public final String id;
        public final String ownerId;
        public final List<String> members = new ArrayList<String>();
        public String type;

        Group(String id, String ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }
    }

    public static final class Direct {
        public final String id;
        public final String groupId;
        public final Post post;
        public final long syncStamp;

        Direct(String id, String groupId, Post post, long syncStamp) {
            this.id = id;
            this.groupId = groupId;
            this.post = post;
            this.syncStamp = syncStamp;
        }
    }

    /**
     * A tag starts at # and runs to the next # or whitespace, and the closing # is optional: "#sea
     * #sky#" yields sea and sky.
     */
    private static final Pattern TAG = Pattern.compile("#([^#\\s]+)#?");

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    /**
     * token -> user id; every login adds a token and only log_out removes one, so a user may hold
     * several.
     */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    /**
     * Posts sent as directs, kept out of posts so that feeds, searches, tag lists and user counts
     * never see them.
     */
    private final Map<String, Post> directPosts = new LinkedHashMap<String, Post>();
    private final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
    /** follower id -> ids followed, in order. */
    private final Map<String, LinkedHashMap<String, Long>> follows = new HashMap<String, LinkedHashMap<String, Long>>();
    private final List<Notice> notices = new ArrayList<Notice>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private final List<Direct> directs = new ArrayList<Direct>();
    private final Map<String, Upload> files = new HashMap<String, Upload>();
    private final Map<String, String> devices = new HashMap<String, String>();
    private final Map<String, String> pushIds = new HashMap<String, String>();
    private final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
    /**
     * "command:action_id" -> id of the post, comment or direct that request made.
     */
    private final Map<String, String> queuedActions = new HashMap<String, String>();
    private final Map<String, Integer> commandCounts = new HashMap<String, Integer>();
    /** Phone number -> the verification code "sent" to it (there is no SMS here). */
    private final Map<String, String> verificationCodes = new HashMap<String, String>();
    /** User id -> addresses (each a JSON object with its id). */
    private final Map<String, List<JsonObject>> addresses = new HashMap<String, List<JsonObject>>();
    private final Map<String, Set<String>> blockedRecommendations = new HashMap<String, Set<String>>();
    /** The Discover banners (popular_banner), each with its picture's file name as "file". */
    private final List<JsonObject> banners = new ArrayList<JsonObject>();
    /** Per user: each uploaded contact's phone number to the contact's name. */
    private final Map<String, Map<String, String>> uploadedContacts = new HashMap<String, Map<String, String>>();
    /** Per user: the friends of the user's Weibo account, each friend's Weibo id to the friend's name. */
    private final Map<String, Map<String, String>> weiboFriends = new HashMap<String, Map<String, String>>();
    /** Provinces and cities by id, as area_list answers them (parent_id "0": a province). */
    private final Map<String, JsonObject> areas = new LinkedHashMap<String, JsonObject>();
    private String fileBase = "/files/";
    /** Ids are never handed out twice, not even by a later server in the same process, as a real server's. */
    private static int nextId = 1;
    private long syncClock = 1;
    /** Per session and member ("group user"): the newest direct the member has opened the session on. */
    private final Map<String, Long> readUpTo = new HashMap<String, Long>();

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    void setFileBase(String base) {
        fileBase = base;
    }

    synchronized Upload file(String name) {
        return files.get(name);
    }

    /**
     * Static and synchronized, so it locks the class rather than an instance, and ids stay unique
     * across every ServerState in the process.
     */
    private static synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The requests that only leave a record (statistics, reports, shares, suggestions...). */
    public synchronized List<Map<String, String>> records() {
        return new ArrayList<Map<String, String>>(records);
    }

    /**
     * Matches the account or the bound mobile number; the first user in registration order wins.
     */
    public synchronized User userByAccount(String account) {
        for (User u : users.values()) {
            if (account.equals(u.account) || account.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Post post(String id) {
        return posts.get(id);
    }

    /** The verification code last issued for a phone number (what the SMS would carry). */
    public synchronized String verificationCode(String phone) {
        return verificationCodes.get(phone);
    }

    private String issueCode(String phone) {
        // The UUID hash modulo 1000000 is zero-padded, so a remainder of 4321 gives 004321; a new
        // code replaces the previous one for that phone.
        String code = String.format(Locale.US, "%06d", Math.abs(UUID.randomUUID().hashCode()) % 1000000);
        verificationCodes.put(phone, code);
        return code;
    }

    /** How many requests of this command arrived. */
    public synchronized int commandCount(String command) {
        Integer n = commandCounts.get(command);
        return n == null ? 0 : n;
    }

    /** The newest post, or null. */
    public synchronized Post latestPost() {
        Post latest = null;
        for (Post p : posts.values()) {
            latest = p;
        }
        return latest;
    }

    public synchronized int postCount() {
        return posts.size();
    }

    public synchronized boolean isFollowing(String followerId, String followedId) {
        LinkedHashMap<String, Long> f = follows.get(followerId);
        return f != null && f.containsKey(followedId);
    }

    public synchronized int directCount() {
        return directs.size();
    }

    /** Adds an account directly (for a start with people in it). */
    public synchronized User addUser(String account, String password, String nickname) {
        User u = new User(newId());
        u.account = account;
        u.password = password;
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    /**
     * Adds a Discover banner (for a start with one in it). type is its find_type as the app reads
     * it (200 recommended people, 300 the people page...). Its picture is a plain one-colour
     * placeholder.
     */
    public synchronized void addBanner(String title, String subTitle, int type) {
        // The placeholder PNG is stored among the files as banner<id>.png; popular_banner turns
        // that name into a /files/ address.
        String id = newId();
        BufferedImage image = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 16; i++) {
            image.setRGB(i % 32, i / 32, 0xCC9933);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put("banner" + id + ".png", new Upload("image", "banner" + id + ".png", "image/png", png.toByteArray()));
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("find_title", title);
        b.addProperty("find_title2", subTitle);
        b.addProperty("find_type", type);
        b.addProperty("find_rule", 0);
        b.addProperty("file", "banner" + id + ".png");
        banners.add(b);
    }

    /**
     * Adds a friend of the user's Weibo account (for a run with Weibo friends): one whose Weibo id
     * is bound to a user is answered as registered, the others as people to invite.
     */
    public synchronized void addWeiboFriend(String userId, String weiboId, String name) {
        if (!weiboFriends.containsKey(userId)) {
            weiboFriends.put(userId, new LinkedHashMap<String, String>());
        }
        weiboFriends.get(userId).put(weiboId, name);
    }

    /** Adds an area (for a start with places to live in): a province under "0", a city under its province. */
    public synchronized void addArea(String id, String name, String parentId) {
        JsonObject area = new JsonObject();
        area.addProperty("id", id);
        area.addProperty("name", name);
        area.addProperty("parent_id", parentId);
        areas.put(id, area);
    }

    // ---- replies ----

    static JsonObject ok(String command) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.addProperty("command", command);
        o.addProperty("msg", "ok");
        return o;
    }

    static JsonObject error(String command, int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("command", command);
        o.addProperty("msg", msg);
        return o;
    }

    private static int intParam(Map<String, String> p, String key, int dflt) {
        try {
            return p.containsKey(key) ? Integer.parseInt(p.get(key).trim()) : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /**
     * "direct_12" gives 12; an id that is not a number once the prefix is stripped gives 0.
     */
    private static long idValue(String id) {
        try {
            return Long.parseLong(id.replace("direct_", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Paging of newest-first lists by id: items with ids below before_id (when given and not 0),
     * above after_id (when given and not 0), at most count (default 20), from page page_index
     * (pages of count; the lists paged by index).
     */
    private static <T> List<T> page(List<T> newestFirst, Map<String, String> p, IdOf<T> idOf) {
        // Example: ids 9,7,5,3 newest first, before_id 7, count 2: 9 and 7 are dropped as not
        // below 7, then 5 and 3 are taken. page_index skips whole pages after these filters, so
        // page_index 1 with count 2 skips 9 and 7.
        String before = p.get("before_id");
        String after = p.get("after_id");
        int count = intParam(p, "count", 20);
        int skip = intParam(p, "page_index", 0) * count;
        List<T> out = new ArrayList<T>();
        for (T item : newestFirst) {
            long id = idValue(idOf.id(item));
            if (before != null && !before.isEmpty() && !"0".equals(before) && id >= idValue(before)) {
                continue;
            }
            if (after != null && !after.isEmpty() && !"0".equals(after) && id <= idValue(after)) {
                continue;
            }
            if (skip > 0) {
                skip--;
                continue;
            }
            if (out.size() >= count) {
                break;
            }
            out.add(item);
        }
        return out;
    }

    private interface IdOf<T> {
        String id(T item);
    }

    private static final IdOf<Post> POST_ID = new IdOf<Post>() {
        @Override
        public String id(Post item) {
            return item.id;
        }
    };

    // ---- JSON of the state, in the form the app's models read ----

    private JsonObject image(String id, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("url", url);
        o.addProperty("thumb_url", url);
        o.addProperty("width", 640);
        o.addProperty("height", 640);
        return o;
    }

    private JsonObject userJson(User u, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("name", u.name);
        o.addProperty("description", u.description);
        o.addProperty("gender", u.gender);
        if (u.avatarUrl != null) {
            o.add("avatar_image", image("avatar" + u.id, u.avatarUrl));
        }
        // Recomputed by scanning every post on each call: posts written by the user, then posts
        // the user made favourites.
        int subjects = 0;
        for (Post p : posts.values()) {
            if (p.userId.equals(u.id)) {
                subjects++;
            }
        }
        int favourites = 0;
        for (Post p : posts.values()) {
            if (p.fanciers.contains(u.id)) {
                favourites++;
            }
        }
        o.addProperty("subjects_count", subjects);
        o.addProperty("following_count", followingOf(u.id).size());
        o.addProperty("followers_count", followersOf(u.id).size());
        o.addProperty("fancies_count", favourites);
        o.addProperty("is_bind_mobile", u.bindMobile);
        o.addProperty("signin_sina_weibo", isBound(u, "sina_weibo"));
        o.addProperty("signin_tencent_qq", isBound(u, "tencent_qq"));
        o.addProperty("signin_tencent_weixin", isBound(u, "tencent_weixin"));
        // areaId 12 whose parent_id 1 is in areas goes out as city 12 with province 1; an area
        // whose parent is not in areas (such as 0) goes out as province alone.
        JsonObject area = u.areaId != null ? areas.get(u.areaId) : null;
        if (area != null) {
            JsonObject province = areas.get(area.get("parent_id").getAsString());
            o.add(province != null ? "city" : "province", area);
            if (province != null) {
                o.add("province", province);
            }
        }
        // followed_by_me and following_me appear only when someone else is looking; a user's own
        // profile has neither.
        if (viewerId != null && !viewerId.equals(u.id)) {
            o.addProperty("followed_by_me", isFollowing(viewerId, u.id));
            o.addProperty("following_me", isFollowing(u.id, viewerId));
        }
        for (Map.Entry<String, String> s : u.settings.entrySet()) {
            o.addProperty(s.getKey(), s.getValue());
        }
        return o;
    }

    /** Whether the user signed in with (is bound to) this platform's account. */
    private static boolean isBound(User u, String platform) {
        return u.bindings.containsKey(platform);
    }

    /**
     * A text as the app's common_text segments: a #tag (as the post's tags are read from its
     * text) a tag segment of "#" and the tag, "@" and the nickname of a user an at segment, the
     * rest (a tag's closing # too) text segments.
     */
    private JsonArray commonText(String text) {
        JsonArray segments = new JsonArray();
        StringBuilder plain = new StringBuilder();
        Matcher tag = TAG.matcher(text);
        int i = 0;
        // With a user named Ann, "hi #sea# @Ann!" gives text "hi ", tag "#sea", text "# ", at
        // "@Ann", text "!".
        while (i < text.length()) {
            tag.region(i, text.length());
            User at = text.charAt(i) == '@' ? mentionAt(text, i + 1) : null;
            if (text.charAt(i) == '#' && tag.lookingAt()) {
                segment(segments, "text", plain);
                segment(segments, "tag", new StringBuilder("#").append(tag.group(1)));
                // The closing # (if any) joins the following plain text, not the tag.
                plain.append(text, i + 1 + tag.group(1).length(), tag.end());
                i = tag.end();
            } else if (at != null) {
                segment(segments, "text", plain);
                segment(segments, "at", new StringBuilder("@").append(at.nickname));
                i += 1 + at.nickname.length();
            } else {
                plain.append(text.charAt(i++));
            }
        }
        segment(segments, "text", plain);
        return segments;
    }

    /** Adds a segment of what content holds (none when it is empty) and empties it. */
    private static void segment(JsonArray segments, String type, StringBuilder content) {
        if (content.length() > 0) {
            JsonObject segment = new JsonObject();
            segment.addProperty("type", type);
            segment.addProperty("content", content.toString());
            segments.add(segment);
            content.setLength(0);
        }
    }

    /** The user whose nickname the text names from index i on (the longest such nickname), or null. */
    private User mentionAt(String text, int i) {
        User found = null;
        // With users Ann and Anna, "@Anna" names Anna, the longer match; users without a nickname
        // never match.
        for (User u : users.values()) {
            if (u.nickname != null && !u.nickname.isEmpty() && text.startsWith(u.nickname, i)
                    && (found == null || u.nickname.length() > found.nickname.length())) {
                found = u;
            }
        }
        return found;
    }

    /** Each user that the text names with "@" and the user's nickname gives an at notice. */
    private void mentionNotices(String text, String fromUserId, String postId, String commentId) {
        Set<String> named = new LinkedHashSet<String>();
        // Every @ is tried, but the named set drops repeats, so "@Ann @Ann" gives Ann one notice;
        // notice() also drops the author naming themselves.
        for (int i = text != null ? text.indexOf('@') : -1; i >= 0; i = text.indexOf('@', i + 1)) {
            User u = mentionAt(text, i + 1);
            if (u != null && named.add(u.id)) {
                notice(u.id, "at", fromUserId, postId, commentId);
            }
        }
    }

    /** A name's pinyin as the app makes its contacts' (first reading, no tones; other characters add nothing). */
    private static String pinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(name.charAt(i), format);
                if (readings != null && readings.length > 0) {
                    pinyin.append(readings[0]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
        }
        return pinyin.toString();
    }

    private JsonObject commentJson(Comment c, String viewerId, boolean withReply) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("text", c.text);
        o.add("common_text", commonText(c.text));
        o.addProperty("created_at", c.createdAt);
        User u = users.get(c.userId);
        if (u != null) {
            o.add("user", userJson(u, viewerId));
        }
        // The nested reply is built with withReply false, so nesting stops at one level.
        if (withReply && c.replyId != null && comments.containsKey(c.replyId)) {
            o.add("reply_comment", commentJson(comments.get(c.replyId), viewerId, false));
        }
        return o;
    }

    private JsonObject postJson(Post p, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("title", p.title);
        o.addProperty("text", p.text);
        if (p.text != null && !p.text.isEmpty()) {
            o.add("common_text", commonText(p.text));
        }
        o.addProperty("created_at", p.createdAt);
        User u = users.get(p.userId);
        if (u != null) {
            o.add("user", userJson(u, viewerId));
        }
        JsonArray images = new JsonArray();
        for (Image i : p.images) {
            images.add(image(i.id, i.url));
        }
        o.add("images", images);
        // The image whose id equals coverId is the cover; when none matches, the first image is.
        if (!p.images.isEmpty()) {
            Image cover = p.images.get(0);
            for (Image i : p.images) {
                if (i.id.equals(p.coverId)) {
                    cover = i;
                }
            }
            o.addProperty("cover_id", cover.id);
            o.add("image_icon", image(cover.id, cover.url));
            o.add("list_icon", image(cover.id, cover.url));
        }
        o.addProperty("is_video", p.videoUrl != null);
        if (p.videoUrl != null) {
            JsonObject video = new JsonObject();
            video.addProperty("video_id", "video" + p.id);
            video.addProperty("video_url", p.videoUrl);
            o.add("video", video);
        }
        o.addProperty("like_count", p.likers.size());
        o.addProperty("liked_by_me", viewerId != null && p.likers.contains(viewerId));
        o.addProperty("fancied_count", p.fanciers.size());
        o.addProperty("fancied_by_me", viewerId != null && p.fanciers.contains(viewerId));
        o.addProperty("comment_count", p.comments.size());
        JsonArray latest = new JsonArray();
        // Up to three comments, newest first; comment_count holds the full number.
        for (int i = p.comments.size() - 1; i >= 0 && latest.size() < 3; i--) {
            latest.add(commentJson(p.comments.get(i), viewerId, true));
        }
        o.add("comments", latest);
        o.add("points", p.points);
        if (p.poi != null) {
            // The copy gets its id from poi_id, else from the title, so a place page can be opened
            // by it; the stored poi is left unchanged.
            JsonObject poi = p.poi.deepCopy();
            poi.addProperty("id", placeId(p.poi));
            o.add("poi", poi);
        }
        if (p.groupId != null) {
            o.addProperty("group_id", p.groupId);
        }
        o.addProperty("web_url", fileBase.replace("/files/", "/p/") + p.id);
        o.addProperty("share_title", p.title);
        return o;
    }

    private JsonArray postsJson(List<Post> list, String viewerId) {
        JsonArray a = new JsonArray();
        for (Post p : list) {
            a.add(postJson(p, viewerId));
        }
        return a;
    }

    private List<Post> newestFirst(Iterable<Post> source, PostFilter filter) {
        List<Post> out = new ArrayList<Post>();
        for (Post p : source) {
            if (filter.keep(p)) {
                out.add(p);
            }
        }
        Collections.sort(out, new Comparator<Post>() {
            @Override
            public int compare(Post a, Post b) {
                // Sorts by numeric id, highest first; the direct_ prefix is stripped, so direct
                // posts sort among the others.
                return Long.compare(idValue(b.id), idValue(a.id));
            }
        });
        return out;
    }

    private interface PostFilter {
        boolean keep(Post p);
    }

    private List<String> followingOf(String userId) {
        LinkedHashMap<String, Long> f = follows.get(userId);
        return f == null ? new ArrayList<String>() : new ArrayList<String>(f.keySet());
    }

    private List<String> followersOf(String userId) {
        List<String> out = new ArrayList<String>();
        for (Map.Entry<String, LinkedHashMap<String, Long>> e : follows.entrySet()) {
            if (e.getValue().containsKey(userId)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    private void notice(String toUserId, String kind, String fromUserId, String postId, String commentId) {
        if (toUserId != null && !toUserId.equals(fromUserId)) {
            notices.add(new Notice(newId(), toUserId, kind, fromUserId, postId, commentId));
        }
    }

    private JsonObject noticeJson(Notice n, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("created_at", n.createdAt);
        User from = users.get(n.fromUserId);
        Post post = n.postId != null ? posts.get(n.postId) : null;
        // A notice whose post, comment or acting user is gone gives an object with only id and
        // created_at.
        if ("comment".equals(n.kind) && comments.containsKey(n.commentId)) {
            JsonObject c = commentJson(comments.get(n.commentId), viewerId, true);
            if (post != null) {
                c.add("subject", postJson(post, viewerId));
            }
            o.add("comment", c);
        } else if ("like".equals(n.kind) && post != null && from != null) {
            JsonObject like = new JsonObject();
            like.addProperty("id", n.id);
            like.addProperty("like_time", n.createdAt);
            like.add("user", userJson(from, viewerId));
            like.add("subject", postJson(post, viewerId));
            o.add("like", like);
        } else if ("fancy".equals(n.kind) && post != null && from != null) {
            JsonObject fancy = new JsonObject();
            fancy.addProperty("id", n.id);
            fancy.addProperty("created_at", n.createdAt);
            fancy.add("user", userJson(from, viewerId));
            fancy.add("subject", postJson(post, viewerId));
            o.add("fancy", fancy);
        } else if ("at".equals(n.kind) && post != null && from != null) {
            JsonObject at = new JsonObject();
            at.addProperty("id", n.id);
            at.addProperty("created_at", n.createdAt);
            at.add("user", userJson(from, viewerId));
            at.add("subject", postJson(post, viewerId));
            if (comments.containsKey(n.commentId)) {
                at.add("comment", commentJson(comments.get(n.commentId), viewerId, true));
            }
            User me = users.get(n.toUserId);
            if (me != null) {
                at.add("target_user", userJson(me, viewerId));
            }
            o.add("at", at);
        } else if ("follow".equals(n.kind) && from != null) {
            JsonObject following = new JsonObject();
            following.addProperty("id", n.id);
            following.addProperty("created_at", n.createdAt);
            following.add("follower", userJson(from, viewerId));
            User me = users.get(n.toUserId);
            if (me != null) {
                following.add("user", userJson(me, viewerId));
            }
            o.add("following", following);
        }
        return o;
    }

    // ---- the commands ----

    /** Answers one request. */
    public synchronized JsonObject handle(Map<String, String> p, List<Upload> uploads) {
        String command = p.get("command");
        if (command == null) {
            return error(null, BAD_PARAM, "no command");
        }
        // Counted before any check, so refused, unknown and replayed requests count too.
        commandCounts.put(command, commandCount(command) + 1);
        String token = p.get("token");
        String me = token != null ? tokens.get(token) : null;
        switch (command) {
            case "register":
                devices.put(p.containsKey("device") ? p.get("device") : "device", p.get("version"));
                return ok(command);
            case "create_account":
                return createAccount(command, p);
            case "log_in":
                return logIn(command, p);
            case "log_in_with_sdk":
            case "weixin_login":
            case "user_from_other_platform":
                return thirdPartyLogIn(command, p, me);
            case "check_version": {
                JsonObject o = ok(command);
                o.addProperty("update", 0);
                return o;
            }
            case "client_config": {
                JsonObject o = ok(command);
                JsonObject config = new JsonObject();
                config.add("publish_image_edge", new JsonArray());
                o.add("client_config", config);
                return o;
            }
            case "getconfig": {
                JsonObject o = ok(command);
                o.addProperty("poi_type", "");
                o.addProperty("config_key", "poi_type");
                return o;
            }
            case "search":
            case "user_suggest":
                return search(command, p, me);
            case "register_info":
            case "register_send_code":
                return phoneAccount(command, p, uploads);
            case "find_password":
                return resetPassword(command, p);
            case "area_list": {
                JsonObject o = ok(command);
                JsonArray list = new JsonArray();
                for (JsonObject area : areas.values()) {
                    list.add(area);
                }
                o.add("areas", list);
                return o;
            }
            case "popular_banner": {
                JsonArray a = new JsonArray();
                for (JsonObject b : banners) {
                    JsonObject banner = b.deepCopy();
                    banner.addProperty("find_img", fileBase + banner.remove("file").getAsString());
                    a.add(banner);
                }
                JsonObject o = ok(command);
                o.add("banners", a);
                return o;
            }
            case "tag_suggest":
            case "hot_tag":
            case "search_tag":
                return tags(command, p);
            case "poi_list":
                return places(command, p);
            case "post_acsoft_stat":
            case "send_suggestion":
            case "report_bad_information":
            case "report_user_add":
            case "share_to":
            case "share_notification":
            case "share_activity":
            case "share_activity_canvass":
            case "invite_friend":
                records.add(ReplacementServer.copy(p));
                return ok(command);
            default:
                break;
        }
        // Every command below needs a token from a login reply (log_in, create_account, phone
        // sign-up or a third-party sign-in).
        if (me == null) {
            return error(command, NOT_SIGNED_IN, "not signed in");
        }
        // Only add_subject, add_comment and the two direct commands store action ids; if the
        // stored object was removed since, answerAgain answers plain ok.
        String actionId = p.get("action_id");
        if (actionId != null && queuedActions.containsKey(command + ":" + actionId)) {
            // A queued request sent again after a lost reply: answer as the first time.
            return answerAgain(command, queuedActions.get(command + ":" + actionId), me);
        }
        switch (command) {
            case "log_out":
                tokens.remove(token);
                return ok(command);
            case "register_push_id":
                pushIds.put(me, p.get("push_channel_id"));
                return ok(command);
            case "user":
                return user(command, p.containsKey("friend_id") ? p.get("friend_id") : me, me);
            case "update_user":
                return updateUser(command, p, uploads, me);
            case "feeds":
                return feeds(command, p, me);
            case "add_subject":
                return addSubject(command, p, uploads, me);
            case "subject_information":
                return subjectInformation(command, p, me);
            case "remove_subject":
                return removeSubject(command, p, me);
            case "published_subjects": {
                final String owner = p.containsKey("friend_id") ? p.get("friend_id") : me;
                JsonObject o = ok(command);
                List<Post> list = page(newestFirst(posts.values(), new PostFilter() {
                    @Override
                    public boolean keep(Post x) {
                        return x.userId.equals(owner);
                    }
                }), p, POST_ID);
                o.add("subjects", postsJson(list, me));
                o.addProperty("total_count", list.size());
                return o;
            }
            case "add_comment":
                return addComment(command, p, me);
            case "remove_comment":
                return removeComment(command, p, me);
            case "comments":
                return commentsOf(command, p, me);
            case "like_subject":
            case "dislike_subject":
            case "add_fancy":
            case "remove_fancy":
                return mark(command, p, me);
            case "likes_of_subject":
                return likesOf(command, p, me);
            case "get_like_subjects":
            case "get_collect_subjects":
                return marked(command, p, me);
            case "add_following":
                return addFollowing(command, p, me);
            case "remove_following": {
                LinkedHashMap<String, Long> f = follows.get(me);
                // remove gives null when the id was not followed, which becomes NOT_FOUND.
                if (f == null || f.remove(p.get("friend_id")) == null) {
                    return error(command, NOT_FOUND, "not following");
                }
                return ok(command);
            }
            case "following_users":
            case "followers":
                return followList(command, p, me);
            case "friends": {
                JsonObject o = ok(command);
                JsonArray a = new JsonArray();
                for (String id : followingOf(me)) {
                    if (isFollowing(id, me)) {
                        a.add(userJson(users.get(id), me));
                    }
                }
                o.add("users", a);
                return o;
            }
            case "notifications":
                return notifications(command, p, me, true);
            case "new_dynamic":
                return newDynamic(command, p, me);
            case "add_direct":
            case "add_group_direct":
                return addDirect(command, p, uploads, me);
            case "direct_sync":
                return directSync(command, p, me);
            case "direct_session":
                return directSession(command, p, me);
            case "personal_direct": {
                JsonObject o = ok(command);
                JsonArray a = new JsonArray();
                for (int i = directs.size() - 1; i >= 0; i--) {
                    Direct d = directs.get(i);
                    Group g = groups.get(d.groupId);
                    if (g != null && g.members.contains(me)) {
                        a.add(directJson(d, me));
                    }
                }
                o.add("personal_direct_list", a);
                return o;
            }
            case "remove_direct_session": {
                Group g = groups.get(p.get("group_id"));
                if (g == null || !g.members.contains(me)) {
                    return error(command, NOT_FOUND, "no such session");
                }
                // Only removes the user from the members: the session's directs stop reaching that
                // user, while the group and its directs stay.
                g.members.remove(me);
                return ok(command);
            }
            case "get_tag_info":
            case "get_tag_subject":
                return tagInfo(command, p, me);
            case "upload_contacts":
                return uploadContacts(command, p, me);
            case "registered_friend":
            case "unregistered_friend":
                return contactFriends(command, p, me);
            case "register_complete_information":
            case "bind_mobile_step1":
            case "bind_mobile":
                return phoneOfUser(command, p, uploads, me);
            case "address_list":
            case "add_address":
            case "update_address":
            case "remove_address":
                return address(command, p, me);
            case "popular_users":
            case "find_users":
            case "recommend_user_list":
            case "recommend_user_by_friend":
            case "register_recommend_users":
            case "find_tag_user":
            case "joined_friends_lately":
            case "user_information_with_nickname":
                return people(command, p, me);
            case "recommend_user_blacklist_add": {
                Set<String> blocked = blockedRecommendations.get(me);
                if (blocked == null) {
                    blocked = new LinkedHashSet<String>();
                    blockedRecommendations.put(me, blocked);
                }
                blocked.add(p.get("recommend_uid"));
                return ok(command);
            }
            case "talent_users_by_type":
            case "recommendation_talents":
            case "topic_subjects":
            case "all_post_subjects_of_category":
            case "popular_tag_new":
            case "published_poi_subjects":
            case "point_subjects":
            case "get_contest_subjects":
            case "get_past_contest_subjects":
                return postLists(command, p, me);
            case "popular_images_tag_new":
                return popularImages(command, p, me);
            case "tag_list": {
                JsonObject o = ok(command);
                JsonArray brands = new JsonArray();
                for (Map.Entry<String, Integer> e : tagCounts().entrySet()) {
                    brands.add(tagJson(e.getKey(), e.getValue()));
                }
                o.add("tag_list", brands);
                return o;
            }
            case "friend_news":
                return friendNews(command, me);
            case "paster_list": {
                JsonObject o = ok(command);
                o.add("paster_list", new JsonArray());
                return o;
            }
            case "edit_points": {
                JsonObject o = ok(command);
                JsonElement points = ReplacementServer.json(p.get("points"));
                o.add("points", points != null && points.isJsonArray() ? points : new JsonArray());
                return o;
            }
            case "cancel_point":
                return ok(command);
            case "check_app_appraise":
            case "report_app_appraise_action": {
                records.add(ReplacementServer.copy(p));
                JsonObject o = ok(command);
                o.addProperty("result", 0);
                return o;
            }
            case "bind_instagram": {
                JsonObject o = ok(command);
                o.addProperty("is_bind", 0);
                return o;
            }
            case "xigua_event":
                return ok(command);
            case "weixin_bound":
                return thirdPartyLogIn(command, p, me);
            case "unbind_third":
                users.get(me).bindings.remove(p.get("third_code"));
                records.add(ReplacementServer.copy(p));
                return ok(command);
            case "logoff_from":
                records.add(ReplacementServer.copy(p));
                return ok(command);
            default:
                return error(command, UNKNOWN_COMMAND, "unknown command " + command);
        }
    }

    private JsonObject answerAgain(String command, String objectId, String me) {
        if (command.equals("add_subject") && posts.containsKey(objectId)) {
            JsonObject o = ok(command);
            o.add("subject", postJson(posts.get(objectId), me));
            return o;
        }
        if (command.equals("add_comment") && comments.containsKey(objectId)) {
            JsonObject o = ok(command);
            o.add("comment", commentJson(comments.get(objectId), me, true));
            return o;
        }
        for (Direct d : directs) {
            if (d.id.equals(objectId)) {
                JsonObject o = ok(command);
                o.add("direct", directJson(d, me));
                return o;
            }
        }
        return ok(command);
    }

    private JsonObject loginReply(String command, User u) {
        // A fresh token on each login. private_key is a name-based UUID of the token, so the same
        // token always yields the same key.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        JsonObject o = ok(command);
        o.add("user", userJson(u, u.id));
        o.addProperty("token", token);
        o.addProperty("private_key", UUID.nameUUIDFromBytes(token.getBytes()).toString());
        return o;
    }

    private JsonObject createAccount(String command, Map<String, String> p) {
        String account = p.get("account");
        String password = p.get("password");
        String nickname = p.get("nickname");
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            return error(command, BAD_PARAM, "account and password are needed");
        }
        if (userByAccount(account) != null) {
            return error(command, ACCOUNT_TAKEN, "account already registered");
        }
        // A nickname clash here gives ACCOUNT_TAKEN, unlike phone sign-up's NICKNAME_TAKEN;
        // without a nickname the account doubles as one.
        for (User u : users.values()) {
            if (nickname != null && nickname.equals(u.nickname)) {
                return error(command, ACCOUNT_TAKEN, "nickname already used");
            }
        }
        User u = addUser(account, password, nickname != null ? nickname : account);
        return loginReply(command, u);
    }

    private JsonObject logIn(String command, Map<String, String> p) {
        String account = p.get("account");
        User u = account != null ? userByAccount(account) : null;
        if (u == null || u.password == null || !u.password.equals(p.get("password"))) {
            return error(command, BAD_LOGIN, "wrong account or password");
        }
        return loginReply(command, u);
    }

    private JsonObject thirdPartyLogIn(String command, Map<String, String> p, String me) {
        if (command.equals("user_from_other_platform")) {
            if (me == null) {
                return error(command, NOT_SIGNED_IN, "not signed in");
            }
            User u = users.get(me);
            if (p.get("nickname") != null && "modify_nickname".equals(p.get("operation"))) {
                u.nickname = p.get("nickname");
            }
            JsonObject o = ok(command);
            o.add("user", userJson(u, me));
            o.addProperty("token", p.get("token"));
            return o;
        }
        // WeChat sends the code of its authorised user; Weibo and QQ their platform's user id as
        // third_user_id inside the sina_weibo_login / tencent_qq_login JSON.
        boolean sdk = command.equals("log_in_with_sdk");
        // For log_in_with_sdk, third_code names the platform, and the id sits in a param named
        // after it, e.g. sina_weibo_login={"sina_weibo_login":{"third_user_id":"42"}}; the WeChat
        // commands put the code itself in third_code.
        String platform = sdk ? p.get("third_code") : "tencent_weixin";
        String thirdId = sdk ? thirdUserId(p.get(platform + "_login"), platform + "_login") : p.get("third_code");
        if (platform == null || thirdId == null) {
            return error(command, BAD_PARAM, "no third-party user");
        }
        User owner = userByBinding(platform, thirdId);
        if (command.equals("weixin_bound") || (sdk && me != null)) {
            // Signed in (Settings): binds the platform's account to this user.
            if (owner != null && !owner.id.equals(me)) {
                return error(command, ACCOUNT_TAKEN, "bound to another account");
            }
            User u = users.get(me);
            u.bindings.put(platform, thirdId);
            JsonObject o = ok(command);
            o.add("user", userJson(u, me));
            return o;
        }
        if (owner != null) {
            return loginReply(command, owner);
        }
        // No owner yet: a new user with no account and a random password, so only this binding
        // signs it in; with 3 users so far it is named user4.
        User u = addUser(null, UUID.randomUUID().toString(), "user" + (users.size() + 1));
        u.bindings.put(platform, thirdId);
        JsonObject o = loginReply(command, u);
        o.addProperty("error_code", NEW_THIRD_PARTY_USER);
        o.remove("msg"); // the app shows the msg of every non-zero reply
        return o;
    }

    /** The user bound to this platform's account, or null. */
    private User userByBinding(String platform, String thirdId) {
        User owner = null;
        for (User u : users.values()) {
            if (thirdId.equals(u.bindings.get(platform))) {
                owner = u;
            }
        }
        return owner;
    }

    private static String thirdUserId(String json, String key) {
        JsonElement e = ReplacementServer.json(json);
        if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has(key)
                || !e.getAsJsonObject().get(key).isJsonObject()) {
            return null;
        }
        JsonElement id = e.getAsJsonObject().getAsJsonObject(key).get("third_user_id");
        return id != null && id.isJsonPrimitive() ? id.getAsString() : null;
    }

    private JsonObject user(String command, String id, String me) {
        User u = users.get(id);
        if (u == null) {
            return error(command, NOT_FOUND, "no such user");
        }
        JsonObject o = ok(command);
        o.add("user", userJson(u, me));
        return o;
    }

    private JsonObject updateUser(String command, Map<String, String> p, List<Upload> uploads, String me) {
        User u = users.get(me);
        if (p.containsKey("password")) {
            // Checked first, so a wrong origin_password rejects the whole request and nothing is
            // changed.
            if (!u.password.equals(p.get("origin_password"))) {
                return error(command, BAD_LOGIN, "wrong password");
            }
            u.password = p.get("password");
        }
        if (p.containsKey("nickname")) {
            u.nickname = p.get("nickname");
        }
        if (p.containsKey("description")) {
            u.description = p.get("description");
        }
        if (p.containsKey("gender")) {
            u.gender = p.get("gender");
        }
        if (p.containsKey("name")) {
            u.name = p.get("name");
        }
        if (p.containsKey("areaid")) {
            u.areaId = p.get("areaid");
        }
        storeAvatar(u, uploads);
        // Only keys beginning message_ or recommend_friends, or exactly direct_not_follow_me, are
        // kept; userJson copies them back as top-level fields of every user object.
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().startsWith("message_") || e.getKey().startsWith("recommend_friends")
                    || e.getKey().equals("direct_not_follow_me")) {
                u.settings.put(e.getKey(), e.getValue());
            }
        }
        return user(command, me, me);
    }

    private JsonObject feeds(String command, Map<String, String> p, final String me) {
        final List<String> following = followingOf(me);
        List<Post> list = page(newestFirst(posts.values(), new PostFilter() {
            @Override
            public boolean keep(Post x) {
                // The user's own posts plus those of everyone followed, each wrapped as
                // feed.post.subject.
                return x.userId.equals(me) || following.contains(x.userId);
            }
        }), p, POST_ID);
        JsonObject o = ok(command);
        JsonArray feeds = new JsonArray();
        for (Post post : list) {
            JsonObject wrapper = new JsonObject();
            wrapper.addProperty("id", post.id);
            wrapper.addProperty("created_at", post.createdAt);
            wrapper.add("subject", postJson(post, me));
            JsonObject feed = new JsonObject();
            feed.addProperty("id", post.id);
            feed.add("post", wrapper);
            feeds.add(feed);
        }
        o.add("feeds", feeds);
        o.addProperty("total_count", feeds.size());
        return o;
    }

    /** Makes a post from the params and files of add_subject / add_direct. */
    private Post newPost(Map<String, String> p, List<Upload> uploads, String me, boolean direct) {
        // Direct posts get ids such as direct_8 from the shared counter, so idValue still orders
        // them by number.
        String id = direct ? "direct_" + newId() : newId();
        Post post = new Post(id, me);
        post.title = p.get("title");
        post.text = p.get("text");
        String realId = p.get("subject_id");
        Post original = realId != null ? posts.get(realId) : null;
        // subject_id names an existing post: its images, video and cover are copied first, and any
        // uploads are appended after them.
        if (original != null) {
            post.images.addAll(original.images);
            post.videoUrl = original.videoUrl;
            post.coverId = original.coverId;
        }
        for (Upload u : uploads) {
            // Example: post 7, with 2 files already stored, and a.jpg gives 7_3_a.jpg; the field
            // video sets the video, and any other field adds an image, which is the cover if its
            // file name starts with "cover".
            String name = id + "_" + (files.size() + 1) + "_" + (u.fileName != null ? u.fileName : "file");
            files.put(name, u);
            if ("video".equals(u.field)) {
                post.videoUrl = fileBase + name;
            } else {
                Image image = new Image(name, fileBase + name);
                post.images.add(image);
                if (u.fileName != null && u.fileName.startsWith("cover")) {
                    post.coverId = image.id;
                }
            }
        }
        // Only the inner object of {"poi":{...}} is kept; anything else leaves the post without a
        // place.
        JsonElement poi = ReplacementServer.json(p.get("poi"));
        if (poi != null && poi.isJsonObject() && poi.getAsJsonObject().has("poi")) {
            post.poi = poi.getAsJsonObject().getAsJsonObject("poi");
        }
        JsonElement points = ReplacementServer.json(p.get("points"));
        // points replaces the empty default, and each point whose tag object has a title adds that
        // title to the tags; #tags in the text are added next, the set keeping each title once.
        if (points != null && points.isJsonArray()) {
            post.points = points.getAsJsonArray();
            for (JsonElement e : post.points) {
                JsonElement tag = e.isJsonObject() ? e.getAsJsonObject().get("tag") : null;
                if (tag != null && tag.isJsonObject() && tag.getAsJsonObject().has("title")) {
                    post.tags.add(tag.getAsJsonObject().get("title").getAsString());
                }
            }
        }
        if (post.text != null) {
            Matcher m = TAG.matcher(post.text);
            while (m.find()) {
                post.tags.add(m.group(1));
            }
        }
        return post;
    }

    private JsonObject addSubject(String command, Map<String, String> p, List<Upload> uploads, String me) {
        if (uploads.isEmpty() && p.get("subject_id") == null) {
            return error(command, BAD_PARAM, "a post needs an image or a video");
        }
        Post post = newPost(p, uploads, me, false);
        posts.put(post.id, post);
        mentionNotices(post.text, me, post.id, null);
        // Lets a resend with the same action_id get this post back through answerAgain instead of
        // making a second post.
        if (p.get("action_id") != null) {
            queuedActions.put(command + ":" + p.get("action_id"), post.id);
        }
        JsonObject o = ok(command);
        o.add("subject", postJson(post, me));
        return o;
    }

    private JsonObject subjectInformation(String command, Map<String, String> p, String me) {
        String id = p.get("subject_id");
        // Looks in posts first, then in the direct posts, so a direct's post can be opened by id
        // even though no list shows it.
        Post post = id != null ? (posts.containsKey(id) ? posts.get(id) : directPosts.get(id)) : null;
        if (post == null) {
            return error(command, NOT_FOUND, "no such post");
        }
        JsonObject o = ok(command);
        o.add("subject", postJson(post, me));
        return o;
    }

    private JsonObject removeSubject(String command, Map<String, String> p, String me) {
        Post post = posts.get(p.get("subject_id"));
        if (post == null) {
            return error(command, NOT_FOUND, "no such post");
        }
        if (!post.userId.equals(me)) {
            return error(command, BAD_PARAM, "not your post");
        }
        posts.remove(post.id);
        return ok(command);
    }

    private JsonObject addComment(String command, Map<String, String> p, String me) {
        Post post = posts.get(p.get("subject_id"));
        String text = p.get("text");
        if (post == null) {
            return error(command, NOT_FOUND, "no such post");
        }
        if (text == null || text.trim().isEmpty()) {
            return error(command, BAD_PARAM, "empty comment");
        }
        String replyId = p.get("reply_comment_id");
        // A reply_comment_id naming no stored comment is dropped, which leaves a plain comment.
        Comment c = new Comment(newId(), me, post.id, text, replyId != null && comments.containsKey(replyId) ? replyId : null);
        comments.put(c.id, c);
        post.comments.add(c);
        // The post's owner and, for a reply, the author of the replied comment each get a comment
        // notice; notice() skips the commenter.
        notice(post.userId, "comment", me, post.id, c.id);
        if (c.replyId != null) {
            notice(comments.get(c.replyId).userId, "comment", me, post.id, c.id);
        }
        mentionNotices(text, me, post.id, c.id);
        if (p.get("action_id") != null) {
            queuedActions.put(command + ":" + p.get("action_id"), c.id);
        }
        JsonObject o = ok(command);
        o.add("comment", commentJson(c, me, true));
        return o;
    }

    private JsonObject removeComment(String command, Map<String, String> p, String me) {
        Comment c = comments.get(p.get("comment_id"));
        if (c == null) {
            return error(command, NOT_FOUND, "no such comment");
        }
        Post post = posts.get(c.postId);
        // The comment's author or the post's owner may remove it; once the post is gone, only the
        // author can.
        if (!c.userId.equals(me) && (post == null || !post.userId.equals(me))) {
            return error(command, BAD_PARAM, "not your comment");
        }
        comments.remove(c.id);
        if (post != null) {
            post.comments.remove(c);
        }
        return ok(command);
    }

    private JsonObject commentsOf(String command, Map<String, String> p, String me) {
        Post post = posts.get(p.get("subject_id"));
        if (post == null) {
            return error(command, NOT_FOUND, "no such post");
        }
        List<Comment> newest = new ArrayList<Comment>(post.comments);
        Collections.reverse(newest);
        List<Comment> list = page(newest, p, new IdOf<Comment>() {
            @Override
            public String id(Comment item) {
                return item.id;
            }
        });
        JsonObject o = ok(command);
        JsonArray a = new JsonArray();
        for (Comment c : list) {
            a.add(commentJson(c, me, true));
        }
        o.add("comments", a);
        o.add("subject", postJson(post, me));
        o.addProperty("total_count", post.comments.size());
        return o;
    }

    private JsonObject mark(String command, Map<String, String> p, String me) {
        Post post = posts.get(p.get("subject_id"));
        if (post == null) {
            return error(command, NOT_FOUND, "no such post");
        }
        if (command.equals("like_subject")) {
            // Set.add is false for a repeat, so liking twice keeps the first like time and sends
            // no second notice; unmarking something not marked still answers ok.
            if (post.likers.add(me)) {
                post.likeTimes.put(me, now());
                notice(post.userId, "like", me, post.id, null);
            }
        } else if (command.equals("dislike_subject")) {
            post.likers.remove(me);
            post.likeTimes.remove(me);
        } else if (command.equals("add_fancy")) {
            if (post.fanciers.add(me)) {
                notice(post.userId, "fancy", me, post.id, null);
            }
        } else {
            post.fanciers.remove(me);
        }
        return ok(command);
    }

    private JsonObject likesOf(String command, Map<String, String> p, String me) {
        Post post = posts.get(p.get("subject_id"));
        if (post == null) {
            return error(command, NOT_FOUND, "no such post");
        }
        JsonObject o = ok(command);
        JsonArray a = new JsonArray();
        List<String> likers = new ArrayList<String>(post.likers);
        // Newest liker first: the set keeps like order, and unliking then liking again moves a
        // user to its end, hence to the front here.
        Collections.reverse(likers);
        for (String id : likers) {
            JsonObject like = new JsonObject();
            like.addProperty("id", post.id + "_" + id);
            like.addProperty("like_time", post.likeTimes.containsKey(id) ? post.likeTimes.get(id) : 0L);
            like.add("user", userJson(users.get(id), me));
            a.add(like);
        }
        o.add("likes", a);
        o.addProperty("count", post.likers.size());
        return o;
    }

    private JsonObject marked(final String command, Map<String, String> p, String me) {
        final String owner = p.containsKey("uid") ? p.get("uid") : p.containsKey("friend_id") ? p.get("friend_id") : me;
        List<Post> list = newestFirst(posts.values(), new PostFilter() {
            @Override
            public boolean keep(Post x) {
                return command.equals("get_like_subjects") ? x.likers.contains(owner) : x.fanciers.contains(owner);
            }
        });
        int count = intParam(p, "count", 20);
        int pageIndex = intParam(p, "page_index", 0);
        List<Post> pageList = new ArrayList<Post>();
        // Pages by page_index only: page 1 with count 20 starts at the 21st post; both count and
        // total_count report the full number, not the page size.
        for (int i = pageIndex * count; i < list.size() && pageList.size() < count; i++) {
            pageList.add(list.get(i));
        }
        JsonObject o = ok(command);
        o.add("subjects", postsJson(pageList, me));
        o.addProperty("page_index", pageIndex);
        o.addProperty("count", list.size());
        o.addProperty("total_count", list.size());
        return o;
    }

    private JsonObject addFollowing(String command, Map<String, String> p, String me) {
        JsonElement friends = ReplacementServer.json(p.get("friends"));
        if (friends == null || !friends.isJsonObject() || !friends.getAsJsonObject().has("friends")) {
            return error(command, BAD_PARAM, "no friends to follow");
        }
        LinkedHashMap<String, Long> f = follows.get(me);
        if (f == null) {
            f = new LinkedHashMap<String, Long>();
            follows.put(me, f);
        }
        int added = 0;
        for (JsonElement e : friends.getAsJsonObject().getAsJsonArray("friends")) {
            String id = e.isJsonNull() ? null : e.getAsString();
            // An unknown id, null or the user's own id stops with NOT_FOUND, yet ids earlier in
            // the same list are already followed. ALREADY_FOLLOWING comes only when every id was
            // followed before.
            if (id == null || id.equals(me) || !users.containsKey(id)) {
                return error(command, NOT_FOUND, "no such user " + id);
            }
            if (!f.containsKey(id)) {
                f.put(id, now());
                notice(id, "follow", me, null, null);
                added++;
            }
        }
        return added == 0 ? error(command, ALREADY_FOLLOWING, "already following") : ok(command);
    }

    private JsonObject followList(String command, Map<String, String> p, String me) {
        String of = p.containsKey("friend_id") ? p.get("friend_id") : me;
        if (!users.containsKey(of)) {
            return error(command, NOT_FOUND, "no such user");
        }
        boolean following = command.equals("following_users");
        List<String> ids = following ? followingOf(of) : followersOf(of);
        // Newest follow first; count caps the list while total_count is the full number, and
        // created_at comes from the follower's map (0 if missing).
        Collections.reverse(ids);
        int count = intParam(p, "count", 20);
        JsonArray a = new JsonArray();
        for (String id : ids) {
            if (a.size() >= count) {
                break;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            String follower = following ? of : id;
            String followed = following ? id : of;
            item.add("user", userJson(users.get(id), me));
            item.add("follower", userJson(users.get(follower), me));
            Long at = follows.get(follower) != null ? follows.get(follower).get(followed) : null;
            item.addProperty("created_at", at != null ? at : 0L);
            a.add(item);
        }
        JsonObject o = ok(command);
        o.add(following ? "following_users" : "followers", a);
        o.addProperty("total_count", ids.size());
        return o;
    }

    private JsonObject search(String command, Map<String, String> p, String me) {
        String keyword = p.get("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return error(command, BAD_PARAM, "empty keyword");
        }
        // Case-insensitive substring match on nicknames, and for search also on post text and
        // title; user_suggest always has empty subjects.
        final String k = keyword.trim().toLowerCase(Locale.ROOT);
        JsonObject o = ok(command);
        JsonArray users = new JsonArray();
        for (User u : this.users.values()) {
            if (u.nickname != null && u.nickname.toLowerCase(Locale.ROOT).contains(k)) {
                users.add(userJson(u, me));
            }
        }
        o.add("users", users);
        List<Post> found = new ArrayList<Post>();
        if (command.equals("search")) {
            found = newestFirst(posts.values(), new PostFilter() {
                @Override
                public boolean keep(Post x) {
                    return (x.text != null && x.text.toLowerCase(Locale.ROOT).contains(k))
                            || (x.title != null && x.title.toLowerCase(Locale.ROOT).contains(k));
                }
            });
        }
        o.add("subjects", postsJson(found, me));
        o.addProperty("total_count", users.size() + found.size());
        o.addProperty("page_index", intParam(p, "page_index", 0));
        return o;
    }

    private Map<String, Integer> tagCounts() {
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (Post post : posts.values()) {
            for (String t : post.tags) {
                counts.put(t, counts.containsKey(t) ? counts.get(t) + 1 : 1);
            }
        }
        return counts;
    }

    private JsonObject tagJson(String title, int count) {
        JsonObject t = new JsonObject();
        t.addProperty("id", "tag_" + title);
        t.addProperty("title", title);
        t.addProperty("type", "common_tag"); // the tags are the #tags# of the texts
        t.addProperty("subject_count", count);
        return t;
    }

    /** A place as a tag row: type lbs, its id (the place's poi_id, else its title) also on its poi. */
    private JsonObject placeJson(String id, JsonObject poi, int count) {
        JsonObject t = tagJson(poi.has("title") ? poi.get("title").getAsString() : id, count);
        t.addProperty("id", id);
        t.addProperty("type", "lbs");
        JsonObject place = poi.deepCopy();
        place.addProperty("id", id);
        t.add("poi", place);
        return t;
    }

    private static String placeId(JsonObject poi) {
        return poi.has("poi_id") ? poi.get("poi_id").getAsString()
                : poi.has("title") ? poi.get("title").getAsString() : null;
    }

    /**
     * The tags that hold the keyword; lbs_on adds the places of the posts (whose place title holds
     * it). search_tag pages by page_index and count, and on its first page counts the posts whose
     * text holds the keyword (search_subject_count, the row that searches the posts).
     */
    private JsonObject tags(String command, Map<String, String> p) {
        String keyword = p.containsKey("keyword") ? p.get("keyword") : p.get("search_content");
        final String k = keyword == null ? null : keyword.toLowerCase(Locale.ROOT);
        final Map<String, Integer> counts = tagCounts();
        List<String> titles = new ArrayList<String>(counts.keySet());
        // Sorted by count, highest first; the titles start in the TreeMap's alphabetical order and
        // the sort is stable, so {a:1, b:3, c:1} gives b, a, c.
        Collections.sort(titles, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (String t : titles) {
            if (k == null || t.toLowerCase(Locale.ROOT).contains(k)) {
                rows.add(tagJson(t, counts.get(t)));
            }
        }
        boolean search = command.equals("search_tag");
        if ("true".equals(p.get("lbs_on")) || "1".equals(p.get("lbs_on"))) {
            Map<String, JsonObject> places = new LinkedHashMap<String, JsonObject>();
            Map<String, Integer> placeCounts = new HashMap<String, Integer>();
            for (Post post : posts.values()) {
                String id = post.poi != null ? placeId(post.poi) : null;
                if (id != null && post.poi.has("title")
                        && (k == null || post.poi.get("title").getAsString().toLowerCase(Locale.ROOT).contains(k))) {
                    places.put(id, post.poi);
                    placeCounts.put(id, placeCounts.containsKey(id) ? placeCounts.get(id) + 1 : 1);
                }
            }
            for (Map.Entry<String, JsonObject> e : places.entrySet()) {
                rows.add(placeJson(e.getKey(), e.getValue(), placeCounts.get(e.getKey())));
            }
        }
        if (search) {
            // Every row gets id 0 here, so before_id never drops a row and paging runs on
            // page_index and count.
            rows = page(rows, p, new IdOf<JsonObject>() {
                @Override
                public String id(JsonObject item) {
                    return "0";
                }
            });
        }
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        JsonObject o = ok(command);
        o.add(command.equals("tag_suggest") ? "keywords" : "tags", a);
        // Only the first page carries the post count, and only when a keyword is given and some
        // post's text or title holds it.
        if (search && k != null && intParam(p, "page_index", 0) == 0) {
            int found = 0;
            for (Post post : posts.values()) {
                if ((post.text != null && post.text.toLowerCase(Locale.ROOT).contains(k))
                        || (post.title != null && post.title.toLowerCase(Locale.ROOT).contains(k))) {
                    found++;
                }
            }
            if (found > 0) {
                o.addProperty("search_subject_count", String.valueOf(found));
                o.addProperty("search_subject_msg", "Posts with \"" + keyword + "\"");
            }
        }
        return o;
    }

    /** A tag's page: by its title (tag), or a place's by its id (poi_id, or tag_id of tag_type lbs). */
    private JsonObject tagInfo(String command, Map<String, String> p, final String me) {
        final String tag = p.get("tag");
        // poi_id, or tag_id with tag_type lbs, makes this a place page, and tag is then ignored.
        final String place = p.containsKey("poi_id") ? p.get("poi_id")
                : "lbs".equals(p.get("tag_type")) ? p.get("tag_id") : null;
        if (tag == null && place == null) {
            return error(command, BAD_PARAM, "no tag");
        }
        List<Post> tagged = newestFirst(posts.values(), new PostFilter() {
            @Override
            public boolean keep(Post x) {
                return place != null ? x.poi != null && place.equals(placeId(x.poi)) : x.tags.contains(tag);
            }
        });
        // An unknown place is an error, while an unknown tag answers ok with a zero count and no
        // posts.
        if (place != null && tagged.isEmpty()) {
            return error(command, NOT_FOUND, "no such place");
        }
        JsonObject o = ok(command);
        o.add("tag", place != null ? placeJson(place, tagged.get(0).poi, tagged.size()) : tagJson(tag, tagged.size()));
        JsonArray people = new JsonArray();
        Set<String> seen = new LinkedHashSet<String>();
        for (Post post : tagged) {
            if (seen.add(post.userId)) {
                people.add(userJson(users.get(post.userId), me));
            }
        }
        o.add("users", people);
        o.add("subjects", postsJson(page(tagged, p, POST_ID), me));
        o.addProperty("total_count", tagged.size());
        return o;
    }

    private JsonObject places(String command, Map<String, String> p) {
        String name = p.get("name");
        Map<String, JsonObject> byId = new LinkedHashMap<String, JsonObject>();
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (Post post : posts.values()) {
            if (post.poi == null) {
                continue;
            }
            // Grouped by the poi's poiId, else its title, else the post id; name filters by a
            // case-sensitive substring of the title, so a poi without a title drops out once a
            // name is given.
            String key = post.poi.has("poiId") ? post.poi.get("poiId").getAsString()
                    : post.poi.has("title") ? post.poi.get("title").getAsString() : post.id;
            if (name != null && !name.isEmpty() && !(post.poi.has("title")
                    && post.poi.get("title").getAsString().contains(name))) {
                continue;
            }
            byId.put(key, post.poi);
            counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonObject> e : byId.entrySet()) {
            JsonObject place = e.getValue().deepCopy();
            place.addProperty("subject_count", counts.get(e.getKey()));
            a.add(place);
        }
        JsonObject o = ok(command);
        o.add("lbs", a);
        o.addProperty("total_count", a.size());
        return o;
    }

    private JsonObject notifications(String command, Map<String, String> p, String me, boolean seen) {
        List<Notice> mine = new ArrayList<Notice>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            if (notices.get(i).toUserId.equals(me)) {
                mine.add(notices.get(i));
            }
        }
        List<Notice> list = page(mine, p, new IdOf<Notice>() {
            @Override
            public String id(Notice item) {
                return item.id;
            }
        });
        JsonObject o = ok(command);
        JsonArray a = new JsonArray();
        for (Notice n : list) {
            a.add(noticeJson(n, me));
            // Marks each shown notice read when seen is true; newDynamic passes false, so its poll
            // marks nothing.
            n.read |= seen;
        }
        if (seen && !p.containsKey("count")) {
            // Sent without paging, the command only marks everything read.
            for (Notice n : mine) {
                n.read = true;
            }
        }
        o.add("notifications", a);
        o.addProperty("total_count", mine.size());
        return o;
    }

    private JsonObject newDynamic(String command, Map<String, String> p, String me) {
        JsonObject o = ok(command);
        int unread = 0;
        // With the latest notice the app holds: those newer, which the app adds to its count;
        // without: the unread ones, which replace it.
        String held = p.get("notification_id");
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            // With notification_id 40, notices 41 and 43 both count whatever their read flag;
            // without it, only notices not yet read count.
            if (n.toUserId.equals(me) && (held != null ? idValue(n.id) > idValue(held) : !n.read)) {
                unread++;
            }
        }
        String latestFeed = p.get("feed_id");
        int unreadFeeds = 0;
        List<String> following = followingOf(me);
        for (Post post : posts.values()) {
            // Followed users' posts newer than feed_id (all of them without it); the user's own
            // posts are not counted, although feeds shows them.
            if (following.contains(post.userId) && (latestFeed == null || idValue(post.id) > idValue(latestFeed))) {
                unreadFeeds++;
            }
        }
        o.addProperty("new_notifications_count", unread);
        // With any, the latest page of notices, which replaces the app's list of them; a poll marks none read.
        o.add("notifications", unread > 0 ? notifications(command, Collections.<String, String>emptyMap(), me, false)
                .get("notifications") : new JsonArray());
        o.addProperty("unread_feeds_count", unreadFeeds);
        o.addProperty("new_friend_count", 0);
        o.addProperty("new_point_count", 0);
        o.addProperty("is_consecutive", held != null);
        return o;
    }

    private JsonObject groupJson(Group g, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        JsonArray members = new JsonArray();
        StringBuilder name = new StringBuilder();
        for (String id : g.members) {
            members.add(id);
            if (!id.equals(me) && users.containsKey(id)) {
                if (name.length() > 0) {
                    name.append(", ");
                }
                name.append(users.get(id).nickname);
            }
        }
        o.add("member_uids", members);
        o.addProperty("group_name", name.toString());
        o.addProperty("group_owner_uid", g.ownerId);
        o.addProperty("group_type", g.type);
        int unread = 0;
        // Set by direct_session; until a member opens the session, every direct from the others
        // counts as unread.
        Long read = readUpTo.get(g.id + " " + me);
        for (Direct d : directs) {
            if (d.groupId.equals(g.id) && !d.post.userId.equals(me) && (read == null || d.syncStamp > read)) {
                unread++;
            }
        }
        o.addProperty("unread_count", unread);
        return o;
    }

    private JsonObject directJson(Direct d, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        JsonObject subject = postJson(d.post, me);
        subject.addProperty("group_id", d.groupId);
        o.add("subject", subject);
        return o;
    }

    private JsonObject addDirect(String command, Map<String, String> p, List<Upload> uploads, String me) {
        Group group;
        if (command.equals("add_group_direct")) {
            group = groups.get(p.get("group_id"));
            if (group == null || !group.members.contains(me)) {
                return error(command, NOT_FOUND, "no such session");
            }
        } else {
            JsonElement ids = ReplacementServer.json(p.get("friend_ids"));
            if (ids == null || !ids.isJsonObject() || !ids.getAsJsonObject().has("friend_ids")) {
                return error(command, BAD_PARAM, "no friends");
            }
            List<String> members = new ArrayList<String>();
            members.add(me);
            for (JsonElement e : ids.getAsJsonObject().getAsJsonArray("friend_ids")) {
                String id = e.getAsString();
                if (!users.containsKey(id)) {
                    return error(command, NOT_FOUND, "no such user " + id);
                }
                if (!members.contains(id)) {
                    members.add(id);
                }
            }
            group = null;
            for (Group g : groups.values()) {
                // A group with the same member set, in any order, is reused, so sending to B twice
                // lands in one session.
                if (new LinkedHashSet<String>(g.members).equals(new LinkedHashSet<String>(members))) {
                    group = g;
                }
            }
            if (group == null) {
                group = new Group(newId(), me);
                group.members.addAll(members);
                // Three or more members give group_share with is_create_group true, else
                // group_send; two members give one_to_one, and so does a send with only oneself as
                // member.
                group.type = members.size() > 2 && "true".equals(p.get("is_create_group")) ? "group_share"
                        : members.size() > 2 ? "group_send" : "one_to_one";
                groups.put(group.id, group);
            }
        }
        if (uploads.isEmpty() && p.get("subject_id") == null) {
            return error(command, BAD_PARAM, "a direct needs an image or a video");
        }
        Post post = newPost(p, uploads, me, true);
        post.groupId = group.id;
        directPosts.put(post.id, post);
        // The next sync stamp orders this direct for direct_sync and the unread counts.
        Direct d = new Direct(newId(), group.id, post, syncClock++);
        directs.add(d);
        if (p.get("action_id") != null) {
            queuedActions.put(command + ":" + p.get("action_id"), d.id);
        }
        JsonObject o = ok(command);
        o.add("direct", directJson(d, me));
        o.add("fail_users", new JsonArray());
        return o;
    }

    private JsonObject directSync(String command, Map<String, String> p, String me) {
        long since = 0;
        try {
            since = Long.parseLong(p.containsKey("last_sync_time") ? p.get("last_sync_time") : "0");
        } catch (NumberFormatException e) {
            since = 0;
        }
        JsonArray list = new JsonArray();
        Set<String> groupIds = new LinkedHashSet<String>();
        for (Direct d : directs) {
            Group g = groups.get(d.groupId);
            // Stamps 1 to 5 with last_sync_time 3 send 4 and 5, and only from sessions the user
            // still belongs to.
            if (g != null && g.members.contains(me) && d.syncStamp > since) {
                list.add(directJson(d, me));
                groupIds.add(g.id);
            }
        }
        JsonArray groupList = new JsonArray();
        JsonArray people = new JsonArray();
        Set<String> seen = new LinkedHashSet<String>();
        for (String id : groupIds) {
            Group g = groups.get(id);
            groupList.add(groupJson(g, me));
            for (String member : g.members) {
                if (seen.add(member)) {
                    people.add(userJson(users.get(member), me));
                }
            }
        }
        JsonObject o = ok(command);
        o.add("directs", list);
        o.add("direct_groups", groupList);
        o.add("group_users", people);
        o.add("deleted_directs", new JsonArray());
        // The newest stamp handed out (5 in that example), which the app sends back next time; 0
        // before any direct exists.
        o.addProperty("last_sync_time", syncClock - 1);
        return o;
    }

    private JsonObject directSession(String command, Map<String, String> p, String me) {
        Group g = groups.get(p.get("group_id"));
        if (g == null || !g.members.contains(me)) {
            return error(command, NOT_FOUND, "no such session");
        }
        // Opening a session marks everything sent so far as read for this member.
        readUpTo.put(g.id + " " + me, syncClock - 1);
        List<Direct> newest = new ArrayList<Direct>();
        for (int i = directs.size() - 1; i >= 0; i--) {
            if (directs.get(i).groupId.equals(g.id)) {
                newest.add(directs.get(i));
            }
        }
        List<Direct> list = page(newest, p, new IdOf<Direct>() {
            @Override
            public String id(Direct item) {
                return item.id;
            }
        });
        JsonArray a = new JsonArray();
        for (Direct d : list) {
            a.add(directJson(d, me));
        }
        JsonArray people = new JsonArray();
        for (String member : g.members) {
            people.add(userJson(users.get(member), me));
        }
        JsonObject o = ok(command);
        o.add("direct_session", a);
        o.add("direct_group", groupJson(g, me));
        o.add("group_users", people);
        return o;
    }

    /**
     * Phone sign-up and password recovery, both by verification code (verificationCode(phone) is
     * what the SMS would carry): register_info sends a code to a new number (type "register") or
     * to a registered one (type "find_password"); register_send_code checks it and then makes the
     * account (registration) or signs in for the new password (recovery: the token goes on to
     * find_password). A mail address registers at once, with no code.
     */
    private JsonObject phoneAccount(String command, Map<String, String> p, List<Upload> uploads) {
        String phone = p.get("phone_num");
        if (phone == null || phone.isEmpty()) {
            return error(command, BAD_PARAM, "no phone number");
        }
        // Any type but find_password means sign-up; a phone_num holding @ is treated as a mail
        // address.
        boolean register = !"find_password".equals(p.get("type"));
        boolean mail = phone.contains("@");
        User existing = userByAccount(phone);
        if (register && existing != null) {
            return error(command, ACCOUNT_TAKEN, "phone number already registered");
        }
        if (!register && existing == null) {
            return error(command, NOT_FOUND, "no account with this phone number");
        }
        String nickname = p.get("nickname");
        if (register && nicknameTaken(nickname, null)) {
            return nicknameTakenReply(command, nickname);
        }
        if (command.equals("register_info")) {
            issueCode(phone);
            JsonObject o = ok(command);
            o.addProperty("register_type", mail ? "mail" : "mobile");
            return o;
        }
        // Mobile sign-up and recovery both need the latest code for the number; it is removed once
        // used, so each code works once.
        if (!(register && mail)) {
            String code = verificationCodes.get(phone);
            if (code == null || !code.equals(p.get("verification_code"))) {
                return error(command, BAD_PARAM, "wrong verification code");
            }
            verificationCodes.remove(phone);
        }
        // Recovery signs the existing user in; that token is what find_password then checks.
        if (!register) {
            return loginReply(command, existing);
        }
        User u = addUser(phone, p.get("password"), nickname != null ? nickname : phone);
        u.bindMobile = !mail;
        storeAvatar(u, uploads);
        return loginReply(command, u);
    }

    /** find_password: the new password, with the token register_send_code gave for this number. */
    private JsonObject resetPassword(String command, Map<String, String> p) {
        String phone = p.get("phone_num");
        User u = phone != null ? userByAccount(phone) : null;
        // The token must belong to the same user as phone_num, as register_send_code's recovery
        // issued it.
        if (u == null || !u.id.equals(tokens.get(p.get("token")))) {
            return error(command, BAD_PARAM, "verify the phone number first");
        }
        String password = p.get("password");
        if (password == null || password.isEmpty()) {
            return error(command, BAD_PARAM, "no password");
        }
        u.password = password;
        return ok(command);
    }

    private boolean nicknameTaken(String nickname, String exceptId) {
        for (User u : users.values()) {
            if (nickname != null && nickname.equals(u.nickname) && !u.id.equals(exceptId)) {
                return true;
            }
        }
        return false;
    }

    /** Error 1 with a free nickname to take instead, which the register screens put in. */
    private JsonObject nicknameTakenReply(String command, String nickname) {
        int n = 1;
        // Tries nickname1, nickname2 and so on: with Ann and Ann1 taken, the reply offers Ann2.
        while (nicknameTaken(nickname + n, null)) {
            n++;
        }
        JsonObject o = error(command, NICKNAME_TAKEN, "nickname already used");
        o.addProperty("nick_name", nickname + n);
        return o;
    }

    private void storeAvatar(User u, List<Upload> uploads) {
        for (Upload upload : uploads) {
            if ("avatar".equals(upload.field)) {
                // Only uploads in the field avatar count; with several, the last one sets
                // avatarUrl, and a name like avatar7_12.jpg comes from the file count.
                String name = "avatar" + u.id + "_" + (files.size() + 1) + ".jpg";
                files.put(name, upload);
                u.avatarUrl = fileBase + name;
            }
        }
    }

    /** The signed-in user's phone: binding a number by code, and the last step of phone sign-up. */
    private JsonObject phoneOfUser(String command, Map<String, String> p, List<Upload> uploads, String me) {
        User u = users.get(me);
        if (command.equals("bind_mobile_step1") || command.equals("bind_mobile")) {
            String phone = p.get("mobile");
            User owner = phone != null ? userByAccount(phone) : null;
            if (phone == null || (owner != null && owner != u)) {
                return error(command, ACCOUNT_TAKEN, "phone number already used");
            }
            // A name-based UUID of user id and phone, so step one and bind_mobile compute the same
            // token without storing it.
            String verifyToken = UUID.nameUUIDFromBytes((me + phone).getBytes()).toString();
            if (command.equals("bind_mobile_step1")) {
                issueCode(phone);
                JsonObject o = ok(command);
                o.addProperty("mobile", phone);
                o.addProperty("password", p.get("password"));
                o.addProperty("verify_token", verifyToken);
                return o;
            }
            String code = verificationCodes.get(phone);
            if (!verifyToken.equals(p.get("verify_token")) || code == null
                    || !code.equals(p.get("verification_code"))) {
                return error(command, BAD_PARAM, "wrong verification code");
            }
            verificationCodes.remove(phone);
            u.mobile = phone;
            u.bindMobile = true;
            if (p.get("password") != null && !p.get("password").isEmpty()) {
                u.password = p.get("password");
            }
            return ok(command);
        }
        String phone = p.get("phone_num");
        // The last step of phone sign-up: a phone sent must equal the user's account, and a
        // nickname held by anyone else gets the free-nickname reply.
        if (phone != null && !phone.equals(u.account)) {
            return error(command, BAD_PARAM, "not this phone number's account");
        }
        if (nicknameTaken(p.get("nickname"), u.id)) {
            return nicknameTakenReply(command, p.get("nickname"));
        }
        if (p.get("nickname") != null) {
            u.nickname = p.get("nickname");
        }
        if (p.get("password") != null) {
            u.password = p.get("password");
        }
        storeAvatar(u, uploads);
        return loginReply(command, u);
    }

    private JsonObject uploadContacts(String command, Map<String, String> p, String me) {
        Map<String, String> numbers = new LinkedHashMap<String, String>();
        JsonElement contacts = ReplacementServer.json(p.get("contacts"));
        if (contacts != null && contacts.isJsonObject() && contacts.getAsJsonObject().has("contacts")) {
            for (JsonElement e : contacts.getAsJsonObject().getAsJsonArray("contacts")) {
                JsonObject c = e.getAsJsonObject();
                String name = (c.has("firstname") ? c.get("firstname").getAsString() : "")
                        + (c.has("lastname") ? c.get("lastname").getAsString() : "");
                // Each number maps to firstname+lastname; a number listed twice keeps the later
                // name, and each upload replaces the user's previous list.
                for (JsonElement number : c.getAsJsonArray("phone_numbers")) {
                    numbers.put(number.getAsString(), name);
                }
            }
        }
        uploadedContacts.put(me, numbers);
        return ok(command);
    }

    /**
     * The uploaded contacts (platform sina_weibo: the Weibo friends) who use the service and those
     * who don't, each of these with the pinyin of its name.
     */
    private JsonObject contactFriends(String command, Map<String, String> p, String me) {
        boolean weibo = "sina_weibo".equals(p.get("platform"));
        Map<String, Map<String, String>> friends = weibo ? weiboFriends : uploadedContacts;
        Map<String, String> numbers = friends.containsKey(me) ? friends.get(me) : new HashMap<String, String>();
        JsonArray registered = new JsonArray();
        JsonArray existing = new JsonArray();
        JsonArray unregistered = new JsonArray();
        for (Map.Entry<String, String> number : numbers.entrySet()) {
            // Weibo friends match by a sina_weibo binding, contacts by account or bound mobile;
            // misses go to unexisting_users with their pinyin.
            User u = weibo ? userByBinding("sina_weibo", number.getKey()) : userByAccount(number.getKey());
            if (u != null) {
                JsonObject friend = new JsonObject();
                friend.addProperty("id", u.id);
                friend.add("user", userJson(u, me));
                friend.addProperty("join_at", u.createdAt);
                friend.addProperty("source", weibo ? "sina" : "mobile");
                friend.addProperty("alias", number.getValue());
                registered.add(friend);
                JsonObject user = userJson(u, me);
                user.addProperty("alias", number.getValue());
                existing.add(user);
            } else {
                JsonObject friend = new JsonObject();
                friend.addProperty("id", number.getKey());
                friend.addProperty("invite_id", number.getKey());
                friend.addProperty("alias", number.getValue());
                friend.addProperty("pinyin", pinyin(number.getValue()));
                unregistered.add(friend);
            }
        }
        JsonObject o = ok(command);
        if (command.equals("registered_friend")) {
            o.add("registered_friend", registered);
        } else {
            o.add("unexisting_users", unregistered);
            o.add("existing_users", existing);
        }
        return o;
    }

    private JsonObject address(String command, Map<String, String> p, String me) {
        List<JsonObject> mine = addresses.get(me);
        if (mine == null) {
            mine = new ArrayList<JsonObject>();
            addresses.put(me, mine);
        }
        JsonObject o = ok(command);
        if (command.equals("address_list")) {
            JsonArray a = new JsonArray();
            for (JsonObject address : mine) {
                a.add(address);
            }
            o.add("address_list", a);
            return o;
        }
        String id = p.get("address_id");
        JsonObject found = null;
        for (JsonObject address : mine) {
            if (address.get("id").getAsString().equals(id)) {
                found = address;
            }
        }
        if (command.equals("remove_address")) {
            if (found == null) {
                return error(command, NOT_FOUND, "no such address");
            }
            mine.remove(found);
            return o;
        }
        if (command.equals("update_address") && found == null) {
            return error(command, NOT_FOUND, "no such address");
        }
        JsonObject address = found != null ? found : new JsonObject();
        if (found == null) {
            address.addProperty("id", newId());
            mine.add(address);
        }
        // Only these fields are copied, and only when sent, so an update keeps the fields it
        // omits.
        for (String key : new String[] {"name", "address", "postcode", "phone_number", "province_id", "city_id"}) {
            if (p.get(key) != null) {
                address.addProperty(key, p.get(key));
            }
        }
        // Set on every add or update: false unless default is sent as 1 or true.
        address.addProperty("default", "1".equals(p.get("default")) || "true".equals(p.get("default")));
        o.addProperty("address_id", address.get("id").getAsString());
        o.add("address", address);
        return o;
    }

    /** People to discover: those the user doesn't follow yet (and didn't hide), with their posts. */
    private JsonObject people(String command, Map<String, String> p, final String me) {
        Set<String> blocked = blockedRecommendations.containsKey(me) ? blockedRecommendations.get(me)
                : new LinkedHashSet<String>();
        List<User> found = new ArrayList<User>();
        if (command.equals("user_information_with_nickname")) {
            // {"nicknames":[...]}, as the app sends it
            JsonElement names = ReplacementServer.json(p.get("nicknames"));
            JsonElement list = names != null && names.isJsonObject() ? names.getAsJsonObject().get("nicknames") : null;
            for (User u : users.values()) {
                for (JsonElement n : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                    if (n.isJsonPrimitive() && n.getAsString().equals(u.nickname)) {
                        found.add(u);
                    }
                }
            }
        } else {
            for (User u : users.values()) {
                if (!u.id.equals(me) && !isFollowing(me, u.id) && !blocked.contains(u.id)) {
                    found.add(u);
                }
            }
        }
        // Paged only when both page_index and count are sent; otherwise every match is returned.
        if (p.containsKey("page_index") && p.containsKey("count")) {
            int count = intParam(p, "count", 20);
            int from = Math.min(intParam(p, "page_index", 0) * count, found.size());
            found = new ArrayList<User>(found.subList(from, Math.min(from + count, found.size())));
        }
        JsonArray plain = new JsonArray();
        JsonArray withPosts = new JsonArray();
        for (final User u : found) {
            plain.add(userJson(u, me));
            JsonObject item = new JsonObject();
            item.addProperty("id", u.id);
            item.add("user", userJson(u, me));
            // An empty parameter map gives page's defaults, so each person's 20 newest posts.
            JsonArray theirs = postsJson(page(newestFirst(posts.values(), new PostFilter() {
                @Override
                public boolean keep(Post x) {
                    return x.userId.equals(u.id);
                }
            }), new HashMap<String, String>(), POST_ID), me);
            item.add("subjects", theirs);
            item.add("subject", theirs);
            item.addProperty("rel", isFollowing(u.id, me) ? "follows you" : "");
            withPosts.add(item);
        }
        JsonObject o = ok(command);
        o.add("users", plain);
        o.add("user_with_subjects", withPosts);
        o.add("info", withPosts);
        o.add("model", withPosts);
        o.addProperty("new_friend_count", 0);
        o.addProperty("page_index", intParam(p, "page_index", 0));
        return o;
    }

    /** The post lists of discovery, places, tags and activities, computed from the posts. */
    private JsonObject postLists(final String command, final Map<String, String> p, String me) {
        final String userId = p.containsKey("user_id") ? p.get("user_id") : p.get("friend_id");
        final String tag = p.containsKey("tag") ? p.get("tag") : p.get("topic");
        List<Post> list = page(newestFirst(posts.values(), new PostFilter() {
            @Override
            public boolean keep(Post x) {
                // published_poi_subjects: the user's posts with a place;
                // all_post_subjects_of_category: one user's posts, or all; topic_subjects with a
                // tag: the posts carrying it; any other command here: all posts.
                if (command.equals("published_poi_subjects")) {
                    return x.poi != null && x.userId.equals(userId);
                }
                if (command.equals("all_post_subjects_of_category")) {
                    return userId == null || x.userId.equals(userId);
                }
                if (command.equals("topic_subjects") && tag != null) {
                    return x.tags.contains(tag);
                }
                return true;
            }
        }), p, POST_ID);
        JsonArray subjects = postsJson(list, me);
        JsonObject o = ok(command);
        o.add("subjects", subjects);
        o.add("subject", subjects);
        o.add("published_poi_subjects", subjects);
        o.addProperty("total_count", list.size());
        o.addProperty("page_index", intParam(p, "page_index", 0));
        if (command.equals("popular_tag_new")) {
            o.add("tags", hotTags(me));
        }
        return o;
    }

    /**
     * What the people the user follows did: per person, the posts they liked, the posts they made
     * favourites, the people they followed; newest first.
     */
    private JsonObject friendNews(String command, String me) {
        List<JsonObject> news = new ArrayList<JsonObject>();
        for (String friendId : followingOf(me)) {
            User friend = users.get(friendId);
            JsonArray who = new JsonArray();
            who.add(userJson(friend, me));
            JsonArray liked = new JsonArray();
            JsonArray fancied = new JsonArray();
            long likedAt = 0;
            long fanciedAt = 0;
            for (Post post : newestFirst(posts.values(), new PostFilter() {
                @Override
                public boolean keep(Post x) {
                    return true;
                }
            })) {
                if (post.likers.contains(friendId)) {
                    liked.add(postJson(post, me));
                    // The friend's latest like time dates the like_news item.
                    likedAt = Math.max(likedAt, post.likeTimes.containsKey(friendId) ? post.likeTimes.get(friendId) : 0);
                }
                if (post.fanciers.contains(friendId)) {
                    fancied.add(postJson(post, me));
                    // No time is stored for favourites, so fancy_news is dated by the creation
                    // time of the newest favourited post.
                    fanciedAt = Math.max(fanciedAt, post.createdAt);
                }
            }
            if (liked.size() > 0) {
                JsonObject like = new JsonObject();
                like.add("like_users", who);
                like.addProperty("like_users_count", 1);
                like.add("liked_subjects", liked);
                like.addProperty("liked_subjects_count", liked.size());
                news.add(newsItem("like_news", like, likedAt));
            }
            if (fancied.size() > 0) {
                JsonObject fancy = new JsonObject();
                fancy.add("fancy_users", who);
                fancy.addProperty("fancy_users_count", 1);
                fancy.add("fancied_subjects", fancied);
                fancy.addProperty("fancied_subjects_count", fancied.size());
                news.add(newsItem("fancy_news", fancy, fanciedAt));
            }
            JsonArray followed = new JsonArray();
            long followedAt = 0;
            LinkedHashMap<String, Long> theirs = follows.get(friendId);
            if (theirs != null) {
                for (Map.Entry<String, Long> e : theirs.entrySet()) {
                    // Follows of the viewing user are left out of follow_news.
                    if (!e.getKey().equals(me)) {
                        followed.add(userJson(users.get(e.getKey()), me));
                        followedAt = Math.max(followedAt, e.getValue());
                    }
                }
            }
            if (followed.size() > 0) {
                JsonObject follow = new JsonObject();
                follow.add("following_users", who);
                follow.addProperty("following_count", 1);
                follow.add("followed_users", followed);
                follow.addProperty("followed_count", followed.size());
                news.add(newsItem("follow_news", follow, followedAt));
            }
        }
        Collections.sort(news, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                // All kinds of news from every friend are merged and sorted by created_at, newest
                // first.
                return Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong());
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject item : news) {
            list.add(item);
        }
        JsonObject o = ok(command);
        o.add("friend_news_list", list);
        return o;
    }

    private static JsonObject newsItem(String kind, JsonObject content, long createdAt) {
        JsonObject item = new JsonObject();
        item.add(kind, content);
        item.addProperty("created_at", createdAt);
        return item;
    }

    /** The tags with their posts. */
    private JsonArray hotTags(String me) {
        JsonArray hot = new JsonArray();
        for (Map.Entry<String, Integer> e : tagCounts().entrySet()) {
            JsonObject item = new JsonObject();
            item.add("tag", tagJson(e.getKey(), e.getValue()));
            JsonArray tagged = new JsonArray();
            for (Post post : posts.values()) {
                if (post.tags.contains(e.getKey())) {
                    tagged.add(postJson(post, me));
                }
            }
            item.add("subjects", tagged);
            hot.add(item);
        }
        return hot;
    }

    /**
     * Discover's photos: every post, the most liked and commented first (newest first among
     * equals), in pages of count by page_index, with the hot tags. rule_type names the order
     * (0, the one there is); the app sends it back with the next pages.
     */
    private JsonObject popularImages(String command, Map<String, String> p, String me) {
        List<Post> all = newestFirst(posts.values(), new PostFilter() {
            @Override
            public boolean keep(Post x) {
                return true;
            }
        });
        Collections.sort(all, new Comparator<Post>() {
            @Override
            public int compare(Post a, Post b) {
                // Score is likes plus comments. The sort is stable, so ties keep newestFirst's
                // order: ids 5 and 3 with score 2 and id 4 with score 4 come out as 4, 5, 3.
                return (b.likers.size() + b.comments.size()) - (a.likers.size() + a.comments.size());
            }
        });
        int count = intParam(p, "count", 20);
        int from = Math.min(intParam(p, "page_index", 0) * count, all.size());
        JsonObject o = ok(command);
        o.add("subject", postsJson(all.subList(from, Math.min(from + count, all.size())), me));
        o.addProperty("rule_type", 0);
        o.add("tags", hotTags(me));
        return o;
    }
}

/*
 * Holds one friend-activity item with five optional news kinds and turns it into display data.
 * getNews picks the present kind in a fixed priority and exposes it through XGNewsExtractor, which
 * every kind implements to supply an avatar user, thumbnails, subjects and a spanned sentence. The
 * static helpers build that sentence: addUsers appends up to five linked nicknames,
 * addUsersAndText adds a tail that depends on the count, and addCountText picks one of three
 * strings by count. updatePoolData forwards to the chosen kind so that its users and subjects are
 * replaced by EntityPool results.
 */
package com.bravero.xigua.models;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.uiwidget.social.SocialLinkify;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class XGFriendNews extends XGData {
    private static final long serialVersionUID = 6916542524275235288L;

    @SerializedName("comment_news")
    public XGCommentNews commentNews;
    @SerializedName("like_news")
    public XGLikeNews likeNews;

    @SerializedName("fancy_news")
    public XGFancyNews fancyNews;

    @SerializedName("follow_news")
    public XGFollowNews followNews;

    @SerializedName("subject_recommend_news")
    public XGSubjectRecommendNews subjectRecommendNews;

    // 服务器返回的时间
    @SerializedName("created_at")
    public long createdAt;

    /**
     * 是否是有效提示
     */
    public boolean isNewsValid() {
        // True unless comment news is present but its comment is missing; any other kind, or no
        // news at all, counts as valid.
        return commentNews == null || commentNews.comment != null;
    }

    public XGNewsExtractor getNews() {
        // Priority is follow, fancy, like, subject recommendation, then comment; when several are
        // set the earlier one wins, and commentNews is returned last even when it is null.
        if (followNews != null) {
            return followNews;
        } else if (fancyNews != null) {
            return fancyNews;
        } else if (likeNews != null) {
            return likeNews;
        } else if (subjectRecommendNews != null) {
            return subjectRecommendNews;
        } else {
            return commentNews;
        }
    }

    public ArrayList<XGSubject> getSubjectList() {
        // Follow and comment news yield null here, as does an item with no kind that carries a
        // list; the list returned is the news object's own field, not a copy.
        ArrayList<XGSubject> list = null;
        if (fancyNews != null) {
            list = fancyNews.fanciedSubjects;
        } else if (likeNews != null) {
            list = likeNews.likedSubjects;
        } else if (subjectRecommendNews != null) {
            list = subjectRecommendNews.subjects;
        }
        return list;
    }

    static void addCountText(SpannableStringBuilder destText, FragmentBase fragment, int textIdOne, int textIdTwo, int textIdThree, int count) {
        String text;
        // A count of 0 or 1 uses the plain first string, 2 to 5 formats the second with the count,
        // and above 5 formats the third, e.g. count 4 gives String.format(second, 4). Each call in
        // this file passes 0, so only textIdOne is used there.
        if (count <= 1) {
            text = fragment.getString(textIdOne);
        } else if (count <= 5) {
            text = String.format(fragment.getString(textIdTwo), count);
        } else {
            text = String.format(fragment.getString(textIdThree), count);
        }
        destText.append(text);
    }

    static void addUsersAndText(SpannableStringBuilder destText,
                                int totalCount, ArrayList<XGUser> followerUsers,
                                FragmentBase fragment,
                                int textIdTwo, int textIdThree, boolean needUserTailPadding) {
        // Names come first; the tail depends on totalCount, not on how many names were appended.
        addUsers(destText, totalCount, followerUsers, fragment, needUserTailPadding);
        // At 5 or fewer, a zero textIdTwo means no tail; above 5 the third string is formatted
        // with the full count, e.g. 12 users gives format(textIdThree, 12) after five names.
        if (totalCount <= 5) {
            if (textIdTwo != 0) {
                destText.append(fragment.getString(textIdTwo));
            }
        } else {
            destText.append(String.format(fragment.getString(textIdThree), totalCount));
        }
    }

    private static void addUsers(SpannableStringBuilder destText, int totalCount, ArrayList<XGUser> userList, FragmentBase fragment, boolean needTailPadding) {
        // A null list adds nothing, not even the tail padding.
        if (userList == null) return;
        final int MAX_LIST_USER_COUNT = 5;
        int i;
        // Caps the names at five and never goes past the list length or the server count, e.g.
        // totalCount 8 with 3 users lists 3, and totalCount 0 lists none.
        int endPoint = Math.min(MAX_LIST_USER_COUNT, Math.min(totalCount, userList.size()));
        if (endPoint > 0) {
            destText.append(SocialLinkify.getSpannedNickname(fragment, userList.get(0)));
        }
        for (i = 1; i < endPoint; i++) {
            destText.append(", ");
            destText.append(SocialLinkify.getSpannedNickname(fragment, userList.get(i)));
        }
        // Two spaces separate the names from the text appended after them.
        if (needTailPadding) {
            destText.append("  ");
        }
    }

    @Override
    public void updatePoolData() {
        // Delegates to the kind chosen by getNews, so only that kind's users and subjects are
        // pooled.
        getNews().updatePoolData();
    }

    /**
     * Common view of every news kind; most implementations read the index straight from their
     * subject list, so it must stay below getImageCount.
     */
    public interface XGNewsExtractor {
        public void updatePoolData();

        public XGUser getAvatarUser();

        public int getImageCount();

        public XGImage getImageByIndex(int index);

        public String getSubjectIdByIndex(int index);

        public XGSubject getSubjectByIndex(int index);

        public SpannableStringBuilder getSpannedText(FragmentBase fragment);
    }

    public static class XGCommentNews extends XGData implements XGNewsExtractor {
        private static final long serialVersionUID = 5416853588769991447L;

        public XGComment comment;

        @Override
        public void updatePoolData() {
            if (comment != null) comment.updatePoolData();
        }

        @Override
        public XGUser getAvatarUser() {
            if (comment != null) return comment.user;
            return null;
        }

        @Override
        public int getImageCount() {
            // 只需要显示1个缩略图
            return 1;
        }

        @Override
        public XGImage getImageByIndex(int index) {
            // Ignores index and returns the commented subject's listIcon; comment.subject is
            // dereferenced, so it must be set whenever comment is.
            if (comment != null) return comment.subject.listIcon;
            return null;
        }

        @Override
        public String getSubjectIdByIndex(int index) {
            if (comment != null) return comment.subject.id;
            return null;
        }

        @Override
        public XGSubject getSubjectByIndex(int index) {
            if (comment != null) return comment.subject;
            return null;
        }

        @Override
        public SpannableStringBuilder getSpannedText(FragmentBase fragment) {
            // Stays null when comment is missing, so callers get null rather than an empty text.
            SpannableStringBuilder builder = null;
            if (comment != null) {
                builder = new SpannableStringBuilder();
                // Builds the commenter's nickname, a space, the comment tip, the subject owner's
                // nickname, then a video or non-video suffix.
                builder.append(SocialLinkify.getSpannedNickname(fragment, getAvatarUser()));
                builder.append(" ");
                builder.append(fragment.getString(R.string.friend_news_comment_tip));
                builder.append(SocialLinkify.getSpannedNickname(fragment, comment.subject.user));
                if (comment.subject.isVideo()) {
                    builder.append(fragment.getString(R.string.friend_news_comment_subject_video));
                } else {
                    builder.append(fragment.getString(R.string.friend_news_comment_subject));
                }
            }
            return builder;
        }
    }

    public static class XGFancyNews extends XGData implements XGNewsExtractor {
        private static final long serialVersionUID = -3058039243847299356L;


        @SerializedName("fancied_subjects_count")
        public int fanciedSubjectCount;

        @SerializedName("fancied_subjects")
        public ArrayList<XGSubject> fanciedSubjects;

        @SerializedName("fancy_users_count")
        public int fancyUserCount;

        @SerializedName("fancy_users")
        public ArrayList<XGUser> fancyUsers;

        @Override
        public void updatePoolData() {
            // Users are merged while subjects are interned, and each list is replaced by what
            // EntityPool returns.
            fancyUsers = EntityPool.mergeUsers(fancyUsers);
            fanciedSubjects = EntityPool.internSubjects(fanciedSubjects);
        }

        @Override
        public XGUser getAvatarUser() {
            // The first fancier supplies the avatar; a null or empty list gives null.
            if (fancyUsers == null || fancyUsers.isEmpty()) return null;
            return fancyUsers.get(0);
        }

        @Override
        public int getImageCount() {
            return fanciedSubjects == null ? 0 : fanciedSubjects.size();
        }

        @Override
        public XGImage getImageByIndex(int index) {
            // No null check here: call only with an index below getImageCount, which is 0 for a
            // null list.
            return fanciedSubjects.get(index).listIcon;
        }

        @Override
        public String getSubjectIdByIndex(int index) {
            return fanciedSubjects.get(index).id;
        }

        @Override
        public XGSubject getSubjectByIndex(int index) {
            return fanciedSubjects.get(index);
        }

        @Override
        public SpannableStringBuilder getSpannedText(FragmentBase fragment) {
            SpannableStringBuilder destText = new SpannableStringBuilder();
            // Fancier names, with no tail for up to five users or the formatted fancy tip for
            // more, then two spaces of padding before the detail text.
            XGFriendNews.addUsersAndText(destText, fancyUserCount, fancyUsers,
                    fragment, 0, R.string.friend_news_fancy_tip, true);

            // With several subjects the wording depends on the mix: some but not all videos picks
            // the audio strings, all videos the video strings, no videos the photo strings, e.g. 3
            // subjects with 1 video give videoCount 1 and the audio branch.
            if (fanciedSubjects != null && fanciedSubjects.size() > 1) {
                int videoCount = 0;
                for (XGSubject subject : fanciedSubjects) {
                    if (subject.isVideo()) videoCount++;
                }
                // For a size above 1, these three tests cover every videoCount from 0 to size, so
                // exactly one branch runs.
                if (fanciedSubjects.size() > videoCount && videoCount != 0) {
                    XGFriendNews.addCountText(destText, fragment,
                            R.string.friend_news_fancy_audio_detail_new,
                            R.string.friend_news_fancy_audio_detail_2_new,
                            R.string.friend_news_fancy_audio_detail_n_new, 0);
                } else if (fanciedSubjects.size() == videoCount) {
                    XGFriendNews.addCountText(destText, fragment,
                            R.string.friend_news_fancy_video_detail_new,
                            R.string.friend_news_fancy_video_detail_2_new,
                            R.string.friend_news_fancy_video_detail_n_new, 0);
                } else if (videoCount == 0) {
                    XGFriendNews.addCountText(destText, fragment,
                            R.string.friend_news_fancy_photo_detail,
                            R.string.friend_news_fancy_photo_detail_2,
                            R.string.friend_news_fancy_photo_detail_n, 0);
                }
            } else if (fanciedSubjects != null && fanciedSubjects.size() > 0) {
                // A single subject picks video or photo wording from that subject alone; a null or
                // empty list adds no detail text.
                if (fanciedSubjects.get(0).isVideo()) {
                    XGFriendNews.addCountText(destText, fragment,
                            R.string.friend_news_fancy_video_detail_new,
                            R.string.friend_news_fancy_video_detail_2_new,
                            R.string.friend_news_fancy_video_detail_n_new, 0);
                } else {
                    XGFriendNews.addCountText(destText, fragment,
                            R.string.friend_news_fancy_photo_detail,
                            R.string.friend_news_fancy_photo_detail_2,
                            R.string.friend_news_fancy_photo_detail_n, 0);
                }
            }
            return destText;
        }
    }

    public static class XGFollowNews extends XGData implements XGNewsExtractor {
        private static final long serialVersionUID = -2920269488196090523L;

        @SerializedName("followed_count")
        public int followeeCount;

        @SerializedName("followed_users")
        public ArrayList<XGUser> followees;

        @SerializedName("following_count")
        public int followingCount;

        @SerializedName("following_users")
        public ArrayList<XGUser> followings;

        @Override
        public void updatePoolData() {
            followees = EntityPool.mergeUsers(this.followees);
            followings = EntityPool.mergeUsers(this.followings);
        }

        @Override
        public XGUser getAvatarUser() {
            // The first entry of followings, not followees, supplies the avatar.
            if (followings == null || followings.isEmpty()) return null;
            return followings.get(0);
        }

        @Override
        public int getImageCount() {
            // Follow news has no thumbnails, so the index getters below always return null.
            return 0;
        }

        @Override
        public XGImage getImageByIndex(int index) {
            return null;
        }

        @Override
        public String getSubjectIdByIndex(int index) {
            return null;
        }

        @Override
        public XGSubject getSubjectByIndex(int index) {
            return null;
        }

        @Override
        public SpannableStringBuilder getSpannedText(FragmentBase fragment) {
            SpannableStringBuilder destText = new SpannableStringBuilder();
            // Two clauses in a row: the followings group ends with focus_tip for up to five users
            // or the formatted focus_other_tip above that, followed by two spaces; then the
            // followees group, whose tail appears only above five users and which has no padding
            // at the end.
            XGFriendNews.addUsersAndText(destText, followingCount, followings,
                    fragment, R.string.friend_news_focus_tip, R.string.friend_news_focus_other_tip, true);
            XGFriendNews.addUsersAndText(destText, followeeCount, followees,
                    fragment, 0, R.string.friend_news_fancy_tip, false);
            return destText;
        }
    }

    public static class XGLikeNews extends XGData implements XGNewsExtractor {
        private static final long serialVersionUID = 3420066658017933087L;

        @SerializedName("like_users_count")
        public int likeUserCount;

        @SerializedName("like_users")
        public ArrayList<XGUser> likeUsers;

        @SerializedName("liked_subjects_count")
        public int likedSubjectCount;

        @SerializedName("liked_subjects")
        public ArrayList<XGSubject> likedSubjects;

        public XGSubject mSubject;

        @Override
        public void updatePoolData() {
            this.likeUsers = EntityPool.mergeUsers(this.likeUsers);
            this.likedSubjects = EntityPool.internSubjects(this.likedSubjects);
        }

        @Override
        public XGUser getAvatarUser() {
            if (likeUsers == null || likeUsers.isEmpty()) return null;
            return likeUsers.get(0);
        }

        @Override
        public int getImageCount() {
            return likedSubjects == null ? 0 : likedSubjects.size();
        }

        @Override
        public XGImage getImageByIndex(int index) {
            // Unlike the other kinds this returns imageIcon, not listIcon, and it guards only
            // against a null list, so the index must be below getImageCount.
            return likedSubjects == null ? null : likedSubjects.get(index).imageIcon;
        }

        @Override
        public String getSubjectIdByIndex(int index) {
            return likedSubjects == null ? null : likedSubjects.get(index).id;
        }

        @Override
        public XGSubject getSubjectByIndex(int index) {
            return likedSubjects == null ? null : likedSubjects.get(index);
        }

        @Override
        public SpannableStringBuilder getSpannedText(FragmentBase fragment) {
            SpannableStringBuilder destText = new SpannableStringBuilder();
            // Same sentence layout as fancy news, reusing the fancy tip for more than five users
            // and like strings for the detail text.
            XGFriendNews.addUsersAndText(destText, likeUserCount, likeUsers,
                    fragment, 0, R.string.friend_news_fancy_tip, true);

            // Same branch rules as fancy news: a mix of video and non-video picks the audio
            // strings, all videos the video strings, none the photo strings, with 0 passed to each
            // addCountText call.
            if (likedSubjects != null && likedSubjects.size() > 1) {
                int videoCount = 0;
                for (XGSubject subject : likedSubjects) {
                    if (subject.isVideo()) videoCount++;
                }
                if (likedSubjects.size() > videoCount && videoCount != 0) {
                    XGFriendNews.addCountText(destText, fragment,
                            R.string.friend_news_like_audio_detail_new,
                            R.string.friend_news_like_audio_detail_2_new,
                            R.string.friend_news_like_audio_detail_n_new, 0);
                } else if (likedSubjects.size() == videoCount) {
                    XGFriendNews.addCountText(destText, fragment,
                            R.string.friend_news_like_video_detail_new,
                            R.string.friend_news_like_video_detail_2_new,
                            R.string.friend_news_like_video_detail_n_new, 0);
                } else if (videoCount == 0) {
                    XGFriendNews.addCountText(destText, fragment,
                            R.string.friend_news_like_photo_detail,
                            R.string.friend_news_like_photo_detail_2,
                            R.string.friend_news_like_photo_detail_n, 0);
                }
            } else if (likedSubjects != null && likedSubjects.size() > 0) {
                if (likedSubjects.get(0).isVideo()) {
                    XGFriendNews.addCountText(destText, fragment,
                            R.string.friend_news_like_video_detail_new,
                            R.string.friend_news_like_video_detail_2_new,
                            R.string.friend_news_like_video_detail_n_new, 0);
                } else {
                    XGFriendNews.addCountText(destText, fragment,
                            R.string.friend_news_like_photo_detail,
                            R.string.friend_news_like_photo_detail_2,
                            R.string.friend_news_like_photo_detail_n, 0);
                }
            }
            return destText;
        }
    }

    public static class XGSubjectRecommendNews extends XGData implements XGNewsExtractor {
        private static final long serialVersionUID = -674819313347456395L;
        @SerializedName("subjects_count")
        public int subjectCount;

        public ArrayList<XGSubject> subjects;

        @Override
        public void updatePoolData() {
            // Only the subject list is pooled.
            subjects = EntityPool.internSubjects(subjects);
        }

        @Override
        public XGUser getAvatarUser() {
            if (subjects == null || subjects.isEmpty()) return null;
            // The first subject's owner stands in as the avatar user.
            return subjects.get(0).user;
        }

        @Override
        public int getImageCount() {
            return subjects == null ? 0 : subjects.size();
        }

        @Override
        public XGImage getImageByIndex(int index) {
            return subjects.get(index).listIcon;
        }

        @Override
        public String getSubjectIdByIndex(int index) {
            return subjects.get(index).id;
        }

        @Override
        public XGSubject getSubjectByIndex(int index) {
            return subjects.get(index);
        }

        @Override
        public SpannableStringBuilder getSpannedText(FragmentBase fragment) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Appends the first subject owner's nickname even when subjects is empty, in which
            // case getAvatarUser passes null; the kind word after it comes from the first subject
            // only.
            builder.append(SocialLinkify.getSpannedNickname(fragment, getAvatarUser()));
            builder.append("  ");
            if (subjects != null && subjects.size() > 0) {
                if (subjects.get(0).isVideo()) {
                    builder.append(fragment.getString(R.string.friend_news_recommend_video));
                } else {
                    builder.append(fragment.getString(R.string.friend_news_recommend_photo));
                }
            }
            return builder;
        }
    }
}

/*
 * Builds one session row in code, with no layout file: a vertical LinearLayout holding an avatar,
 * name and unread line above a horizontal strip of thumbnails. The constructor builds the fixed
 * views once. show() fills them from an XGDirectSession and rebuilds the strip on every call, so a
 * recycled row can be bound to another session. Thumbnail holders go to FriendPublishManager only
 * when the session has a group id, and only after removeHoldersByGroup was called for that id.
 */
package com.bravero.xigua.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.uiwidget.XGProgressImageView;
import com.bravero.xigua.util.FriendPublishManager;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the direct-message sessions: the first member's avatar, the session's name (its
 * group name, else the members' nicknames), the unread count, and the thumbnails of its latest
 * posts. Each thumbnail is handed to FriendPublishManager as a ThumbnailsProgressViewHolder, so a
 * post still uploading shows its progress or its error on it.
 */
public class FriendItemViewHolder {

    /**
     * Caps the strip: with ten directs in a session only the first four are looked at, and fewer
     * cells appear when some of those have no subject.
     */
    static final int MAX_THUMBNAILS = 4;

    /** A post's thumbnail in a session row, with its upload progress and error mark. */
    public static class ThumbnailsProgressViewHolder {
        public String mSubjectId;
        public String mGroupId;
        public XGProgressImageView mProgressView;
        public View mUploadErrorView;
    }

    private final Context mContext;
    private final LinearLayout mWholeView;
    final RoundedImageView mAvatarView;
    final TextView mNameView;
    final TextView mUnreadView;
    final LinearLayout mThumbnailContainer;
    /**
     * Holders of the cells now in the strip; each show() clears and refills the list.
     */
    final List<ThumbnailsProgressViewHolder> mThumbnails = new ArrayList<ThumbnailsProgressViewHolder>();

    public FriendItemViewHolder(Context context) {
        mContext = context;
        int pad = dp(10);
        mWholeView = new LinearLayout(context);
        mWholeView.setOrientation(LinearLayout.VERTICAL);
        mWholeView.setPadding(pad, pad, pad, pad);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mAvatarView = new RoundedImageView(context);
        mAvatarView.setBackgroundColor(Color.parseColor("#cccccc"));
        top.addView(mAvatarView, new LinearLayout.LayoutParams(dp(36), dp(36)));
        mNameView = new TextView(context);
        mNameView.setTextColor(Color.parseColor("#222222"));
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mNameView.setSingleLine(true);
        mNameView.setPadding(pad, 0, pad, 0);
        top.addView(mNameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mUnreadView = new TextView(context);
        mUnreadView.setTextColor(Color.WHITE);
        mUnreadView.setBackgroundColor(Color.parseColor("#e64340"));
        mUnreadView.setGravity(Gravity.CENTER);
        mUnreadView.setPadding(pad / 2, 0, pad / 2, 0);
        top.addView(mUnreadView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mWholeView.addView(top);

        mThumbnailContainer = new LinearLayout(context);
        mThumbnailContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams thumbsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        thumbsParams.topMargin = pad / 2;
        mWholeView.addView(mThumbnailContainer, thumbsParams);
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel: at density 2.75, dp(10) is 27.5 + 0.5 =
     * 28, where truncation alone would give 27.
     */
    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public View getWholeView() {
        return mWholeView;
    }

    public void show(XGDirectSession session, int position) {
        // A session without a group has no group id: its unread count is 0, so the badge is
        // hidden, and its thumbnails are never registered with the manager.
        String groupId = session.group == null ? null : session.group.id;
        mNameView.setText(sessionName(session));
        int unread = session.group == null ? 0 : session.group.unreadCount;
        mUnreadView.setText(String.valueOf(unread));
        mUnreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

        XGUser first = session.users == null || session.users.isEmpty() ? null : session.users.get(0);
        // Without a first member or an avatar the image is cleared, so a recycled row does not
        // keep the previous session's avatar.
        if (first != null && first.avatarImage != null) {
            ImageLoaderHelper.displayImage(first.avatarImage, mAvatarView, ImageLoaderHelper.defaultOptions);
        } else {
            mAvatarView.setImageDrawable(null);
        }

        FriendPublishManager manager = FriendPublishManager.getInstance();
        // Called with this session's group id before the old cells are discarded and new holders
        // of that group are added, so holders from an earlier show() of the group are handed over
        // for removal first.
        if (groupId != null) {
            manager.removeHoldersByGroup(groupId);
        }
        mThumbnails.clear();
        mThumbnailContainer.removeAllViews();
        // With no directs the strip stays empty, because the old cells were already removed above.
        if (session.directs == null) {
            return;
        }
        int size = dp(64);
        for (int i = 0; i < session.directs.size() && i < MAX_THUMBNAILS; i++) {
            XGDirect direct = session.directs.get(i);
            XGSubject subject = direct.subject;
            // A direct without a subject gets no cell and no holder, but it still uses one of the
            // MAX_THUMBNAILS slots.
            if (subject == null) {
                continue;
            }
            ThumbnailsProgressViewHolder holder = new ThumbnailsProgressViewHolder();
            holder.mSubjectId = subject.id;
            holder.mGroupId = groupId;
            android.widget.FrameLayout cell = new android.widget.FrameLayout(mContext);
            holder.mProgressView = new XGProgressImageView(mContext);
            holder.mProgressView.setBackgroundColor(Color.parseColor("#dddddd"));
            // The image starts hidden and is shown only when the subject has an icon to load.
            holder.mProgressView.setVisibility(View.GONE);
            cell.addView(holder.mProgressView, new android.widget.FrameLayout.LayoutParams(size, size));
            TextView error = new TextView(mContext);
            error.setText("!");
            error.setTextColor(Color.WHITE);
            error.setBackgroundColor(Color.parseColor("#e64340"));
            error.setGravity(Gravity.CENTER);
            // The red "!" mark is visible only when the direct's failDesc is non-empty.
            error.setVisibility(TextUtils.isEmpty(direct.failDesc) ? View.GONE : View.VISIBLE);
            holder.mUploadErrorView = error;
            cell.addView(error, new android.widget.FrameLayout.LayoutParams(dp(20), dp(20),
                    Gravity.RIGHT | Gravity.TOP));
            // listIcon is preferred and imageIcon is the fallback; with neither, the image stays
            // GONE and the cell shows at most the error mark.
            if (subject.listIcon != null || subject.imageIcon != null) {
                holder.mProgressView.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImage(subject.listIcon != null ? subject.listIcon : subject.imageIcon,
                        holder.mProgressView, ImageLoaderHelper.defaultOptions);
            }
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(size, size);
            cellParams.rightMargin = dp(4);
            mThumbnailContainer.addView(cell, cellParams);
            mThumbnails.add(holder);
            // Every holder is kept in mThumbnails, but only a grouped session's holders go to the
            // manager.
            if (groupId != null) {
                manager.addHolder(holder);
            }
        }
    }

    /**
     * The group's name wins when it is non-empty; otherwise non-empty nicknames are joined by "、".
     * For example, users x, (null), y give "x、y", and a session with no usable nickname gives an
     * empty string.
     */
    static String sessionName(XGDirectSession session) {
        if (session.group != null && !TextUtils.isEmpty(session.group.groupName)) {
            return session.group.groupName;
        }
        StringBuilder name = new StringBuilder();
        if (session.users != null) {
            for (XGUser user : session.users) {
                if (user == null || TextUtils.isEmpty(user.nickname)) {
                    continue;
                }
                if (name.length() > 0) {
                    name.append("、");
                }
                name.append(user.nickname);
            }
        }
        return name.toString();
    }
}

/*
 * Holds the views of one comment row and fills them from an XGComment: avatar, clickable nickname,
 * an optional reply-to line, formatted time and body text. createView inflates the row and stores
 * a new holder as its tag. bind can run again on each recycled row and remembers the comment, so
 * an avatar tap opens that comment author's profile.
 */
package com.bravero.xigua.adapter;

import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.social.SocialLinkify;
import com.bravero.xigua.uiwidget.social.SocialView;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.TimeFormatter;

class CommentViewHolder implements View.OnClickListener {
    ImageView avatarView;
    SocialView nicknameView;
    TextView timeView;
    SocialView replyView;
    SocialView contentView;
    FragmentBase fragment;
    XGComment comment;

    public CommentViewHolder(FragmentBase fragment, View view) {
        this.fragment = fragment;
        avatarView = (ImageView) view.findViewById(R.id.image_comment_avatar);
        nicknameView = (SocialView) view.findViewById(R.id.text_comment_nickname);
        replyView = (SocialView) view.findViewById(R.id.text_comment_reply_to);
        timeView = (TextView) view.findViewById(R.id.text_comment_time);
        contentView = (SocialView) view.findViewById(R.id.text_comment_content);
        contentView.setFragment(fragment);
        avatarView.setOnClickListener(this);
    }

    public static View createView(FragmentBase fragment, ViewGroup parent) {
        View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.comment_list_item, parent, false);
        v.setTag(new CommentViewHolder(fragment, v));
        return v;
    }

    public void bind(XGComment comment) {
        ImageLoaderHelper.displayImage(comment.user == null ? null : comment.user.avatarImage, avatarView, ImageLoaderHelper.rgbSampleOptions);
        String nickname = comment.user == null ? "" : comment.user.nickname;
        // The span covers the whole nickname, from 0 to its length, and links to the user's id, or
        // null when there is no user. The cast requires setTextClick to leave Spannable text.
        nicknameView.setTextClick(nickname);
        ((Spannable) nicknameView.getText()).setSpan(new SocialLinkify.SocialATSpan(fragment, comment.user == null ? null : ((XGUser) comment.user).id),
                0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The reply line is hidden for non-reply comments, so a recycled row does not keep a
        // previous comment's reply text.
        replyView.setVisibility(comment.isReplyComment() ? View.VISIBLE : View.GONE);
        if (comment.isReplyComment()) {
            String nickname2 = comment.replyComment.user == null ? "" : comment.replyComment.user.nickname;
            // The span starts at 2 to skip the two-character prefix. For example, nickname "Ann"
            // gives a link over characters 2 to 5.
            String replyClickText = "回复" + nickname2;
            replyView.setTextClick(replyClickText);
            ((Spannable) replyView.getText()).setSpan(new SocialLinkify.SocialATSpan(fragment, comment.replyComment.user == null ? null : ((XGUser) comment.replyComment.user).id),
                    2, 2 + nickname2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String time = TimeFormatter.format(comment.createdAt, XGApplication.getInstance());
        timeView.setText(time);

        // Null text becomes empty. The following pattern is non-greedy, so it removes text only up
        // to the first space after the @, and text without that prefix is left unchanged.
        String content = comment.text != null ? comment.text : "";
        // strip the leading "reply @nickname " prefix
        content = content.replaceFirst("^回复@.+? ", "");
        // When clickText is set it is shown instead, and the stripped content goes unused.
        if (comment.clickText != null) {
            contentView.setClickText(comment.clickText);
        } else {
            contentView.setText(content);
        }

        // Stored last for onClick, so an avatar tap before the first bind does nothing.
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (comment == null || comment.user == null) {
            return;
        }
        IntentRouter.openUserProfile(fragment, ((XGUser) comment.user).id);
    }}

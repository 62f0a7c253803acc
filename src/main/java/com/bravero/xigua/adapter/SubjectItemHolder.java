/*
 * Holds and binds the views of one subject row in a SubjectCommentAdapter list: posting time,
 * author avatar and nickname, optional location, and the SubjectBodyView with the content. The
 * constructor wires the body view's listeners to this holder and the adapter once. Each bind then
 * resets every view, because recycled rows keep the previous subject's state. Delete and
 * favorite-removal events from the body view ask the adapter to drop deleted items, and a tap on
 * the location opens the discover page for that place.
 */
package com.bravero.xigua.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.uiwidget.SubjectBodyView;
import com.bravero.xigua.uiwidget.SubjectBodyView.OnSubjectActionListener;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.TimeFormatter;

class SubjectItemHolder implements OnClickListener, OnSubjectActionListener {
    private TextView timeView;
    private TextView locationView;
    private TextView nicknameView;
    private View infoContainer;
    private ImageView avatarView;
    public SubjectBodyView bodyView;
    final SubjectCommentAdapter host;

    /**
     * The last bound subject, which onClick reads for the location tap.
     */
    private XGSubject subject;

    public SubjectItemHolder(SubjectCommentAdapter host, View convertView) {
        this.host = host;
        timeView = (TextView) convertView.findViewById(R.id.time);
        locationView = (TextView) convertView.findViewById(R.id.location);
        nicknameView = (TextView) convertView.findViewById(R.id.nickname);
        infoContainer = convertView.findViewById(R.id.info_container);
        avatarView = (ImageView) convertView.findViewById(R.id.avatar);
        bodyView = (SubjectBodyView) convertView.findViewById(R.id.body_view);
        bodyView.setFragment(host.fragment);
        bodyView.setOnSubjectActionListener(this);
        bodyView.setOnCommentClickedListener(host);

        // Lets the adapter keep a reference to the body view that is showing a dialog.
        bodyView.setOnDialogShowingListener(new DialogShowingListener(this, host));
        locationView.setOnClickListener(this);
    }

    /**
     * Direct rows show the group chat button and always show the comment and like controls.
     */
    public void bind(XGDirect direct, int position) {
        bodyView.setShowGroupChatButtonVisable(true);
        bind(direct.subject, position, true);
    }

    public void bind(XGSubject subject, int position, boolean showCommentAndLike) {
        this.subject = subject;

        String time = TimeFormatter.format(subject.createAt, host.context);
        timeView.setText(time);

        if (subject != null && subject.user != null) {
            ImageLoaderHelper.displayImage(subject.user.avatarImage, avatarView, ImageLoaderHelper.rgbSampleOptions);
        } else {
            avatarView.setImageResource(R.drawable.ic_default_avatar_54dp);
        }

        String nickName = subject.user != null ? subject.user.nickname : "";
        nicknameView.setText(nickName);
        String title = subject.getPoiTitle();
        LayoutParams params = (LayoutParams) infoContainer.getLayoutParams();
        // Without a POI title, the location line is hidden and the info block is centered
        // vertically, and with one it is aligned to the avatar's top. Passing 0 to addRule removes
        // that rule, so each branch clears the other branch's rule on a reused row.
        if (TextUtils.isEmpty(title)) {
            locationView.setVisibility(View.GONE);
            locationView.setText("");
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_TOP, 0);
        } else {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(title);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.avatar);
        }

        bodyView.setCommentAndLikeVisable(showCommentAndLike);
        bodyView.show(subject, position);
    }

    public void onSubjectDeleted(String subjectId) {
        host.removeDeletedItems();
    }

    public void onFavoriteRemoved(String favoriteId) {
        host.removeDeletedItems();
    }

    public void onLikeClicked(String subjectId) {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location:
                // The subject's lbs is cast to XGLocation to get the id for the LBS tag page.
                IntentRouter.openDiscoverTag(this.host.fragment, this.subject.lbs.title, ((XGLocation) this.subject.lbs).id, XGTag.TagType.LBS_TAG);
                return;
            default:
                return;
        }
    }
}

/*
 * Binds one subject to a header and body view pair found inside a MixedFeedAdapter row, giving
 * both views the adapter's fragment. Comment clicks from the body go straight to the adapter.
 * Like, favorite-removed and deleted actions arrive here and make the adapter prune its list:
 * unliked subjects after a like click, deleted items after the other two.
 */
package com.bravero.xigua.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGFavorite;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGSubjectWrapper;
import com.bravero.xigua.uiwidget.SubjectBodyView;
import com.bravero.xigua.uiwidget.SubjectHeaderView;

class SubjectPanel implements SubjectBodyView.OnSubjectActionListener {
    final MixedFeedAdapter parent;
    private SubjectHeaderView header;
    private SubjectBodyView body;

    public SubjectPanel(MixedFeedAdapter parent, View view) {
        this.parent = parent;
        this.header = (SubjectHeaderView)view.findViewById(R.id.e3_subject_header);
        // The separator line of the header is always hidden inside this panel.
        header.setSperatorLineVisable(View.GONE);
        this.body = (SubjectBodyView)view.findViewById(R.id.e3_subject_body);
        this.body.setFragment(parent.fragment);
        this.header.setFragment(parent.fragment);
        this.body.setOnSubjectActionListener(this);
        this.body.setOnCommentClickedListener(parent);
    }

    public void showFavorite(XGFavorite favorite, int position){
        // Favorites and subject wrappers always show comments and likes; only direct showSubject
        // calls can hide them.
        showSubject(favorite.subject, position, true);
    }

    public void showSubject(XGSubject subject, int position, boolean showCommentAndLike){
        body.setCommentAndLikeVisable(showCommentAndLike);
        body.show(subject, position);
        header.show(subject);
        String groudId = subject.groupId;
        // The group chat button is shown only when the subject has a non-empty groupId, and it is
        // set on every bind so recycled views do not keep an earlier state.
        if (TextUtils.isEmpty(groudId)) {
            body.setShowGroupChatButtonVisable(false);
        } else {
            body.setShowGroupChatButtonVisable(true);
        }
    }

    public void showSubjectWrapper(XGSubjectWrapper subject, int position){
        showSubject(subject.subject, position, true);
    }

    @Override
    public void onLikeClicked(String subjectId) {
        // A like click triggers removeUnlikedSubjects on the adapter, so subjects that are no
        // longer liked can be dropped from the list.
        parent.removeUnlikedSubjects();
    }

    @Override
    public void onFavoriteRemoved(String subjectId) {
        parent.removeDeletedItems();
    }

    @Override
    public void onSubjectDeleted(String subjectId) {
        parent.removeDeletedItems();
    }

}

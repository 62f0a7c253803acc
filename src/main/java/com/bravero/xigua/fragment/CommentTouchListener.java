/*
 * Touch handling for the subject shown at the top of a comment list. A tap opens the comment
 * input, and a long press builds an action sheet with an optional mention item and a copy item for
 * the subject's text.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.ActionSheetDialog;
import com.bravero.xigua.uiwidget.InterceptLayout;

class CommentTouchListener implements InterceptLayout.OnTouchProcessListener {
    final CommentList commentList;

    CommentTouchListener(final CommentList commentList) {
        this.commentList = commentList;
    }

    @Override
    public void onContentClickListener(final View contentView) {
        commentList.inputView.showFromCommentList(null, 0, true, false);
    }

    @Override
    public boolean onContentLongClickListener(final View contentView) {
        XGUser user = commentList.currentSubject.user;
        // A new sheet is built and stored on the list on every long press, replacing the previous
        // one.
        commentList.actionSheet = new ActionSheetDialog(commentList.getActivity()).builder();
        // Subjects whose id starts with "direct_" get no "@ nickname" item, only the copy item.
        if (!commentList.subjectId.startsWith("direct_")) {
            commentList.actionSheet.addSheetItem("@ " + user.nickname, ActionSheetDialog.SheetItemColor.Black, new UserSheetItemClickListener(this, user));
        }
        commentList.addCopySheetItem(commentList.currentSubject.text);
        commentList.actionSheet.show();
        return false;
    }
}

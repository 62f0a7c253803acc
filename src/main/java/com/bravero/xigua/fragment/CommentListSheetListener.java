/*
 * Copies a comment's text to the clipboard when an item in the comment action sheet is tapped,
 * then shows a long toast confirming the copy.
 */
package com.bravero.xigua.fragment;

import android.widget.Toast;

import com.bravero.xigua.R;
import com.bravero.xigua.uiwidget.ActionSheetDialog;
import com.bravero.xigua.util.CommonUtils;

class CommentListSheetListener implements ActionSheetDialog.OnSheetItemClickListener {
    final CommentList commentList;
    final String text;

    CommentListSheetListener(CommentList commentList, String text) {
        this.commentList = commentList;
        this.text = text;
    }

    @Override
    public void onClick(int which) {
        // 直接复制评论内容到剪贴板
        CommonUtils.copyToClipboard(commentList.getActivity(), text);
        Toast.makeText(commentList.getActivity(),
                R.string.xg_comment_copy_succeed, Toast.LENGTH_LONG).show();
    }
}

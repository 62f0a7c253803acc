/*
 * Action-sheet handler bound to one comment row; tapping an item opens the delete confirmation for
 * that row's position.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.uiwidget.ActionSheetDialog.OnSheetItemClickListener;

class CommentSheetPositionListener implements OnSheetItemClickListener {

	final int position;
	final CommentList host;

	CommentSheetPositionListener(CommentList commentList, int position) {
		this.host = commentList;
		this.position = position;

	}

	@Override
	public void onClick(int which) {
		// The tapped index is ignored, so every item in this sheet leads to the same confirmation.
		host.showDeleteConfirm(position);
	}
}

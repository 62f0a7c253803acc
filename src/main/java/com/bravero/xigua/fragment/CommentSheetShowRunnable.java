/*
 * Deferred step that opens the host's input view for the comment and position held by its parent
 * listener.
 */
package com.bravero.xigua.fragment;

class CommentSheetShowRunnable implements Runnable {
	final CommentSheetShowListener parent;

	CommentSheetShowRunnable(CommentSheetShowListener sheetShowListener) {
		this.parent = sheetShowListener;
	}

	@Override
	public void run() {
		parent.host.inputView.showFromCommentList(parent.comment, parent.position, true, true);
	}
}

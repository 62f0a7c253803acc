/*
 * Action-sheet handler that, on any item tap, schedules the input view for the chosen comment
 * instead of opening it at once.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.uiwidget.ActionSheetDialog.OnSheetItemClickListener;

class CommentSheetShowListener implements OnSheetItemClickListener{

	final XGComment comment;
	final int position;
	final CommentList host;
	
	CommentSheetShowListener(CommentList commentList, XGComment c, int position) {
		this.host = commentList;
		this.comment = c;
		this.position = position;
	}

	@Override
	public void onClick(int which) {
		// The runnable reads the comment, position and host back from this listener and runs on
		// the application handler 250 ms after the tap.
		XGApplication.getHandler().postDelayed(new CommentSheetShowRunnable(this), 250L);
	}
}

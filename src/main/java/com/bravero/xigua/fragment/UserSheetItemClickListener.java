/*
 * Posts a ShowCommentListTask built from this listener to the application's handler 250 ms after
 * any sheet item is clicked; the index is not used, so every item acts the same.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.ActionSheetDialog.OnSheetItemClickListener;

class UserSheetItemClickListener implements OnSheetItemClickListener {

	/** Declaration of external variables. */
	final CommentTouchListener parent;
	final XGUser user;
	
	UserSheetItemClickListener(
			final CommentTouchListener parent, 
			final XGUser user) {
		
		this.parent = parent;
		this.user = user;
	}
	
	@Override
	public void onClick(final int index) {
		
		XGApplication.getHandler().postDelayed(
				new ShowCommentListTask(UserSheetItemClickListener.this), 250);
	}
}

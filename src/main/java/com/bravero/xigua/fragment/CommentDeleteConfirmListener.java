/*
 * Handles the confirm button of a delete dialog by looking up the comment at the stored row and
 * asking the host list to delete it.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;

import com.bravero.xigua.models.XGComment;

class CommentDeleteConfirmListener implements DialogInterface.OnClickListener {

	final int position;
	final CommentList host;

	CommentDeleteConfirmListener(CommentList commentList, int position) {
		this.host = commentList;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The comment is read from the adapter's current contents when the button is pressed, not
		// when the dialog was built.
		XGComment comment = host.adapter.getComment(position);
		host.deleteComment(comment);
	}
}

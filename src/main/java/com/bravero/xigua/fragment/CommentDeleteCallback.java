/*
 * Removes a comment from the host list once the server reports that deleting it succeeded. A
 * failed result leaves the list as it is.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class CommentDeleteCallback extends ApiBaseDelegate {
	final CommentList host;
	final XGComment comment;

	CommentDeleteCallback(CommentList commentList, XGComment comment) {
		this.host = commentList;
		this.comment = comment;
	}

	@Override
	public void onRequestComplete(BaseDTO result) {
		if (result.isSucceeded()) {
			// Passes the comment's id, captured at construction, rather than a row position.
			host.removeCommentById(comment.id);
		}
	}
}

/*
 * Turns a comment-list response into the rows the list loader appends. It stores the whole
 * response on the host and, on an initial load only, shows its subject.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Comments;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class CommentListCallback extends ListRequestDelegate {
	final CommentList host;

	public CommentListCallback(CommentList commentList, ListLoadStyle listLoadStyle, LoadCallback loadCallback, boolean isReverse) {
		super(listLoadStyle, loadCallback, isReverse);
		this.host = commentList;
	}

	/**
	 * Errors from this request are reported in every load style.
	 */
	@Override
	public boolean isShowError() {
		return true;
	}

	@Override
	protected ArrayList<? extends XGData> getArray(BaseDTO result) {
		ArrayList<XGComment> comments = null;
		if (result.isSucceeded()) {
			// The full response is kept on the host, which later reads the subject and comments
			// from it.
			host.comments = (Comments) result;
			// Only a data load shows the subject; other load styles leave the subject already
			// shown.
			if (isLoadData()) {
				this.host.showSubject(host.comments.subject);
			}
			comments = host.comments.comments;
		}

		// Stays null when the result did not succeed.
		return comments;
	}
}

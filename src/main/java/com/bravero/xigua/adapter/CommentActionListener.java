/*
 * Callback contract for comment rows: a dismiss signal, plus click and long-click events that
 * carry the comment, its position and its view, with the long-click returning a boolean.
 */
package com.bravero.xigua.adapter;

import android.view.View;

import com.bravero.xigua.models.XGComment;

public interface CommentActionListener {
	public void onDismiss();
	public void onCommentClicked(XGComment comment, int position, View positionView);
	public boolean onCommentLongClicked(XGComment comment, int position, View positionView);
}

/*
 * Wraps the comment commands as static helpers. Each helper checks its input, builds request
 * parameters in an anonymous ApiParamBuilder, and hands the caller's delegate, wrapped in an
 * ApiDelegateDecorator, to sendRequest or sendToQueue. On success the wrappers change the
 * XGSubject in place before passing the result on through super.onRequestComplete. Publishing puts
 * the new comment first in the list and raises commentCount. Removing deletes the comment from the
 * list and lowers commentCount. Listing comments only asks for a Comments result and changes
 * nothing locally.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Comment;
import com.bravero.xigua.http.dto.Comments;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGSubject;

import java.util.ArrayList;

public class CommentApis extends HttpApiBase {

	// 这里封装的都是无状态的方法, 为保证线程安全一律不允许增加member变量

	// 禁止外部生成实例
	private CommentApis() {
	}

	public static class PublishCommentData {
		public XGSubject subject;
		public String text;
		public XGComment replyComment;
	}

	/**
	 * 发布评论
	 */
	public static void publishCommentForSubject(PublishCommentData data, RequestDelegate delegate) {
		// Bad input trips the assertion when assertions are enabled and otherwise returns without
		// sending a request or calling the delegate.
		if (data == null || data.subject == null || data.subject.id == null || data.text == null) {
			assert (false);
			return;
		}

		sendRequest(CommandName.ADD_COMMENT_COMMAND, new ApiParamBuilder() {
			@Override
			public void addParams(k requestParams) {
				requestParams.a("subject_id", data.subject.id);
				requestParams.a("text", data.text);
				// subject_uid is sent only when the subject has an owner, and reply_comment_id
				// only when replying to a comment that has an id.
				if (data.subject.user != null) {
					requestParams.a("subject_uid", data.subject.user.id);
				}
				if (data.replyComment != null && data.replyComment.id != null) {
					requestParams.a("reply_comment_id", data.replyComment.id);
				}
			}

			@Override
			public Class<? extends BaseDTO> getParseClazz() {
				return Comment.class;
			}

		}, new ApiDelegateDecorator(delegate) {
			@Override
			public void onRequestComplete(BaseDTO baseDTO) {

				// Only a successful reply changes the subject. The new comment goes in front of
				// any existing ones, and a null count starts at 0, so a first comment gives a
				// count of 1.
				if (baseDTO.isSucceeded()) {
					// The cast relies on getParseClazz returning Comment.class for this request.
					XGComment xgComment = ((Comment)baseDTO).comment;
					if (data.subject.comments == null) {
						data.subject.comments = new ArrayList<>();
					}

					data.subject.comments.add(0, xgComment);
					if (data.subject.commentCount == null) {
						data.subject.commentCount = 0;
					}
					data.subject.commentCount++;
				}

				super.onRequestComplete(baseDTO);
			}
		});
	}

	/**
	 * 删除评论，并从评论列表里删除之
	 */
	public static void removeComment(final XGSubject subject, final String commentId, RequestDelegate delegate) {

		// An empty id trips the assertion and sends nothing. Callers must also pass a non-null
		// subject, because addParams reads subject.id.
		if (TextUtils.isEmpty(commentId)) {
			assert(false);
		} else {
			sendToQueue(CommandName.REMOVE_COMMENT_COMMAND, new ApiParamBuilder() {
				@Override
				public void addParams(k requestParams) {
					requestParams.a("comment_id", commentId);
					requestParams.a("subject_id", subject.id);
					if (subject.user != null) {
						requestParams.a("subject_uid", subject.user.id);
					}
				}
			}, new ApiDelegateDecorator(delegate) {
				@Override
				public void onRequestComplete(BaseDTO baseDTO) {
					if (baseDTO.isSucceeded() && subject != null) {
						// The count never drops below 0: a null or zero count is left as it is,
						// and a count of 3 becomes 2.
						if (subject.commentCount != null && subject.commentCount > 0) {
							subject.commentCount--;
						}

						ArrayList<XGComment> comments = subject.comments;
						// When the passed subject has no comment list, the list of the EntityPool
						// subject with the same id is edited instead.
						if (comments == null) {
							XGSubject oldSubject = EntityPool.getSubject(subject.id);
							if (oldSubject != null) {
								comments = oldSubject.comments;
							}
						}
						if (comments != null) {
							for (XGComment comment : comments) {
								assert (comment.id != null);
								if (commentId.equals(comment.id)) {
									// Only the first matching comment is removed. The break is
									// needed because iterating on after remove would make the
									// ArrayList iterator throw ConcurrentModificationException.
									comments.remove(comment);
									break;
								}
							}
						}
					}
					super.onRequestComplete(baseDTO);
				}
			});
		}
	}

	/**
	 * 获得subjectId对应评论列表
	 */
	public static void requestCommentsInSubject(final String subjectId,
                                                final ApiCountParam countParam, RequestDelegate delegate) {
		// Both a non-empty subject id and the count parameters are required; otherwise nothing is
		// sent.
		if (TextUtils.isEmpty(subjectId) || countParam == null) {
			assert (false);
			return;
		}

		sendRequest(CommandName.COMMENTS_COMMAND, new ApiCountListRequestBuilder() {

			@Override
            public void addParams(k requestParams) {
				  // super.addParams runs first, so the parameters added by the base builder are
				  // kept alongside subject_id.
				  super.addParams(requestParams);
				  requestParams.a("subject_id", subjectId);
				  // The owner id is taken from the EntityPool copy of the subject and is left out
				  // when that subject is not in the pool or has no user.
				  XGSubject subject = EntityPool.getSubject(subjectId);

			 if (subject != null && subject.user != null) {
				 requestParams.a("subject_uid", subject.user.id);
			 }

		 	}

			@Override
			public ApiCountParam getCountParams() {
				return countParam;
			}

			@Override
            public Class<? extends BaseDTO> getParseClazz() {
				return Comments.class;
			}
		}, delegate);
	}

}

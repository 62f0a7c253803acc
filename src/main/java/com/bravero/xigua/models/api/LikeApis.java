/*
 * Sends like and unlike requests for one subject and, once the server reports success, mirrors the
 * change on the local XGSubject: its isLikedByMe flag, its like count and its liked-user list.
 * Both public like calls go through one helper that differs only by command string, and that
 * string also decides the local direction. Two read calls fetch the current user's liked subjects
 * and the likers of one subject; the second looks up the author id in EntityPool when the subject
 * is cached.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Likes;
import com.bravero.xigua.http.dto.Subjects;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

/** "赞"用户的相关操作 */
public class LikeApis extends HttpApiBase {

	private LikeApis() {
		// 禁止实例化
	}
	
	/**
	 *  赞 / 取消赞 一条帖子
	 */
	private static void actionForSubject(final XGSubject subject, final RequestDelegate delegate,
			final String command) {
		assert command != null;
		// A null subject or one without an id is rejected before anything is queued; with
		// assertions off the call just returns and the delegate is never called.
		if (subject == null || TextUtils.isEmpty(subject.id)) {
			assert false;
			return ;
		}
		sendToQueue(command, new ApiParamBuilder() {

			@Override
			public void addParams(k params) {
				params.a("subject_id", subject.id);
				// subject.user must be non-null here, or building the parameters throws a
				// NullPointerException.
				params.a("subject_uid", subject.user.id);
			}
		}, new ApiDelegateDecorator(delegate) {

			@Override
			public void onRequestComplete(BaseDTO baseDto) {
				// On failure the subject is left untouched and the result goes straight to the
				// wrapped delegate.
				if (!baseDto.isSucceeded()) {
					super.onRequestComplete(baseDto);
					return ;
				}
				
				// 则本地为该帖子赞/取消赞
				subject.isLikedByMe = command.equals("like_subject");

				// likeCount may be null, so it starts from 0 to keep the increment or decrement
				// below from unboxing null.
				if (subject.likeCount == null) {
					subject.likeCount = 0;
				}
				// 增加相应的赞人数
				if (subject.isLikedByMe) {
					if (subject.likedUsers == null) {
						subject.likedUsers = new ArrayList<XGUser>();
					}
					// 防止多次存储
					if (!subject.likedUsers.contains(CurrentUserApis
							.getCurrentUser())) {
						subject.likedUsers.add(0, CurrentUserApis.getCurrentUser());
					}
					subject.likeCount++;
				} else {
					// 取消赞时，从本地赞列表删除
					if (subject.likedUsers != null) {
						String currentUserId = CurrentUserApis.getCurrentUserId();
						for (XGUser likedUser : subject.likedUsers) {
							if (currentUserId.equals(likedUser.id)) {
								subject.likedUsers.remove(likedUser);
								// Breaking right after the removal stops the for-each before it
								// steps over the changed list, which would otherwise throw
								// ConcurrentModificationException.
								break;
							}
						}
					}
					--subject.likeCount;
					// Clamped at zero: unliking with likeCount 0 gives -1, which is reset to 0.
					if (subject.likeCount < 0) {
						subject.likeCount = 0;
					}
				}

				super.onRequestComplete(baseDto);
			}
		});
	}

	/**
	 *  取消赞一条帖子
	 */
	public static void dislikeSubject(XGSubject subject, RequestDelegate delegate) {
		actionForSubject(subject, delegate, "dislike_subject");
	}

	/**
	 *  赞一条帖子
	 */
	public static void likeSubject(XGSubject subject, RequestDelegate delegate) {
		actionForSubject(subject, delegate, "like_subject");
	}

	/**
	 * 获取我赞过的话题列表
	 */
	public static void requestLikeSubjects(final String offset,
			final String count, final RequestDelegate requestDelegate) {
		sendRequest("get_like_subjects", new ApiParamBuilder() {

			@Override
			public void addParams(k params) {
				params.a("uid", CurrentUserApis.getCurrentUserId());
				params.a("count", count);
				params.a("page_index", offset);
			}

			@Override
			public Class<? extends BaseDTO> getParseClazz() {
				return Subjects.class;
			}
		}, requestDelegate);
	}

	/**
	 *  获取一条帖子的赞用户列表
	 */
	public static void requestLikes(final String subjectId, final ApiCountParam param,
			final RequestDelegate delegate) {
		// An empty subjectId is rejected before any request is built.
		if (TextUtils.isEmpty(subjectId)) {
			assert false;
			return ;
		}
		sendRequest("likes_of_subject", new ApiCountListRequestBuilder() {

			@Override
			public ApiCountParam getCountParams() {
				return param;
			}

			@Override
			public Class<? extends BaseDTO> getParseClazz() {
				return Likes.class;
			}

			@Override
			public void addParams(k params) {
				// The base builder's parameters come first; subject_uid is included only when the
				// subject is already in EntityPool, so an uncached subject is requested by id
				// alone.
				super.addParams(params);
				params.a("subject_id", subjectId);
				XGSubject xgSubject = EntityPool.getSubject(subjectId);
				if (xgSubject != null) {
					params.a("subject_uid", xgSubject.user.id);
				}
			}
		}, delegate);
	}
	
}

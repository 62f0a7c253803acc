/*
 * Static request helpers for user relations: following and unfollowing, follower, following and
 * friend lists, posts, recommendations, reporting, lookup by id or nickname, and a saved "logged
 * in once" flag. Each request calls HttpApiBase.sendRequest with a command string, an anonymous
 * ApiParamBuilder that fills `parameter` and names the DTO class to parse into, and a
 * RequestDelegate. Some calls wrap the delegate in an ApiDelegateDecorator that updates shared
 * state first: the current user's followingCount, isFollowedByMe on users held in EntityPool, or
 * the friend and following caches from CacheApis. List methods given a null user id send no user
 * id at all.
 */
package com.bravero.xigua.models.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Followers;
import com.bravero.xigua.http.dto.Followings;
import com.bravero.xigua.http.dto.InstagramBackupInfo;
import com.bravero.xigua.http.dto.LatestJoinedFriends;
import com.bravero.xigua.http.dto.RecommendationUser;
import com.bravero.xigua.http.dto.Subjects;
import com.bravero.xigua.http.dto.User;
import com.bravero.xigua.http.dto.Users;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

/**
 * Holds static methods only; the private constructor blocks instances.
 */
public class UserApis extends HttpApiBase {
	/**
	 * Used both as the SharedPreferences file name and as the boolean key inside it.
	 */
	private static final String LOGIN_MARK = "login_mark";

	private UserApis() {

	}

	/**
	 * Wraps the single id in a one-element list and reuses addFollowings with isNewUser false, so
	 * the count and isFollowedByMe updates also apply here.
	 */
	public static void addFollowing(final String userId, RequestDelegate delegate) {
		ApiArrayParam apiArrayParam = new ApiArrayParam() {

			@Override
			public ArrayList<?> getArrayParam() {
				ArrayList<String> friends = new ArrayList<String>();
				friends.add(userId);
				return friends;
			}
		};
		addFollowings(false, apiArrayParam, delegate);
	}

	/**
	 * 添加关注
	 * 
	 * @param isNewUser
	 * @param followingsParam
	 * @param delegate
	 */
	public static void addFollowings(final boolean isNewUser, final ApiArrayParam followingsParam, final RequestDelegate delegate) {
		// With a null param or null list, no request is sent and the delegate is never called; the
		// assert has an effect only when assertions are enabled.
		if (followingsParam == null || followingsParam.getArrayParam() == null)
			assert (false);
		else
			HttpApiBase.sendRequest("add_following", new ApiParamBuilder() {

				@Override
				public void addParams(k parameter) {
					// The id list is turned into JSON under the key "friends"; if that gives an
					// empty string, no friends entry is added.
					String friendsJson = CommonUtils.toJsonMap("friends", followingsParam.getArrayParam());
					if (!TextUtils.isEmpty(friendsJson))
						parameter.a("friends", friendsJson);

					// The flag travels as the integer 1 or 0.
					parameter.a("new_user", Integer.valueOf(isNewUser ? 1 : 0));
				}
			}, new ApiDelegateDecorator(delegate) {

				private void updateFollowedByMe() {
					// getArrayParam is called again here, so the ids marked are the ones the param
					// returns now. Entries are cast to String, and ids with no user in EntityPool
					// are skipped.
					ArrayList<?> params = followingsParam.getArrayParam();
					for (Object id : params) {
						XGUser user = EntityPool.getUser((String) id);
						if (user != null)
							user.isFollowedByMe = true;
					}
				}

				@Override
				public void onRequestComplete(BaseDTO dto) {
					if (dto.isSucceeded()) {
						// A null count is treated as 0 before adding, so a null count with 3
						// requested ids becomes 3.
						if (null == CurrentUserApis.getCurrentUser().followingCount) {
							CurrentUserApis.getCurrentUser().followingCount = 0;
						}
						// The count grows by the number of ids requested, not by a number from the
						// response: 10 plus 2 ids gives 12.
						CurrentUserApis.getCurrentUser().followingCount = CurrentUserApis.getCurrentUser().followingCount + followingsParam.getArrayParam().size();
						updateFollowedByMe();
					} else if (dto.errorCode == 9000002)
						// this error code still marks the users as followed, without changing the count
						updateFollowedByMe();

					// Local state is changed before the dto goes to super, for success and failure
					// alike.
					super.onRequestComplete(dto);
				}
			});
	}

	/**
	 * Sends the current user's id and parses the reply as InstagramBackupInfo.
	 */
	public static void backupInstagram(RequestDelegate delegate) {
		HttpApiBase.sendRequest("bind_instagram", new ApiParamBuilder() {

			@Override
			public void addParams(k parameter) {
				parameter.a("user_id", CurrentUserApis.getCurrentUserId());
			}

			public Class<? extends BaseDTO> getParseClazz() {
				return InstagramBackupInfo.class;
			};

		}, delegate);
	}

	/**
	 * 获取每日推荐用户
	 * 
	 * @param delegate
	 */
	public static void getRecommandUserListFromFeed(RequestDelegate delegate) {
		// The feed variant turns rules off and sends 0 for rule type, page and time.
		getRecommandUserList(false, 0, 0, 0, delegate);
	}

	public static void getRecommandUserList(final boolean ruleOn, final int ruleType, final int indexPage, final long time, RequestDelegate delegate) {
		HttpApiBase.sendRequest("recommend_user_list", new ApiParamBuilder() {

			@Override
			public void addParams(k parameter) {
				parameter.a("user_id", CurrentUserApis.getCurrentUserId());
				// All values go as strings: rule_on is "1" or "0", the numbers are in decimal.
				parameter.a("rule_on", ruleOn ? "1" : "0");
				parameter.a("rule_type", String.valueOf(ruleType));
				parameter.a("page_index", String.valueOf(indexPage));
				parameter.a("time", String.valueOf(time));
			}

			public Class<? extends BaseDTO> getParseClazz() {
				return RecommendationUser.class;
			};

		}, new ApiDelegateDecorator(delegate) {

			@Override
			public void onDataParsed(BaseDTO data) {
				// A null or failed result is left untouched.
				if (data == null || !data.isSucceeded()) {
					return;
				}

				RecommendationUser recommendUser = (RecommendationUser) data;
				if (recommendUser.recommendations != null) {
					// Each recommendation gets its id from its nested user, so items can be looked
					// up by user id.
					for (int i = 0; i < recommendUser.recommendations.size(); i++) {
						// 将推荐用户的id复制到推荐项上
						recommendUser.recommendations.get(i).id = recommendUser.recommendations.get(i).user.id;
					}
				}

			}

		});
	}

	public static void getRecommandUserByFriend(final String friendId, RequestDelegate delegate) {
		HttpApiBase.sendRequest("recommend_user_by_friend", new ApiParamBuilder() {

			@Override
			public void addParams(k parameter) {
				parameter.a("user_id", CurrentUserApis.getCurrentUserId());
				parameter.a("friend_id", friendId);
			}

			public Class<? extends BaseDTO> getParseClazz() {
				return RecommendationUser.class;
			};

		}, delegate);
	}

	/**
	 * Only success or failure matters here, so the reply is parsed as a plain BaseDTO.
	 */
	public static void blockRecommandUser(final String recommendUserId, RequestDelegate delegate) {
		HttpApiBase.sendRequest("recommend_user_blacklist_add", new ApiParamBuilder() {

			@Override
			public void addParams(k parameter) {
				parameter.a("user_id", CurrentUserApis.getCurrentUserId());
				parameter.a("recommend_uid", recommendUserId);
			}

			public Class<? extends BaseDTO> getParseClazz() {
				return BaseDTO.class;
			};

		}, delegate);
	}

	public static void reportUser(final String reportedUserId, RequestDelegate delegate) {
		HttpApiBase.sendRequest("report_user_add", new ApiParamBuilder() {

			@Override
			public void addParams(k parameter) {
				parameter.a("user_id", CurrentUserApis.getCurrentUserId());
				parameter.a("report_uid", reportedUserId);
			}

			public Class<? extends BaseDTO> getParseClazz() {
				return InstagramBackupInfo.class;
			};

		}, delegate);
	}

	/**
	 * 获取当前用户关注的人
	 * 
	 * @param param
	 * @param delegate
	 */
	public static void requestFollowings(ApiCountParam param, RequestDelegate delegate) {
		// A null user id means no friend_id is sent.
		requestFollowingsForUser(null, param, delegate);
	}

	/**
	 * 获得某个用户关注的人
	 * 
	 * @param userId
	 * @param param
	 * @param delegate
	 */
	public static void requestFollowingsForUser(String userId, ApiCountParam param, RequestDelegate delegate) {
		requestUsersByCommand("following_users", userId, param, delegate);
	}

	public static void requestFollowers(ApiCountParam param, RequestDelegate delegate) {
		requestFollowersForUser(null, param, delegate);
	}

	/**
	 * 获得某个用户的粉丝
	 * 
	 * @param userId
	 * @param param
	 * @param delegate
	 */
	public static void requestFollowersForUser(String userId, ApiCountParam param, RequestDelegate delegate) {
		requestUsersByCommand("followers", userId, param, delegate);
	}

	public static void requestFriends(RequestDelegate delegate) {
		requestFriendsForUser(null, delegate);
	}

	public static void requestFriendsForUser(final String userId, RequestDelegate delegate) {
		// Only the current user's own friend list (null userId) is wrapped to be saved in the
		// friend cache; for any other user the caller's delegate is used as is.
		final boolean needCache = userId == null;
		HttpApiBase.sendRequest("friends", new ApiParamBuilder() {

			@Override
			public void addParams(k parameter) {
				// user_id is added only for an explicit user.
				if (userId != null) {
					parameter.a("user_id", userId);
				}
			}

			public Class<? extends BaseDTO> getParseClazz() {
				return Users.class;
			};

		}, needCache ? new ApiDelegateDecorator(delegate) {

			@Override
			public void onDataParsed(BaseDTO data) {
				// On success the parsed users list is saved to the friend cache; this override
				// assumes data is not null.
				if (data.isSucceeded()) {
					Users friends = (Users) data;
					CacheApis.getFriendCache().save(friends.users);
				}
			}

		} : delegate);
	}

	/**
	 * 获取当前用户的post
	 * 
	 * @param param
	 * @param delegate
	 */
	public static void requestPosts(ApiCountParam param, RequestDelegate delegate) {
		requestPostsForUser(null, param, delegate);
	}

	/**
	 * 获取某一个好友的post
	 * 
	 * @param userId
	 *            uid==null时，为当前user的uid
	 * @param param
	 * @param delegate
	 */
	public static void requestPostsForUser(final String userId, final ApiCountParam param, RequestDelegate delegate) {
		// super.addParams runs first, then friend_id is added only when a user id is given.
		HttpApiBase.sendRequest("published_subjects", new ApiCountListRequestBuilder() {
			@Override
			public void addParams(k parameter) {
				super.addParams(parameter);

				if (userId != null) {
					parameter.a("friend_id", userId);
				}
			}

			@Override
			public Class<? extends BaseDTO> getParseClazz() {
				return Subjects.class;
			}

			@Override
			public ApiCountParam getCountParams() {
				return param;
			}

		}, delegate);
	}

	private static void requestUsersByCommand(final String command, final String userId, final ApiCountParam param, RequestDelegate delegate) {
		// Only the "following_users" command can write the following cache.
		final boolean isRequestFollowing = "following_users".equals(command);
		// Caching needs an explicit id equal to the current user's id; requestFollowings passes
		// null, so it does not cache.
		final boolean hasCache = userId != null && isRequestFollowing && userId.equals(CurrentUserApis.getCurrentUserId());

		HttpApiBase.sendRequest(command, new ApiCountListRequestBuilder() {
			public void addParams(k parameter) {
				super.addParams(parameter);

				if (userId != null)
					parameter.a("friend_id", userId);
			}

			public Class<? extends com.bravero.xigua.http.dto.BaseDTO> getParseClazz() {
				// "following_users" parses as Followings, "followers" as Followers, and any other
				// command as Users.
				return isRequestFollowing ? Followings.class : "followers".equals(command) ? Followers.class : Users.class;
			}

			public ApiCountParam getCountParams() {
				return param;
			}

		}, hasCache ? new ApiDelegateDecorator(delegate) {
			// 缓存当前用户关注的人
			public void onDataParsed(BaseDTO data) {
				// hasCache is always true inside this decorator, since it is built only in that
				// case. A failed result reaches neither the cache nor the delegate here.
				if (data.isSucceeded() && hasCache) {

					Followings followings = (Followings) data;
					// A null follows list is replaced by an empty one, so the cache is cleared
					// rather than skipped.
					if (followings.follows == null)
						followings.follows = new ArrayList<>();
					CacheApis.getFollowingCache().save(followings.follows);
					delegate.onDataParsed(data);
				}
			}
		} : delegate);
	}

	public static void requestUserById(final String userId, RequestDelegate delegate) {
		// An empty or null id sends nothing, as in addFollowings.
		if (TextUtils.isEmpty(userId))
			assert (false);
		else
			HttpApiBase.sendRequest("user", new ApiParamBuilder() {

				@Override
				public void addParams(k parameter) {
					parameter.a("friend_id", userId);
				}

				public Class<? extends BaseDTO> getParseClazz() {
					return User.class;
				};
			}, delegate);
	}

	public static void requestUserByNickname(final String nickname, RequestDelegate delegate) {
		if (TextUtils.isEmpty(nickname))
			assert (false);
		else
			HttpApiBase.sendRequest("user_information_with_nickname", new ApiParamBuilder() {

				@Override
				public void addParams(k parameter) {
					// The single nickname is sent as a one-element JSON list under "nicknames"; an
					// empty JSON string leaves the entry out.
					ArrayList<String> nicknames = new ArrayList<String>();
					nicknames.add(nickname);
					String nicknameJson = CommonUtils.toJsonMap("nicknames", nicknames);
					if (!TextUtils.isEmpty(nicknameJson))
						parameter.a("nicknames", nicknameJson);
				}

				public Class<? extends BaseDTO> getParseClazz() {
					return Users.class;
				};

			}, delegate);
	}

	/**
	 * 获得通讯录好友注册时间
	 * 
	 * @param delegate
	 */
	public static void requestRecentlyJoinedFriends(RequestDelegate delegate) {
		// No addParams override, so only the command and the parse class LatestJoinedFriends are
		// supplied.
		HttpApiBase.sendRequest("joined_friends_lately", new ApiParamBuilder() {

			public Class<? extends BaseDTO> getParseClazz() {
				return LatestJoinedFriends.class;
			}

		}, delegate);
	}

	/**
	 * 取消关注
	 * 
	 * @param userId
	 *            被取关者id
	 */
	public static void removeFollowing(final String userId, RequestDelegate delegate) {
		if (TextUtils.isEmpty(userId))
			assert (false);
		else
			HttpApiBase.sendRequest("remove_following", new ApiParamBuilder() {

				@Override
				public void addParams(k parameter) {
					if (userId != null)
						parameter.a("friend_id", userId);
				}
			}, new ApiDelegateDecorator(delegate) {

				@Override
				public void onRequestComplete(BaseDTO data) {
					if (data.isSucceeded()) {
						// A null or negative count is reset to 0; otherwise it is decremented and
						// clamped, so 5 becomes 4 and 0 becomes -1, then 0.
						if (null == CurrentUserApis.getCurrentUser().followingCount || CurrentUserApis.getCurrentUser().followingCount < 0) {
							CurrentUserApis.getCurrentUser().followingCount = 0;
						} else {
							CurrentUserApis.getCurrentUser().followingCount--;
							if (CurrentUserApis.getCurrentUser().followingCount < 0) {
								CurrentUserApis.getCurrentUser().followingCount = 0;
							}
						}
						// Clears the flag on the pooled user object, if one exists, so views
						// sharing it see the unfollow.
						XGUser cachedUser = EntityPool.getUser(userId);
						if (cachedUser != null)
							cachedUser.isFollowedByMe = false;
					}

					// Local updates happen before the data goes to super, and only on success.
					super.onRequestComplete(data);
				}
			});
	}

	/**
	 * Defaults to false when the flag was never written.
	 */
	public static boolean isLoginOnce() {
		SharedPreferences prefs = XGApplication.getInstance().getSharedPreferences(LOGIN_MARK, Context.MODE_PRIVATE);
		return prefs.getBoolean(LOGIN_MARK, false);
	}

	public static void markLogin() {
		SharedPreferences prefs = XGApplication.getInstance().getSharedPreferences(LOGIN_MARK, Context.MODE_PRIVATE);
		// Writes only when the flag is not yet set; commit writes synchronously on the calling
		// thread.
		if (!prefs.getBoolean(LOGIN_MARK, false)) {
			prefs.edit().putBoolean(LOGIN_MARK, true).commit();
		}
	}

}

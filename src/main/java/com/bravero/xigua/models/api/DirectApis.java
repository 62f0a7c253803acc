/*
 * Sends direct-message requests for the current user and fills the direct caches from their
 * replies. New directs are queued through HttpApiBase.sendToQueue with a DirectDelegate that
 * increments the user's directCount on success. Reads, sync and session removal use sendRequest.
 * Decorators write session and sync results into DirectCache before handing them on. The remaining
 * static methods pass ids through to the direct factory of RequestQueue.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.callbacks.PublishListener;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Direct;
import com.bravero.xigua.http.dto.DirectsInSession;
import com.bravero.xigua.http.dto.Directs;
import com.bravero.xigua.http.dto.DirectsUpdate;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.DirectCache.CacheForDirect;
import com.bravero.xigua.models.api.HttpApiBase.ApiCountParam;
import com.bravero.xigua.models.api.HttpApiBase.ApiDelegateDecorator;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;
import com.bravero.xigua.models.api.HttpApiBase.RequestDelegate;
import com.bravero.xigua.util.CommonUtils;

import java.lang.reflect.Modifier;
import java.util.List;

public class DirectApis {

    /**
     * Adds a group id to the subject parameters, for posting into an existing group session.
     */
    public static interface AddDirectParam extends PostApis.AddSubjectParam {
        String getGroupId();
    }

    /**
     * Adds the recipients and a group flag, for starting a new session.
     */
    public static interface CreateDirectParam extends PostApis.AddSubjectParam {
        String[] getFriendIds();
        boolean isCreateGroup();
    }

    /**
     * Needs a logged-in user, since it dereferences getCurrentUser on success. A null directCount
     * starts at 0, so the first success gives 1.
     */
    static class DirectDelegate extends ApiDelegateDecorator {

        public DirectDelegate(RequestDelegate delegate) {
            super(delegate);
        }

        @Override
        public void onRequestComplete(BaseDTO dto) {
            if (dto.isSucceeded()) {
                XGUser user = CurrentUserApis.getCurrentUser();
                if (user.directCount == null) {
                    user.directCount = 0;
                }
                user.directCount++;
            }
            // Runs after the count update, so the wrapped delegate already sees the new
            // directCount.
            super.onRequestComplete(dto);
        }
    }

    static class FriendIds {
        /**
         * Gives the JSON key that createDirectSession serializes the id array under.
         */
        @SerializedName("friend_ids")
        public String[] ids;
    }

    public static void addDirect(final AddDirectParam param, RequestDelegate delegate) {
        // With asserts disabled, as is usual at runtime, a null param or subject just returns and
        // the delegate is never called.
        if (param == null || param.getSubject() == null) {
            assert false;
            return;
        }
        // Goes through the request queue rather than sendRequest, with the subject parameters
        // built by AddSubjectParamBuilder.
        HttpApiBase.sendToQueue("add_group_direct", new PostApis.AddSubjectParamBuilder(param) {

            @Override
            public void addParams(k ps) {
                super.addParams(ps);
                ps.a("group_id", param.getGroupId());
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return Direct.class;
            }
        }, new DirectDelegate(delegate));
    }

    public static void createDirectSession(final CreateDirectParam directParam,
            RequestDelegate delegate) {
        if (directParam == null || directParam.getSubject() == null) {
            assert false;
            return;
        }
        HttpApiBase.sendToQueue("add_direct", new PostApis.AddSubjectParamBuilder(directParam) {

            @Override
            public void addParams(k ps) {
                super.addParams(ps);
                Gson gson = CommonUtils.createGson(null);
                // Wraps the ids in an object, so an array like ["1","2"] is sent as one JSON
                // string under friend_ids rather than as separate values.
                FriendIds friendIds = new FriendIds();
                friendIds.ids = directParam.getFriendIds();
                ps.a("friend_ids", gson.toJson(friendIds));
                // Sent as the literal text "true" or "false".
                ps.a("is_create_group", directParam.isCreateGroup() ? "true" : "false");
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return Direct.class;
            }
        }, new DirectDelegate(delegate));
    }

    /**
     * This method and the similar one-line methods below delegate to RequestQueue's direct
     * factory, keyed by request id or group id.
     */
    public static void deletePostSubjectRequestById(String id) {
        RequestQueue.getDirectFactory().deleteRequest(id);
    }

    public static List<XGDirect> getDirectsByGroupId(String id) {
        return RequestQueue.getDirectFactory().getDirectsByGroupId(id);
    }

    public static int getRequestStatusById(String id) {
        return RequestQueue.getDirectFactory().getRequestStatus(id);
    }

    public static boolean hasDirectRequestByGroupId(String id) {
        return RequestQueue.getDirectFactory().hasRequestByGroupId(id);
    }

    public static void postSubject(String id) {
        RequestQueue.getDirectFactory().postRequest(id);
    }

    public static void removeDirectSession(final String groupId, RequestDelegate delegate) {
        // Parses only the base result and leaves the local direct caches untouched.
        HttpApiBase.sendRequest("remove_direct_session", new ApiParamBuilder() {

            @Override
            public void addParams(k ps) {
                ps.a("user_id", CurrentUserApis.getCurrentUserId());
                ps.a("group_id", groupId);

            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return BaseDTO.class;
            }
        }, delegate);
    }

    public static void removeDirectsByGroupId(String id) {
        RequestQueue.getDirectFactory().removeDirectsByGroupId(id);
    }

    public static void requestAllDirectsForCurrentUser(final ApiCountParam param,
            RequestDelegate delegate) {
        if (param == null) {
            assert false;
            return;
        }
        // Pages through all of the user's directs using the count and before_id from param.
        HttpApiBase.sendRequest("personal_direct", new ApiParamBuilder() {

            @Override
            public void addParams(k ps) {
                ps.a("user_id", CurrentUserApis.getCurrentUserId());
                ps.a("count", param.getCount());
                ps.a("before_id", param.getBeforeId());
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return Directs.class;
            }
        }, delegate);
    }

    public static void requestDirectsInSession(final String groupId, final ApiCountParam param,
            RequestDelegate delegate) {
        if (param == null || groupId == null) {
            assert false;
            return;
        }
        HttpApiBase.sendRequest("direct_session", new ApiParamBuilder() {

            @Override
            public void addParams(k ps) {
                ps.a("user_id", CurrentUserApis.getCurrentUserId());
                ps.a("group_id", groupId);
                ps.a("count", param.getCount());
                ps.a("before_id", param.getBeforeId());
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return DirectsInSession.class;
            }
        }, new ApiDelegateDecorator(delegate) {
            @Override
            public void onDataParsed(BaseDTO generic) {
                // The wrapped delegate's onDataParsed runs before the cache is written here.
                super.onDataParsed(generic);
                String beforeId = param.getBeforeId();
                // A null or "0" before_id means the first page. For example, "0" replaces the
                // session's group, users and directs, while "123" appends the older page.
                boolean isAll = beforeId == null || beforeId.equals("0");
                if (generic.isSucceeded()) {
                    DirectsInSession directs = (DirectsInSession)generic;
                    CacheForDirect cache = DirectCache.getDirectCacheBySessionId(groupId);
                    if (isAll) {
                        cache.putGroup(directs.group);
                        cache.putUsers(directs.users);
                        cache.putDirects(directs.directs);
                    } else {
                        cache.add(directs.directs);
                    }
                }
            }
        });
    }

    public static void requestDirectsUpdate(RequestDelegate delegate) {
        HttpApiBase.sendRequest("direct_sync", new ApiParamBuilder() {

            @Override
            public void addParams(k ps) {
                ps.a("user_id", CurrentUserApis.getCurrentUserId());
                // Sends the stored sync time as a string. It is "0" when none has been saved, such
                // as after logout.
                ps.a("last_sync_time", "" + CurrentUserApis.readLastSyncTime());
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return DirectsUpdate.class;
            }
        }, new ApiDelegateDecorator(delegate) {

            private Gson getGsonExcludeFields() {
                GsonBuilder builder = new GsonBuilder();
                // This replaces Gson's default exclusions, so private and static fields are
                // skipped but transient fields are serialized.
                return builder.excludeFieldsWithModifiers(Modifier.PRIVATE | Modifier.STATIC).create();
            }

            @Override
            public void onDataParsed(BaseDTO generic) {
                if (generic.isSucceeded()) {
                    Gson pageGson = getGsonExcludeFields();
                    DirectsUpdate updates = (DirectsUpdate)generic;
                    if (updates.directs != null) {
                        for (int i = 0; i < updates.directs.size(); i++) {
                            XGDirect direct = updates.directs.get(i);
                            // 去掉封面属性
                            direct.subject.cover = null;
                            direct.serialStr = pageGson.toJson(direct);
                        }
                    }
                    ((DirectCache) DirectCache.getDirectSessionCache()).save(generic);
                }
                // Called after caching, so the wrapped delegate sees the updated cache. Failed
                // results reach it untouched.
                super.onDataParsed(generic);
            }
        });
    }

    public static boolean retryPostSubject(String id) {
        return RequestQueue.getDirectFactory().retryRequest(id);
    }

    public static void saveGroupIdToRequestParam(String id, String afterId) {
        RequestQueue.getDirectFactory().saveGroupId(id, afterId);
    }

    public static void setPostSubjectDelegate(PublishListener listener) {
        RequestQueue.getDirectFactory().setPublishListener(listener);
    }
}

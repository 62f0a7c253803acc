/*
 * Adds or removes a subject from the current user's favorites, and pages through a user's favorite
 * subjects. Add and remove check the subject, then send "add_fancy" or "remove_fancy" with the
 * subject and owner ids. On a successful response they update the favorite counters on both the
 * subject and the current user before the caller's delegate is notified. Listing packs its
 * arguments into a FavoriteData and sends "get_collect_subjects", with the response parsed as
 * Favorites.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Favorites;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;

/**
 * 收藏相关的Api接口
 *
 */
public class FavoriteApis extends HttpApiBase {
    private FavoriteApis() {
    }

    /**
     * The subject must be non-null with a non-empty id. Otherwise the assertion fails when
     * assertions are enabled, and the method returns without sending anything or calling the
     * delegate.
     */
    public static void addFavorite(final XGSubject subject, RequestDelegate delegate) {
        if (subject == null || TextUtils.isEmpty(subject.id)) {
            assert false;
            return;
        }
        sendToQueue("add_fancy", new ApiParamBuilder() {
            @Override
            public void addParams(k params) {
                params.a("subject_id", subject.id);
                // subject.user must be non-null here, since its id is read when the parameters are
                // built.
                params.a("subject_uid", subject.user.id);
            }
        }, new ApiDelegateDecorator(delegate) {
            @Override
            public void onRequestComplete(BaseDTO dto) {
                if (dto.isSucceeded()) {
                    // A null count is set to 0 before the increment, so a subject's first favorite
                    // shows 1.
                    if (null == subject.favoriteCount) {
                        subject.favoriteCount = 0;
                    }
                    subject.favoriteCount++;
                    subject.isFavoriteOfMe = true;
                    
                    // The current user's count goes from null to 1, or up by one, for example from
                    // 4 to 5.
                    XGUser me = CurrentUserApis.getCurrentUser();
                    if (me.favoriteCount == null) {
                        me.favoriteCount = 1;
                    } else {
                        me.favoriteCount++;
                    }
                    // Only a successful add stamps this time; removal leaves it as it is.
                    me.favoriteLastUpdateTime = System.currentTimeMillis();
                } 
                // Runs on both success and failure, after the counters change, so the delegate
                // already sees the new values.
                super.onRequestComplete(dto);
            }
        });
    }
    
    /**
     * Holds the listing arguments. pageCount is sent as given under "count", while pageIndex is
     * turned into text.
     */
    public static class FavoriteData {
        public String userId;
        public String pageCount;
        public int pageIndex;
        public String folderId;
    }
    
    public static void removeFavirote(final XGSubject subject, RequestDelegate delegate) {
        if (subject == null || TextUtils.isEmpty(subject.id)) {
            assert false;
            return;
        }
        sendToQueue("remove_fancy", new ApiParamBuilder() {
            @Override
            public void addParams(k params) {
                params.a("subject_id", subject.id);
                params.a("subject_uid", subject.user.id);
            }
        }, new ApiDelegateDecorator(delegate) {
            @Override
            public void onRequestComplete(BaseDTO dto) {
                if (dto.isSucceeded()) {
                    // Decrements only a positive count, so it never drops below zero, and a null
                    // count stays null.
                    if (null != subject.favoriteCount && subject.favoriteCount > 0) {
                        subject.favoriteCount--;
                    }
                    subject.isFavoriteOfMe = false;
                    
                    XGUser me = CurrentUserApis.getCurrentUser();
                    // A null or sub-1 user count is reset to 0. Otherwise it drops by one, for
                    // example 1 becomes 0.
                    if (me.favoriteCount == null || me.favoriteCount < 1) {
                        me.favoriteCount = 0;
                    } else {
                        me.favoriteCount--;
                    }
                }
                super.onRequestComplete(dto);
            }
        });
    }
    
    public static void requestFavoritesForUser(String userId, String folderId, 
            String pageCount, int pageIndex, RequestDelegate delegate) {
        FavoriteData data = new FavoriteData();
        data.userId = userId;
        data.folderId = folderId;
        data.pageCount = pageCount;
        data.pageIndex = pageIndex;
        requestFavorites(data, delegate);
    }
    
    private static void requestFavorites(final FavoriteData data, RequestDelegate delegate) {
        sendRequest("get_collect_subjects", new ApiParamBuilder() {
                    @Override
                    public void addParams(k params) {
                        // A pageIndex of 2 is sent as "2".
                        params.a("page_index", Integer.valueOf(data.pageIndex).toString());
                        params.a("count", data.pageCount);
                        // A null userId leaves "friend_id" out, and a null folderId below leaves
                        // "folder_id" out.
                        if (data.userId != null) {
                            params.a("friend_id", data.userId);
                        }
                        
                        if (data.folderId != null) {
                            params.a("folder_id", data.folderId);
                        }
                    };

                    @Override
                    public Class<? extends BaseDTO> getParseClazz() {
                        return Favorites.class;
                    }
                }, delegate);
    }
}

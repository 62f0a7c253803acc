/*
 * Loads the next page of subjects for a detail screen, choosing the request from command and, for
 * tag commands, from the tag type. requestLoadMore records the calling fragment and dispatches to
 * one loader. Each loader builds parameters from the page size and either the lastId cursor or the
 * mPage counter, and attaches a delegate that casts the reply to the expected DTO and hands its
 * list to the LoadCallback. Counter-paged loaders depend on their delegates advancing mPage after
 * each result, so requests should not overlap if pages are to arrive in order.
 */
package com.bravero.xigua.models;

import android.support.v4.app.Fragment;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Favorites;
import com.bravero.xigua.http.dto.MarkSubjects;
import com.bravero.xigua.http.dto.SearchResult;
import com.bravero.xigua.http.dto.Subjects;
import com.bravero.xigua.http.dto.TagInfoSubject;
import com.bravero.xigua.models.XGTag.TagType;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.FavoriteApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;
import com.bravero.xigua.models.api.HttpApiBase.ApiCountParamImpl;
import com.bravero.xigua.models.api.LikeApis;
import com.bravero.xigua.models.api.SearchApis;
import com.bravero.xigua.models.api.SearchApis.SearchParam;
import com.bravero.xigua.models.api.TagApis;
import com.bravero.xigua.models.api.TagApis.GetTagPhotoParam;
import com.bravero.xigua.models.api.TagApis.TagAcitivityListParam;
import com.bravero.xigua.models.api.UserApis;

public class XGDetailLoadMore extends XGData {
    private static final long serialVersionUID = 1994834600682720012L;

    /**
     * Selects which loader requestLoadMore runs; discover has no case there, so it reaches default
     * and neither sends a request nor calls the callback.
     */
    public static enum DetailLoadMoreCommand {
        tag, user_post, user_mark, like, favorate, discover, post_activity
    }

    public int mPageSize = 15;
    /**
     * Zero-based counter sent by the like, favorite and tag-search requests; every delegate except
     * the one inside getTagData increments it on success.
     */
    public int mPage = 0;

    public int getPage() {
        return mPage;
    }

    public TagType mTagType;
    public String userId;
    /**
     * Passed unchanged as topSubjectIds in common-tag requests.
     */
    public String popularImgs;

    public DetailLoadMoreCommand command;
    public XGTag taginfo;
    /**
     * With an ACTIVITY tag this stops loading: getTagData reports onFailure(null) instead of
     * sending a request.
     */
    public boolean isActivityTop;
    public int mRandIndex = 0;
    /**
     * Transient, so it is left out of serialization; it is set on each requestLoadMore call, and
     * delegates use it both as their fragment and to drop replies once it is detached.
     */
    public transient FragmentBase mFragment;

    /**
     * command must be set. For a tag command, taginfo's type is copied into mTagType before
     * getTagData switches on it, so a TAG_SEARCH tag ends in getTagSearchData; post_activity
     * forces the POST_ACITIVITY branch whatever taginfo's type is.
     */
    public void requestLoadMore(FragmentBase fragment, final LoadCallback listener, String lastId) {
        mFragment = fragment;
        switch (command) {
        case tag:
            mTagType = taginfo.type;
            getTagData(listener, lastId);
            break;

        case post_activity:
            mTagType = TagType.POST_ACITIVITY;
            getTagData(listener, lastId);
            break;

        case user_post:
            getUserPostData(listener, lastId);
            break;

        case user_mark:
            getUserMarkData(listener, lastId);
            break;
        case like:
            getUserLikeData(listener, lastId);
            break;
        case favorate:
            getUserFavoriteData(listener, lastId);
            break;


        default:
            break;
        }
    }

    private void getUserPostData(final LoadCallback listener, String lastId) {
        // Cursor paging: lastId marks where the previous page ended, and the page size is sent as
        // a string.
        ApiCountParamImpl param = new ApiCountParamImpl(lastId, null, mPageSize + "");

        UserApis.requestPostsForUser(userId, param, getUserDelegate(listener));
    }

    private void getUserFavoriteData(final LoadCallback listener, String lastId) {
        // Uses the current user's id rather than userId, and pages by mPage.
        FavoriteApis.requestFavoritesForUser(CurrentUserApis.getCurrentUserId(), null, String.valueOf(mPageSize), mPage,
                getUserLikeDelegate(listener));
    }

    private void getUserLikeData(final LoadCallback listener, String lastId) {
        // Sends no user id and pages by mPage; the reply goes through getUserDelegate, so it must
        // parse as Subjects.
        LikeApis.requestLikeSubjects(String.valueOf(mPage), String.valueOf(mPageSize), getUserDelegate(listener));
    }

    /**
     * Shared by user posts and likes. If the fragment is detached or subjects is null, neither
     * mPage nor the callback is touched, so the caller gets no reply for that request.
     */
    private ApiBaseDelegate getUserDelegate(final LoadCallback listener) {
        return new ApiBaseDelegate() {

            @Override
            public Fragment getFragment() {
                return mFragment;
            }

            @Override
            public boolean isShowError() {
                return false;
            }

            @Override
            public void onRequestComplete(BaseDTO data) {
                super.onDataParsed(data);
                if (!mFragment.isDetached()) {
                    Subjects subs = (Subjects) data;
                    if (subs.subjects != null) {
                        // just for paging
                        mPage++;
                        // mPage is advanced before the callback, so a callback that at once asks
                        // for more already requests the next page.
                        listener.onSuccess(subs.subjects, subs.subjects.size());
                    }
                }
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                listener.onFailure(exception);
            }


        };
    }

    /**
     * Same flow as getUserDelegate, but the reply is cast to Favorites.
     */
    private ApiBaseDelegate getUserLikeDelegate(final LoadCallback listener) {
        return new ApiBaseDelegate() {

            @Override
            public Fragment getFragment() {
                return mFragment;
            }

            @Override
            public boolean isShowError() {
                return false;
            }

            @Override
            public void onRequestComplete(BaseDTO data) {
                super.onDataParsed(data);
                if (!mFragment.isDetached()) {
                    Favorites subs = (Favorites) data;
                    if (subs.subjects != null) {
                        // just for paging
                        mPage++;
                        listener.onSuccess(subs.subjects, subs.subjects.size());
                    }
                }
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                listener.onFailure(exception);
            }


        };
    }

    private void getUserMarkData(final LoadCallback listener, String lastId) {
        GetTagPhotoParam param = new GetTagPhotoParam();
        // Subjects a user has marked, paged by the before_id cursor.
        param.friend_id = userId;
        param.count = mPageSize;
        param.before_id = lastId;
        TagApis.getTagPhotobyUserID(param, getUserMarkDelegate(listener));
    }

    /**
     * Reads point_subjects from MarkSubjects; a detached fragment or a null list again yields no
     * callback.
     */
    private ApiBaseDelegate getUserMarkDelegate(final LoadCallback listener) {
        return new ApiBaseDelegate() {

            @Override
            public Fragment getFragment() {
                return mFragment;
            }

            @Override
            public boolean isShowError() {
                return false;
            }

            @Override
            public void onRequestComplete(BaseDTO data) {
                super.onDataParsed(data);
                if (!mFragment.isDetached()) {
                    MarkSubjects subs = (MarkSubjects) data;
                    if (subs.point_subjects != null) {
                        // just for paging
                        mPage++;
                        listener.onSuccess(subs.point_subjects, subs.point_subjects.size());
                    }
                }
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                listener.onFailure(exception);
            }


        };
    }

    private void getTagData(final LoadCallback listener, String lastId) {
        // Checked before any request: a missing tag, or an activity tag while isActivityTop is
        // set, goes to onFailure with a null exception, so callbacks must accept null.
        if (taginfo == null || (isActivityTop && mTagType == TagType.ACTIVITY)) {
            listener.onFailure(null);
            return;
        }

        // Shared by the activity, post-activity and common-tag requests. It neither checks the
        // fragment nor advances mPage, and it reports the server's totalCount rather than the page
        // length: 15 items with totalCount 230 reach onSuccess as (items, 230).
        ApiBaseDelegate delegate = new ApiBaseDelegate() {

            @Override
            public Fragment getFragment() {
                return mFragment;
            }

            @Override
            public boolean isShowError() {
                return false;
            }

            @Override
            public void onRequestComplete(BaseDTO data) {
                super.onDataParsed(data);
                TagInfoSubject tagSubjects = (TagInfoSubject) data;
                int realCount = tagSubjects.totalCount;

                listener.onSuccess(tagSubjects.subjects, realCount);
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                listener.onFailure(exception);
            }

        };

        switch (mTagType) {
        case TAG_SEARCH:
            // Search pages by mPage rather than lastId and has its own delegate.
            getTagSearchData(listener);
            break;

        case POST_ACITIVITY:
            TagApis.getPostActivityList(getTagActivityParam(lastId), delegate);
            break;

        case ACTIVITY:
            TagApis.getActivityList(getTagActivityParam(lastId), delegate);
            break;

        case COMMON_TAG:

        default:
            TagApis.getTagSubject(getTagParam(lastId), delegate);
            break;
        }
    }

    private TagAcitivityListParam getTagActivityParam(String lastId) {
        TagAcitivityListParam param = new TagAcitivityListParam();
        // taginfo.activity must be non-null.
        param.activityId = taginfo.activity.id;
        param.beforeId = lastId;
        param.count = mPageSize;

        return param;
    }

    private void getTagSearchData(LoadCallback listener) {
        // The getters return the live taginfo title, mPage and mPageSize whenever the search API
        // calls them, not values copied here.
        SearchParam param = new SearchParam() {

            @Override
            public String getKeyword() {
                return taginfo.title;
            }

            @Override
            public int getPage() {
                return mPage;
            }

            @Override
            public int getCountOfPage() {
                return mPageSize;
            }
        };
        SearchApis.requestSearchSubjects(param, getTagSearchDelegate(listener));
    }

    private ApiBaseDelegate getTagSearchDelegate(final LoadCallback listener) {
        return new ApiBaseDelegate() {

            @Override
            public Fragment getFragment() {
                return mFragment;
            }

            @Override
            public boolean isShowError() {
                return false;
            }

            @Override
            public void onRequestComplete(BaseDTO data) {
                super.onRequestComplete(data);

                SearchResult searchResult = (SearchResult) data;
                // Reports totalCount like the tag delegate, but also advances mPage, and it runs
                // whether or not the fragment is detached.
                int realCount = searchResult.totalCount;
                // just for paging
                mPage++;
                listener.onSuccess(searchResult.subjects, realCount);
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                listener.onFailure(exception);
            }

        };

    }

    private GetTagPhotoParam getTagParam(String lastId) {
        GetTagPhotoParam param = new GetTagPhotoParam();
        // Reads id, type and title straight from taginfo, which getTagData has already checked for
        // null.
        param.tagId = taginfo.id;
        param.type = taginfo.type;
        param.tagName = taginfo.title;
        param.before_id = lastId;
        param.count = mPageSize;
        param.topSubjectIds = popularImgs;
        return param;
    }
}

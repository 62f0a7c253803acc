/*
 * Requests a page of feeds described by an ApiCountParam, with the response parsed as Feeds. When
 * the request is a refresh, the caller's delegate is wrapped so that after a successful parse the
 * post id of the first feed is stored as the current user's latestFeedId. Otherwise the delegate
 * is passed through unchanged.
 */
package com.bravero.xigua.models.api;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Feeds;
import com.bravero.xigua.models.XGUser;

/**
 * Feed页的Api接口
 *
 */
public class FeedApis extends HttpApiBase {
    private FeedApis() {
    }

    public static void requestFeeds(final ApiCountParam param, RequestDelegate delegate) {
        assert param != null;
        String afterId = param.getAfterId();
        // A null after id is never treated as a refresh.
        final boolean hasAfterId = null != afterId;
        // afterId为"0"时表示刷新，成功后记录最新的Feed ID
        final boolean isFreshStart = hasAfterId && afterId.equals("0");
        sendRequest("feeds", new ApiCountListRequestBuilder() {
            @Override
            public ApiCountParam getCountParams() {
                return param;
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return Feeds.class;
            }
        }, isFreshStart ? new ApiDelegateDecorator(delegate) {
            @Override
            public void onDataParsed(BaseDTO dto) {
                // The caller's handler runs first, so latestFeedId is set only after the caller
                // has seen the data.
                super.onDataParsed(dto);
                if (!dto.isSucceeded()) {
                    return;
                }
                Feeds result = (Feeds) dto;
                // A null or empty feed list leaves latestFeedId unchanged.
                if (hasAfterId && result.feeds != null && result.feeds.size() > 0) {
                    XGUser me = CurrentUserApis.getCurrentUser();
                    me.latestFeedId = result.feeds.get(0).post.id;
                }
            }
        } : delegate);
    }
}

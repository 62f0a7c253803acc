/*
 * Builds the search-related HTTP calls: each public method checks its arguments, then hands
 * sendRequest an endpoint name and an anonymous ApiParamBuilder that fills params and names the
 * DTO class to parse the reply into. User searches with a filter and subject searches share
 * requestSearch on the "search" endpoint, where a ScopeParam supplies the scope string and any
 * extra entries. Tag and suggestion searches call sendRequest directly. Keyword and paging come
 * from a SearchParam, and SearchUserFilter turns a user filter into its wire text.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SearchResult;
import com.bravero.xigua.http.dto.TagLabels;
import com.bravero.xigua.http.dto.Tags;

/**
 * 专属搜索
 */
public class SearchApis extends HttpApiBase {

    /**
     * Per-scope hook for requestSearch: getScope gives the "scope" value, and addParams may add
     * scope-specific entries, which land between count and page_index.
     */
    interface ScopeParam {
        String getScope();
        void addParams(k params);
    }

    /**
     * Shared path for the "search" endpoint, where every result is parsed as SearchResult whatever
     * the scope. Neither argument is null-checked here, so callers check first.
     */
    private static void requestSearch(final ScopeParam scope, final SearchParam searchParam, final RequestDelegate delegate) {
        sendRequest("search", new ApiParamBuilder() {
            @Override
            public void addParams(k params) {
                params.a("scope", scope.getScope());
                params.a("keyword", searchParam.getKeyword());
                // Counts and page numbers go out as decimal strings, e.g. a page size of 20
                // becomes "20".
                params.a("count", Integer.valueOf(searchParam.getCountOfPage()).toString());
                scope.addParams(params);
                params.a("page_index", Integer.valueOf(searchParam.getPage()).toString());
            }

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return SearchResult.class;
            }
        }, delegate);
    }

    /**
     * 搜索标签
     * @param param 搜索标签的关键字
     * @param delegate
     */
    public static void requestSearchTagsFromDiscover(final SearchParam param, final boolean lbsOn, final RequestDelegate delegate) {
        // A null param fails the assertion when assertions are enabled; with them disabled the
        // method returns without sending anything. The other public methods follow the same
        // pattern.
        if (param == null) {
            assert false;
        } else {
            sendRequest("search_tag", new ApiParamBuilder() {
                @Override
                public void addParams(k params) {
                    params.a("search_content", param.getKeyword());
                    // lbs_on is passed as a boolean, unlike count and page_index, which are
                    // converted to strings first.
                    params.a("lbs_on", lbsOn);
                    params.a("count", Integer.valueOf(param.getCountOfPage()).toString());
                    params.a("page_index", Integer.valueOf(param.getPage()).toString());
                }

                @Override
                public Class<? extends BaseDTO> getParseClazz() {
                    return Tags.class;
                }
            }, delegate);
        }
    }

    /**
     * 搜索标签
     * @param param 搜索标签的关键字
     * @param delegate
     */
    public static void requestSearchTags(final SearchParam param, final RequestDelegate delegate) {
        if (param == null) {
            assert false;
        } else {
            // Tag suggestions use the "page" key rather than the "page_index" of the search
            // endpoints, and parse into TagLabels.
            sendRequest("tag_suggest", new ApiParamBuilder() {
                @Override
                public void addParams(k params) {
                    params.a("keyword", param.getKeyword());
                    params.a("count", Integer.valueOf(param.getCountOfPage()).toString());
                    params.a("page", Integer.valueOf(param.getPage()).toString());
                }

                @Override
                public Class<? extends BaseDTO> getParseClazz() {
                    return TagLabels.class;
                }
            }, delegate);
        }
    }

    /**
     * 搜索用户
     * @param param     搜索的关键字
     * @param filter    搜索用户的条件
     * @param delegate
     */
    public static void requestSearchUsers(final SearchParam param, final SearchUserFilter filter, final RequestDelegate delegate) {
        // Both the paging source and the filter are required; the filter's toString gives its wire
        // text, e.g. MERCHANT sends user_filter as "merchant".
        if (param == null || filter == null) {
            assert false;
        } else {
            requestSearch(new ScopeParam() {
                @Override
                public String getScope() {
                    return "users";
                }
                @Override
                public void addParams(k params) {
                    params.a("user_filter", filter.toString());
                }
            }, param, delegate);
        }
    }

    /**
     * 搜索用户
     * @param param     搜索的关键字
     * @param delegate
     */
    public static void requestSearchUsers(final SearchParam param, final RequestDelegate delegate) {
        if (param == null) {
            assert false;
        } else {
            // This overload, without a filter, goes to "user_suggest" instead of the scoped
            // search, yet still parses as SearchResult.
            sendRequest("user_suggest", new ApiParamBuilder() {
                @Override
                public void addParams(k params) {
                    params.a("keyword", param.getKeyword());
                    params.a("count", Integer.valueOf(param.getCountOfPage()).toString());
                    params.a("page", Integer.valueOf(param.getPage()).toString());
                }

                @Override
                public Class<? extends BaseDTO> getParseClazz() {
                    return SearchResult.class;
                }
            }, delegate);
        }
    }

    /**
     * 搜索晒单
     * @param param     搜索的关键字
     * @param delegate
     */
    public static void requestSearchSubjects(final SearchParam param, final RequestDelegate delegate) {
        if (param == null) {
            assert false;
        } else {
            requestSearch(new ScopeParam() {
                @Override
                public String getScope() {
                    return "subjects";
                }
                // Subjects need nothing beyond the common search fields, so this adds no entries.
                @Override
                public void addParams(k params) {
                }
            }, param, delegate);
        }
    }

    /**
     * Source of keyword and paging for every request here; the getters are read when a builder's
     * addParams runs, not when the request method is called.
     */
    public interface SearchParam {
        String getKeyword();
        int getCountOfPage();
        int getPage();
    }

    public enum SearchUserFilter {
        ALL("all"),
        MERCHANT("merchant"),
        TALENT("talent");

        /**
         * Wire text sent as user_filter and matched by fromString.
         */
        private String mText;

        private SearchUserFilter(String text) {
            mText = text;
        }

        /**
         * Matches case-insensitively against the wire text and returns the first hit; null input
         * or no match gives null, e.g. "Talent" yields TALENT and "vip" yields null.
         */
        public static SearchUserFilter fromString(String text) {
            SearchUserFilter result = null;
            if (text != null) {
                for (SearchUserFilter filter : SearchUserFilter.values()) {
                    if (text.equalsIgnoreCase(filter.mText)) {
                        result =  filter;
                        break;
                    }
                }
            }
            return result;
        }

        @Override
        public String toString() {
            return mText;
        }
    }

    /**
     * Private constructor keeps the class to its static methods.
     */
    private SearchApis() {}
}

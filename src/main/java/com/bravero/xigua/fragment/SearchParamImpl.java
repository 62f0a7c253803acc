/*
 * Search parameters holding a keyword and a page number, with a fixed 20 results per page.
 * SearchUserDataSource passes them to SearchApis.requestSearchUsers.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.api.SearchApis;

class SearchParamImpl implements SearchApis.SearchParam {

    String keyword;
    int page;

    public SearchParamImpl(String keyword, int page) {
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public int getCountOfPage() {
        return 20;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }
}

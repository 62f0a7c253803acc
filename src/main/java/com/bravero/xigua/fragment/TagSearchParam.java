/*
 * Supplies tag search settings read live from DiscoverTagContent: a fixed 15 results per page, the
 * tag name as keyword and pageNumber as the page. Changes to those fields therefore affect the
 * next search.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.api.SearchApis;

class TagSearchParam implements SearchApis.SearchParam {
    final DiscoverTagContent tagContent;

    TagSearchParam(DiscoverTagContent tagContent) {
        this.tagContent = tagContent;
    }

    @Override // com.bravero.xigua.models.api.SearchApis.SearchParam
    public int getCountOfPage() {
        return 15;
    }

    @Override // com.bravero.xigua.models.api.SearchApis.SearchParam
    public String getKeyword() {
        return this.tagContent.tagName;
    }

    @Override // com.bravero.xigua.models.api.SearchApis.SearchParam
    public int getPage() {
        return this.tagContent.pageNumber;
    }
}

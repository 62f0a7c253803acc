/*
 * Supplies search request parameters from the live state of a LabelSearchRefreshController: its
 * page size, its current page index and the activity's keyword. Each getter reads the value when
 * it is called, so changes made after construction are seen.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.api.SearchApis.SearchParam;

class LabelSearchParam implements SearchParam {

    final LabelSearchRefreshController controller;

    LabelSearchParam(LabelSearchRefreshController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public int getCountOfPage() {
        return controller.pageSize;
    }

    @Override
    public String getKeyword() {
        return controller.activity.keyword;
    }

    @Override
    public int getPage() {
        return controller.pageIndex;
    }

}

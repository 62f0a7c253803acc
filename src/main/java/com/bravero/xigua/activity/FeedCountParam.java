/*
 * Supplies request parameters with both the after id and the before id null, and a fixed count of
 * 2000 returned as the string "2000".
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.api.HttpApiBase.ApiCountParam;

class FeedCountParam implements ApiCountParam {
    final MainActivity activity;
    FeedCountParam(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getAfterId() {
        return null;
    }

    @Override
    public String getBeforeId() {
        return null;
    }

    @Override
    public String getCount() {
        return String.valueOf(2000);
    }
}

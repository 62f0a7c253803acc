/*
 * Supplies the activity's followIds as the array parameter of the recommendation request. The
 * field is read at call time, so the current list is used.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.api.HttpApiBase;

import java.util.ArrayList;

/**
 * 关注推荐界面的请求参数
 */
class XiGuaRecommendArrayParam implements HttpApiBase.ApiArrayParam {
    final XiGuaRecommendActivity activity;

    XiGuaRecommendArrayParam(XiGuaRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArrayList<?> getArrayParam() {
        return activity.followIds;
    }
}

/*
 * Names the screens from which content is forwarded. Each constant carries a display label, which
 * toString returns and which baiduStatistics reports through StatsTracker as event "A59".
 */
package com.bravero.xigua.models;

import android.content.Context;

import com.bravero.xigua.util.StatsTracker;

public enum  EnumForwardStatistics {
    feedPage("动态") {},
    detailPage("详情") {},
    othersMainPage("他人的主页") {},
    myselfMainPage("我的主页") {},
    myLikePage("赞过的图片列表") {},
    tagPage("标签聚合页面") {},
    myFavoritePage("我的收藏") {};


    private String name;

    EnumForwardStatistics(String name) {
        this.name = name;
    }

    /**
     * Sends the label, not the constant name, as the event value.
     */
    public void baiduStatistics(Context context) {
        StatsTracker.trackEvent(context, "A59", name);
    }

    @Override
    public String toString() {
        return name;
    }
}

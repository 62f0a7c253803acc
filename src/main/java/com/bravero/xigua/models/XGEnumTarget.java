/*
 * Maps a page code ("1", "2" or "3") to an action on MainActivity: feed does nothing, discover
 * switches to the Discover tab through the shared helper, and camera triggers the camera button.
 * fromString resolves codes through a map keyed by toString and falls back to feed.
 */
package com.bravero.xigua.models;

import android.text.TextUtils;

import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.navigation.FragmentTab;

import java.util.HashMap;
import java.util.Map;

public enum XGEnumTarget {
    feed("1") {
        @Override
        public void startTargetPage(MainActivity mMainActivity) {
        }
    }, discover("2") {
        @Override
        public void startTargetPage(MainActivity mMainActivity) {
            startTargetPage(mMainActivity, FragmentTab.Discover);
        }
    }, camera("3") {
        @Override
        public void startTargetPage(MainActivity mMainActivity) {
            mMainActivity.clickCameraButton();
        }
    };

    private String mPageCode;
    private static final Map<String, XGEnumTarget> mapEnum = new HashMap<String, XGEnumTarget>();

    static {
        for (XGEnumTarget target : XGEnumTarget.values()) {
            mapEnum.put(target.toString(), target);
        }
    }

    private XGEnumTarget(String text) {
        this.mPageCode = text;
    }

    public static XGEnumTarget fromString(String str) {
        if (TextUtils.isEmpty(str)) return feed;
        // Unknown codes also fall back to feed, e.g. "9" gives feed, whose startTargetPage does
        // nothing.
        return mapEnum.containsKey(str) ? mapEnum.get(str) : feed;
    }

    public String toString() {
        return mPageCode;
    }

    abstract public void startTargetPage(MainActivity mMainActivity);

    void startTargetPage(MainActivity mMainActivity, FragmentTab fragmentTab) {
        mMainActivity.switchToTab(fragmentTab);
    }
}

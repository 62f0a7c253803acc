/*
 * Forwards verbose and error messages unchanged to LogUtils.LOGV and LOGE; there are no other
 * levels.
 */
package com.arcsoft.camera.filtereffect.systemmgr;

import com.arcsoft.camera.systemmgr.LogUtils;

/**
 * The filter effect code's log calls; they go through the camera's LogUtils switch.
 */
public class LogUtil {
    public static void v(String tag, String msg) {
        LogUtils.LOGV(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.LOGE(tag, msg);
    }
}

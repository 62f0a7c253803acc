/*
 * Turns photo and video editing choices carried as Intent extras into an XGAcsoftStatic record and
 * reports it to the server as JSON. statAcsoft fills the record, postStat serializes it with Gson,
 * stores the JSON through setForwardText and then hands it to sendAcsoftStatistics. That method
 * sends "post_acsoft_stat" with a silent delegate, so the caller gets no result.
 */
package com.bravero.xigua.models.api;

import android.content.Intent;
import android.text.TextUtils;

import com.c.a.a.k;
import com.google.gson.Gson;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGAcsoftStatic;

/**
 * Statistics数据接口
 *
 */
public class StatisticApis extends HttpApiBase {

    private StatisticApis() {
    }

    private static void postStat(XGAcsoftStatic stat) {
        // The JSON is stored on the application before the request is sent, so it is stored even
        // if the send fails.
        XGApplication.getInstance().setForwardText(new Gson().toJson(stat));
        sendAcsoftStatistics(new Gson().toJson(stat));
    }

    /**
     * 发送Acsoft统计数据(不带subject_id)
     */
    public static void sendAcsoftStatistics(final String stat) {
        // An empty subjectId means the request leaves out "subject_id".
        sendAcsoftStatistics(stat, "");
    }

    public static void sendAcsoftStatistics(final String stat, final String subjectId) {
        HttpApiBase.sendRequest("post_acsoft_stat",
                new HttpApiBase.ApiParamBuilder() {
                    @Override
                    public void addParams(k p) {
                        p.a("stat", stat);
                        // TextUtils.isEmpty is true for both null and "", so either value leaves
                        // "subject_id" out.
                        if (!TextUtils.isEmpty(subjectId)) {
                            p.a("subject_id", subjectId);
                        }
                    }
                },
                new HttpApiBase.ApiSilentDelegate());
    }

    public static void statAcsoft(Intent intent) {

        XGAcsoftStatic acsoftStat = new XGAcsoftStatic();
        // getStringExtra returns null for a missing key, and Gson by default leaves null fields
        // out of the JSON.
        acsoftStat.filterName = intent.getStringExtra("FilterName");
        // Each flag becomes 1 or 0, and a missing extra counts as false; for example
        // IsBlurred=true gives blur=1, and no extra gives 0.
        acsoftStat.brightness = intent.getBooleanExtra("IsBrightnessAdjusted", false) ? 1 : 0;
        acsoftStat.contrast = intent.getBooleanExtra("IsContrastAdjusted", false)? 1 : 0;
        acsoftStat.saturation = intent.getBooleanExtra("IsSaturateAdjusted", false)? 1 : 0;
        acsoftStat.warmth = intent.getBooleanExtra("IsWarmthAdjusted", false)? 1 : 0;
        acsoftStat.rotate= intent.getBooleanExtra("IsRotateAdjusted", false)? 1 : 0;
        acsoftStat.blur = intent.getBooleanExtra("IsBlurred", false)? 1 : 0;
        acsoftStat.curve = intent.getBooleanExtra("IsCurveAdjusted", false)? 1 : 0;
        acsoftStat.vigette = intent.getBooleanExtra("IsVigntteAdjusted", false)? 1 : 0;
        acsoftStat.shadow = intent.getBooleanExtra("IsShadowAdjusted", false)? 1 : 0;
        acsoftStat.highlight = intent.getBooleanExtra("IsHighlightAdjusted", false)? 1 : 0;
        acsoftStat.sharpen = intent.getBooleanExtra("IsSharpenAdjusted", false)? 1 : 0;
        acsoftStat.themeName = intent.getStringExtra("THEME_NAME");
        acsoftStat.videoFilterName = intent.getStringExtra("FILTER_NAME");
        acsoftStat.musicName = intent.getStringExtra("MUSIC_NAME");
        acsoftStat.sourceAudioIsopen = intent.getBooleanExtra("SOURCEAUDIO_ISOPEN", false)? 1 : 0;

        postStat(acsoftStat);
    }

}

/*
 * Wraps android.util.Log behind one global switch and a level threshold, with a shared tag for LOG
 * and caller-supplied tags for the LOGE, LOGV and LOGI helpers.
 */
package com.arcsoft.camera.systemmgr;

public class LogUtils {
    public static String TAG = "CameraHawk";
    public static String BENCHMARK = "CameraHawk_benchmark";
    public final static int LOG_LEVEL_NONE = 0;
    public final static int LOG_LEVEL_ERR = 1;
    public final static int LOG_LEVEL_WARN = 2;
    public final static int LOG_LEVEL_INFO = 3;
    public final static int LOG_LEVEL_DBG = 4;
    public final static int LOG_LEVEL_VERBOSE = 5;
	
    /**
     * Every output path checks this first; while it is false, no method here writes anything,
     * whatever the level.
     */
    private static boolean ENABLE_ENGINE_LOG = false;
    private static int mlogLevel = LOG_LEVEL_VERBOSE;

    /**
     * A message passes when its level is at or below mlogLevel. Example: after setLogLevel(name,
     * 2), errors and warnings print but info does not; level 0 passes the check but prints
     * nothing.
     */
    public static void LOG(int level, String msg) {
        if (level <= mlogLevel && ENABLE_ENGINE_LOG) {
			switch (level) {
			case LOG_LEVEL_ERR:
				android.util.Log.e(TAG, msg);
				break;
			case LOG_LEVEL_NONE:
				break;
			case LOG_LEVEL_WARN:
				android.util.Log.w(TAG, msg);
				break;
			case LOG_LEVEL_INFO:
				android.util.Log.i(TAG, msg);
				break;
			case LOG_LEVEL_DBG:
				android.util.Log.d(TAG, msg);
				break;
			case LOG_LEVEL_VERBOSE:
				android.util.Log.v(TAG, msg);
				break;
			}
        }
    }

    public static void LOGE(String TagName, String msg){
        if(ENABLE_ENGINE_LOG){
            android.util.Log.e(TagName, msg);
        }
    }
    
    public static void LOGV(String TagName, String msg){
        if(ENABLE_ENGINE_LOG){
            android.util.Log.v(TagName, msg);
        }
    }

    public static void LOGI(String TagName, String msg){
        if(ENABLE_ENGINE_LOG){
            android.util.Log.i(TagName, msg);
        }
    }
    
    public static void LogBenchmark(String TagName, String msg) {
    }
    
    /**
     * Changes the tag and threshold for every later LOG call in the process; the LOGE, LOGV and
     * LOGI helpers ignore both.
     */
    public static void setLogLevel(String name, int level){
    	TAG = name;
    	mlogLevel = level;
    }
}

/*
 * Wraps an integer recorder handle behind a recording lifecycle API: properties, open, start,
 * pause, resume, stop and close, each returning an int status code. The handle is fixed at
 * construction. setProperties is the only call that checks the handle and its argument: it returns
 * -1 when either is zero or null, and 0 otherwise. The other lifecycle calls return the status
 * held in their local result.
 */
package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.MRecorderProperties;
import com.arcsoft.camera.systemmgr.LogUtils;

public class OEMRecorder {
    /**
     * Zero means no recorder. It is set once by the constructor and tested by every method except
     * reset and release.
     */
    private int  recorderHandle = 0;
    private static final String TAG = "OEMRecorder ";
    
    public OEMRecorder(int handler) {
        recorderHandle = handler;
        // reset returns 0 and does nothing else, so construction only records the handle.
        reset();
    }
    
    public int reset() {
        return 0;
    } 
    
    public int release() {
        return 0;
    }    
    
    public int setProperties(MRecorderProperties properties) {
        if (recorderHandle ==0 || properties == null) {
            return -1;
        }
        LogUtils.LOGV(TAG, "setProperties video with audio: " + properties.mSupportAudio);
        return 0;
    }
    
    public int openRecord(String filename) {
        LogUtils.LOGV(TAG, "openRecord <----");
        // result starts at 1 and is returned unchanged, and the handle test does not alter it.
        // closeRecord, startRecord, stopRecord, pauseRecord and resumeRecord follow the same
        // pattern, so these calls return 1 whatever the handle.
        int result = 1;
        if(recorderHandle != 0) {
        }
        LogUtils.LOGV(TAG, "openRecord res=" + result + "---->");
        return result;
    }
    
    public int closeRecord() {
        LogUtils.LOGV(TAG, "closeRecord <----");
        int result = 1;
        if(recorderHandle != 0) {
        }
        LogUtils.LOGV(TAG, "closeRecord res=" + result + "---->");
        return result;
    }
    
    public int startRecord() {
        LogUtils.LOGV(TAG, "startRecord <----");
        int result = 1;
        if(recorderHandle != 0) {
        }
        LogUtils.LOGV(TAG, "startRecord res=" + result + "---->");
        return result;
    }
    
    public int stopRecord() {
        LogUtils.LOGV(TAG, "stopRecord <----");
        int result = 1;
        if(recorderHandle != 0) {
        }
        LogUtils.LOGV(TAG, "stopRecord res=" + result + "---->");
        return result;
    }
    
    public int pauseRecord() {
        // Unlike the calls above, pause and resume write no log lines.
        int result = 1;
        if(recorderHandle != 0) {
        }
        return result;
    }

    public int resumeRecord() {
        int result = 1;
        if(recorderHandle != 0) {
        }
        return result;
    }
}

/*
 * A mutable set of recording settings. reset() repeats the field initialisers exactly, so any
 * default changed here must be changed in both places.
 */
package com.arcsoft.camera.engine.def;

import android.view.Surface;

/**
 * What MRecorder sets on the MediaRecorder: preview surface, camcorder profile, audio on/off,
 * orientation hint, limits (0 or less leaves a limit unset) and the quick-motion interval in ms
 * (0 is normal speed).
 */
public class MRecorderProperties {
    public Surface mSurface = null;
    public int mProfileId = 0;
    /**
     * Defaults are 30 fps and audio on (mSupportAudio 1).
     */
    public int mVideoFrameRate = 30;
    public int mSupportAudio = 1;
    public int mOrientation = 0;
    public long mMaxFileSize = 0;
    public int mDurationLimit = 0;
    public int mVideoQuickMotion = 0;

    public void reset() {
        mSurface = null;
        mProfileId = 0;
        mVideoFrameRate = 30;
        mSupportAudio = 1;
        mOrientation = 0;
        mMaxFileSize = 0;
        mDurationLimit = 0;
        mVideoQuickMotion = 0;
    }
}

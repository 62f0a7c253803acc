/*
 * Keeps the Android Camera.Parameters object for the selected camera. It converts between integer
 * ids and the platform's string values through a per-camera MParametersParser, and records whether
 * camera or preview settings have been edited. The constructor builds one parser per camera index.
 * setCameraParams must run before any method that uses mCurParser, because it picks the parser for
 * the camera id and stores the parameters object. Getters return fallbacks (INVALID_INT, null, 0
 * or false) while no parameters are held. Setters edit the held object and raise the dirty flags,
 * which callers read with isCameraParamsChanged and isPreviewParamsChanged and clear with
 * setCameraParamsChanged and setPreviewParamsChanged.
 */
package com.arcsoft.camera.engine;

import android.hardware.Camera;

import com.arcsoft.camera.engine.def.MArea;
import com.arcsoft.camera.engine.def.MParametersHelp;
import com.arcsoft.camera.engine.def.MParametersParser;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.LogUtils;

import java.util.List;

public class MParameters {
    private static final String TAG = "MParameters ";
    /**
     * Bit masks for setDirtyFlag. DIRTY_FLAG_ALL (0xFFFF) contains both the BASIC bit (0x0001) and
     * the PREVIEW bit (0x0002), so it raises both flags, while DIRTY_FLAG_NONE raises neither.
     */
    public static final int DIRTY_FLAG_NONE = 0x0000;
    public static final int DIRTY_FLAG_BASIC = 0x0001;
    public static final int DIRTY_FLAG_PREVIEW = 0x0002;
    public static final int DIRTY_FLAG_ALL = 0xFFFF;

    //integer value
    private static final int INVALID_INT = Integer.MIN_VALUE;
    //integer array
    private static final int[] INVALID_ARRAY = null;

    /**
     * Index into mParsers for the current camera, also passed to the parser's video profile
     * queries; it starts at 0 and changes only in setCameraParams.
     */
    private int mCamId = 0;

    // android default obj
    private Camera.Parameters mCameraParams = null;
    /**
     * Raised by setPreviewSize and by setDirtyFlag with the PREVIEW bit. Only
     * setPreviewParamsChanged clears it; setCameraParams leaves it as it was.
     */
    private boolean mbPreviewParamsChanged = false;
    /**
     * Raised by every setter that edits mCameraParams. setCameraParams clears it when a new
     * parameters object is loaded, and setCameraParamsChanged can also clear it.
     */
    private boolean mbCameraParamsChanged = false;

    /**
     * One parser per camera index, created in the constructor and reused whenever that camera is
     * selected again.
     */
    private MParametersParser[] mParsers = null;
    /**
     * Null until setCameraParams runs; methods that call it without checking mCameraParams depend
     * on that call having happened first.
     */
    private MParametersParser mCurParser = null;

    public MParameters() {
        // The camera count is read once, so any nCamId later passed to setCameraParams must lie in
        // 0 to num-1 or the array lookup there fails.
        int num = Camera.getNumberOfCameras();
        mParsers = new MParametersParser[num];

        for (int i = 0; i < num; ++i) {
            mParsers[i] = new MParametersParser();
        }
    }

    /**
     * Writes the flattened parameter string to a per-camera text file, e.g. camera id 1 goes to
     * /mnt/sdcard/camera_1.txt; a null param writes nothing.
     */
    private void dumpParamsToFile(int nCameraID, Camera.Parameters param) {
        if (null != param) {
            StringBuilder sb = new StringBuilder();
            sb.append("/mnt/sdcard/camera_").append(nCameraID).append(".txt");

            String strFlatten = new String(param.flatten());
            MParametersHelp.writeStringToFile(sb.toString(), strFlatten);
        }
    }

    /**
     * return android default camera obj
     *
     * @return Camera.Parameters
     */
    public Camera.Parameters getCameraParams() {
        return mCameraParams;
    }

    /**
     * Falls back to 0, not INVALID_INT. The exposure compensation range is
     * getMinExposureCompensation to getMaxExposureCompensation, counted in steps of this size.
     */
    public float getExposureCompensationStep() {
        return ((mCameraParams == null) ? 0 : mCameraParams.getExposureCompensationStep());
    }

    /**
     * The platform returns the flash mode as a string, and the current camera's parser maps that
     * string to the integer id handed to callers.
     */
    public int getFlashMode() {
        return (mCameraParams == null) ? INVALID_INT
                : mCurParser.getFlashModeId(mCameraParams, mCameraParams.getFlashMode());
    }

    public MArea[] getFocusAreas() {
        MArea[] res = null;
        // getMaxNumFocusAreas already returns 0 when no parameters are held, so null comes back
        // both when nothing is loaded and when the device supports no focus areas.
        if (mCameraParams != null && getMaxNumFocusAreas() > 0) {
            res = mCurParser.getFocusAreas(mCameraParams);
        }
        return res;
    }

    public int getFocusMode() {
        return (mCameraParams == null) ? INVALID_INT
                : mCurParser.getFocusModeId(mCameraParams, mCameraParams.getFocusMode());
    }

    public int getJpegQuality() {
        return (mCameraParams == null) ? INVALID_INT : mCameraParams.getJpegQuality();
    }

    public MSize getJpegThumbnailSize() {
        MSize res = null;
        if (mCameraParams != null) {
            // Converts the platform Camera.Size into the engine's MSize type; null is returned
            // only when no parameters are held.
            res = MParametersHelp.mapCameraSize2MSize(mCameraParams.getJpegThumbnailSize());
        }
        return res;
    }

    public int getMaxContrast() {
        // Hands the held parameters to the parser without a null check, so this requires
        // setCameraParams to have selected mCurParser.
        return mCurParser.getMaxContrast(mCameraParams);
    }

    public int getMaxExposureCompensation() {
        // Returns 0 rather than INVALID_INT when nothing is loaded, like the minimum and the step.
        return ((mCameraParams == null) ? 0 : mCameraParams.getMaxExposureCompensation());
    }

    public int getMaxNumFocusAreas() {
        // The area count comes from the parser rather than directly from Camera.Parameters, and it
        // gates both getFocusAreas and setFocusAreas.
        return ((mCameraParams == null) ? 0 : mCurParser.getMaxNumFocusAreas(mCameraParams));
    }

    public int getMaxNumMeteringAreas() {
        return ((mCameraParams == null) ? 0 : mCurParser.getMaxNumMeteringAreas(mCameraParams));
    }

    public int getMaxSharpness() {
        return mCurParser.getMaxSharpness(mCameraParams);
    }

    public int getMaxZoom() {
        return (mCameraParams == null) ? INVALID_INT : mCameraParams.getMaxZoom();
    }

    public MArea[] getMeteringAreas() {
        MArea[] res = null;
        if (mCameraParams != null && getMaxNumMeteringAreas() > 0) {
            res = mCurParser.getMeteringAreas(mCameraParams);
        }
        return res;
    }

    public int getMinExposureCompensation() {
        return ((mCameraParams == null) ? 0 : mCameraParams.getMinExposureCompensation());
    }

    public int getPictureFormat() {
        return (mCameraParams == null) ? INVALID_INT : mCurParser.getPictureFormat(mCameraParams);
    }

    public MSize getPictureSize() {
        MSize res = null;
        if (mCameraParams != null) {
            res = MParametersHelp.mapCameraSize2MSize(mCameraParams.getPictureSize());
        }
        return res;
    }

    public MSize getPreferredPreviewSizeForVideo() {
        // Delegates straight to the parser with no null check on mCameraParams, like
        // getSupportedPictureSizes and getSupportedPreviewSizes.
        return mCurParser.getPreferredPreviewSizeForVideo(mCameraParams);
    }

    public int getPreviewFormat() {
        return (mCameraParams == null) ? INVALID_INT : mCurParser.getPreviewFormat(mCameraParams);
    }

    public MSize getPreviewSize() {
        MSize res = null;
        if (mCameraParams != null) {
            res = MParametersHelp.mapCameraSize2MSize(mCameraParams.getPreviewSize());
        }
        return res;
    }

    public int getSceneMode() {
        return (mCameraParams == null) ? INVALID_INT
                : mCurParser.getSceneModeId(mCameraParams, mCameraParams.getSceneMode());
    }

    public int[] getSupportedAntiBandings() {
        return (mCameraParams == null) ? INVALID_ARRAY
                : mCurParser.getSupportedAntiBandingIds(mCameraParams);
    }

    public int[] getSupportedAutoExposures() {
        return (mCameraParams == null) ? INVALID_ARRAY
                : mCurParser.getSupportedAutoExposureIds(mCameraParams);
    }

    public int[] getSupportedColorEffects() {
        return (mCameraParams == null) ? INVALID_ARRAY
                : mCurParser.getSupportedColorEffectIds(mCameraParams);
    }

    public int[] getSupportedFlashModes() {
        return (mCameraParams == null) ? INVALID_ARRAY
                : mCurParser.getSupportedFlashModeIds(mCameraParams);
    }

    public int[] getSupportedFocusModes() {
        return (mCameraParams == null) ? INVALID_ARRAY
                : mCurParser.getSupportedFocusModeIds(mCameraParams);
    }

    public List<int[]> getSupportedFpsRange() {
        // Each element is the platform's min/max fps pair for preview; null is returned when no
        // parameters are held.
        return ((mCameraParams == null) ? null : mCameraParams.getSupportedPreviewFpsRange());
    }

    public int[] getSupportedISOs() {
        return (mCameraParams == null) ? INVALID_ARRAY
                : mCurParser.getSupportedISOIds(mCameraParams);
    }

    public MSize[] getSupportedPictureSizes() {
        return mCurParser.getSupportedPictureSizes(mCameraParams);
    }

    public List<Integer> getSupportedPreviewFrameRates() {
        return ((mCameraParams == null) ? null : mCameraParams.getSupportedPreviewFrameRates());
    }

    public MSize[] getSupportedPreviewSizes() {
        return mCurParser.getSupportedPreviewSizes(mCameraParams);
    }

    /**
     * printf detail info
     *
     * @param param
     */
    public void printfCameraParams(Camera.Parameters param) {
        // Logs the whole flattened parameter string at info level under TAG; a null param logs
        // nothing.
        if (null != param) {
            StringBuilder builder = new StringBuilder();
            builder.append("Hardware.Camera.Parameter: ");
            builder.append(param.flatten());
            LogUtils.LOGI(TAG, builder.toString());
        }
    }

    public int[] getSupportedQuickMotionVideoProfile() {
        // The camera id goes to the parser along with the parameters, so the result depends on
        // which camera setCameraParams selected.
        return mCurParser.getSupportedQuickMotionVideoProfile(mCameraParams, mCamId);
    }

    public int[] getSupportedSceneModes() {
        return (mCameraParams == null) ? INVALID_ARRAY
                : mCurParser.getSupportedSceneModeIds(mCameraParams);
    }

    public int[] getSupportedSelectableZoneAFs() {
        return (mCameraParams == null) ? INVALID_ARRAY
                : mCurParser.getSupportedSelectableZoneAFIds(mCameraParams);
    }

    public int[] getSupportedVideoProfile() {
        return mCurParser.getSupportedVideoProfile(mCameraParams, mCamId);
    }

    public int[] getSupportedWhiteBalances() {
        return (mCameraParams == null) ? INVALID_ARRAY
                : mCurParser.getSupportedWhiteBalanceIds(mCameraParams);
    }

    public List<Camera.Size> getVideoSize() {
        return ((mCameraParams == null) ? null : mCameraParams.getSupportedVideoSizes());
    }

    public int getZoom() {
        return (mCameraParams == null) ? INVALID_INT : mCameraParams.getZoom();
    }

    public boolean isCameraParamsChanged() {
        return mbCameraParamsChanged;
    }

    public boolean isPreviewParamsChanged() {
        return mbPreviewParamsChanged;
    }

    public boolean isSmoothZoomSupported() {
        return ((mCameraParams == null) ? false : mCameraParams.isSmoothZoomSupported());
    }

    public boolean isZoomSupported() {
        return (mCameraParams == null) ? false : mCameraParams.isZoomSupported();
    }

    /**
     * True only when parameters are held and the current focus mode maps to a valid id outside the
     * excluded set. With no parameters loaded the result is false.
     */
    public boolean needAutoFocusCall() {
        boolean bRes = false;

        if (mCameraParams != null) {
            int nFocusMode = mCurParser.getFocusModeId(mCameraParams, mCameraParams.getFocusMode());
            // focus mode ids 4 and 16 need no auto focus call
            if (nFocusMode != INVALID_INT
                    && nFocusMode != 4
                    && nFocusMode != 16) {
                bRes = true;
            }
        }

        return bRes;
    }

    public boolean set(int key, Object obj) {
        boolean res = true;

        return res;
    }

    /**
     * Writes only keys already present in the parameters; for an unknown key nothing changes and
     * the flag stays down, yet true is still returned. false comes back only for missing
     * parameters or a null key.
     */
    public boolean set(String key, int nValue) {
        boolean res = true;
        if (mCameraParams != null && key != null) {
            Object obj = mCameraParams.get(key);
            if (obj != null) {
                mCameraParams.set(key, nValue);
                mbCameraParamsChanged = true;
            }
        } else {
            res = false;
        }
        return res;
    }

    /**
     * Same rule as the int overload, except that a null value also returns false.
     */
    public boolean set(String key, String value) {
        boolean res = true;
        if (mCameraParams != null && key != null && value != null) {
            Object obj = mCameraParams.get(key);
            if (obj != null) {
                mCameraParams.set(key, value);
                mbCameraParamsChanged = true;
            }
        } else {
            res = false;
        }
        return res;
    }

    /**
     * Shared pattern for id-based setters: the parser maps the id to the platform string. A null
     * mapping (id unknown to this camera) leaves the parameters and the flag untouched but still
     * returns true, so true does not prove a change.
     */
    public boolean setAntiBanding(int nAntiBanding) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            String value = mCurParser.getAntiBandingValue(mCameraParams, nAntiBanding);
            if (value != null) {
                mCameraParams.setAntibanding(value);
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setAntiBanding " + value);
            }
        }
        return res;
    }

    public boolean setAutoExposure(int nAutoExposure) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            String value = mCurParser.getAutoExposureValue(mCameraParams, nAutoExposure);
            if (value != null) {
                // The value is written through the parser rather than through a Camera.Parameters
                // setter; ISO and selectable zone AF do the same.
                mCurParser.setAutoExposure(mCameraParams, value);
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setAutoExposure " + value);
            }
        }
        return res;
    }

    /**
     * The brightness is passed to the parser as a decimal string (e.g. 3 becomes "3") with no
     * range check, and the flag is raised unconditionally.
     */
    public boolean setBrightness(int nBrightness) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            String value = Integer.toString(nBrightness);
            mCurParser.setBrightness(mCameraParams, value);
            mbCameraParamsChanged = true;
            LogUtils.LOGV(TAG, "setBrightness " + value);
        }
        return res;
    }

    /**
     * Order matters: the camera id and parser are selected before the parameters are stored, so
     * later calls look up ids with the matching parser. Only the camera flag is reset here. The
     * new object is dumped to a file and logged before being stored through updateCameraParams.
     */
    public void setCameraParams(Camera.Parameters param, int nCamId) {
        LogUtils.LOGI(TAG, "setCameraParams param = " + param + " nCamId " + nCamId + " <----");
        mCamId = nCamId;
        mCurParser = mParsers[mCamId];
        mbCameraParamsChanged = false;

        dumpParamsToFile(nCamId, param);

        printfCameraParams(param);
        updateCameraParams(param, true);
        LogUtils.LOGI(TAG, "setCameraParams mCurParser = " + mCurParser + " nCamId " + nCamId
                + " ---->");
    }

    /**
     * Lets callers clear the flag after they have applied the edits themselves, or force it up.
     */
    public void setCameraParamsChanged(boolean flag) {
        mbCameraParamsChanged = flag;
    }

    public boolean setColorEffect(int nColorEffect) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            String value = mCurParser.getColorEffectValue(mCameraParams, nColorEffect);
            if (value != null) {
                mCameraParams.setColorEffect(value);
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setColorEffect " + value);
            }
        }
        return res;
    }

    public boolean setContrast(int nContrast) {
        // No null check on mCameraParams and no range check against getMaxContrast; the flag is
        // raised and true is returned whatever the parser does.
        mCurParser.setContrast(mCameraParams, nContrast);
        mbCameraParamsChanged = true;
        return true;
    }

    /**
     * Marks camera and/or preview parameters as changed; a preview change
     * also marks the camera parameters as changed.
     */
    public void setDirtyFlag(int nMask) {
        if ((nMask & DIRTY_FLAG_BASIC) == DIRTY_FLAG_BASIC) {
            mbCameraParamsChanged = true;
        }

        if ((nMask & DIRTY_FLAG_PREVIEW) == DIRTY_FLAG_PREVIEW) {
            mbPreviewParamsChanged = true;
        }

        // Runs after both masks, so even DIRTY_FLAG_NONE raises the camera flag again if a preview
        // change is still pending. For example, mask 0x0002 raises the preview flag first and then
        // the camera flag here.
        if (mbPreviewParamsChanged) {
            mbCameraParamsChanged = true;
        }
    }

    public boolean setExposureCompensation(int value) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            // The value is not checked against the min and max exposure compensation here.
            mCameraParams.setExposureCompensation(value);
            mbCameraParamsChanged = true;
        }
        return res;
    }

    public boolean setFlashMode(int nFlashMode) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            String value = mCurParser.getFlashModeValue(mCameraParams, nFlashMode);
            if (value != null) {
                mCameraParams.setFlashMode(value);
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setFlashMode " + value);
            }
        }
        return res;
    }

    /**
     * Sets the focus areas, truncated to the supported maximum; null or empty clears them.
     *
     * @param areas
     * @return boolean
     */
    public boolean setFocusAreas(MArea[] areas) {
        boolean res = true;
        // Fails when nothing is loaded or the device reports no focus areas; in that case the
        // parameters are not touched.
        if (mCameraParams == null || getMaxNumFocusAreas() <= 0) {
            res = false;
        } else {
            if (areas == null || areas.length == 0) {
                // A null or empty array clears the focus areas on the platform object, and this
                // case counts as a change.
                mCameraParams.setFocusAreas(null);
                mbCameraParamsChanged = true;
                res = true;
            } else {
                int nMaxCount = getMaxNumFocusAreas();
                // Keeps only the first nMaxCount areas in a new array, so the caller's array is
                // not altered. For example, 5 areas with a maximum of 3 keeps areas 0, 1 and 2.
                if (areas.length > nMaxCount) {
                    MArea[] marea = new MArea[nMaxCount];
                    for (int i = 0; i < nMaxCount; ++i) {
                        marea[i] = areas[i];
                    }
                    areas = marea;
                }

                mCurParser.setFocusAreas(mCameraParams, areas);
                mbCameraParamsChanged = true;
            }
        }
        return res;
    }

    public boolean setFocusMode(int nFocusMode) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            String value = mCurParser.getFocusModeValue(mCameraParams, nFocusMode);
            if (value != null) {
                mCameraParams.setFocusMode(value);
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setFocusMode " + value);
            }
        }
        return res;
    }

    public boolean setISO(int nISO) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            String value = mCurParser.getISOValue(mCameraParams, nISO);
            // An ISO id that the parser cannot map returns true with nothing written, as in the
            // other id-based setters.
            if (value != null) {
                mCurParser.setISO(mCameraParams, value);
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setISO " + value);
            }
        }
        return res;
    }

    public boolean setJpegQuality(int nQuality) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            // The quality value is passed through without range checking.
            mCameraParams.setJpegQuality(nQuality);
            mbCameraParamsChanged = true;
            LogUtils.LOGV(TAG, "setJpegQuality " + nQuality);
        }
        return res;
    }

    public boolean setJpegThumbnailSize(MSize size) {
        boolean res = true;
        if (size == null || mCameraParams == null) {
            res = false;
        } else {
            mCameraParams.setJpegThumbnailSize(size.width, size.height);
            mbCameraParamsChanged = true;
            LogUtils.LOGV(TAG, "setJpegThumbnailSize " + size.width + "x" + size.height);
        }
        return res;
    }

    public boolean setMeteringAreas(MArea[] areas) {
        boolean res = true;
        // Same checks and truncation as setFocusAreas, but using the metering-area maximum and the
        // parser's metering setter.
        if (mCameraParams == null || getMaxNumMeteringAreas() <= 0) {
            res = false;
        } else {
            if (areas == null || areas.length == 0) {
                mCameraParams.setMeteringAreas(null);
                mbCameraParamsChanged = true;
                res = true;
            } else {
                int nMaxCount = getMaxNumMeteringAreas();
                if (areas.length > nMaxCount) {
                    MArea[] marea = new MArea[nMaxCount];
                    for (int i = 0; i < nMaxCount; ++i) {
                        marea[i] = areas[i];
                    }
                    areas = marea;
                }

                mCurParser.setMeteringAreas(mCameraParams, areas);
                mbCameraParamsChanged = true;
            }
        }
        return res;
    }

    public boolean setPictureSize(MSize size) {
        boolean res = true;
        if (size == null || mCameraParams == null) {
            res = false;
        } else {
            // The picture size is written first. The thumbnail is then chosen from its aspect
            // ratio, and setJpegThumbnailSize raises the same camera flag.
            mCameraParams.setPictureSize(size.width, size.height);
            // match the jpeg thumbnail size to a 4:3 or 16:9 picture
            if (size.width * 3 == size.height * 4) {
                setJpegThumbnailSize(EngineGlobalDefine.ThumbResDef.VALUE_NORMAL_SIZE);
            } else if (size.width * 9 == size.height * 16) {
                setJpegThumbnailSize(EngineGlobalDefine.ThumbResDef.VALUE_WIDE_SIZE);
            }

            mbCameraParamsChanged = true;
            LogUtils.LOGV(TAG, "setPictureSize " + size.width + "x" + size.height);
        }
        return res;
    }

    public boolean setPreviewFrameRate(int value) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            // The frame rate is passed through without checking it against
            // getSupportedPreviewFrameRates.
            mCameraParams.setPreviewFrameRate(value);
            mbCameraParamsChanged = true;
            LogUtils.LOGV(TAG, "setPreviewFrameRate " + value);
        }
        return res;
    }

    /**
     * Callers clear this once they have acted on a preview change; nothing else in this class
     * resets it.
     */
    public void setPreviewParamsChanged(boolean flag) {
        mbPreviewParamsChanged = flag;
    }

    public boolean setPreviewSize(MSize size) {
        boolean shouldSet = false;
        boolean res = true;
        if (size == null || mCameraParams == null) {
            res = false;
        } else {
            Camera.Size sizeOld = mCameraParams.getPreviewSize();
            // The comparison is done by MSize.equals against the currently held size. An equal
            // size returns true without touching either flag, so setting the same preview size
            // repeatedly does not mark the preview dirty.
            if (!size.equals(sizeOld.width, sizeOld.height)) {
                shouldSet = true;
            }

            if (shouldSet) {
                mCameraParams.setPreviewSize(size.width, size.height);
                // A size change raises both flags; setDirtyFlag also keeps the camera flag up
                // whenever the preview flag is up.
                mbPreviewParamsChanged = true;
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setPreviewSize mbPreviewParamsChanged from " + sizeOld.width
                        + "x" + sizeOld.height + " to " + size);
            }
        }
        return res;
    }

    public boolean setRecordingHint(boolean hint) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            mCameraParams.setRecordingHint(hint);
            mbCameraParamsChanged = true;
        }
        return res;
    }

    public boolean setRotation(int rotation) {
        boolean res = true;
        // Entry and exit are logged on both branches, so each call leaves a matching pair of log
        // lines.
        LogUtils.LOGV(TAG, "setRotation   <---");
        if (mCameraParams == null) {
            res = false;
            LogUtils.LOGV(TAG, "setRotation   --->");
        } else {
            mCameraParams.setRotation(rotation);
            mbCameraParamsChanged = true;
            LogUtils.LOGV(TAG, "setRotation   --->");
        }
        return res;
    }

    public boolean setSceneMode(int nSceneMode) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            String value = mCurParser.getSceneModeValue(mCameraParams, nSceneMode);
            if (value != null) {
                mCameraParams.setSceneMode(value);
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setSceneMode " + value);
            }
        }
        return res;
    }

    public boolean setSelectableZoneAF(int nSelectableZoneAF) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            String value = mCurParser.getSelectableZoneAFValue(mCameraParams, nSelectableZoneAF);
            if (value != null) {
                mCurParser.setSelectableZoneAF(mCameraParams, value);
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setAutoExposure " + value);
            }
        }
        return res;
    }

    public boolean setSharpness(int nSharpness) {
        mCurParser.setSharpness(mCameraParams, nSharpness);
        mbCameraParamsChanged = true;
        return true;
    }

    public boolean setVideoStabilization(boolean toggle) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            // On a device without stabilization support, nothing is written and true is still
            // returned.
            if (mCameraParams.isVideoStabilizationSupported()) {
                mCameraParams.setVideoStabilization(toggle);
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setVideoStabilization " + toggle);
            }
        }
        return res;
    }

    public boolean setWhiteBalance(int nWhiteBalance) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            String value = mCurParser.getWhiteBalanceValue(mCameraParams, nWhiteBalance);
            if (value != null) {
                mCameraParams.setWhiteBalance(value);
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setWhiteBalance " + value);
            }
        }
        return res;
    }

    public boolean setZoom(int nZoom) {
        boolean res = true;
        if (mCameraParams == null) {
            res = false;
        } else {
            // The zoom index is not checked against getMaxZoom or isZoomSupported here.
            mCameraParams.setZoom(nZoom);
            mbCameraParamsChanged = true;
            LogUtils.LOGV(TAG, "setZoom " + nZoom);
        }
        return res;
    }

    public void updateCameraParams(Camera.Parameters param, boolean bUpdateFullParam) {
        // Stores the caller's object by reference, so every later setter edits that same
        // Camera.Parameters instance.
        mCameraParams = param;
    }
}

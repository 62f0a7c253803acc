/*
 * Translates between the string values of an android.hardware.Camera.Parameters object and the
 * integer ids that MParameterMaps assigns to them, and reads a few device limits, sizes and
 * formats. The getSupported* methods that return maps probe the parameters once and build a
 * LinkedHashMap from id to device string through MParametersHelp.getSupportedParams. The result is
 * cached behind a boolean flag, so once that flag is set later calls return the cached result
 * whatever Parameters they receive. The *Id and *Value conversions and the string setters all go
 * through those getSupported* methods, so the first successful probe fixes what the instance
 * reports. Size lists, video profiles and maximum values use the same once-only caching, while
 * getters such as getBrightness, getISO and the area getters read the live parameters on every
 * call.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;
import android.os.Build;

import com.arcsoft.camera.engine.CameraSettings;
import com.arcsoft.camera.systemmgr.BuildManager;
import com.arcsoft.camera.systemmgr.LogUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * No method here clears a Checked flag, so the capabilities seen first stay for the life of the
 * instance.
 */
public class MParametersParser {
    private static final String TAG = "MParametersParser ";

    /**
     * 0x80000000 is Integer.MIN_VALUE; it serves only as the starting value of every mLast*Key
     * field, and those fields are handed to MParametersHelp.getMapKey and getMapValue.
     */
    private static final int UNSUPPORT_VALUE = 0x80000000;


    public MParametersParser() {

    }

    /**
     * Looks up the id of an antibanding string in the cached antibanding map. The first call also
     * runs the probe in getSupportedAntiBandings, so parameters only matter until that cache is
     * filled. For unknown strings or a null map, the result is whatever getMapKey returns.
     */
    public int getAntiBandingId(Parameters parameters, String valueStr) {
        return MParametersHelp.getMapKey(getSupportedAntiBandings(parameters), valueStr, mLastAntiBandingKey);
    }

    public String getAntiBandingValue(Parameters parameters, int value) {
        // The map is typed <Integer, Object>, so the cast to String relies on getSupportedParams
        // having stored String values; any other value type would throw ClassCastException here.
        Object ret = MParametersHelp.getMapValue(getSupportedAntiBandings(parameters), value, mLastAntiBandingKey);
        return ret != null ? (String) ret : null;
    }

    /**
     * getSupportedAutoExposures runs first, both to fill its cache on first use and as the gate.
     * When it yields null, the current value is never read and null is returned.
     */
    public String getAutoExposure(Parameters parameters) {
        String ret = null;
        if (parameters != null && getSupportedAutoExposures(parameters) != null) {
            ret = MParametersHelp.getParamValue(parameters, mAutoExposureTag);
        }
        return ret;
    }

    public int getAutoExposureId(Parameters parameters, String valueStr) {
        return MParametersHelp.getMapKey(getSupportedAutoExposures(parameters), valueStr, mLastAutoExposureKey);
    }

    public String getAutoExposureValue(Parameters parameters, int value) {
        Object ret = MParametersHelp.getMapValue(getSupportedAutoExposures(parameters), value, mLastAutoExposureKey);
        return ret != null ? (String) ret : null;
    }

    /**
     * mstrBrightnessTag is only set by getBrightnessTag, so that call must come first. A null tag
     * means none of the candidate keys exist, and null is returned.
     */
    public String getBrightness(Parameters parameters) {
        String ret = null;
        if (parameters != null && getBrightnessTag(parameters) != null) {
            ret = MParametersHelp.getParamValue(parameters, mstrBrightnessTag);
        }
        return ret;
    }

    /**
     * Probes each candidate key in MParameterMaps.mTagBrightnessArray in array order and keeps the
     * first that has a non-null value in parameters. The flag is set even when no key matches, so
     * a device without brightness returns null from then on without probing again. A null
     * parameters before the first probe returns null and leaves the flag clear, so a later call
     * can still probe.
     */
    public String getBrightnessTag(Parameters parameters) {
        if (false == mBrightnessChecked) {
            if (null == parameters) {
                return null;
            }
            // get brightness tag
            String kvp = null;
            String strTagArray[] = MParameterMaps.mTagBrightnessArray;
            if (null != strTagArray && strTagArray.length != 0) {
                for (int i = 0; i < strTagArray.length; ++i) {
                    kvp = MParametersHelp.getParamValue(parameters, strTagArray[i]);
                    if (((String) kvp) != null) {
                        mstrBrightnessTag = strTagArray[i];
                        LogUtils.LOGV(TAG, "brightness tag = " + mstrBrightnessTag);
                        break;
                    }
                }
            }
            mBrightnessChecked = true;
        }
        return mstrBrightnessTag;
    }

    public int getColorEffectId(Parameters parameters, String valueStr) {
        return MParametersHelp.getMapKey(getSupportedColorEffects(parameters), valueStr, mLastEffectKey);
    }

    public String getColorEffectValue(Parameters parameters, int value) {
        Object ret = MParametersHelp.getMapValue(getSupportedColorEffects(parameters), value, mLastEffectKey);
        return ret != null ? (String) ret : null;
    }

    public int getFlashModeId(Parameters parameters, String valueStr) {
        return MParametersHelp.getMapKey(getSupportedFlashModes(parameters), valueStr, mLastFlashModeKey);
    }

    public String getFlashModeValue(Parameters parameters, int value) {
        Object ret = MParametersHelp.getMapValue(getSupportedFlashModes(parameters), value, mLastFlashModeKey);
        return ret != null ? (String) ret : null;
    }

    /**
     * Returns null for null parameters or on API levels below 14, where Camera.Parameters has no
     * focus-area getter. Otherwise the current list is converted by MParametersHelp on every call,
     * with no caching.
     */
    public MArea[] getFocusAreas(Parameters parameters) {
        MArea ret[] = null;
        if (parameters != null && Build.VERSION.SDK_INT >= 14) {
            List<Camera.Area> areasList = parameters.getFocusAreas(); 
            ret = MParametersHelp.mapCameraAreaList2MAreaArray(areasList);
        }
        return ret;
    }

    public int getFocusModeId(Parameters parameters, String valueStr) {
        return MParametersHelp.getMapKey(getSupportedFocusModes(parameters), valueStr, mLastFocusModeKey);
    }

    public String getFocusModeValue(Parameters parameters, int value) {
        Object ret = MParametersHelp.getMapValue(getSupportedFocusModes(parameters), value, mLastFocusModeKey);
        return ret != null ? (String) ret : null;
    }

    /**
     * mstrISOTag is only filled by getSupportedISOs, so that call must come first; it picks the
     * key that holds ISO on this device and also gates the read.
     */
    public String getISO(Parameters parameters) {
        String ret = null;
        if (parameters != null && getSupportedISOs(parameters) != null) {
            ret = MParametersHelp.getParamValue(parameters, mstrISOTag);
        }
        return ret;
    }

    /**
     * Converts an ISO id to its device string through the cached ISO map, running the ISO key
     * search on first use.
     */
    public String getISOValue(Parameters parameters, int value) {
        String ret = null;
        Object obj = MParametersHelp.getMapValue(getSupportedISOs(parameters), value, mLastISOKey);
        if (obj != null) {
            ret = (String) obj;
        }
        return ret;
    }

    /**
     * Reads the "max-contrast" key once and caches the parsed int; a null parameters returns 0
     * without caching. If the key is absent the cached maximum stays 0. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException before the flag is set, so the next call reads
     * the key again.
     */
    public int getMaxContrast(Parameters parameters) {
        if (parameters == null) {
            return 0;
        }
        if (false == mMaxContrastChecked) {
            String strVal = parameters.get("max-contrast");
            if (strVal != null) {
                mMaxConstrast = Integer.parseInt(strVal);
            }
            mMaxContrastChecked = true;
        }
        return mMaxConstrast;
    }

    /**
     * On API levels below 14 the flag is still set and the maximum stays 0, so 0 is cached for
     * good. A null parameters returns 0 but leaves the flag clear.
     */
    public int getMaxNumFocusAreas(Parameters parameters) {
        if (parameters == null) {
            return 0;
        }
        if (false == mMaxNumFocusAreasChecked) {

            if (Build.VERSION.SDK_INT >= 14) {
                mMaxNumFocusAreas = parameters.getMaxNumFocusAreas();
            }
            mMaxNumFocusAreasChecked = true;
        }
        return mMaxNumFocusAreas;
    }

    /**
     * Same once-only caching and API level rule as getMaxNumFocusAreas, applied to metering areas.
     */
    public int getMaxNumMeteringAreas(Parameters parameters) {
        if (parameters == null) {
            return 0;
        }
        if (false == mMaxNumMeteringAreasChecked) {
            if (Build.VERSION.SDK_INT >= 14) {
                mMaxNumMeteringAreas = parameters.getMaxNumMeteringAreas();
            }
            mMaxNumMeteringAreasChecked = true;
        }
        return mMaxNumMeteringAreas;
    }

    /**
     * Same scheme as getMaxContrast for the "max-sharpness" key; setSharpness takes its upper
     * bound from here.
     */
    public int getMaxSharpness(Parameters parameters) {
        if (parameters == null) {
            return 0;
        }
        if (false == mMaxSharpnessChecked) {
            String strVal = parameters.get("max-sharpness");
            if (strVal != null) {
                mMaxSharpness = Integer.parseInt(strVal);
            }
            mMaxSharpnessChecked = true;
        }
        return mMaxSharpness;
    }

    public MArea[] getMeteringAreas(Parameters parameters) {
        MArea ret[] = null;
        if (parameters != null && Build.VERSION.SDK_INT >= 14) {
            List<Camera.Area> areasList = parameters.getMeteringAreas(); 
            ret = MParametersHelp.mapCameraAreaList2MAreaArray(areasList);
        }
        return ret;
    }

    /**
     * Reads "picture-format" on every call and maps only "yuv422i-yuyv" to
     * CameraSettings.VALUE_PHOTO_YUV_FORMAT. Any other value, a missing key or null parameters
     * give 0.
     */
    public int getPictureFormat(Parameters parameters) {
        int ret = 0;
        if (parameters != null) {
            String val = parameters.get("picture-format");
            LogUtils.LOGV(TAG, "getPictureFormat: " + val);
            if (val != null) {
                if (val.equals("yuv422i-yuyv")) {
                    ret = CameraSettings.VALUE_PHOTO_YUV_FORMAT;
                }
            }
        }
        return ret;
    }

    /**
     * Not cached and not guarded by an API level check; the platform size is converted by
     * MParametersHelp.mapCameraSize2MSize.
     */
    public MSize getPreferredPreviewSizeForVideo(Parameters parameters) {
        return parameters == null ? null : MParametersHelp.mapCameraSize2MSize(parameters.getPreferredPreviewSizeForVideo());
    }

    /**
     * Starts from the NV21 constant, so null parameters and any format other than YUY2 are
     * reported as NV21. A YUY2 preview is reported as CameraSettings.VALUE_PIXEL_FORMAT_I420.
     */
    public int getPreviewFormat(Parameters parameters) {
        int ret = CameraSettings.VALUE_PIXEL_FORMAT_NV21;
        if (parameters != null) {
            int imgFmt = parameters.getPreviewFormat();
            switch (imgFmt) {
                case ImageFormat.NV21:
                    break;

                case ImageFormat.YUY2:
                    LogUtils.LOGI(TAG, "getPreviewFormat: YUY2 " + imgFmt);
                    ret = CameraSettings.VALUE_PIXEL_FORMAT_I420;
                    break;

                default:
                    LogUtils.LOGI(TAG, "getPreviewFormat: " + imgFmt);
                    // Only logs the unrecognised format next to a few ImageFormat constants; ret
                    // keeps the NV21 default.
                    LogUtils.LOGI(TAG, "ImageFormat: YV12 = " + ImageFormat.YV12 + " NV16= " + ImageFormat.NV16 + " JPEG " + ImageFormat.JPEG);
                    break;
            }
        }
        return ret;
    }

    public int getSceneModeId(Parameters parameters, String valueStr) {
        return MParametersHelp.getMapKey(getSupportedSceneModes(parameters), valueStr, mLastSceneModeKey);
    }

    public String getSceneModeValue(Parameters parameters, int value) {
        Object ret = MParametersHelp.getMapValue(getSupportedSceneModes(parameters), value, mLastSceneModeKey);
        return ret != null ? (String) ret : null;
    }

    /**
     * Reads the "selectable-zone-af" key only after getSupportedSelectableZoneAFs has returned a
     * non-null map.
     */
    public String getSelectableZoneAF(Parameters parameters) {
        String ret = null;
        if (parameters != null && getSupportedSelectableZoneAFs(parameters) != null) {
            ret = MParametersHelp.getParamValue(parameters, mSelectableZoneAFTag);
        }
        return ret;
    }

    public int getSelectableZoneAFId(Parameters parameters, String valueStr) {
        return MParametersHelp.getMapKey(getSupportedSelectableZoneAFs(parameters), valueStr, mLastSelectableZoneAFKey);
    }

    public String getSelectableZoneAFValue(Parameters parameters, int value) {
        Object ret = MParametersHelp.getMapValue(getSupportedSelectableZoneAFs(parameters), value, mLastSelectableZoneAFKey);
        return ret != null ? (String) ret : null;
    }

    /**
     * getSupportKeys turns the cached map into an array of its ids. LinkedHashMap keeps insertion
     * order, so the ids come out in the order getSupportedParams inserted them.
     */
    public int[] getSupportedAntiBandingIds(Parameters parameters) {
        return MParametersHelp.getSupportKeys(getSupportedAntiBandings(parameters));
    }

    /**
     * The flag is set after any probe with non-null parameters, even when getSupportedAntibanding
     * returns null. An unsupported device therefore keeps a null map and is never probed again.
     */
    public LinkedHashMap<Integer, Object> getSupportedAntiBandings(Parameters parameters) {
        if (false == mSupportedAntiBandingsChecked) {
            if (parameters == null) {
                return null;
            }

            List<String> lstStr = parameters.getSupportedAntibanding();
            if (lstStr != null) {
                Object strVal[] = lstStr.toArray();
                mSupportedAntiBandings = MParametersHelp.getSupportedParams(strVal,
                        MParameterMaps.mAntiBandingMap);
            }
            mSupportedAntiBandingsChecked = true;
        }
        return mSupportedAntiBandings;
    }

    /**
     * Builds and caches, once, the preview sizes whose area is no larger than 800x480. Entries of
     * the mapped array are nulled in place to mark them removed, then the survivors are compacted
     * into a new array.
     */
    public MSize[] getSupportedArcVideoSizes(Parameters parameters) {
        if (false == mSupportedArcVideoSizesChecked) {
            if (parameters == null) {
                return null;
            }
            MSize supportedSizes[] = MParametersHelp.mapCameraSizeList2MSizeArray(parameters.getSupportedPreviewSizes());
            if (supportedSizes != null) {
                int validCount = supportedSizes.length;
                for (int i = 0; i < supportedSizes.length; i++) {
                    // A size is dropped only when width*height exceeds 480*800 = 384000. For
                    // example, 1280x720 (921600) is dropped, while 800x480 (exactly 384000) and
                    // 640x480 (307200) are kept.
                    if (supportedSizes[i] != null && (supportedSizes[i].width * supportedSizes[i].height) > 480 * 800) {
                        LogUtils.LOGV(TAG, "getSupportedArcVideoSizes filter " + supportedSizes[i] + " large than 800x480");
                        // validCount starts at the full length and loses one per dropped size,
                        // which gives the length of the compacted array below.
                        supportedSizes[i] = null;
                        validCount--;
                    }
                }


                LogUtils.LOGV(TAG, "getSupportedArcVideoSizes valid count: " + validCount + " total " + supportedSizes.length);

                // Copies the non-null sizes into an exactly sized array, keeping their
                // preview-list order.
                if (validCount > 0) {
                    mSupportedArcVideoSizes = new MSize[validCount];
                    int count = 0;
                    for (int i = 0; i < supportedSizes.length; i++) {
                        if (supportedSizes[i] != null) {
                            mSupportedArcVideoSizes[count++] = supportedSizes[i];
                        }
                    }
                } else if (validCount <= 0 && supportedSizes.length > 0) {
                    // When every size is above the limit but the list is not empty, the full
                    // preview list is fetched and mapped again, because the first array has had
                    // its entries nulled. A null or empty preview list leaves the cache null.
                    LogUtils.LOGE(TAG, "getSupportedArcVideoSizes there is no valid size, using all preview size ");
                    mSupportedArcVideoSizes = MParametersHelp.mapCameraSizeList2MSizeArray(parameters.getSupportedPreviewSizes());
                }
            }

            mSupportedArcVideoSizesChecked = true;
        }

        return mSupportedArcVideoSizes;
    }

    public int[] getSupportedAutoExposureIds(Parameters parameters) {
        return MParametersHelp.getSupportKeys(getSupportedAutoExposures(parameters));
    }

    /**
     * Asks MParametersHelp for the supported values of the fixed "auto-exposure" key instead of a
     * platform getter. The flag is set whatever that returns, and the map is dumped to the log
     * once.
     */
    public LinkedHashMap<Integer, Object> getSupportedAutoExposures(Parameters parameters) {
        if (false == mSupportedAutoExposureChecked) {
            if (parameters == null) {
                return null;
            }

            String strVal[] = MParametersHelp.getSupportedParamValues(parameters, mAutoExposureTag);
            mSupportedAutoExposures = MParametersHelp.getSupportedParams(strVal,
                    MParameterMaps.mAutoExposureMap);

            mSupportedAutoExposureChecked = true;
            MParametersHelp.dumpMap("mSupportedAutoExposures", mSupportedAutoExposures);
        }
        return mSupportedAutoExposures;
    }

    public int[] getSupportedColorEffectIds(Parameters parameters) {
        return MParametersHelp.getSupportKeys(getSupportedColorEffects(parameters));
    }

    /**
     * Unlike the antibanding probe, this flag is set only when getSupportedColorEffects returns a
     * list. A null list is therefore probed again on every later call, and each retry still needs
     * non-null parameters.
     */
    public LinkedHashMap<Integer, Object> getSupportedColorEffects(Parameters parameters) {
        if (false == mSupportedColorEffectChecked) {
            if (parameters == null) {
                return null;
            }

            List<String> lst = parameters.getSupportedColorEffects();
            if (lst != null) {
                Object strVal[] = lst.toArray();
                mSupportedColorEffects = MParametersHelp.getSupportedParams(strVal,
                        MParameterMaps.mColorEffectsMap);
                mSupportedColorEffectChecked = true;
            }
        }

        return mSupportedColorEffects;
    }

    public int[] getSupportedFlashModeIds(Parameters parameters) {
        return MParametersHelp.getSupportKeys(getSupportedFlashModes(parameters));
    }

    /**
     * As in getSupportedColorEffects, the flag is only set when the platform list is non-null, and
     * the map is logged on that first successful probe.
     */
    public LinkedHashMap<Integer, Object> getSupportedFlashModes(Parameters parameters) {
        if (false == mSupportedFlashModesChecked) {
            if (parameters == null) {
                return null;
            }

            List<String> lst = parameters.getSupportedFlashModes();

            if (lst != null) {
                Object strVal[] = lst.toArray();
                mSupportedFlashModes = MParametersHelp.getSupportedParams(strVal,
                        MParameterMaps.mFlashModesMap);
                mSupportedFlashModesChecked = true;
                MParametersHelp.dumpMap("SupportedFlashModes", mSupportedFlashModes);
            }
        }


        return mSupportedFlashModes;
    }

    public int[] getSupportedFocusModeIds(Parameters parameters) {
        return MParametersHelp.getSupportKeys(getSupportedFocusModes(parameters));
    }

    /**
     * As in getSupportedColorEffects, a null platform list leaves the flag clear so later calls
     * probe again.
     */
    public LinkedHashMap<Integer, Object> getSupportedFocusModes(Parameters parameters) {
        if (false == mSupportedFocusModesChecked) {
            if (parameters == null) {
                return null;
            }

            List<String> lst = parameters.getSupportedFocusModes();
            if (lst != null) {
                Object strVal[] = lst.toArray();
                mSupportedFocusModes = MParametersHelp.getSupportedParams(strVal,
                        MParameterMaps.mFocusModesMap);
                mSupportedFocusModesChecked = true;
            }
        }

        return mSupportedFocusModes;
    }

    public int[] getSupportedISOIds(Parameters parameters) {
        return MParametersHelp.getSupportKeys(getSupportedISOs(parameters));
    }

    /**
     * Tries each key in MParameterMaps.mTagISOArray in array order and keeps the first whose
     * supported-values lookup is non-null, recording it in mstrISOTag for getISO and setISO. If
     * the tag array is null or empty, the map stays null. Either way the flag is set, so the
     * search runs only once per instance.
     */
    public LinkedHashMap<Integer, Object> getSupportedISOs(Parameters parameters) {
        if (false == mISOChecked) {
            if (parameters == null) {
                return null;
            }

            String strVal[] = null;
            // get ISO tag
            String strTagArray[] = MParameterMaps.mTagISOArray;
            if (strTagArray != null && strTagArray.length != 0) {
                for (int i = 0; i < strTagArray.length; ++i) {
                    strVal = MParametersHelp.getSupportedParamValues(parameters, strTagArray[i]);
                    if (strVal != null) {
                        mstrISOTag = strTagArray[i];
                        LogUtils.LOGV(TAG, "ISO tag = " + mstrISOTag);
                        break;
                    }
                }


                // Runs after the loop even when no key matched, in which case strVal is still null
                // when handed to getSupportedParams.
                mSupportedISOs = MParametersHelp.getSupportedParams(strVal,
                        MParameterMaps.mISOMap);
            }

            mISOChecked = true;
        }

        return mSupportedISOs;
    }

    /**
     * Cached after the first call with non-null parameters; the array is mapped straight from
     * getSupportedPictureSizes with no filtering.
     */
    public MSize[] getSupportedPictureSizes(Parameters parameters) {
        if (false == mSupportedPictureSizesChecked) {
            if (parameters == null) {
                return null;
            }

            mSupportedPictureSizes = MParametersHelp.mapCameraSizeList2MSizeArray(parameters.getSupportedPictureSizes());
            mSupportedPictureSizesChecked = true;
        }

        return mSupportedPictureSizes;
    }

    /**
     * When BuildManager.isGalaxyS4Device() is true, the platform list goes through
     * MParametersHelp.filterCameraSizeList with MParameterMaps.mSupportedPreviewSizeArray. Its
     * return value is not used, and the same list object is mapped afterwards.
     */
    public MSize[] getSupportedPreviewSizes(Parameters parameters) {
        if (false == mSupportedPreviewSizesChecked) {
            if (parameters == null) {
                return null;
            }

            if (BuildManager.isGalaxyS4Device()) {
                List<Camera.Size> cameraSizeList = parameters.getSupportedPreviewSizes();
                MParametersHelp.filterCameraSizeList(cameraSizeList, MParameterMaps.mSupportedPreviewSizeArray);
                mSupportedPreviewSizes = MParametersHelp.mapCameraSizeList2MSizeArray(cameraSizeList);
            } else {
                mSupportedPreviewSizes = MParametersHelp.mapCameraSizeList2MSizeArray(parameters.getSupportedPreviewSizes());
            }


            mSupportedPreviewSizesChecked = true;
        }

        return mSupportedPreviewSizes;
    }

    /**
     * Collects, in the fixed order of the array below, the profile ids for which
     * CamcorderProfile.hasProfile reports support on rawcameraid. The result is cached after the
     * first call with non-null parameters, so later calls with another rawcameraid get the first
     * camera's answer. parameters is only checked for null.
     */
    public int[] getSupportedQuickMotionVideoProfile(Parameters parameters, int rawcameraid) {
        if (false == mSupportedQMVideoProfileChecked) {
            if (parameters == null) {
                return null;
            }

            // check highspeed profile
            int mHighSpeedProfileIds[] = {
                    1006,
                    1005,
                    1004,
                    1003,
                    1007,
                    1002
            };
            // A first pass counts the supported ids so the result can be an exactly sized array; a
            // second pass copies them in array order. With none supported, the cache becomes an
            // empty array, not null.
            boolean mHighSpeedProfile[] = new boolean[mHighSpeedProfileIds.length];
            int highSpeedSupportCount = 0;
            if (mHighSpeedProfileIds != null) {
                int profileId = 0;
                int i = 0;
                for (i = 0; i < mHighSpeedProfileIds.length; i++) {
                    profileId = mHighSpeedProfileIds[i];
                    if (CamcorderProfile.hasProfile(rawcameraid, profileId)) {
                        mHighSpeedProfile[i] = true;
                        highSpeedSupportCount++;
                    }
                }

                mSupportedQMVideoProfile = new int[highSpeedSupportCount];
                int j = 0;
                for (i = 0; i < mHighSpeedProfileIds.length; i++) {
                    profileId = mHighSpeedProfileIds[i];
                    if (mHighSpeedProfile[i]) {
                        mSupportedQMVideoProfile[j] = profileId;
                        j++;
                    }
                }
            }


            mSupportedQMVideoProfileChecked = true;
        }

        return mSupportedQMVideoProfile;
    }

    public int[] getSupportedSceneModeIds(Parameters parameters) {
        return MParametersHelp.getSupportKeys(getSupportedSceneModes(parameters));
    }

    public LinkedHashMap<Integer, Object> getSupportedSceneModes(Parameters parameters) {
        if (false == mSupportedSceneModeChecked) {
            if (parameters == null) {
                return null;
            }

            List<String> lstStr = parameters.getSupportedSceneModes();
            if (lstStr != null) {
                Object strVal[] = lstStr.toArray();
                mSupportedSceneModes = MParametersHelp.getSupportedParams(strVal,
                        MParameterMaps.mSceneModesMap);
                mSupportedSceneModeChecked = true;
                MParametersHelp.dumpArray("SupportedSceneModes", strVal);
                MParametersHelp.dumpMap("SupportedSceneModes", mSupportedSceneModes);
            }
        }

        return mSupportedSceneModes;
    }

    public int[] getSupportedSelectableZoneAFIds(Parameters parameters) {
        return MParametersHelp.getSupportKeys(getSupportedSelectableZoneAFs(parameters));
    }

    public LinkedHashMap<Integer, Object> getSupportedSelectableZoneAFs(Parameters parameters) {
        if (false == mSupportedSelectableZoneAFChecked) {
            if (parameters == null) {
                return null;
            }

            String strVal[] = MParametersHelp.getSupportedParamValues(parameters, mSelectableZoneAFTag);
            mSupportedSelectableZoneAFs = MParametersHelp.getSupportedParams(strVal,
                    MParameterMaps.mAutoFocusZoneMap);
            mSupportedSelectableZoneAFChecked = true;

            MParametersHelp.dumpMap("mSupportedSelectableZoneAFs", mSupportedSelectableZoneAFs);
        }
        return mSupportedSelectableZoneAFs;
    }

    /**
     * Uses the same two-pass scheme as getSupportedQuickMotionVideoProfile over the standard
     * CamcorderProfile qualities from 1080P down to QCIF, so the highest quality comes first. A
     * camera with only 720P and 480P profiles yields {QUALITY_720P, QUALITY_480P}. The result is
     * cached once and ignores rawcameraid after that.
     */
    public int[] getSupportedVideoProfile(Parameters parameters, int rawcameraid) {
        if (false == mSupportedVideoProfileChecked) {
            if (parameters == null) {
                return null;
            }

            // check support video profile
            // organize an QUALITY_LIST
            int mVideoqualityProfileIds[] = {
                    CamcorderProfile.QUALITY_1080P,
                    CamcorderProfile.QUALITY_720P,
                    CamcorderProfile.QUALITY_480P,
                    CamcorderProfile.QUALITY_CIF,
                    CamcorderProfile.QUALITY_QVGA,
                    CamcorderProfile.QUALITY_QCIF
            };
            boolean mVideoqualityProfile[] = new boolean[mVideoqualityProfileIds.length];
            int normalProfileSupportCount = 0;
            if (null != mVideoqualityProfileIds) {
                int profileId = 0;
                int i = 0;
                for (i = 0; i < mVideoqualityProfileIds.length; i++) {
                    profileId = mVideoqualityProfileIds[i];
                    if (CamcorderProfile.hasProfile(rawcameraid, profileId)) {
                        mVideoqualityProfile[i] = true;
                        normalProfileSupportCount++;
                    }
                }

                mSupportedVideoProfile = new int[normalProfileSupportCount];
                int j = 0;
                for (i = 0; i < mVideoqualityProfileIds.length; i++) {
                    profileId = mVideoqualityProfileIds[i];
                    if (mVideoqualityProfile[i]) {
                        mSupportedVideoProfile[j] = profileId;
                        j++;
                    }
                }
            }

            mSupportedVideoProfileChecked = true;
        }

        return mSupportedVideoProfile;
    }

    /**
     * As in getSupportedColorEffects, the flag is only set when getSupportedWhiteBalance returns a
     * list.
     */
    public LinkedHashMap<Integer, Object> getSupportedWhiteBalance(Parameters parameters) {
        if (false == mSupportedWhiteBalanceChecked) {
            if (parameters == null) {
                return null;
            }

            List<String> lst = parameters.getSupportedWhiteBalance();
            if (lst != null) {
                Object strVal[] = lst.toArray();
                mSupportedWhiteBalance = MParametersHelp.getSupportedParams(strVal,
                        MParameterMaps.mWhiteBalanceMap);
                mSupportedWhiteBalanceChecked = true;
            }

        }

        return mSupportedWhiteBalance;
    }

    public int[] getSupportedWhiteBalanceIds(Parameters parameters) {
        return MParametersHelp.getSupportKeys(getSupportedWhiteBalance(parameters));
    }

    public int getWhiteBalanceId(Parameters parameters, String valueStr) {
        return MParametersHelp.getMapKey(getSupportedWhiteBalance(parameters), valueStr, mLastWhiteBalanceKey);
    }

    public String getWhiteBalanceValue(Parameters parameters, int value) {
        Object ret = MParametersHelp.getMapValue(getSupportedWhiteBalance(parameters), value, mLastWhiteBalanceKey);
        return ret != null ? (String) ret : null;
    }

    /**
     * Accepts any non-null string without checking it against the supported map; the map only has
     * to exist. The write and the returned flag come from MParametersHelp.setParameter on the
     * "auto-exposure" key.
     */
    public boolean setAutoExposure(Parameters parameters, String value) {
        boolean ret = false;
        if (parameters != null && value != null && getSupportedAutoExposures(parameters) != null) {
            ret = MParametersHelp.setParameter(parameters, mAutoExposureTag, value);
        }
        return ret;
    }

    /**
     * Writes through whichever brightness key getBrightnessTag found; when no key was found it
     * returns false without writing.
     */
    public boolean setBrightness(Parameters parameters, String value) {
        boolean ret = false;
        if (parameters != null && value != null && getBrightnessTag(parameters) != null) {
            ret = MParametersHelp.setParameter(parameters, mstrBrightnessTag, value);
        }
        return ret;
    }

    /**
     * Accepts values from 0 to getMaxContrast inclusive and writes them to the "contrast" key.
     * With a maximum of 10, 10 is written while 11 or -1 return false; when the maximum is 0, only
     * 0 is accepted.
     */
    public boolean setContrast(Parameters parameters, int value) {
        boolean ret = false;
        int max = getMaxContrast(parameters);
        if (value >= 0 && value <= max) {
            parameters.set("contrast", value);
            ret = true;
        }
        return ret;
    }

    /**
     * Returns true for any non-null, non-empty input, even on API levels below 14 or when the
     * converted list is empty, where nothing is written. Only the first area's rectangle is
     * logged.
     */
    public boolean setFocusAreas(Parameters parameters, MArea areas[]) {
        boolean ret = false;
        if (parameters != null && areas != null && areas.length != 0) {
            if (Build.VERSION.SDK_INT >= 14) {
                List<Camera.Area> areasList = MParametersHelp.mapMAreaArray2CameraAreaList(areas);
                if (areasList != null && areasList.size() != 0) {
                    parameters.setFocusAreas(areasList);
                    LogUtils.LOGV(TAG, "setFocusAreas: " + areasList.get(0).rect);
                }
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Writes to the key chosen by getSupportedISOs, so the ISO key search runs first if it has not
     * run yet.
     */
    public boolean setISO(Parameters parameters, String value) {
        boolean ret = false;
        if (parameters != null && value != null && getSupportedISOs(parameters) != null) {
            ret = MParametersHelp.setParameter(parameters, mstrISOTag, value);
        }
        return ret;
    }

    /**
     * Same rules as setFocusAreas, applied to metering areas.
     */
    public boolean setMeteringAreas(Parameters parameters, MArea areas[]) {
        boolean ret = false;
        if (parameters != null && areas != null && areas.length != 0) {
            if (Build.VERSION.SDK_INT >= 14) {
                List<Camera.Area> areasList = MParametersHelp.mapMAreaArray2CameraAreaList(areas);
                if (areasList != null && areasList.size() != 0) {
                    parameters.setMeteringAreas(areasList);
                    LogUtils.LOGV(TAG, "setMeteringAreas " + areasList.get(0).rect);
                }
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Like setAutoExposure, this checks only that the supported map exists before writing the
     * fixed "selectable-zone-af" key.
     */
    public boolean setSelectableZoneAF(Parameters parameters, String value) {
        boolean ret = false;
        if (parameters != null && value != null && getSupportedSelectableZoneAFs(parameters) != null) {
            ret = MParametersHelp.setParameter(parameters, mSelectableZoneAFTag, value);
        }

        return ret;
    }

    /**
     * Same 0-to-max rule as setContrast, with the bound taken from getMaxSharpness and written to
     * the "sharpness" key.
     */
    public boolean setSharpness(Parameters parameters, int value) {
        boolean ret = false;
        int max = getMaxSharpness(parameters);
        if (value >= 0 && value <= max) {
            parameters.set("sharpness", value);
            ret = true;
        }
        return ret;
    }

    /**
     * Each cached capability pairs a Checked flag with a value. The value means something only
     * once its flag is true, and it is null before that or when the device reported nothing.
     */
    private boolean mSupportedPreviewSizesChecked = false;
    private MSize[] mSupportedPreviewSizes = null;
    private boolean mSupportedPictureSizesChecked = false;
    private MSize[] mSupportedPictureSizes = null;
    private boolean mSupportedVideoProfileChecked = false;
    private int[] mSupportedVideoProfile = null;
    private boolean mSupportedQMVideoProfileChecked = false;
    private int[] mSupportedQMVideoProfile = null;
    private boolean mSupportedArcVideoSizesChecked = false;
    private MSize[] mSupportedArcVideoSizes = null;
    private boolean mSupportedColorEffectChecked = false;

    private LinkedHashMap<Integer, Object> mSupportedColorEffects = null;
    /**
     * The mLast*Key fields start at UNSUPPORT_VALUE and are passed to MParametersHelp.getMapKey
     * and getMapValue on every id or value conversion of their setting.
     */
    private Integer mLastEffectKey = UNSUPPORT_VALUE;

    private boolean mSupportedSceneModeChecked = false;
    private LinkedHashMap<Integer, Object> mSupportedSceneModes = null;
    private Integer mLastSceneModeKey = UNSUPPORT_VALUE;

    private boolean mSupportedWhiteBalanceChecked = false;

    private LinkedHashMap<Integer, Object> mSupportedWhiteBalance = null;
    private Integer mLastWhiteBalanceKey = UNSUPPORT_VALUE;

    private boolean mSupportedFlashModesChecked = false;
    private LinkedHashMap<Integer, Object> mSupportedFlashModes = null;
    private Integer mLastFlashModeKey = UNSUPPORT_VALUE;

    private boolean mSupportedFocusModesChecked = false;
    private LinkedHashMap<Integer, Object> mSupportedFocusModes = null;
    private Integer mLastFocusModeKey = UNSUPPORT_VALUE;

    private boolean mSupportedAutoExposureChecked = false;
    /**
     * Fixed key names for auto-exposure and selectable zone AF, unlike ISO and brightness, whose
     * keys are found at runtime from candidate arrays.
     */
    private String mAutoExposureTag = new String("auto-exposure");

    private LinkedHashMap<Integer, Object> mSupportedAutoExposures = null;
    private Integer mLastAutoExposureKey = UNSUPPORT_VALUE;

    private boolean mSupportedSelectableZoneAFChecked = false;

    private String mSelectableZoneAFTag = new String("selectable-zone-af");

    private LinkedHashMap<Integer, Object> mSupportedSelectableZoneAFs = null;
    private Integer mLastSelectableZoneAFKey = UNSUPPORT_VALUE;

    private boolean mISOChecked = false;

    private LinkedHashMap<Integer, Object> mSupportedISOs = null;
    private Integer mLastISOKey = UNSUPPORT_VALUE;
    /**
     * Set by getSupportedISOs to the first matching candidate key; null until then or when no
     * candidate matched.
     */
    private String mstrISOTag = null;

    private boolean mBrightnessChecked = false;

    /**
     * Set by getBrightnessTag; null until probed or when the device has none of the candidate
     * keys.
     */
    private String mstrBrightnessTag = null;
    /**
     * Limits cached by getMaxNumFocusAreas, getMaxNumMeteringAreas, getMaxSharpness and
     * getMaxContrast. A 0 here means either not yet read or not reported by the device.
     */
    private boolean mMaxNumFocusAreasChecked = false;
    private int mMaxNumFocusAreas = 0;

    private boolean mMaxNumMeteringAreasChecked = false;
    private int mMaxNumMeteringAreas = 0;

    private boolean mMaxSharpnessChecked = false;
    private int mMaxSharpness = 0;
    private boolean mMaxContrastChecked = false;
    private int mMaxConstrast = 0;
    private boolean mSupportedAntiBandingsChecked = false;
    private LinkedHashMap<Integer, Object> mSupportedAntiBandings = null;
    private Integer mLastAntiBandingKey = UNSUPPORT_VALUE;
}

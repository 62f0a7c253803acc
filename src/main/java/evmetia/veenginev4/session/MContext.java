/*
 * Wraps one native engine context behind an int handle and lets callers read and write its
 * settings. init validates four paths, creates the handle, detects the GPU type from a surface
 * holder and pushes the OS version. Nearly every setting is a private property id passed to the
 * native get and set calls. Setters go through setPropBoolean, setPropInteger or a direct
 * nativeSetProp call, and turn a non-zero result into MProcessException. Getters mostly fall back
 * to null, 0 or false when there is no handle, though a few throw MNotInitException instead.
 */
package evmetia.veenginev4.session;

import evmetia.platform.MPlatform;
import evmetia.platform.opengl.MGPUInfo;
import evmetia.platform.opengl.MOpenGL;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.utils.MPoint;

/**
 * MContext is a global context to initailize/uninitialize 
 * all resources provided inside the Veenginev4 SDK.
 *
 */
public class MContext{
    /**
     * These are separate bits that can be OR-ed together, and LOG_FLAG_ALL sets every bit so it
     * includes both; setLogFlag forwards whatever int it gets.
     */
    public static final int LOG_FLAG_ERROR                      = 0x00000001;
    public static final int LOG_FLAG_NORMAL                     = 0x00000002;
    public static final int LOG_FLAG_ALL                        = 0xFFFFFFFF;

    /**
     * setLanguage forwards any int unchecked, so these two are named values rather than the only
     * accepted codes.
     */
    public static final int LANGUAGE_ENGLISH                    = 0x00000409;
    public static final int LANGUAGE_SIMPLECHINESE              = 0x00000804;
    
    /**
     * registerLibrary uses these values to pick between the reader path and the writer path
     * property.
     */
    public static final int LIBRARY_USAGE_HW_READER             = 0x00000000;
    public static final int LIBRARY_USAGE_HW_WRITER             = 0x00000001;
    
    //audio properties
    public static final int AUDIO_SAMPLERATE_8000               = 8000;
    /**
     * setAudioSampleRate passes its argument through without checking it against this list.
     */
    public static final int AUDIO_SAMPLERATE_11025              = 11025;
    public static final int AUDIO_SAMPLERATE_SAMPLERATE_12000   = 12000;
    public static final int AUDIO_SAMPLERATE_SAMPLERATE_16000   = 16000;
    public static final int AUDIO_SAMPLERATE_SAMPLERATE_22050   = 22050;
    public static final int AUDIO_SAMPLERATE_SAMPLERATE_24000   = 24000;
    public static final int AUDIO_SAMPLERATE_SAMPLERATE_32000   = 32000;
    public static final int AUDIO_SAMPLERATE_SAMPLERATE_36000   = 36000;
    public static final int AUDIO_SAMPLERATE_SAMPLERATE_44100   = 44100;
    public static final int AUDIO_SAMPLERATE_SAMPLERATE_48000   = 48000;
    public static final int AUDIO_SAMPLERATE_SAMPLERATE_96000   = 96000;
    public static final int AUDIO_SAMPLERATE_SAMPLERATE_192000  = 192000;

    /**
     * These ids select a native setting in nativeSetProp and nativeGetProp; they are not in
     * declaration order (thumbnail 3, temp 4) and 5 to 7 and 27 are unused, so a new property
     * needs an id not already taken here.
     */
    private static final int PROP_BASE                  = 0;
    private static final int PROP_THEME_PATH            = PROP_BASE + 1;
    private static final int PROP_SPK_PATH              = PROP_BASE + 2;
    private static final int PROP_TEMP_PATH             = PROP_BASE + 4;
    private static final int PROP_THUMBNAIL_PATH        = PROP_BASE + 3;
    
    private static final int PROP_MAX_SUPPORT_RESOLUTION= PROP_BASE + 8;
    private static final int PROP_READER_HW_PP_MULTITHREAD      = PROP_BASE + 9;
    private static final int PROP_PP_PROCESS_TYPE       = PROP_BASE + 10;
    private static final int PROP_DEFAULT_TRIM_TYPE     = PROP_BASE + 11;
    private static final int PROP_LOG_FLAG_TYPE         = PROP_BASE + 12;  // tell mobia lib output internal log out or not !
    private static final int PROP_KEEP_ORIENTATION_ANGLE= PROP_BASE + 13;  
    private static final int PROP_LIBRARY_READER_PATH   = PROP_BASE + 14; // hw reader library path
    private static final int PROP_LIBRARY_WRITER_PATH   = PROP_BASE + 15; // hw writer library path
    private static final int PROP_HW_READER_REUSE       = PROP_BASE + 16; // hw reader reuse flag
    private static final int PROP_AUDIO_SAMPLE_RATE     = PROP_BASE + 17; // set audio sample rate
    private static final int PROP_MIX_PERCENT_CHANGE_AUDIO_DB = PROP_BASE + 18; // set audio mix, change input audio db
    private static final int PROP_USE_SMARTRENDERING = PROP_BASE + 19;
    private static final int PROP_LANGUAGECODE = PROP_BASE + 20;
    private static final int PROP_DETECT_DEFAULT_MOTION = PROP_BASE + 21;
    private static final int PROP_DEFAULT_FONT_PATH = PROP_BASE + 22;
    private static final int PROP_USE_MEDIA_CODEC = PROP_BASE + 23; // set MC use Mediacodec or not
    private static final int PROP_CHIP_TYPE = PROP_BASE + 24;

    private static final int PROP_OS_VERSION = PROP_BASE + 25;
    private static final int PROP_GPU_TYPE = PROP_BASE + 26;
    private static final int PROP_ENABLE_BENCHMARK = PROP_BASE + 28;
    
    /**
     * getGPUInfo stores one of these in gpu and sends it as PROP_GPU_TYPE.
     */
    private static final int GPU_TYPE_ADRENO = 0x00001000;
    private static final int GPU_TYPE_POWERVR = 0x00002000;
    private static final int GPU_TYPE_TEGRA = 0x00004000;
    private static final int GPU_TYPE_MALI = 0x00003000;

    /**
     * Zero means no native context; setters throw MNotInitException while it is zero, and most
     * getters return a default instead.
     */
    private int mHandle = 0;
    /**
     * Stays 0 until a renderer string is recognised; once it is non-zero, getGPUInfo does nothing
     * on later calls.
     */
    private int gpu = 0;

    /**
     * init treats a returned 0 as a failed creation.
     */
    private native int nativeCreate(String themePath, String spkPath, 
    		String tempPath, String thumbnailPath);
    private native int nativeDestroy(int handle);
    /**
     * Callers treat 0 as success and wrap any other result in MProcessException carrying that
     * code.
     */
    private native int nativeSetProp(int handle, int prop, Object obj);
    /**
     * Callers cast the returned Object to String, MPoint, Integer or Boolean depending on the
     * property, so each property must come back as that type.
     */
    private native Object nativeGetProp(int handle, int prop);

    public void init(Object holderOrSurface, String themePath, String spkPath, 
            String tempPath, String thumbnailPath) throws MInitException,
            MNotInitException, MParamInvalidException, MProcessException, MRepeatInitException {
        // The repeat check comes before parameter checks, so a second init throws
        // MRepeatInitException even with bad paths.
        if (mHandle != 0) {
            throw new MRepeatInitException();
        }

        // All four paths must be non-null and contain a non-whitespace character.
        if (isEmpty(themePath) || isEmpty(spkPath) || isEmpty(tempPath) ||
                isEmpty(thumbnailPath)) {
            throw new MParamInvalidException();
        }

        mHandle = nativeCreate(themePath, spkPath, tempPath, thumbnailPath);
        if (mHandle == 0) {
            throw new MInitException();
        }
        // GPU detection and the OS version run after mHandle is set because setPropInteger needs a
        // handle; if either throws, mHandle stays non-zero, so the context counts as initialized
        // and another init throws MRepeatInitException.
        getGPUInfo(holderOrSurface);
        setPropInteger(PROP_OS_VERSION, MPlatform.getOSVersion());
    }

    public void unInit() throws MProcessException {
        // With no handle this is a no-op; when nativeDestroy returns non-zero, mHandle keeps its
        // value and the error code is thrown.
        if (mHandle != 0) {
            int res = nativeDestroy(mHandle);
            if (res != 0) {
                throw new MProcessException(res);
            }
            mHandle = 0;
        }
    }

    private boolean isEmpty(String str) {
        // null is tested first so trim is never called on it; for example "  " trims to "" and
        // counts as empty.
        return (str == null || "".equals(str.trim()));
    }
    
    public String getThemePath() {
        // The path getters return null instead of throwing when there is no handle.
        return (mHandle == 0) ? null : (String) nativeGetProp(mHandle, PROP_THEME_PATH);
    }

    public String getSPKPath() {
        return (mHandle == 0) ? null : (String) nativeGetProp(mHandle, PROP_SPK_PATH);
    }

    public String getTempPath() {
        return (mHandle == 0) ? null : (String) nativeGetProp(mHandle, PROP_TEMP_PATH);
    }
    
    public String getThumbnailPath() {
        return (mHandle == 0) ? null : (String) nativeGetProp(mHandle, PROP_THUMBNAIL_PATH);
    }

    public MPoint getMaxSupportResolution() {
        return (mHandle == 0) ? null : (MPoint) nativeGetProp(mHandle, PROP_MAX_SUPPORT_RESOLUTION);
    }

    public void setMaxSupportResolution(MPoint point) throws MNotInitException,
    	MParamInvalidException, MProcessException {
        if (mHandle == 0) {
            throw new MNotInitException();
        }

        // A null point is rejected before reaching native code.
        if (point == null) {
            throw new MParamInvalidException();
        }

        int res = nativeSetProp(mHandle, PROP_MAX_SUPPORT_RESOLUTION, point);
        if (res != 0) {
            throw new MProcessException(res); 
        }
    }
    
    private boolean isReaderHWPPMultiThread() {
        // The result is cast to Boolean and unboxed, so this depends on the native side returning
        // a Boolean for this id.
        return (mHandle == 0) ? false : ((Boolean) nativeGetProp(mHandle, PROP_READER_HW_PP_MULTITHREAD)).booleanValue();
    }

    private void setReaderHWPPMultiThread(boolean enable) throws MNotInitException, MProcessException {
        setPropBoolean(PROP_READER_HW_PP_MULTITHREAD, enable);
    }

    private int getPPProcessType() {
        return (mHandle == 0) ? 0 : ((Integer) nativeGetProp(mHandle, PROP_PP_PROCESS_TYPE)).intValue();
    }

    private void setPPProcessType(int process) throws MNotInitException, MProcessException {
        setPropInteger(PROP_PP_PROCESS_TYPE, process);
    }

    public int getDefaultTrimType() {
        // Returns 0 without a handle, so a 0 result can mean either no context or a stored value
        // of 0.
        return (mHandle == 0) ? 0 : ((Integer) nativeGetProp(mHandle, PROP_DEFAULT_TRIM_TYPE)).intValue();
    }

    public void setDefaultTrimType(int trimType) throws MNotInitException, MProcessException {
        setPropInteger(PROP_DEFAULT_TRIM_TYPE, trimType);
    }

    /**
     * Unlike most getters here, this one throws rather than returning a default when there is no
     * handle.
     */
    public int getLogFlag() throws MNotInitException {
        if (mHandle == 0) {
            throw new MNotInitException();
        }

        return ((Integer) nativeGetProp(mHandle, PROP_LOG_FLAG_TYPE)).intValue();
    }

    public void setLogFlag(int flag) throws MNotInitException, MProcessException {
        setPropInteger(PROP_LOG_FLAG_TYPE, flag);
    }

    public boolean isKeepOrientationAngle() {
        return (mHandle == 0) ? false : ((Boolean) nativeGetProp(mHandle, PROP_KEEP_ORIENTATION_ANGLE)).booleanValue();
    }

    public void setKeepOrientationAngle(boolean keep) throws MNotInitException, MProcessException {
        setPropBoolean(PROP_KEEP_ORIENTATION_ANGLE, keep);
    }

    public void registerLibrary(String path, int usage) throws MNotInitException, MProcessException {
        if (mHandle == 0) {
            throw new MNotInitException();
        }
        
        int id = 0;
        // Any usage other than the two LIBRARY_USAGE constants leaves id at 0, and 0 is then sent
        // as the property id; path itself is not checked for null or blank.
        switch(usage) {
            case LIBRARY_USAGE_HW_READER:
                id = PROP_LIBRARY_READER_PATH;
                break;
            case LIBRARY_USAGE_HW_WRITER:
                id = PROP_LIBRARY_WRITER_PATH;
                break;
        }
        int res = nativeSetProp(mHandle, id, path);
        if (res != 0) {
            throw new MProcessException(res); 
        }
    }

    public void setHWReaderReuse(boolean reuse) throws MNotInitException, MProcessException {
        setPropBoolean(PROP_HW_READER_REUSE, reuse);
    }

    public void setAudioSampleRate(int samplerate) throws MNotInitException, MProcessException {
        setPropInteger(PROP_AUDIO_SAMPLE_RATE, samplerate);
    }

    public void setAudioMixPercentChangeDB(boolean mix) throws MNotInitException, MProcessException {
        setPropBoolean(PROP_MIX_PERCENT_CHANGE_AUDIO_DB, mix);
    }

    /**
     * val is autoboxed to Boolean because nativeSetProp takes an Object.
     */
    private void setPropBoolean(int prop, boolean val) throws MNotInitException, MProcessException {
        if (mHandle == 0) {
            throw new MNotInitException();
        }
        int res = nativeSetProp(mHandle, prop, val);
        if (res != 0) {
            throw new MProcessException(res); 
        }
    }
    /**
     * Shared by the integer setters, including the OS version and GPU type pushes made during
     * init.
     */
    private void setPropInteger(int prop, int val) throws MNotInitException, MProcessException {
        if (mHandle == 0) {
            throw new MNotInitException();
        }
        int res = nativeSetProp(mHandle, prop, val);
        if (res != 0) {
            throw new MProcessException(res); 
        }
    }
    
    public void autoImageMotion(boolean autoMotion) throws MNotInitException, MProcessException {
        setPropBoolean(PROP_DETECT_DEFAULT_MOTION, autoMotion);
    }

    public void enableSmartRendering(boolean enable) throws MNotInitException, MProcessException {
        setPropBoolean(PROP_USE_SMARTRENDERING, enable);
    }

    public int getLanguage() throws MNotInitException {
        if (mHandle == 0) {
            throw new MNotInitException();
        }
        // Throws when there is no handle, then casts and unboxes the native result as an Integer.
        return ((Integer)nativeGetProp(mHandle, PROP_LANGUAGECODE)).intValue();
    }

    public void setLanguage(int code) throws MNotInitException, MProcessException {
        setPropInteger(PROP_LANGUAGECODE, code);
    }

    /**
     * Same checks as setChipType: a handle is required and a blank path is rejected before the
     * native call.
     */
    private void setDefaultFontPath(String path) throws MNotInitException, MParamInvalidException, MProcessException {
        if (mHandle == 0) {
            throw new MNotInitException();
        }

        if (isEmpty(path)) {
            throw new MParamInvalidException();
        }

        int ret = nativeSetProp(mHandle, PROP_DEFAULT_FONT_PATH, path);
        if (ret != 0) {
            throw new MProcessException(ret);
        }
    }

    private String getDefaultFontPath() {
        if (mHandle == 0) {
            return null;
        }
        return (String) nativeGetProp(mHandle, PROP_DEFAULT_FONT_PATH);
    }

    /**
     * Enables or disables the use of MediaCodec.
     */
    public void useMediaCodec(boolean use) throws MNotInitException, MProcessException {
         setPropBoolean(PROP_USE_MEDIA_CODEC, use);
    }

   
    /**
     * A null or whitespace-only type is rejected with MParamInvalidException.
     */
    public void setChipType(String type) throws MNotInitException, MParamInvalidException, MProcessException {
        if (mHandle == 0) {
            throw new MNotInitException();
        }

        if (isEmpty(type)) {
            throw new MParamInvalidException();
        }

        int ret = nativeSetProp(mHandle, PROP_CHIP_TYPE, type);
        if (ret != 0) {
            throw new MProcessException(ret);
        }
    }

    public void setEnableBenchmark(boolean enable) throws MNotInitException, MProcessException {
        setPropBoolean(PROP_ENABLE_BENCHMARK, enable);
    }


    /**
     * Returns whether benchmark is enabled.
     *
     */
    public boolean isEnableBenchmark() throws MNotInitException {
        // Throws instead of returning false, so callers cannot confuse "not initialized" with
        // "disabled".
        if (mHandle == 0) {
            throw new MNotInitException();
        }
        return ((Boolean)nativeGetProp(mHandle, PROP_ENABLE_BENCHMARK)).booleanValue();
    }

    /**
     * Retrieve supported GPU chip type for latest SurfaceHolder
     */
    public void setSurfaceHolder(Object holder) {
        // Every exception from detection is caught and printed, so calling this before init
        // (MNotInitException) or after a failed property write does not reach the caller.
        try {
            getGPUInfo(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Detects the GPU type once from the renderer name and passes it to the native side.
    private void getGPUInfo(Object holder) throws MNotInitException, MProcessException {
        // A null holder, null GPU info or null renderer string leaves gpu at 0, so a later init or
        // setSurfaceHolder call can retry detection.
        if (gpu == 0) {
            if (holder != null) {
                MGPUInfo info = MOpenGL.getGPU(holder);
                if (info != null) {
                    String chip = info.render;
                    if (chip != null) {
                       // Lowercasing makes matching case-insensitive, and the tests run in order
                       // so the first match wins; for example a renderer "ABC PVR" becomes "abc
                       // pvr", which contains "pvr" and maps to GPU_TYPE_POWERVR.
                       chip = chip.toLowerCase();
                       if (chip.contains("adreno")) {
                           gpu = GPU_TYPE_ADRENO;
                       } else if (chip.contains("powervr") || chip.contains("pvr")) {
                           gpu = GPU_TYPE_POWERVR;
                       } else if (chip.contains("mali")) {
                           gpu = GPU_TYPE_MALI;
                       } else if (chip.contains("tegra")) {
                           gpu = GPU_TYPE_TEGRA;
                       } else {
                           // Unrecognised renderers leave gpu at 0 and send nothing, so detection
                           // runs again next time.
                           System.err.println("unrecognized gpu:" + chip);
                           return ;
                       }
                       // gpu is assigned before this call, so if the write throws, gpu stays
                       // non-zero and later calls skip detection.
                       setPropInteger(PROP_GPU_TYPE, gpu);
                       return ;
                    }
                }
            }
        }
    }
}

/*
 * Wraps a native media source behind an int handle. init creates the source from an
 * MMediaSourceData and an optional bind-rect callback, and unInit destroys it. Every other method
 * passes that handle to nativeGetProp, nativeSetProp, nativeGetSource or the speed calls. A zero
 * handle means not initialized, so init must come first. Setters and the speed methods then throw
 * MNotInitException, while getters return a fallback instead (null, -1, false or DATA_TYPE_NONE).
 * Each property is chosen by a PROP_ id, and a non-zero native result from a setter becomes an
 * MProcessException carrying that code.
 */
package evmetia.veenginev4.mediasrc;

import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MMotionParam;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.utils.MRect;

/**
 * 媒体源
 * 数据源描述
 */
public class MMediaSrc {

    /**
     * Values are distinct single bits (1, 2, 4, 8, 0x10, 0x20); getSourceType returns the native
     * value, and setFaceRegion compares it by equality with DATA_TYPE_IMAGE.
     */
    public static final int DATA_TYPE_NONE = 0x000; //无效
    public static final int DATA_TYPE_VIDEO = 0x001; // 视频源/视频效果源
    public static final int DATA_TYPE_IMAGE =0x002;  //图片源/图片效果源
    public static final int DATA_TYPE_TEXT =  0x004; //文本源/特技文本源
    public static final int DATA_TYPE_AUDIO = 0x008; //音频源/画中画源/声音特效源
    public static final int DATA_TYPE_BITMAP= 0x010; //位图源/特技源
    public static final int DATA_TYPE_DRAWING=0x020; //涂鸦源
    
	/**
	 * Property ids used only as keys for nativeGetProp and nativeSetProp; each getter casts the
	 * returned Object to the boxed type its setter sends, e.g. PROP_AUDIO_ADJUST_DB is written as
	 * a long and read as Long.
	 */
	private static final int PROP_RANGE = 0x3002;
	private static final int PROP_SOURCE_TYPE = 0x3001;
	private static final int PROP_AUDIO_ADJUST_DB = 0x3006;
	private static final int PROP_AUDIO_DISABLED = 0x3007;
	private static final int PROP_MOTION_DISABLED = 0x3008;
	private static final int PROP_IMAGE_MOTION = 0x3009;
	private static final int PROP_FACEREGION = 0x300A;
	private static final int PROP_USERDATA = 0x300B;
	private static final int PROP_BASE = 0x3000;

	/**
	 * Native source handle; 0 means not yet created or already released, and init, unInit and
	 * every accessor branch on this value.
	 */
	private int mHandle = 0;
	private int mJNIGlobalRef_GetBindRectCallback = 0;
	
	/**
	 * Returns 0 on failure, which init turns into MInitException.
	 */
	private native int    nativeCreate(MMediaSourceData data, IGetMediaSrcBindRectCallback callback);
	private native int    nativeDestroy(int handle);
	private native Object nativeGetProp(int handle, int propid);
	private native MMediaSourceData nativeGetSource(int handle);
	private native int    nativeGetSpeed(int handle, int pos);
	private native int    nativeSetProp(int handle, int propid, Object obj);
	private native int    nativeSetSpeed(int handle, MPositionRange range, int speed);


    /**
     * 获取数据源所在路径
     * @return	数据源所在路径/文本源文本内容
     */
	    private String getSrcFilePath() {
		
		// Reads back the PROP_USERDATA string that setSrcFilePath stores; without a handle the
		// result is null.
		return mHandle == 0 ?
			null :
			(String) nativeGetProp(mHandle, PROP_USERDATA);
    	}

    /**
     * 设置数据源所在路径
     * @param srcFile	数据源所在路径
     */
	private void setSrcFilePath(String srcFile) throws MNotInitException, MParamInvalidException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		// Blank input such as "   " is rejected after trim, so only text with content reaches
		// native, though the untrimmed string is what gets stored.
		if ( null == srcFile ||
			 "".equals(srcFile.trim()) ) {
			throw new MParamInvalidException();
		}
		
		int nativeResult = nativeSetProp(mHandle, PROP_USERDATA, srcFile);
		if (0 != nativeResult) {
			throw new MProcessException(nativeResult);
		}
	}
	
    /**
     * 禁止数据源音频轨部分
     * @param bDisable	标志
     */
	public void disableAudio(boolean bDisable) throws MNotInitException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}

		// bDisable is autoboxed to Boolean for the Object parameter; isAudioDisabled reads the
		// same property back.
		int nativeResult = nativeSetProp(mHandle, PROP_AUDIO_DISABLED, bDisable);
		if (0 != nativeResult) {
			throw new MProcessException(nativeResult);
		}
	}

    /**
     * 启用图片的运动
     * @param bEnable	标志
     */
	public void enableImageMotion(boolean bEnable) throws MNotInitException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}

		// The native property holds the inverse flag, so enable=true writes false to
		// PROP_MOTION_DISABLED, and isMotionEnabled negates it again on read.
		int nativeResult = nativeSetProp(mHandle, PROP_MOTION_DISABLED, !bEnable);
		if (0 != nativeResult) {
			throw new MProcessException(nativeResult);
		}
	}

    /**
     * 获取音频调整分贝数
     * @return	分贝数，未初始化时为-1
     */
	public long getDB() {
		
		// -1 signals no handle; otherwise the value arrives as a Long, matching the long that
		// setDB passes.
		return mHandle == 0 ?
			-1 :
			((Long)nativeGetProp(mHandle, PROP_AUDIO_ADJUST_DB)).longValue();
	}

    /**
     * 获取图片运动设置
     * @return	图片单元相关运动设置
     */
	public MMotionParam getImageMotionRect() {

		return mHandle == 0 ?
			null :
			(MMotionParam)nativeGetProp(mHandle, PROP_IMAGE_MOTION);
	}

    /**
     * 获取入点和出点信息
     * @return	入点和出点信息
     */ 		
	public MPositionRange getRange() {

		return mHandle == 0 ?
			null :
			(MPositionRange)nativeGetProp(mHandle, PROP_RANGE);
	}
	
    /**
     * 获取数据源信息
     * @return	数据源信息MMediaSourceData
     */ 	
	public MMediaSourceData getSource() {

		return mHandle == 0 ?
			null :
			nativeGetSource(mHandle);
	}
	
    /**
     * 获取数据源类型
     * @return	获取数据源类型
     */ 		
	public int getSourceType() {

	    // Without a handle this reports DATA_TYPE_NONE instead of throwing; setFaceRegion uses
	    // this value to allow only image sources.
	    return mHandle == 0 ?
	        DATA_TYPE_NONE :
            ((Integer)nativeGetProp(mHandle, PROP_SOURCE_TYPE)).intValue();
    }
	
    /**
     * 得到数据源某个点的速率信息
     * @param position	时间点
     * @return	速率信息
     */ 
	public int getSpeed(int position) throws MNotInitException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}

		// position is passed through unchecked, and the native return is the speed itself rather
		// than a status code, so no MProcessException is raised here.
		return nativeGetSpeed(mHandle, position);
	}
	
    /**
     * 初始化媒体源
     * @param mediaSource	 数据源信息MMediaSourceData
     */ 	
	public void init(MMediaSourceData mediaSource) 
		throws MInitException, MParamInvalidException, MRepeatInitException {

		// Delegates with a null callback, so no bind-rect callback is registered.
		init(mediaSource, null);
	}
	
    /**
     * 初始化媒体源
     * @param mediaSource	 数据源信息MMediaSourceData
     * @param callback	 绑定区域回调，可为null
     */ 	
	public void init(MMediaSourceData mediaSource, IGetMediaSrcBindRectCallback callback) 
		throws MInitException, MParamInvalidException, MRepeatInitException {

		// A second init without unInit is refused, so the existing native handle is never
		// overwritten.
		if (mHandle != 0) {
			throw new MRepeatInitException();
		}
		
		if (null == mediaSource) {
			throw new MParamInvalidException();
		}

		// On failure mHandle stays 0, leaving the object uninitialized and open to another init
		// attempt.
		mHandle = nativeCreate(mediaSource, callback);
		if (0 == mHandle) {
			throw new MInitException();
		}
	}

    /**
     * 获取是否关闭音频标志
     * @return	true/false
     */ 		
	public boolean isAudioDisabled() {

		return mHandle == 0 ?
			false :
			((Boolean)nativeGetProp(mHandle, PROP_AUDIO_DISABLED)).booleanValue();
	}

    /**
     * 获取图片动态标志
     * @return	true/false
     */ 		
	public boolean isMotionEnabled() {

		// Negates the stored disabled flag, as enableImageMotion inverts it on write; without a
		// handle the answer is false.
		return mHandle != 0 ?
			!((Boolean)nativeGetProp(mHandle, PROP_MOTION_DISABLED)).booleanValue() :
			false;
	}
	
    /**
     * 设置音频调整分贝数
     * @param db	分贝数
     */ 	
	public void setDB(long db) throws MNotInitException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}

		// The long is boxed to Long, matching the Long cast in getDB.
		int nativeResult = nativeSetProp(mHandle, PROP_AUDIO_ADJUST_DB, db);
		if (0 != nativeResult) {
			throw new MProcessException(nativeResult);
		}
	}
	
    /**
     * 图片人像设置
     * @param region	人像位置
     */ 	
	public void setFaceRegion(MRect region) 
		throws MNotInitException, MParamInvalidException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}

		if ( null == region ) {
			throw new MParamInvalidException();
		}
		
		// Runs after the null check and costs a native property read; a non-image source fails
		// with a message here instead of reaching the native setter.
		if (getSourceType() != DATA_TYPE_IMAGE) {
			throw new MParamInvalidException("Face Region only support image");
		}

		int nativeResult = nativeSetProp(mHandle, PROP_FACEREGION, region);
		if (0 != nativeResult) {
			throw new MProcessException(nativeResult);
		}
	}

    /**
     * 图片的动态效果设置
     * @param imageMotion	动态效果
     */ 	
	public void setImageMotionRect(MMotionParam imageMotion) 
		throws MNotInitException, MParamInvalidException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}

		if (null == imageMotion) {
			throw new MParamInvalidException();
		}

		int nativeResult = nativeSetProp(mHandle, PROP_IMAGE_MOTION, imageMotion);
		if (0 != nativeResult) {
			throw new MProcessException(nativeResult);
		}
	}

    /**
     * 媒体源入出点设置
     * @param range	入出点设置
     */ 	
	public void setRange(MPositionRange range) 
		throws MNotInitException, MParamInvalidException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}
		
		if (null == range) {
			throw new MParamInvalidException();
		}

		int nativeResult = nativeSetProp(mHandle, PROP_RANGE, range);
		if (0 != nativeResult) {
			throw new MProcessException(nativeResult);
		}
	}
	
    /**
     * 设置指定时间区段的速率
     * @param range	时间区段
     * @param speed	速率
     * @return	速率
     */ 
	public int setSpeed(MPositionRange range, int speed) throws MNotInitException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}

		// range is forwarded as given, and the native return value is handed back directly instead
		// of being mapped to an exception.
		return nativeSetSpeed(mHandle, range, speed);
	}

    /**
     * 释放媒体源
     */ 	
	public void unInit() throws MProcessException {

		// Does nothing on an uninitialized object; if native destroy fails, the exception is
		// thrown before mHandle is cleared, so the handle is kept and unInit can be called again.
		if (mHandle != 0) {
			int nativeResult = nativeDestroy(mHandle);
			if (0 != nativeResult) {
				throw new MProcessException(nativeResult);
			}
			mHandle = 0;
		}
	}
}

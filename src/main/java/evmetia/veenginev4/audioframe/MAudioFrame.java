/*
 * Wraps a native audio frame behind an integer handle. init() obtains the handle from
 * nativeCreate, and the getters and setters route source, repeat mode, mix percent, dB, type and
 * range through native calls keyed by the PROP_* ids. unInit() releases the frame and resets the
 * handle to 0. A handle of 0 marks the uninitialized state: each getter then returns -1 or null
 * without calling native code, while setters either throw MNotInitException or return with no
 * effect. Calls therefore need init() first and unInit() last.
 */
package evmetia.veenginev4.audioframe;

import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

/*
 * MAudioFrame音频帧, 主要操作: 设置音频源, 获取并设置属性, 时间的设置范围等
 */
public class MAudioFrame {

    /*
     * Mode模式, Normal正常模式, Repeat重复模式
     */
    public static final int MODE_NORMAL = 0;
    /**
     * Values for setRepeatMode; getRepeatMode returns -1, neither of these, when no handle is
     * held.
     */
    public static final int MODE_REPEAT = 1;

    /*
     * Full全部, 表征: 全部媒体剪辑都为音频帧引用
     */
    public static final int RANGE_FULL = -1;
    
    /*
     * Music音频文件
     */
    public static final int TYPE_MUSIC = 0;

    
    /*
     *  Type Record录音文件
     */
    public static final int TYPE_RECORD = 1;
	
     /*
     * Base
     */
    private final int PROP_BASE = 0x00004000;
    
    /*
     * AudioFrame重复模式, 数据类型: int
     */
    private final int PROP_REPEAT_MODE = 0x00004001;
    
    /*
     * AudioFrame混音比例, 数据类型: int
     */
    private final int PROP_MIXPERCENT = 0x00004002;
    
    /*
     * 音频帧DB, 数据类型: int
     */
    private final int PROP_ADJUST_DB = 0x00004003;
    
    /*
     * 时间设置范围, 数据类型: MPositionRange
     */
    private final int PROP_RANGE = 0x00004006;
    
    /*
     * Audio类型, 数据类型: int
     */
    private final int PROP_TYPE =  0x00004007;
	
    /*
     * AudioFrame句柄
     */
    private int mHandle = 0;
    
    
    /**
     * Every native call takes the handle from nativeCreate. Callers treat an int result of 0 from
     * nativeDestroy, nativeSetSource or nativeSetProp as success and wrap any other value in
     * MProcessException.
     */
    private native int nativeCreate();
    private native int nativeDestroy(int handle);
    private native int nativeSetSource(int handle, String source);
    private native String nativeGetSource(int handle);
    private native int nativeSetProp(int handle, int propId, Object value);
	private native Object nativeGetProp(int handle, int propId);
	
	
	/**
	 * Reads an int property. With no handle it returns -1 without a native call; otherwise it
	 * unboxes the Object from nativeGetProp, so a non-Integer result throws ClassCastException and
	 * a null one throws NullPointerException.
	 */
	private int getPropertyInteger(int propId) {
		if (0 == mHandle) {
			// TODO: throw MNotInitException
			return -1;
		}
		
		Object oValue = nativeGetProp(mHandle, propId);
		return (Integer)oValue;
	}
	
	/**
	 * Writes an int property boxed as Integer. With no handle it builds and catches
	 * MNotInitException only to print its stack trace, then returns, so the caller sees no
	 * exception and nothing is written; a non-zero native code becomes MProcessException.
	 */
	private void setPropertyInteger(int propId, int value) throws MProcessException {
		if (0 == mHandle) {
			try {
				throw new MNotInitException();
			} catch (MNotInitException e) {
				e.printStackTrace();
			}
			return;
		}
		
		int nRet = nativeSetProp(mHandle, propId, Integer.valueOf(value));
		if (0 != nRet) throw new MProcessException(nRet);
	}

    /**
     * Two frames are equal when they hold the same native handle, so two uninitialized frames
     * (both 0) compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return ((o instanceof MAudioFrame) && (mHandle == ((MAudioFrame)o).mHandle));
    }

    /*
     * 获取音频帧的db值
     * return 音频帧的db, 若未初始化则返回-1
     */
    public int getDB() {
        // Starting at -1 lets the uninitialized case fall straight to the return without touching
        // native code.
        int nRet = -1;
        if (0 != mHandle) {
            Object oRet = nativeGetProp(mHandle, PROP_ADJUST_DB);
            nRet = ((Integer) oRet).intValue();
        }
        return nRet;
    }

    /*
     * 获取混音比例
     * return 混音比例
     */
    public int getMixPercent() {
    	return getPropertyInteger(PROP_MIXPERCENT);
    }


    /*
     * 获取音频时间范围
     * return 音频时间范围
     */
    public MPositionRange getRange() {
        // Null with no handle; otherwise the native Object is cast to MPositionRange.
        return 0 == mHandle ? null : (MPositionRange)nativeGetProp(mHandle, PROP_RANGE);
    }

    /*
     * 获取重复模式
     * return 重复模式, 若未初始化则返回-1
     */
    public int getRepeatMode() {
        int nRet = -1;
        if (0 != mHandle) {
            Object oRet = nativeGetProp(mHandle, PROP_REPEAT_MODE);
            nRet = ((Integer) oRet).intValue();
        }
        return nRet;
    }

    /*
     * 获取音频源
     * return 音频源文件名, 若未初始化则返回null
     */
    public String getSource() {
    	return 0 == mHandle ? null : nativeGetSource(mHandle);
    }

    /*
     * 获取音频类型
     * return 类型
     */
    public int getType() {
    	return getPropertyInteger(PROP_TYPE);
    }

    /*
     * 音频帧初始化
     */
    public void init() throws MInitException, MRepeatInitException {
    	// A second init while a handle is held is rejected. If nativeCreate yields 0, mHandle
    	// stays 0, so init() can be called again after MInitException.
    	if ( 0 != mHandle ) throw new MRepeatInitException();		
    	mHandle = nativeCreate();
		
		if ( 0 == mHandle ) throw new MInitException();
    }

    /*
     * 设置DB
     * param db dB值
     */
    public void setDB(int db) throws MProcessException {
        setPropertyInteger(PROP_ADJUST_DB, db);
    }

    /*
     * 设置混音比例
     * param percent 混音比例
     */
    public void setMixPercent(int percent) throws MProcessException {
    	setPropertyInteger(PROP_MIXPERCENT, percent);
    }


    /*
     * 设置音频时间范围
     * param range 音频时间范围
     */
    public void setRange(MPositionRange range) throws MNotInitException, MParamInvalidException, MProcessException {
        // Unlike the int setters, a missing handle throws here instead of being printed and
        // ignored; a null range is rejected before any native call.
        if ( 0 == mHandle ) throw new MNotInitException();		
    	if ( null == range ) throw new MParamInvalidException();
		
		int nRet = nativeSetProp(mHandle, PROP_RANGE, range);
		if ( 0 != nRet ) throw new MProcessException(nRet);
    }

    /*
     * 设置重复模式
     * param mode 重复模式
     */
    public void setRepeatMode(int mode) throws MProcessException {
    	setPropertyInteger(PROP_REPEAT_MODE, mode);
    }
    
    /*
     * 设置音频源
     * param source 音频源文件名
     */
    public void setSource(String source) throws MNotInitException, MParamInvalidException, MProcessException {
        if ( 0 == mHandle ) throw new MNotInitException();		
    	// Blank sources are rejected after trimming, e.g. "  " fails, but the untrimmed string is
    	// what reaches nativeSetSource.
    	if ( null == source || "".equals(source.trim()) ) throw new MParamInvalidException();
		
		int nRet = nativeSetSource(mHandle, source);
		if ( 0 != nRet ) throw new MProcessException(nRet);
    }

    /*
     * 设置音频类型
     * 
     */
    public void setType(int type) throws MProcessException {
    	setPropertyInteger(PROP_TYPE, type);
    }
    
    /*
     * AudioFrame反初始化
     */
    public void unInit() throws MProcessException {
    	// With no handle this does nothing, so repeated calls have no effect. If nativeDestroy
    	// fails, the exception is thrown before mHandle is reset and the handle is kept.
    	if ( 0 != mHandle ) {
    		int nRet = nativeDestroy(mHandle);
    		if ( 0 != nRet ) throw new MProcessException(nRet);
    		
    		mHandle = 0;
    	}
    }

}

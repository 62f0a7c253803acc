/*
 * Wraps a native scene behind an int handle. init creates it from a scene type and a template
 * string, and unInit destroys it. The remaining methods forward to native calls that manage the
 * scene's indexed source slots, its duration and its effect templates. A zero handle marks the
 * uninitialized state: mutators and getSceneType throw MNotInitException, while the other getters
 * return a fallback (null, -1 or 0). Slot indices are checked against getSourceCount, which asks
 * native on every call, so the valid range is 0 to count-1 at that moment. Non-zero native results
 * become MProcessException.
 */
package evmetia.veenginev4.scene;

import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MSceneSourceInfo;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.mediasrc.MMediaSrc;

/**
 * 单个场景
 * 场景是素材组成的，而场景组成了整个时间线，场景中可以有模板，也有多个素材顺序播放
 */
public class MScene {

	/**
	 * Scene type codes passed to nativeCreate through init and reported by getSceneType; the
	 * numbering skips 5.
	 */
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_MAIN = 1;
	public static final int TYPE_COVER = 2;
	public static final int TYPE_TRANSITION = 3;
	public static final int TYPE_TEXTFRAME = 4;
	public static final int TYPE_DRAWING = 7;	
	public static final int TYPE_VIDOEFRAME = 6;	
	/**
	 * Native scene handle; 0 before init and after unInit, and equals compares scenes by this
	 * value alone.
	 */
	private int mHandle = 0;


	/**
	 * expand receives the template argument of init.
	 */
	private native int nativeCreate(int type, String expand);
	private native int nativeDeleteSource(int handle, int sinx);
	private native int nativeSetTemplate(int handle, String template);
	private native int nativeDestroy(int handle);
	private native int nativeGetDuration(int handle);
	private native String nativeGetEffectTemplate(int handle);
	private native int nativeGetSceneType(int handle);
	private native MMediaSrc nativeGetSource(int handle, int sinx);
	private native int nativeGetSourceCount(int handle);
	private native String nativeGetSourceEffectTemplate(int handle, int sinx);
	private native MSceneSourceInfo nativeGetSourceInfo(int handle, int sinx);
	private native String nativeGetTemplate(int handle);
	private native int nativeSetDuration(int handle, int duration);
	private native int nativeSetEffectTemplate(int handle, String path, MPositionRange range);
	private native int nativeSetSource(int handle, int sinx, MMediaSrc inMediaSrc);
    private native int nativeSetSourceWithMask(int handle, int sinx, MMediaSrc inMediaSrc, MMediaSrc inFrameSrc);	
	private native int nativeSetSourceEffectTemplate(int handle, int sinx, String path);


    /**
     * 添加场景的效果
     * @param name	效果模板
     * @param range	效果作用的时间区段
     */ 
	public void SetEffect(String name, MPositionRange range) throws MNotInitException, MProcessException {
		
		// name and range go to native without Java-side checks, so only the handle is validated
		// here.
		if (mHandle == 0) {
			throw new MNotInitException();
		}

		int ret = nativeSetEffectTemplate(mHandle, name, range);
		if (0 != ret) {
			throw new MProcessException(ret);
		}
	}

    /**
     * 添加indexSource组成元素的单元效果
     * @param index	媒体源index
     * @param name	模板文件
     */ 
	public void SetSourceEffect(int index, String name) throws MNotInitException, MParamInvalidException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}
		// With three sources the valid indices are 0..2; with none, getSourceCount()-1 is -1 and
		// every index fails.
		if ( index < 0 || index > getSourceCount()-1 ) {
			throw new MParamInvalidException();
		}
		int ret = nativeSetSourceEffectTemplate(mHandle, index, name);
		if (0 != ret) {
			throw new MProcessException(ret);
		}
	}
	
    /**
     * 删除场景中的所有素材
     */ 
	public void deleteAllSources() {

		// Any exception from the deletions is printed and swallowed, so callers get no error
		// signal from this method.
		try {
			int count = getSourceCount();

			// count is read once before the loop, while each deleteSource call checks its index
			// against the live source count.
			for (int i=0; i<count; i++) {
				deleteSource(i);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 删除index的素材
     * @param index	媒体源index
     */ 
	public void deleteSource(int index) throws MNotInitException, MParamInvalidException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}

		if ( index < 0 || index > getSourceCount()-1 ) {
			throw new MParamInvalidException();
		}

		int result = nativeDeleteSource(mHandle, index);
		if (0 != result) {
			throw new MProcessException(result);
		}
	}

    /**
     * 判断场景是否等同
     * @return	true/false
     */ 
	@Override
	public boolean equals(Object obj) {

		// Two scenes are equal when they hold the same native handle, so any two uninitialized
		// scenes (handle 0) compare equal.
		return (obj instanceof MScene) && 
			mHandle == ((MScene)obj).mHandle;
	}

    /**
     * 获取场景的时间长度
     * @return	scene的时间长度
     */ 
	public int getDuration() {

		// -1 marks no handle, which cannot collide with a stored duration since setDuration
		// rejects negatives.
		return mHandle == 0 ?
			-1 :
			nativeGetDuration(mHandle);
	}

    /**
     * 获取scene中效果包装信息
     * @return	效果包装信息
     */ 
	public String getEffect() {

		return mHandle == 0 ?
			null :
			nativeGetEffectTemplate(mHandle);
	}

    /**
     * 获取scene的类型属性
     * @return	TYPE_MAIN/...
     */ 
	public int getSceneType() throws MNotInitException {

		// Unlike the other getters this one throws instead of returning a fallback.
		if (mHandle == 0) {
			throw new MNotInitException();
		}

		return nativeGetSceneType(mHandle);
	}

    /**
     * 获取素材源
     * @param index	素材源索引号
     * @return	素材源
     */ 
	public MMediaSrc getSource(int index) {

		// The index is range-checked before the native lookup, so an out-of-range index or a
		// missing handle yields null instead of an exception.
		return 0 != mHandle && index >= 0 && index <= getSourceCount()-1 ?
			nativeGetSource(mHandle, index) :
			null;
	}

    /**
     * 获取scene中素材源的个数
     * @return	素材源个数
     */ 
	public int getSourceCount() {

		return mHandle == 0 ?
			0 :
			nativeGetSourceCount(mHandle);
	}

    /**
     * 获取scene中的素材所在单元上的效果包装信息
     * @param index	素材源索引
     * @return	效果包装信息
     */ 
	public String getSourceEffect(int index) {

		// Only the handle is checked here; the index goes straight to the native call.
		return mHandle ==  0 ? 
			null :
			nativeGetSourceEffectTemplate(mHandle, index);
	}

    /**
     * 获取SourceInfo信息
     * @param index	素材源索引
     * @return	素材源信息
     */ 
	public MSceneSourceInfo getSourceInfo(int index) {

		return mHandle != 0 &&
			index >= 0 &&
			index <= getSourceCount()-1 ?
			nativeGetSourceInfo(mHandle, index) :
			null;
	}

    /**
     * 获取场景中的模板
     * @return	模板
     */ 
	public String getTemplate() {

		return mHandle == 0 ?
			null :
			nativeGetTemplate(mHandle);
	}

    /**
     * 初始化场景
     * @param type	场景的属性
     * @param template	设置的模板
     */ 
	public void init(int type, String template) 
		throws MInitException, MRepeatInitException {

		if (0 != mHandle) {
			throw new MRepeatInitException();
		}

		// template is forwarded as the native expand argument; on failure mHandle stays 0, so init
		// may be tried again.
		mHandle = nativeCreate(type, template);
		if (0 == mHandle) {
			throw new MInitException();
		}
	}

    /**
     * 设置场景的时间长度
     * @param duration	场景时间长度
     */ 
	public void setDuration(int duration) 
		throws MNotInitException, MParamInvalidException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}

		// Zero is accepted; only negative durations are stopped before reaching native.
		if (duration < 0) {
			throw new MParamInvalidException();
		}

		int result = nativeSetDuration(mHandle, duration);
		if (0 != result) {
			throw new MProcessException(result);
		}
	}

    /**
     * 添加场景的单个素材
     * @param index	素材源索引
     * @param inMediaSrc	媒体源
     */ 
	public void setSource(int index, MMediaSrc inMediaSrc) 
		throws MNotInitException, MParamInvalidException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}

		if (null == inMediaSrc) {
			throw new MParamInvalidException();
		}

		// The index must address an existing slot (0..count-1), so this cannot grow the scene past
		// its current count; on an empty scene every index is rejected.
		if (index < 0 || index > getSourceCount()-1) {
			throw new MParamInvalidException();
		}

		int result = nativeSetSource(mHandle, index, inMediaSrc);
		if (0 != result) {
			throw new MProcessException(result);
		}
	}

    /**
     * 添加场景的single mask素材
     * @param index	素材源索引
     * @param inMediaSrc	inMediaSrc, 媒体源
     * @param inFrameSrc	inFrameSrc,  媒体源
     */ 
    public void setSourceWithMask(int index, MMediaSrc inMediaSrc, MMediaSrc inFrameSrc) 
		throws MNotInitException, MParamInvalidException, MProcessException {

		if (mHandle == 0) {
			throw new MNotInitException();
		}

		// Both the content source and the frame source are required before the index is checked.
		if (null == inMediaSrc || null == inFrameSrc) {
			throw new MParamInvalidException();
		}

		if (index < 0 || index > getSourceCount()-1) {
			throw new MParamInvalidException();
		}

		int result = nativeSetSourceWithMask(mHandle, index, inMediaSrc, inFrameSrc);
		if (0 != result) {
			throw new MProcessException(result);
		}
	}
    
    /**
     * 释放场景
     */ 
	public void unInit() throws MProcessException {

		// Does nothing without a handle; if native destroy fails the handle is kept, so unInit can
		// be called again.
		if (0 != mHandle) {
			int result = nativeDestroy(mHandle);
			if (0 != result) {
				throw new MProcessException(result);
			}
			mHandle = 0;
		}
	}
}

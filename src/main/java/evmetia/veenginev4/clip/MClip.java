/*
 * Wraps a native clip handle that holds a main scene, an optional transition, per-track video
 * frames (scenes) and audio frames, plus per-group audio levels and fades. init() creates a
 * scene-type clip. Most other methods first check the handle and then forward to the matching
 * native call, turning non-zero status codes into MProcessException. Without a handle most getters
 * return 0, null or CLIP_TYPE_UNKNOWN, while setters and inserts throw MNotInitException or
 * MRepeatInitException. unInit() releases the sources of the scenes it reaches before destroying
 * the native clip.
 */
package evmetia.veenginev4.clip;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.scene.MScene;

/*
 * MClip剪辑
 */
public class MClip {
	
	private int mHandle = 0;
	
	/**
	 * Returned by getClipType when no handle exists; init() always creates CLIP_TYPE_SCENE.
	 */
	private static final int CLIP_TYPE_UNKNOWN = 0;
	public static final int CLIP_TYPE_SCENE = 1;
	public static final int CLIP_TYPE_STORYBOARD_DATA = 3;
	public static final int CLIP_TYPE_COVER = 4;
	public static final int CLIP_TYPE_BACKCOVER = 5;
	
	/**
	 * User data id is base plus 1, i.e. 0x00002001, for use with getProperty and setProperty.
	 */
	private static final int CLIP_PROP_BASE = 0x00002000;
	public static final int CLIP_PROP_USERDATA = CLIP_PROP_BASE+1;

	
	/**
	 * Handle 0 means no native clip; callers treat int results of 0 as success and pass other
	 * values to MProcessException.
	 */
	private native int nativeCreate(int	mClipType);
	private native int nativeDestroy(int handle);
	private native MClip nativeDuplicate(int handle);
	
	private native int nativeGetClipType(int handle);
	
	private native int nativeSetMainScene(int	handle,	MScene scene);
	private native int nativeSetTransition(int handle,	MScene scene);
	private native int nativeRemoveTransition(int handle);
	
	private native MScene nativeGetMainScene(int handle);
	private native MScene nativeGetTransition(int handle);
	
	
	private native int nativeGetClipDuration(int handle);
	private native int nativeGetClipAudioDB(int	handle);
	private native int nativeSetClipAudioDB(int	handle,	int	db);
	
	private native int nativeGetRange(int handle, MPositionRange range);
	
	private native int nativeGetAudioGroupDB(int	handle,	int	group);
	private native int nativeSetAudioGroupDB(int	handle,	int	group, int db);
	
	private native int nativeInsertVideoFrame(int handle, int pos, MScene scene, int frameIndex);
	private native int nativeInsertVideoFrameWithMask(int handle, int pos, MScene scene, int frameIndex, MFloatingLayerInfo info);
	private native int nativeInsertVideoFrameWithScreen(int handle, int pos, MScene scene, int frameIndex, MScreenFloatingLayerInfo info);
	private native int nativeInsertVideoFrameWithText( int handle, int pos, MScene scene, int frameIndex, MTextFloatingLayerInfo info);	
	private native MScene nativeRemoveVideoFrame(int handle, int pos, int frameIndex);
	private native int nativeMoveVideoFrame(int handle, int pos, int sorFrameIndex, int desFrameIndex);
	private native MScene nativeGetVideoFrame(int handle, int pos, int frameIndex);
	private native int nativeGetVideoFrameCount(int	handle,	int	pos);
	private native int	nativeGetVideoFrameStartPos(int handle,	MScene	scene);
	
	private native int nativeInsertAudioFrame(int	handle,	int	pos, MAudioFrame af, int afPos,	int	afLen);
	private native MAudioFrame nativeRemoveAudioFrame(int	handle,	int	pos, int afIndex);
	private native int nativeMoveAudioFrame(int handle, int pos, int sorFrameIndex, int desFrameIndex);
	private native MAudioFrame nativeGetAudioFrame(int handle,	int	pos, int afIndex);
	private native int nativeGetAudioFrameCount(int handle,	int pos);
	private native int	nativeGetAudioFrameStartPos(int handle, MAudioFrame af);
	
	private native int nativeGetProperty(int handle, int propId,byte[] pPropertyVal, int[] pPropertyValLen);
	private native int nativeSetProperty(int handle,int	propId, byte[] propertyVal);
	
	private native int nativeSetAudioTrackFade(int handle, int progType, MPositionRange range, MFade fade);
	private native int nativeRemoveAudioTrackFade(int handle, int progType);
	
	/*
	 * 复制剪辑
	 */
	public MClip duplicate() throws MRepeatInitException {
		
		// A missing handle is reported as MRepeatInitException here, as in insertAudioFrame,
		// removeTransition, setMainScene and setTransition.
		if (0 == mHandle)
		{
			throw new MRepeatInitException();
		}
		
		return nativeDuplicate(mHandle);
	}
	
	/*
	 * 获取指定轨道上的音频帧
	 */
	public MAudioFrame getAudioFrame(int track, int abIndex) {

	 	if (0 == mHandle)
		{
			return null;
		}
		
		return nativeGetAudioFrame(mHandle, track, abIndex);
	}
	
	/*
	 * 获取音频帧个数
	 */
	public int getAudioFrameCount(int track) {

		if (0 == mHandle)
		{
			return 0;
		}
		
		return nativeGetAudioFrameCount(mHandle, track);
	}
	
	/*
	 * 根据音频帧获取音频起始位置
	 */
	public int getAudioFrameStartPos(MAudioFrame af) {

		if (0 == mHandle) 
		{
			return 0;
	
		}
		
		return nativeGetAudioFrameStartPos(mHandle, af);
	}
	
	/*
	 * 获取音频分组的分贝
	 */
	public long getAudioGroupDB(int progType) {

		// The native int is widened to long; with no handle the result is 0.
		if(0 == mHandle)
		{
			return 0;
		}
		
		return nativeGetAudioGroupDB(mHandle, progType);
	}
	
	/*
	 * 获取剪辑的音频分贝
	 */
	public long getClipAudioDB() {

		if (0 == mHandle)
		{
			return  0;
		}
		
		return nativeGetClipAudioDB(mHandle);
	}
	
	/*
	 * 获取剪辑类型
	 */
	public int getClipType() {

		if (0 == mHandle)
		{
			return CLIP_TYPE_UNKNOWN;

		}
		
		return nativeGetClipType(mHandle);
	}
	
	/*
	 * 获取剪辑的时间长度
	 */
	public int getDuration() {

		if (0 == mHandle)
		{
			return 0;
		}
		
		return nativeGetClipDuration(mHandle);
	}
	
	/*
	 * 获取主场景, 未初始化时抛出NullPointerException
	 */
	public MScene getMainScene() {

		// Unlike the other getters this throws NullPointerException instead of returning null;
		// unInit calls it only while a handle is held.
		if (0 == mHandle)
		{
			throw new NullPointerException();
		}
		
		return nativeGetMainScene(mHandle);
	}
	
	/*
	 * 获取剪辑属性
	 */
	public int getProperty(int propId, byte[] propVal, int[] propValLen) {
		// Forwards mHandle as it is, including 0, and returns the native status code unchanged.
		return nativeGetProperty(mHandle,propId,propVal,propValLen);
	}

	
	/*
	 * 获取有效范围
	 */
	public MPositionRange getRange() throws MNotInitException {

		if (0 == mHandle)
		{
			throw  new MNotInitException();

		}
		
		// A fresh range is filled in place by nativeGetRange and then returned.
		MPositionRange range = new MPositionRange();
		
		nativeGetRange(mHandle, range);

		return range;
	}
	
	/*
	 * 获取转换
	 */
	public MScene getTransition() {

		if (0 == mHandle)
		{
			return null;
		}
		
		return nativeGetTransition(mHandle);
	}
	
	/*
	 * 获取视频帧
	 */
	public MScene getVideoFrame(int track, int	vfIndex) {

		if (0 == mHandle)
		{
			return null;
		}
		
		return nativeGetVideoFrame(mHandle, track, vfIndex);
	}
	
	/*
	 * 根据轨道获取视频帧个数
	 */
	public int getVideoFrameCount(int track) {

		if (0 == mHandle)
		{
			return 0;
		}
		
		return nativeGetVideoFrameCount(mHandle, track);
	}

	
	/*
	 * 根据视频帧获取视频起始位置
	 */
	public int getVideoFrameStartPos(MScene scene) {

		if (0 == mHandle)
		{
			return 0;
		}
		
		return nativeGetVideoFrameStartPos(mHandle, scene);
	}
	
	/*
	 * 初始化剪辑
	 */
	public void init() throws MInitException, MRepeatInitException {
		
		if ( 0 != mHandle ) throw new MRepeatInitException();		
		// If nativeCreate yields 0, mHandle stays 0, so init() can be retried after
		// MInitException.
		mHandle = nativeCreate(CLIP_TYPE_SCENE);
		
		if ( 0 == mHandle ) throw new MInitException();
	}
	
	
	/*
	 * 指定轨道插入音频帧, offsetInGroup为-1或非负数
	 */
	public void insertAudioFrame(int track,MAudioFrame af, int groupindex, int offsetInGroup) throws MParamInvalidException, MProcessException, MRepeatInitException {
        if (0 == mHandle) throw new MRepeatInitException();
        
		// Group index must be non-negative. offsetInGroup accepts -1 or any value from 0 up: -1
		// and 5 pass, -2 fails.
		if(null == af || 0 > groupindex) throw new MParamInvalidException();
		
		if ( 0 > offsetInGroup && -1 != offsetInGroup) throw new MParamInvalidException();
		
		// groupindex and offsetInGroup go to the native afPos and afLen slots.
		int nRet = nativeInsertAudioFrame(mHandle, track, af, groupindex, offsetInGroup);
		
		if ( 0 != nRet ) throw new MProcessException(nRet);
	}
	
	public void insertVideoFrame(int track,MScene scene, int pos) throws MNotInitException, MParamInvalidException, MProcessException {
	
		if (0 == mHandle) throw new MNotInitException();		
		if (null == scene) throw new MParamInvalidException();
		
		// track fills the native pos slot and pos fills frameIndex.
		int	nRet = nativeInsertVideoFrame(mHandle, track, scene, pos);
		
		if (0 != nRet) throw new MProcessException(nRet);
	}

	public void insertVideoFrameWithMask(int track,MScene scene, int pos, MFloatingLayerInfo gIinfo ) throws MNotInitException, MParamInvalidException, MProcessException {
		if (0 == mHandle) throw new MNotInitException();		
		// The mask, screen and text variants differ only in the layer info they pass on; a null
		// info is rejected like a null scene.
		if (null == scene || null == gIinfo) throw new MParamInvalidException();
		
		int	nRet = nativeInsertVideoFrameWithMask(mHandle, track, scene, pos, gIinfo);
		
		if (0 != nRet) throw new MProcessException(nRet);
	}
	
	public void insertVideoFrameWithScreen( int track,MScene scene, int pos, MScreenFloatingLayerInfo gIinfo ) throws MNotInitException, MParamInvalidException, MProcessException {
		if(0 == mHandle) throw new MNotInitException();		
		if(null == scene || null == gIinfo) throw new MParamInvalidException();		
		int nRet = nativeInsertVideoFrameWithScreen(mHandle, track, scene, pos, gIinfo);		
		if(0 != nRet) throw new MProcessException(nRet);
	}

	public void insertVideoFrameWithText( int track,MScene scene, int pos, MTextFloatingLayerInfo gIinfo ) throws MNotInitException, MParamInvalidException, MProcessException {
		if(0 == mHandle) throw new MNotInitException();		
		if(null == scene || null == gIinfo) throw new MParamInvalidException();		
		int	nRet = nativeInsertVideoFrameWithText(mHandle, track, scene, pos, gIinfo);		
		if(0 != nRet) throw new MProcessException(nRet);
	}
	

	/*
	 * 删除指定轨道上的音频帧
	 */
	public MAudioFrame removeAudioFrame(int track, int afIndex) {

		if (0 == mHandle) {
			return null;
		}
		
		return nativeRemoveAudioFrame(mHandle, track, afIndex);
	}
	
	/*
	 * 删除指定类型音轨的淡入淡出效果
	 */
	public int removeAudioTrackFade(int progType) throws MNotInitException {

		if (0 == mHandle) throw new MNotInitException();
		
		// The native status is returned instead of thrown, unlike setAudioGroupDB.
		return nativeRemoveAudioTrackFade(mHandle, progType);
	}
	
	/*
	 * 删除剪辑转换
	 */
	public void removeTransition() throws MProcessException, MRepeatInitException {

		if (0 == mHandle) throw new MRepeatInitException();
		
		int nRet = nativeRemoveTransition(mHandle);
		if (0 != nRet) throw new MProcessException(nRet);
	}
	
	/*
	 * 从指定轨道上删除视频帧
	 */
	public MScene removeVideoFrame(int track, int	vfIndex) {

		if (0 == mHandle) {
			return null;
		}
		
		return nativeRemoveVideoFrame(mHandle, track, vfIndex);
	}
	
	/*
	 * 设置指定类型的音频的音量大小
	 */
	public void setAudioGroupDB(int progType, int dB) throws MNotInitException, MProcessException {

		if (0 == mHandle) throw new MNotInitException();
		int	nRet = nativeSetAudioGroupDB(mHandle, progType, dB);		
		if (0 != nRet) throw new MProcessException(nRet);
	}
	
	/*
	 * 设置指定类型音轨在给定范围内的淡入淡出效果
	 */
	public int setAudioTrackFade(int progType, MPositionRange range, MFade fade) throws MNotInitException {

		if (0 == mHandle) throw new MNotInitException();
		
		// As with removeAudioTrackFade, the caller must check the returned status; a null range or
		// fade is passed on unchecked.
		return nativeSetAudioTrackFade(mHandle, progType, range, fade);
	}
	
	/*
	 * 设置整个剪辑的音频分贝
	 */
	public void setClipAudioDB(int dB) throws MNotInitException, MProcessException {
		
		if (0 == mHandle)  throw  new MNotInitException();
		int nRet = nativeSetClipAudioDB(mHandle, dB);
		if ( 0 != nRet ) throw new MProcessException(nRet);
	}
	
	/*
	 * 设置剪辑的主场景( Scene 对象)
	 */
	public void setMainScene(MScene scene) throws MParamInvalidException, MProcessException, MRepeatInitException {
        
		// The handle check comes first, so an uninitialized clip reports MRepeatInitException even
		// for a null scene.
		if (0 == mHandle) throw new MRepeatInitException();
		if ( null == scene ) throw new MParamInvalidException();
		
		int	nRet = nativeSetMainScene(mHandle, scene);
			
		if (0 != nRet) throw new MProcessException(nRet);
	}
	
	/*
	 * 设置剪辑属性
	 */
	public int setProperty(int propId,byte[] propVal) {
		
		// Like getProperty, there is no handle check; the status code is returned to the caller.
		return nativeSetProperty(mHandle,propId,propVal);
	}

	/*
	 * 设置剪辑转换
	 */
	public void setTransition(MScene trans) throws  MProcessException, MRepeatInitException {

		if (0 == mHandle) throw new MRepeatInitException();
		
		int nRet = nativeSetTransition(mHandle, trans);
		if (0 != nRet) throw new MProcessException(nRet);
	}
	
	/*
	 * 销毁剪辑,释放剪辑内的所有资源
	 */
	public void unInit() throws MProcessException {

		// Scene sources are released before nativeDestroy because getMainScene, getTransition and
		// getVideoFrame need a live handle; once mHandle is reset they no longer reach the native
		// clip.
		if (0 != mHandle) {
			
			/*
			 * 将Clip中的各个Scene中的所有资源释放掉，包括图片、音频文件等资源
			 */
			MScene currScene  = getMainScene();
			if ( null != currScene )
			{
				currScene.deleteAllSources();
			}
			currScene = getTransition();
			if (null != currScene)
			{
				currScene.deleteAllSources();
			}
			
			// Only track 0 is walked; with 3 frames, indices 0, 1 and 2 are visited.
			int nums = getVideoFrameCount(0);
			if (0 != nums)
			{
				for ( int i=0;i<nums;++i)
				{
					currScene = getVideoFrame(0, i);
					currScene.deleteAllSources();
				}
			}			
			
			// If destroy fails the handle is kept so unInit can run again, though the scene
			// sources above have already been released.
			int	nRet = nativeDestroy(mHandle);
			if (0 != nRet) throw new MProcessException(nRet);
		
			mHandle = 0;
		}
	}

	public MClip(){

	}
	
}

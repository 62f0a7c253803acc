/*
 * Holds one audio clip's placement on a timeline as mutable state: name, path, start and durations
 * in milliseconds, pixel extents, track and group numbers, and two record flags. Three setters
 * clamp against values already stored. Trim duration is capped by the audio duration, valid
 * duration by the trim duration, and valid width by the audio width, so those limits must be set
 * first. clone and setParam copy the state between instances, and most getters and setters also
 * pass their value to UtilFunc.Log under LOG_TAG.
 */
package com.arcsoft.videoeditor.util;

public class AudioTrackParam implements Cloneable{
	private final String LOG_TAG = "AudioTrackParam";
	private String mAudioName = null;	//音乐名字
	private String mAudioFilePath = null;   //音乐路径
	private int mStartPos = 0;			//音乐放到MovieTimeLine上的起始位置(毫秒)
	private int mAudioDuration = 0;		//音乐的长度(毫秒)
	private int mValidDuration = 0;		//音乐用到的有效长度(毫秒)
	private int mLeftPosition = 0;		//音乐的起始坐标(pixel)
	private int mAudioWidth = 0;		//音乐总的宽度(pixel)
	private int mValidWidth = 0;		//音乐有效的宽度(pixel)
	private int mTrackIndex = 0;		//音乐在MovieTimeLine上所在的音轨
	private int mLeftTrim = 0;			//音乐的Trim信息(毫秒)
	private int mTrimDuration = 0;		//音乐Trim的长度(毫秒)
	private int mAudioGroup = 0;		//音乐所关联的影片编号
	private boolean mIsRecord = false;
	private boolean mIsRecording = false;
	
	public AudioTrackParam(){}
	
	/**
	 * Sets six fields directly. validDuration is stored as given, without the clamp that
	 * setValidDuration applies, and the pixel, trim and group fields stay 0.
	 */
	public AudioTrackParam(String audioName, String audFilePath, int startPos, 
			               int audioDuration, int validDuration, int trackIndex)
	{
		mAudioName = audioName;
		mAudioFilePath = audFilePath;
		mStartPos = startPos;
		mAudioDuration = audioDuration;
		mValidDuration = validDuration;
		mTrackIndex = trackIndex;
	}
	
	@Override
	public AudioTrackParam clone(){   
		AudioTrackParam o = new AudioTrackParam();
		o.mAudioName = mAudioName;
		o.mAudioFilePath = mAudioFilePath;
		o.mStartPos = mStartPos;
		o.mAudioDuration = mAudioDuration;
		o.mValidDuration = mValidDuration;
		o.mLeftPosition = mLeftPosition;
		o.mAudioWidth = mAudioWidth;
		o.mValidWidth = mValidWidth;
		o.mTrackIndex = mTrackIndex;
		o.mLeftTrim = mLeftTrim;
		o.mTrimDuration = mTrimDuration;
		o.mAudioGroup = mAudioGroup;
		o.mIsRecord = mIsRecord;
		o.mIsRecording = mIsRecording;
		return o;
    }
	
	public  int getAudioDuration(){
		UtilFunc.Log(LOG_TAG, "getAudioDuration = " + mAudioDuration);
		return mAudioDuration;
	}
	
	public String getAudioFilePath(){
		UtilFunc.Log(LOG_TAG, "getAudioFilePath = " + mAudioFilePath);
		return mAudioFilePath;
	}
	
	public int getAudioGroup(){
		UtilFunc.Log(LOG_TAG, "getAudioGroup = " + mAudioGroup);
		return mAudioGroup;
	}
	
	public String getAudioName(){
		return mAudioName;
	}
	
	public int getAudioWidth(){
		UtilFunc.Log(LOG_TAG, "getAudioWidth = " + mAudioWidth);
		return mAudioWidth;
	}
	
	public boolean getIsRecord(){
		return mIsRecord;
	}
	
	public boolean getIsRecording(){
		return mIsRecording;
	}
	
	public int getLeftPosition(){
		UtilFunc.Log(LOG_TAG, "getLeftPosition = " + mLeftPosition);
		return mLeftPosition;
	}
	
	public int getLeftTrim(){
		UtilFunc.Log(LOG_TAG, "getLeftTrim = " + mLeftTrim);
		return mLeftTrim;
	}
	
	public int getStartPos(){
		UtilFunc.Log(LOG_TAG, "getStartPos = " + mStartPos);
		return mStartPos;
	}
	
	public int getTrackIndex(){
		UtilFunc.Log(LOG_TAG, "getTrackIndex = " + mTrackIndex);
		return mTrackIndex;
	}
	
	public int getTrimDuration(){
		UtilFunc.Log(LOG_TAG, "getTrimDuration = " + mTrimDuration);
		return mTrimDuration;
	}
	
	public int getValidDuration(){
		UtilFunc.Log(LOG_TAG, "getValidDuration = " + mValidDuration);
		return mValidDuration;
	}
	
	public int getValidWidth(){
		UtilFunc.Log(LOG_TAG, "getValidWidth = " + mValidWidth);
		return mValidWidth;
	}
	
	public void setAudioDuration(int duration){
		UtilFunc.Log(LOG_TAG, "setAudioDuration = " + duration);
		mAudioDuration = duration;
	}
	
	public void setAudioFilePath(String audFilePath){
		UtilFunc.Log(LOG_TAG, "setAudioFilePath = " + audFilePath);
		mAudioFilePath = audFilePath;
	}
	
	public void setAudioGroup(int group){
		UtilFunc.Log(LOG_TAG, "setAudioGroup = " + group);
		mAudioGroup = group;
	}
	
	public void setAudioName(String audName){
		mAudioName = audName;
	}
	
	public void setAudioWidth(int width){
		UtilFunc.Log(LOG_TAG, "setAudioWidth = " + width);
		mAudioWidth = width;
	}
	
	public void setIsRecord(boolean isRecord){
		mIsRecord = isRecord;
	}
	
	public void setIsRecording(boolean isRecording){
		mIsRecording = isRecording;
	}
	
	public void setLeftPosition(int pos){
		UtilFunc.Log(LOG_TAG, "setLeftPosition = " + pos);
		mLeftPosition = pos;
	}
	
	public void setLeftTrim(int leftTrim){
		UtilFunc.Log(LOG_TAG, "setLeftTrim = " + leftTrim);
		mLeftTrim = leftTrim;
	}
	
	/**
	 * Copies param's state onto this instance except mTrackIndex and mIsRecording, which keep
	 * their current values. A null param leaves everything unchanged.
	 */
	public void setParam(AudioTrackParam param) {
		if (null != param) {
			mAudioName = param.mAudioName;
			mAudioFilePath = param.mAudioFilePath;
			mStartPos = param.mStartPos;
			mAudioDuration = param.mAudioDuration;
			mValidDuration = param.mValidDuration;
			mLeftPosition = param.mLeftPosition;
			mAudioWidth = param.mAudioWidth;
			mValidWidth = param.mValidWidth;
			mLeftTrim = param.mLeftTrim;
			mTrimDuration = param.mTrimDuration;
			mAudioGroup = param.mAudioGroup;
			mIsRecord = param.mIsRecord;
		}
	}
	
	public void setStartPos(int pos){
		UtilFunc.Log(LOG_TAG, "setStartPos = " + pos);
		mStartPos = pos;
	}
	
	public void setTrackIndex(int index){
		UtilFunc.Log(LOG_TAG, "setTrackIndex = " + index);
		mTrackIndex = index;
	}
	
	/**
	 * Caps the value at mAudioDuration, so call setAudioDuration first; with a 5000 ms clip, 8000
	 * is stored as 5000. Negative values are stored unchanged.
	 */
	public void setTrimDuration(int trimDuration){
		UtilFunc.Log(LOG_TAG, "setTrimDuration = " + trimDuration);
		mTrimDuration = trimDuration > mAudioDuration ? mAudioDuration : trimDuration;
	}
	
	public void setValidDuration(int duration){
		UtilFunc.Log(LOG_TAG, "setValidDuration = " + duration);
		// Negative input becomes 0, and anything above mTrimDuration is cut to it; with trim 3000,
		// 4500 stores 3000 and -10 stores 0. While the trim is still 0, every call stores 0.
		if (duration < 0) {
			mValidDuration = 0;
		}
		else {
			mValidDuration = duration > mTrimDuration ? mTrimDuration : duration;
		}
	}
	
	public void setValidWidth(int width){
		UtilFunc.Log(LOG_TAG, "setValidWidth = " + width);
		// Caps at mAudioWidth, so set the total width first; with width 300, a request of 350
		// stores 300.
		mValidWidth = width > mAudioWidth ? mAudioWidth : width;
	}
}

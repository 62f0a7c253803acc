/*
 * Records the inputs of one edit export (source file, theme, music, effect, drawing and audio
 * switch) together with the output file, so that two exports can be compared by their inputs.
 */
package com.arcsoft.videoeditor.util;

public class ArcEditOutputInfo {

	public String mInputFileName = null;
	public String mOutFileName = null;
	public String mThemeID = null;
	public String mMusicName = null;
	public String mEffectID = null; 
	public String mDrawingName = null; 
	public boolean mAudioOpen = true;
	
	/**
	 * True only when both input names are non-null and equal, when theme, music, effect and
	 * drawing are each null on both sides or equal on both, and when the audio switch matches. The
	 * output name is not compared, and a null argument gives false. Example: both have input
	 * "a.mp4", theme "t1", other strings null and audio on, giving true. Setting one side's music
	 * to "m" gives false.
	 */
	public boolean isSameInput(ArcEditOutputInfo editInfo)
	{
	   if((editInfo == null)||(mInputFileName == null)||(!mInputFileName.equals(editInfo.mInputFileName))||
	       ((mThemeID != null)&&((editInfo.mThemeID == null)||(mThemeID.compareTo(editInfo.mThemeID) != 0)))||
	       ((editInfo.mThemeID != null)&&((mThemeID == null)||(mThemeID.compareTo(editInfo.mThemeID) != 0)))||
	       ((mMusicName != null)&&((editInfo.mMusicName == null)||(mMusicName.compareTo(editInfo.mMusicName) != 0)))||
	       ((editInfo.mMusicName != null)&&((mMusicName == null)||(mMusicName.compareTo(editInfo.mMusicName) != 0)))||
           ((mEffectID != null)&&((editInfo.mEffectID == null)||(mEffectID.compareTo(editInfo.mEffectID) != 0)))||
           ((editInfo.mEffectID != null)&&((mEffectID == null)||(mEffectID.compareTo(editInfo.mEffectID) != 0)))||
           ((mDrawingName != null)&&((editInfo.mDrawingName == null)||(mDrawingName.compareTo(editInfo.mDrawingName) != 0)))||
           ((editInfo.mDrawingName != null)&&((mDrawingName == null)||(mDrawingName.compareTo(editInfo.mDrawingName) != 0)))||
	       (mAudioOpen != editInfo.mAudioOpen))
	       return false;
	   else
		   return true;
	}
	
	public void setParam(String InputFileName, String OutFileName, String ThemeID, String MusicName, String  EffectID, String DrawingName, boolean AudioOpen)
	{
	    mInputFileName = InputFileName;     
	    mOutFileName = OutFileName;       
	    mThemeID = ThemeID;            
	    mMusicName = MusicName;             
	    mEffectID = EffectID;
	    mDrawingName = DrawingName;
	    mAudioOpen = AudioOpen;
	}
}

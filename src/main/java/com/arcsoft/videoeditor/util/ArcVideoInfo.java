/*
 * Plain holder for one video's path, name, duration and date text, numeric duration and resolution
 * type.
 */
package com.arcsoft.videoeditor.util;

public class ArcVideoInfo
{
    public String mFilePath = null;
    public String mVideoName = null;
    public String mVideoDuration = null;
    public String mVideoDate = null;
    public long mDuration = 0;
    public int mResolutionType = 0;
}

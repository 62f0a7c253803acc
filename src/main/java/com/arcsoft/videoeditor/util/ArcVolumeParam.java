/*
 * Holds three volume levels, one for video and two for audio.
 */
package com.arcsoft.videoeditor.util;

public class ArcVolumeParam implements Cloneable
{
    public int mVideoVolume = 0;
    public int mAudio1Volume = 0;
    public int mAudio2Volume = 0;

    /**
     * Builds a new instance instead of calling super.clone, so it throws no
     * CloneNotSupportedException.
     */
    @Override
    public ArcVolumeParam clone()
    {
        ArcVolumeParam temp = new ArcVolumeParam();
        temp.mVideoVolume = mVideoVolume;
        temp.mAudio1Volume = mAudio1Volume;
        temp.mAudio2Volume = mAudio2Volume;
        return temp;
    }
}

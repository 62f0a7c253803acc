/*
 * Plain record filled by MUtils.getFileInfo; a duration is 0 when the file lacks that kind of
 * track.
 */
package evmetia.veenginev4.basicstruct;

/**
 * A media file's facts (MUtils.getFileInfo): durations in milliseconds, frame size, rotation in degrees.
 */
public class MFileInfo {
    public int mVideoDuration;
    public int mAudioDuration;
    public int mFrameWidth;
    public int mFrameHeight;
    public int mVideoRotationAngle;
    public boolean mHasVideo;
    public boolean mHasAudio;
}

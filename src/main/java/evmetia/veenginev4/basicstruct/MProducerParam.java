/*
 * Plain settings record of public fields; the maximum file size is a long, while every other
 * number is an int.
 */
package evmetia.veenginev4.basicstruct;

/**
 * What a producer session writes: the file, its container and codecs, frame rate, bit rate, quality, the largest
 * size, and the buffer kind.
 */
public class MProducerParam {
    public String mDstFile;
    public int mFileFormat;
    public int mVideoFormat;
    public int mAudioFormat;
    public int mVideoFrameRate;
    public int mVideoBitrate;
    public long mMaxFileSize;
    public int quanlity;
    public int bufferType;
}

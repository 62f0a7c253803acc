/*
 * Plain description record; MThumbnailMgr reads mSource, which must be a String path,
 * mIsKeyFrameMode, and mBitmap, whose width and height set the thumbnail size.
 */
package evmetia.veenginev4.thumbnail;

import evmetia.utils.MBitmap;
import evmetia.veenginev4.basicstruct.MDisplayContext;

/**
 * What an MThumbnailMgr takes its thumbnails from: the source (a file path), its kind, how frames are resampled and
 * decoded, key frames only or not, skip black frames or not, with effects or not, the display, and the bitmap the
 * thumbnails are drawn into (its size is the thumbnail size).
 */
public class MThumbnailSrcInfo {
    public Object mSource;
    public int mSrcType;
    public int mResampleMode;
    public int mDecoderProp;
    public boolean mIsWithEffect;
    public boolean mIsKeyFrameMode;
    public boolean mIsSkipBlackFrame;
    public MDisplayContext mDisplayContext;
    public MBitmap mBitmap;
}

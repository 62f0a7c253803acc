/*
 * Holds one MediaMetadataRetriever opened on a file path, together with the description it came
 * from. Each request fetches a frame, scales it and copies it into the description's bitmap. init
 * must succeed before getThumbnail returns anything, and every init first runs unInit, so a second
 * init drops the first source. The same target bitmap is returned on every call, so a later call
 * overwrites an earlier result.
 */
package evmetia.veenginev4.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import evmetia.utils.MBitmap;
import evmetia.veenginev4.session.MContext;

/**
 * Thumbnails of one source at given times: init with the source description, then getThumbnail(time) draws the
 * frame at that time into the source description's bitmap and answers it. Frames come from Android's
 * MediaMetadataRetriever (the source must be a file path).
 */
public class MThumbnailMgr {
    private MThumbnailSrcInfo mSrcInfo;
    private MediaMetadataRetriever mRetriever;

    public MThumbnailMgr() {
    }

    /** Opens the source; false when the description, its bitmap or its file is missing or unreadable. */
    public boolean init(MContext context, MThumbnailSrcInfo srcInfo) {
        unInit();
        // Only a String source gets this far; any other source type fails before a retriever is
        // made.
        if (srcInfo == null || srcInfo.mBitmap == null || !(srcInfo.mSource instanceof String)) {
            return false;
        }
        mRetriever = new MediaMetadataRetriever();
        try {
            mRetriever.setDataSource((String) srcInfo.mSource);
        } catch (RuntimeException e) {
            unInit();
            return false;
        }
        mSrcInfo = srcInfo;
        return true;
    }

    /** The source's bitmap holding the frame at timeMs, or null when none can be had. */
    public MBitmap getThumbnail(int timeMs) {
        if (mRetriever == null || mSrcInfo == null) {
            return null;
        }
        Bitmap frame;
        try {
            // Milliseconds become microseconds. In key-frame mode the retriever takes the nearest
            // sync frame, which may lie away from timeMs; otherwise it takes the closest frame.
            frame = mRetriever.getFrameAtTime(timeMs * 1000L, mSrcInfo.mIsKeyFrameMode
                    ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            frame = null;
        }
        return drawInto(frame, mSrcInfo.mBitmap) ? mSrcInfo.mBitmap : null;
    }

    public void unInit() {
        if (mRetriever != null) {
            try {
                mRetriever.release();
            } catch (Exception e) {
                // nothing to free
            }
            mRetriever = null;
        }
        mSrcInfo = null;
    }

    /** Draws frame scaled to dst's size into dst; false when either is missing. */
    static boolean drawInto(Bitmap frame, MBitmap dst) {
        if (frame == null || dst == null || dst.isRecycled() || dst.getWidth() <= 0 || dst.getHeight() <= 0) {
            return false;
        }
        // Scaling to dst's exact width and height does not keep the frame's aspect ratio.
        Bitmap scaled = Bitmap.createScaledBitmap(frame, dst.getWidth(), dst.getHeight(), true);
        MBitmap src = MVideoThumbnail.toMBitmap(scaled);
        if (src == null) {
            return false;
        }
        dst.copyFrom(src);
        // The temporary MBitmap is recycled once dst.copyFrom has taken from it.
        src.recycle();
        return true;
    }
}

/*
 * Wraps one MediaMetadataRetriever. setDataSource opens a path and replaces any earlier one,
 * getThumbnail fetches the nearest sync frame and reuses MThumbnailMgr's scale-and-copy step, and
 * realse frees the retriever. The constructor does not keep its context.
 */
package evmetia.veenginev4.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.veenginev4.session.MContext;

/**
 * Draws the frame of a video file at a time into a bitmap, scaled to the bitmap's size. Frames come from Android's
 * MediaMetadataRetriever.
 */
public class MVideoThumbnail {
    private MediaMetadataRetriever mRetriever;

    public MVideoThumbnail(MContext context) {
    }

    /** Opens the file; false when it can't be read. */
    public boolean setDataSource(String path) {
        realse();
        mRetriever = new MediaMetadataRetriever();
        try {
            mRetriever.setDataSource(path);
            return true;
        } catch (RuntimeException e) {
            realse();
            return false;
        }
    }

    /** Draws the frame at timeMs (ms) into dst; 0, or non-zero when there is no file, frame or bitmap. */
    public int getThumbnail(MBitmap dst, int timeMs, int resampleMode, int option) {
        if (mRetriever == null || dst == null || dst.isRecycled()) {
            // Result codes: 1 when no file is open or dst is missing or recycled, 2 when no frame
            // could be drawn, 0 on success.
            return 1;
        }
        Bitmap frame;
        try {
            // The time goes in microseconds, so 1500 ms asks for 1500000.
            frame = mRetriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            frame = null;
        }
        return MThumbnailMgr.drawInto(frame, dst) ? 0 : 2;
    }

    public void realse() {
        if (mRetriever != null) {
            try {
                mRetriever.release();
            } catch (Exception e) {
                // nothing to free
            }
            mRetriever = null;
        }
    }

    static MBitmap toMBitmap(Bitmap frame) {
        // Wraps the scaled frame as an MBitmap; drawInto treats a null answer as failure.
        return MBitmapFactory.createMBitmapFromBitmap(frame, false);
    }
}

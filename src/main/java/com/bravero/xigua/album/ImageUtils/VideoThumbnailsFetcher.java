/*
 * Turns an album item, a bare media-store id or a file path into a video thumbnail for
 * ImageWorker, which passes processBitmap whatever data it was given. The media-store lookup runs
 * first, and the file is decoded only when that yields nothing. The result is then cropped to a
 * square of the configured size.
 */
package com.bravero.xigua.album.ImageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.bravero.xigua.album.ImageInfoItem;

/**
 * Thumbnails of videos: the media store's small thumbnail by database id, else a frame taken from
 * the file.
 */
public class VideoThumbnailsFetcher extends ImageWorker {

    /**
     * Side of the square the thumbnail is cropped to; zero or less keeps the bitmap at the size it
     * came in.
     */
    private final int mImageSize;

    public VideoThumbnailsFetcher(Context context, int imageSize) {
        super(context);
        mImageSize = imageSize;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        // -1 and null stand for no id and no path; any other data type leaves both, so the method
        // returns null.
        long dbId = -1;
        String path = null;
        if (data instanceof ImageInfoItem) {
            dbId = ((ImageInfoItem) data).dbId;
            path = ((ImageInfoItem) data).filePath;
        } else if (data instanceof Long) {
            dbId = (Long) data;
        } else if (data instanceof String) {
            path = (String) data;
        }
        Bitmap bitmap = null;
        // Ids of zero or below are skipped. A lookup failure is swallowed so the file path still
        // gets its chance.
        if (dbId > 0) {
            try {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), dbId,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        if (bitmap == null && path != null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        if (bitmap != null && mImageSize > 0) {
            // extractThumbnail scales and centre-crops to mImageSize by mImageSize; a 512x384
            // frame with size 200 comes out 200x200.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, mImageSize, mImageSize);
        }
        return bitmap;
    }
}

/*
 * Makes thumbnail bitmaps for ImageWorker from an ImageInfoItem, a Long database id or a String
 * path. When an id above zero is known, it first tries the media store's mini thumbnail.
 * Otherwise, or if that fails, it decodes the file with a power-of-two sample size that keeps each
 * side at least mImageSize where the image allows.
 */
package com.bravero.xigua.album.ImageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.bravero.xigua.album.ImageInfoItem;

/**
 * Thumbnails of photos: the media store's small thumbnail by database id, or, when it has none,
 * the file itself decoded down to about the thumbnail size.
 */
public class ImageThumbnailsFetcher extends ImageWorker {

    private final int mImageSize;

    public ImageThumbnailsFetcher(Context context, int imageSize) {
        super(context);
        mImageSize = imageSize;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        // -1 and null mean unknown. Data of any other type leaves both as they are, and the result
        // is null.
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
        if (dbId > 0) {
            // A failing media store lookup is treated like a missing thumbnail, so the file decode
            // still runs.
            try {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), dbId,
                        MediaStore.Images.Thumbnails.MINI_KIND, null);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        if (bitmap == null && path != null) {
            bitmap = decodeSampledBitmap(path, mImageSize, mImageSize);
        }
        return bitmap;
    }

    static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // The sample size doubles while halving once more still meets both requested sides. A
        // 4000×3000 photo with 200 requested stops at 8, which gives 500×375.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}

/*
 * Reads only an image file's pixel dimensions and classifies its width-to-height ratio as standard
 * or not. setOnProcessImageScaleListener builds an XGImage through createXGImageByUri and hands
 * the verdict and ratio straight to the listener on the calling thread.
 */
package com.bravero.xigua.uiwidget;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bravero.xigua.models.XGImage;

public class XGImageScaleUtils {
    /**
     * Created eagerly with the class and shared by every caller.
     */
    private static XGImageScaleUtils _instance = new XGImageScaleUtils();

    private XGImageScaleUtils() {

    }

    private XGImage createXGImageByUri(String uri) {
        XGImage image;
        if (TextUtils.isEmpty(uri)) {
            image = null;
        } else {
            // Removes the file scheme so BitmapFactory gets a plain path; the XGImage keeps the
            // uri as it was given.
            String url = uri.replace("file://", "");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded and no pixels are allocated. A missing or undecodable
            // file leaves non-positive sizes, which the next check turns into null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                image = null;
            } else {
                image = new XGImage(uri, "-100", options.outWidth, options.outHeight);
            }
        }
        return image;
    }

    public static XGImageScaleUtils getInstance() {
        return _instance;
    }

    /**
     * The listener is called synchronously, and never for a null or empty uri, or one whose
     * image bounds cannot be decoded. Ratios within
     * 0.98–1.02 or 0.74–0.76 count as standard. For example, 750x1000 gives 0.75, which is
     * standard.
     */
    public void setOnProcessImageScaleListener(String uri, OnProcessImageScaleListener listener) {
        XGImage image = createXGImageByUri(uri);
        if (image != null) {
            float scale = (float) image.width / (float) image.height;
            if ((0.98F <= scale && scale <= 1.02F) || (0.74F <= scale && scale <= 0.76F)) {
                listener.processImageScale(true, scale);
            } else {
                listener.processImageScale(false, scale);
            }
        }
    }

    public interface OnProcessImageScaleListener {
        void processImageScale(boolean isStandard, float scale);
    }
}

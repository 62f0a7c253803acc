/*
 * Exposes ImageLoaderHelper's package-private URL choice to callers outside the package.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.models.XGImage;

public class ImageUrlHelper {
    public static String getImageUrl(XGImage image) {
        return ImageLoaderHelper.resolveImageUrl(image);
    }
}

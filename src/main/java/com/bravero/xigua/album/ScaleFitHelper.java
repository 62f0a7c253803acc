/*
 * Decides whether an image file is usable by reading its first ten bytes to accept only JPEG or
 * PNG headers, then checking the size from BitmapUtils against a 320 to 6000 pixel range and a
 * 16:5 aspect limit. The second method reports whether a file is missing, has no readable size, or
 * is under 320 on either side.
 */
package com.bravero.xigua.album;

import android.graphics.Point;
import android.text.TextUtils;

import com.arcsoft.camera.systemmgr.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ScaleFitHelper {
    public static final int MIN_IMAGE_SCALE = 320;
    private static final int MAX_IMAGE_SCALE = 6000;

    public static boolean isFitImageScale(String path) {
        return isFitImageScale(path, false);
    }

    public static boolean isFitImageScale(String path, boolean checkDistorted) {
        if (TextUtils.isEmpty(path))
            return false;
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }
        boolean isImageOk = false;

        byte[] buf = new byte[10];
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(f);
            // A file shorter than ten bytes leaves the rest of buf zero, so its header check
            // fails.
            fileInput.read(buf);
            fileInput.close();
            isImageOk = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            isImageOk = false;
        } catch (IOException e) {
            e.printStackTrace();
            isImageOk = false;
        }

        if (isImageOk) {
            // Check the first two bytes to verify the header format (JPEG)
            if (buf[0] != (byte) 0xff || buf[1] != (byte) 0xd8) {
                // Otherwise accept a PNG header
                isImageOk = buf[0] == (byte) 0x89 && buf[1] == (byte) 0x50;
            }
        }

        if (isImageOk) {
            Point imageScale = BitmapUtils.getBitmapSizeFromFile(path);
            if (imageScale == null) {
                return false;
            }
            if (imageScale.x < MIN_IMAGE_SCALE || imageScale.y < MIN_IMAGE_SCALE
                    || imageScale.x > MAX_IMAGE_SCALE || imageScale.y > MAX_IMAGE_SCALE) {
                // Too small on either side always rejects; larger than 6000 rejects only when
                // checkDistorted is set.
                if (imageScale.x < MIN_IMAGE_SCALE || imageScale.y < MIN_IMAGE_SCALE) {
                    isImageOk = false;
                } else {
                    isImageOk = !checkDistorted;
                }
            } else {
                // Cross-multiplied test for a ratio above 16:5 (3.2): 1000x320 gives 5000 against
                // 5120 and passes, while 1700x320 gives 8500 and fails when checkDistorted is set.
                if (imageScale.x * 5 > imageScale.y * 16 || imageScale.y * 5 > imageScale.x * 16) {
                    isImageOk = !checkDistorted;
                }
            }
        }
        return isImageOk;
    }

    public static boolean isScaleLess320(String picPath) {
        boolean needResize = false;
        File f = new File(picPath);
        if (!f.exists()) {
            needResize = true;
        }
        // The size is read even for a missing file, and a null size also means a resize is needed.
        Point imageScale = BitmapUtils.getBitmapSizeFromFile(picPath);
        if (imageScale == null || imageScale.x < MIN_IMAGE_SCALE || imageScale.y < MIN_IMAGE_SCALE) {
            needResize = true;
        }
        return needResize;
    }
}

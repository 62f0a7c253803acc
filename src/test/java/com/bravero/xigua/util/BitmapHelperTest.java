package com.bravero.xigua.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures shared from other apps are compressed into the cache before they are published. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapHelperTest {

    private static void writeJpeg(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void aRewrittenPictureOfTheSameNameIsCompressedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getCacheDir(), "shared.jpg");
        writeJpeg(picture, 64, 48);
        BitmapHelper.compressImage(context, picture.getPath(), false);
        writeJpeg(picture, 32, 24);
        picture.setLastModified(picture.lastModified() + 5000);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(BitmapHelper.compressImage(context, picture.getPath(), false), bounds);
        assertEquals(32, bounds.outWidth);
        assertEquals(24, bounds.outHeight);
    }
}

/*
 * Checks that FlawlessFaceLib initialises from the application's assets and that CreateBitmap
 * loads a picture file as a mutable bitmap, halving both sides when asked and keeping the size
 * otherwise.
 */
package com.dorrirel.FlawlessFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import org.robolectric.RuntimeEnvironment;
import com.bravero.xigua.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlawlessFaceLibTest {

    /**
     * Writes a blank ARGB_8888 bitmap of that size as a PNG to a new temp file and returns its
     * path, so CreateBitmap reads a real file.
     */
    private static String writePicture(int width, int height) throws Exception {
        File file = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void initLibUsesTheAppsAssetsAndCreateBitmapHalvesLargePictures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app_name check confirms this app's resources are loaded, so getAssets() gives its
        // own assets.
        assertEquals("Xigua", context.getString(R.string.app_name));
        FlawlessFaceLib.InitLib(context.getAssets());
        assertTrue(FlawlessFaceLib.bIntial);

        // With true, 1200x600 comes back as 600x300; with false the width stays 1200.
        Bitmap large = FlawlessFaceLib.CreateBitmap(writePicture(1200, 600), true);
        assertEquals(600, large.getWidth());
        assertEquals(300, large.getHeight());
        assertTrue(large.isMutable());
        Bitmap kept = FlawlessFaceLib.CreateBitmap(writePicture(1200, 600), false);
        assertEquals(1200, kept.getWidth());
    }
}

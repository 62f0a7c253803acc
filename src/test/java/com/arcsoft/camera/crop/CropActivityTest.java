/*
 * Drives the crop screen from start to finish. An 800x800 blue JPEG is written to the cache
 * directory, the activity is started with the extras the camera passes, the window is drawn once,
 * the confirm view is clicked, and the intent it starts is inspected. The sleep-and-idle loops
 * give the activity's work time to finish before each step.
 */
package com.arcsoft.camera.crop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The crop screen a captured, to-be-edited picture opens in (as ModeAuto starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropActivityTest {
    @Test
    public void cropGoesToPhotoEditorWithArea() throws Exception {
        // The picture has to exist on disk before the activity starts, because only its path is
        // passed in crop_full_path.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_20260101120000.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class);
        intent.putExtra("crop_full_path", picture.getPath());
        // The extras carry the edited flag, the requested 640x480 output size and a nick name that
        // must be passed on unchanged.
        intent.putExtra("bisedited", true);
        intent.putExtra("crop_width", 640);
        intent.putExtra("crop_height", 480);
        intent.putExtra("nick_name_key", "tester");
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Twenty rounds of a 30 ms sleep and a 100 ms main-looper idle come to about 0.6 s of real
        // time and 2 s of looper time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // One frame of the window, as the screen draws it (the crop frame is set up while drawing).
        android.view.View decor = crop.getWindow().getDecorView();
        // The canvas is sized to the measured decor view, and its pixels are never checked.
        decor.draw(new android.graphics.Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        // Clicking this raw view id starts the hand-off that is checked below.
        crop.findViewById(130023434).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Intent started = Shadows.shadowOf(crop).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("arcsoft.android.workshopnew.WorkshopActivity", started.getComponent().getClassName());
        // Worked example: a 4:3 frame as wide as the 800-pixel picture is 800 by 600, and centring
        // it leaves (800 - 600) / 2 = 100 above and below, giving left 0, top 100, right 800,
        // bottom 700.
        int[] area = started.getIntArrayExtra("CropRect");
        // The 640x480 crop asked for is a 4:3 frame, centred on the square picture.
        assertArrayEquals(new int[] { 0, 100, 800, 700 }, area);
        // The picture travels as the intent's data URI, and the nick name extra is passed through
        // unchanged.
        assertEquals(picture.getPath(), started.getData().getPath());
        assertEquals("tester", started.getStringExtra("nick_name_key"));
    }
}

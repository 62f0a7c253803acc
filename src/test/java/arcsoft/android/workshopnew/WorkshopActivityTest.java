package arcsoft.android.workshopnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WorkshopActivityTest {

    /** A picture file as the album hands it over. */
    private static File makePicture(int w, int h) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop_" + w + "x" + h + ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** The Intent that com.bravero.xigua.album.XGCropLayout.startWorkShop builds. */
    private static Intent cropIntent(File picture, int w, int h) {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), "arcsoft.android.workshopnew.WorkshopActivity");
        intent.setData(Uri.fromFile(picture));
        intent.putExtra("Isedited", false);
        intent.putExtra("IsCroped", false);
        intent.putExtra("nick_name_key", "@tester");
        intent.putExtra("CropRect", new int[] {0, 0, w, h});
        return intent;
    }

    private static WorkshopActivity start(int w, int h) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<WorkshopActivity> c = Robolectric.buildActivity(WorkshopActivity.class, cropIntent(makePicture(w, h), w, h));
        c.setup();
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        return c.get();
    }

    @Test
    public void opensTheCroppedPictureAndShowsItsTools() throws Exception {
        WorkshopActivity a = start(64, 48);
        assertTrue(a.mImageLoaded);
        assertNotNull(a.mImage);
        assertEquals(View.VISIBLE, a.mFilterLayout.getVisibility());
        assertEquals(View.VISIBLE, a.mToolLayout.getVisibility());
        assertTrue(a.mEffectLayout.getChildCount() > 0);
    }
}

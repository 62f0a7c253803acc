/*
 * Robolectric tests of the camera screen started through CameraDevice's intent. Each test
 * optionally writes a picture or clip into the DCIM/Camera folder under the app's external cache
 * directory and registers it with MediaManager. It then opens CameraActivity, clicks a button
 * found by its raw view id, and checks the activity the camera started next through its shadow.
 * The last test skips the camera and asks MediaManager for the mime type it stored for an .mp4
 * clip. CameraDevice.setUp runs before every test, so each CameraDevice.open call finds the camera
 * prepared.
 */
package com.bravero.xigua.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camerahawk.CameraDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The camera screen as the main screen's camera button opens it (the intent of
 * IntentRouter.openCameraForReplyTo), and its album and video buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraButtonTest {
    @Before
    public void device() {
        // Runs before each test, ahead of any CameraDevice.open call in it.
        CameraDevice.setUp();
    }

    private static File gallery(String name) {
        // mkdirs returns false when the folder already exists, and that result is ignored. The
        // returned File is only a path: callers create and write the file themselves.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        return new File(dir, name);
    }

    @Test
    public void cameraButtonOpensThePreview() throws Exception {
        CameraActivity camera = CameraDevice.open(CameraDevice.cameraIntent(CameraActivity.class), CameraActivity.class);
        // The Camera object sits two private fields deep: the camera manager's mCamEngine, then
        // its mCameraDevice. It is read by reflection, so renaming either field makes getField
        // fail here.
        Camera device = (Camera) ReflectionHelpers.getField(
                ReflectionHelpers.getField(camera.getCameraManager(), "mCamEngine"), "mCameraDevice");
        assertTrue(Shadows.shadowOf(device).isPreviewing());
        assertNotNull(camera.findViewById(144703500));
    }

    @Test
    public void albumButtonOpensTheAlbumWithTheLatestPicture() throws Exception {
        File picture = gallery("IMG_20260101120000.jpg");
        // A real 800x600 JPEG is written so the file decodes as a picture; the same width and
        // height are passed to addMediaFileByFullPath below.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = CameraDevice.cameraIntent(CameraActivity.class);
        intent.putExtra("Isedited", true);
        // The Width of 640 set here is what the album intent must carry on as crop_width, checked
        // at the end of the test.
        intent.putExtra("Width", 640);
        intent.putExtra("Height", 480);
        CameraActivity camera = CameraDevice.open(intent, CameraActivity.class);
        // taken while the camera is open, as a capture adds it
        MediaManager.getInstance(RuntimeEnvironment.getApplication()).addMediaFileByFullPath(picture.getPath(), 0, null, 800, 600);

        // The album button must start XGAlbumActivity for a result; the assertions below read the
        // intent recorded by the activity's shadow.
        camera.findViewById(144703502).performClick();

        ShadowActivity.IntentForResult started = Shadows.shadowOf(camera).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(XGAlbumActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4105, started.requestCode);
        // The album is handed the registered picture's own path as its data URI.
        assertEquals(picture.getPath(), started.intent.getData().getPath());
        assertEquals("tester", started.intent.getStringExtra("nick_name_key"));
        assertEquals(640, started.intent.getIntExtra("crop_width", 0));
    }

    @Test
    public void videoButtonOpensTheVideoScreen() throws Exception {
        File video = gallery("VID_20260101120000.3gp");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        // Registered before the camera opens, unlike in the album test, so the clip is already in
        // MediaManager when the screen starts.
        MediaManager.getInstance(RuntimeEnvironment.getApplication()).addMediaFileByFullPath(video.getPath(), 0, null, 640, 480);
        CameraActivity camera = CameraDevice.open(CameraDevice.cameraIntent(CameraActivity.class), CameraActivity.class);

        camera.findViewById(144703517).performClick();

        Intent started = Shadows.shadowOf(camera).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(XGVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getPath(), started.getData().getPath());
        // The id extra is only required to be above 0, not a particular value.
        assertTrue(started.getLongExtra("id", 0) > 0);
    }

    @Test
    public void mp4ClipIsStoredAsMp4() throws Exception {
        File video = gallery("VID_20260101130000.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        MediaManager media = MediaManager.getInstance(RuntimeEnvironment.getApplication());
        media.addMediaFileByFullPath(video.getPath(), 0, null, 640, 480);

        // The path is first turned into a position with getMediaFilePosition, then into its info;
        // the .mp4 extension alone must yield video/mp4.
        assertEquals("video/mp4", media.getMediaFileInfo(media.getMediaFilePosition(video.getPath())).mimetype);
    }
}

/*
 * Covers two helpers used when saving, against files in a JUnit temporary folder. makeFileName
 * builds a prefix plus a 14-digit yyyyMMddkkmmss stamp and appends a counter while that name
 * already exists. addExif writes a GPS position that is read back with the platform ExifInterface.
 * The rule gives each test an empty directory and removes it afterwards.
 */
package com.arcsoft.camera.systemmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.text.format.DateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Names of saved pictures and videos: prefix, time stamp, and a counter when the name is taken. */
@RunWith(RobolectricTestRunner.class)
public class JUtilsFileNameTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void takenNamesGetTheNextCounter() throws Exception {
        // The directory is passed with a trailing slash, matching how the expected names below are
        // joined to it.
        String path = dir.getRoot().getPath() + "/";
        // The plain name and _1 are taken for this second and the next ones, so whichever second
        // the name is made in, it has to be _2.
        long now = System.currentTimeMillis();
        // Ten consecutive seconds are taken in advance, so the check still holds if several
        // seconds pass before makeFileName runs.
        for (int s = 0; s < 10; s++) {
            String stamp = DateFormat.format("yyyyMMddkkmmss", now + s * 1000L).toString();
            assertTrue(new File(path + "IMG_" + stamp + ".jpg").createNewFile());
            assertTrue(new File(path + "IMG_" + stamp + "_1.jpg").createNewFile());
        }
        String name = JUtils.makeFileName(path, "IMG_", ".jpg");
        // With IMG_<stamp>.jpg and IMG_<stamp>_1.jpg both present, the expected result is
        // IMG_<stamp>_2.jpg; makeFileName only returns the name and does not create the file.
        assertTrue(name, new File(name).getName().matches("IMG_\\d{14}_2\\.jpg"));
        assertFalse(new File(name).exists());

        // No VID_ files exist, so the video name gets no counter, and isVideoFile must accept the
        // .3gp name and reject the .jpg one.
        String video = JUtils.makeFileName(path, "VID_", ".3gp");
        assertTrue(video, new File(video).getName().matches("VID_\\d{14}\\.3gp"));
        assertTrue(JUtils.isVideoFile(video));
        assertFalse(JUtils.isVideoFile(name));
    }

    @Test
    public void southernWesternPictureKeepsItsLocation() throws Exception {
        File picture = dir.newFile("IMG_20260101120000.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real JPEG has to be on disk because addExif edits the file at this path.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifUtils.ExifInfo info = new ExifUtils.ExifInfo();
        info.locationInfo = new LocationMgr.MLocationInfo();
        // A negative latitude and longitude mean south and west; the read-back checks that both
        // signs survive, to within 0.001 degrees.
        info.locationInfo.latitude = -33.5;
        info.locationInfo.longitude = -70.25;
        ExifUtils.addExif(picture.getPath(), info);

        float[] latLong = new float[2];
        assertTrue(new ExifInterface(picture.getPath()).getLatLong(latLong));
        assertEquals(-33.5, latLong[0], 0.001);
        assertEquals(-70.25, latLong[1], 0.001);
    }
}

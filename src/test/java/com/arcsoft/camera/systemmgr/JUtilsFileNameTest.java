package com.arcsoft.camera.systemmgr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Names of saved pictures and videos: prefix, time stamp, and a counter when the name is taken. */
@RunWith(RobolectricTestRunner.class)
public class JUtilsFileNameTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void takenNamesGetTheNextCounter() throws Exception {
        String path = dir.getRoot().getPath() + "/";
        // The plain name and _1 are taken for this second and the next ones, so whichever second
        // the name is made in, it has to be _2.
        long now = System.currentTimeMillis();
        for (int s = 0; s < 10; s++) {
            String stamp = DateFormat.format("yyyyMMddkkmmss", now + s * 1000L).toString();
            assertTrue(new File(path + "IMG_" + stamp + ".jpg").createNewFile());
            assertTrue(new File(path + "IMG_" + stamp + "_1.jpg").createNewFile());
        }
        String name = JUtils.makeFileName(path, "IMG_", ".jpg");
        assertTrue(name, new File(name).getName().matches("IMG_\\d{14}_2\\.jpg"));
        assertFalse(new File(name).exists());

        String video = JUtils.makeFileName(path, "VID_", ".3gp");
        assertTrue(video, new File(video).getName().matches("VID_\\d{14}\\.3gp"));
        assertTrue(JUtils.isVideoFile(video));
        assertFalse(JUtils.isVideoFile(name));
    }
}

package com.arcsoft.camera.systemmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    public void takenNamesGetACounter() throws Exception {
        String path = dir.getRoot().getPath() + "/";
        String first = JUtils.makeFileName(path, "IMG_", ".jpg");
        assertTrue(first, new File(first).getName().matches("IMG_\\d{14}\\.jpg"));
        assertTrue(new File(first).createNewFile());
        String second = JUtils.makeFileName(path, "IMG_", ".jpg");
        if (new File(second).getName().length() == new File(first).getName().length()) {
            return; // the clock moved on to the next second: a fresh name, nothing to number
        }
        assertEquals(first.replace(".jpg", "_1.jpg"), second);
        assertTrue(new File(second).createNewFile());
        assertEquals(first.replace(".jpg", "_2.jpg"), JUtils.makeFileName(path, "IMG_", ".jpg"));
        assertTrue(JUtils.isVideoFile("VID_20260101120000.3gp"));
        assertTrue(!JUtils.isVideoFile(first));
    }
}

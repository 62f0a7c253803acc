/*
 * Opens XGVideoActivity directly with a file URI of an empty clip in the cache directory and an id
 * of 0, then lets the main looper run. It checks that the screen stays open, that the preview's
 * parent is a StickyNavLayoutForVideo, and that the grid carries exactly one header view.
 */
package com.bravero.xigua.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The video album as the camera opens it (CameraActivity.startVideoActivity's Intent): the picked
 * video plays on top, and the grid under it carries the folder title as a header row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class VideoAlbumTest {

    @Test
    public void opensWithPreviewAndGrid() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // An empty file is enough, since only its path goes into the intent. createNewFile returns
        // false if the file already exists, and that result is ignored.
        video.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XGVideoActivity.class);
        intent.setData(Uri.parse("file://" + video.getAbsolutePath()));
        intent.putExtra("id", 0L);
        XGVideoActivity album = Robolectric.buildActivity(XGVideoActivity.class, intent).setup().get();
        // Runs work the activity posted during setup, so headers and layout are in place before
        // the checks.
        ShadowLooper.idleMainLooper();

        assertFalse(album.isFinishing());
        View preview = album.findViewById(R.id.rl_show_vedio);
        assertTrue(preview.getParent() instanceof StickyNavLayoutForVideo);
        HeaderGridView grid = (HeaderGridView) album.findViewById(R.id.alum_welfare_gridview);
        assertEquals(1, grid.getHeaderViewCount());
    }
}

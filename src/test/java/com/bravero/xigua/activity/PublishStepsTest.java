/*
 * Checks how PublishActivity handles the picture URI it receives through IntentRouter.openPublish.
 * publishIntent builds that intent from a host activity. One test passes a file that does not
 * exist and expects the screen to finish with a toast. The other writes a real JPEG and expects
 * the photo fragment in the container with the first tab selected.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.util.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The publish screen's first step: it needs the picture the camera flow hands over, and shows it
 * in the photo tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PublishStepsTest {

    /**
     * The URI and PublishSource.fromInner go into the intent the router starts, and that intent is
     * returned for the activity under test.
     */
    private Intent publishIntent(Uri uri) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openPublish(host, uri, PublishSource.fromInner);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void missingPictureEndsThePublish() {
        // The file is never created, so the URI points at nothing in the cache directory.
        Intent intent = publishIntent(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg")));
        // Only create() is run. Idling the looper then runs the posted work, after which the
        // activity has to be finishing and the toast has to be the latest one.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).create().get();
        ShadowLooper.idleMainLooper();
        assertTrue(publish.isFinishing());
        assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureOpensInThePhotoTab() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "publish.jpg");
        // A 64×64 bitmap compressed to JPEG at quality 90 makes a real decodable file.
        // try-with-resources closes the stream, so the file is complete before the activity reads
        // it.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, publishIntent(Uri.fromFile(picture))).setup().get();
        ShadowLooper.idleMainLooper();
        // The photo step shows a fragment in fragment_container and marks tab_0 as selected.
        assertNotNull(publish.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(publish.findViewById(R.id.tab_0).isSelected());
    }
}

/*
 * Checks that both editors' results reach the publish screen. Each intent is first resolved
 * through the package manager, which shows that the declared action maps to PublishActivity, and
 * then the activity is built with the intent and its fields are read. A photo arrives as a file
 * URI and gives source type 0; a video arrives as extras and gives source type 1, with mediaUri
 * pointing at its cover.
 */
package com.bravero.xigua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bravero.xigua.activity.PublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The editors hand their result on by action; the publish screen takes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PublishIntentTest {

    /**
     * Writes a 32x32 JPEG under the cache directory and returns it. The same helper also makes the
     * .mp4 file, where only the path matters.
     */
    private File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void assertResolvesToPublish(Intent intent) {
        // Flags 0 asks for any matching activity, and a null result would mean that nothing
        // declares this action and data.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(PublishActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void photoEditorsResultOpensThePublishScreen() throws Exception {
        // as PublishAsyncTask builds it
        File picture = file("edited.jpg");
        // The data is a file: URI built from the absolute path, so the screen's mediaUri path must
        // equal that path.
        Intent intent = new Intent("xigua.compose", Uri.parse("file:" + picture.getAbsolutePath()));
        assertResolvesToPublish(intent);
        // setup runs the lifecycle through resume, and the idle lets posted work run before the
        // checks that the screen stayed open and placed a fragment.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(publish.isFinishing());
        assertNotNull(publish.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(picture.getAbsolutePath(), publish.mediaUri.getPath());
        assertEquals(0, publish.sourceType);
    }

    @Test
    public void videoEditorsResultOpensThePublishScreenWithItsCover() throws Exception {
        // as VideoEditorMgr builds it
        Intent intent = new Intent("xigua.compose.video");
        // The clip path, the cover path and the cover position travel as extras, and this action
        // carries no data URI.
        intent.putExtra("FILE_PATH", file("clip.mp4").getAbsolutePath());
        File cover = file("cover.jpg");
        intent.putExtra("COVER_FILE_NAME", cover.getAbsolutePath());
        intent.putExtra("COVER_POSITION", 0);
        assertResolvesToPublish(intent);
        // created only: the cover's ImageView.setImageURI(file) needs ImageDecoder, which
        // Robolectric's legacy graphics does not decode from a file
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).create().get();
        assertFalse(publish.isFinishing());
        // For a video result, mediaUri is the cover's path rather than the clip's, and sourceType
        // is 1.
        assertEquals(1, publish.sourceType);
        assertEquals(cover.getAbsolutePath(), publish.mediaUri.getPath());
    }
}

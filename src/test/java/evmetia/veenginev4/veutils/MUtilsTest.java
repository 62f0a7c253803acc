/*
 * Checks that MUtils reads a video file's facts through MediaMetadataRetriever, answered here by
 * Robolectric's shadow from metadata registered per path. A file with only video metadata is
 * editable as video but not as audio. The temp file itself is empty.
 */
package evmetia.veenginev4.veutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import evmetia.veenginev4.basicstruct.MFileInfo;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MUtilsTest {

    @Test
    public void aVideosFactsComeFromTheFileAndOnlyItsTracksAreEditable() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        // The metadata is registered under a DataSource built from the same path that MUtils is
        // given, so the path strings must match exactly.
        DataSource ds = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "4200");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");

        MFileInfo info = MUtils.getFileInfo(null, video.getPath());
        assertEquals(4200, info.mVideoDuration);
        // No audio metadata was registered, so the audio duration is 0.
        assertEquals(0, info.mAudioDuration);
        assertEquals(640, info.mFrameWidth);
        assertEquals(360, info.mFrameHeight);
        assertEquals(90, info.mVideoRotationAngle);
        assertTrue(MUtils.isFileEditable(null, video.getPath(), MUtils.FILE_TYPE_VIDEO));
        assertFalse(MUtils.isFileEditable(null, video.getPath(), MUtils.FILE_TYPE_AUDIO));

        // A path with no file and no registered metadata gives null, not an info object filled
        // with zeros.
        assertNull(MUtils.getFileInfo(null, video.getPath() + ".missing"));
    }
}

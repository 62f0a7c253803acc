package standin.camera;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * The camera device's video encoder, which the host doesn't have: Robolectric's MediaRecorder
 * writes no file. Here stop() leaves, as the device does, a clip at the output path (a file type
 * header, then as many bytes as its length takes at the asked video and audio bit rates) that the
 * host's media reader (MediaMetadataRetriever) reports as a video with sound of the asked size,
 * lasting from start() to stop(), with a frame at the asked frame rate (the sensor's plain
 * one-colour picture, as ShadowDeviceCamera's).
 */
@Implements(MediaRecorder.class)
public class ShadowDeviceRecorder extends ShadowMediaRecorder {
    private long mStartedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        mStartedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        // Never throws, even right after start(); the platform's stop() throws a RuntimeException
        // when no valid audio or video was received.
        super.stop();
        String path = getOutputPath();
        if (path == null) {
            return;
        }
        long length = SystemClock.uptimeMillis() - mStartedAt;
        try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', '3', 'g', 'p', '4', 0, 0, 2, 0});
            out.setLength(Math.max(out.getFilePointer(),
                    length * ((long) getVideoEncodingBitRate() + getAudioEncodingBitRate()) / 8000));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        // Reported even when no audio source was set; a clip the device records without sound has
        // no audio track.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(length));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                String.valueOf(getVideoWidth()));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                String.valueOf(getVideoHeight()));
        if (getVideoWidth() > 0 && getVideoHeight() > 0) {
            Bitmap frame = Bitmap.createBitmap(getVideoWidth(), getVideoHeight(), Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF8899AA);
            long step = Math.max(1, 1000 / Math.max(1, getVideoFrameRate()));
            for (long ms = 0; ms <= length; ms += step) {
                ShadowMediaMetadataRetriever.addFrame(path, ms * 1000L, frame);
            }
        }
    }
}

/*
 * Opens a path with a throwaway MediaMetadataRetriever, reads its metadata strings into an
 * MFileInfo, and releases the retriever in every case. isFileEditable builds on getFileInfo to ask
 * whether a video or an audio track is present. Missing or non-numeric metadata becomes 0 rather
 * than an error.
 */
package evmetia.veenginev4.veutils;

import android.media.MediaMetadataRetriever;

import java.io.File;

import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.session.MContext;

/**
 * Facts about media files, as the video engine reads them before it edits a file: read here with Android's
 * MediaMetadataRetriever.
 */
public final class MUtils {
    /** isFileEditable's kinds. */
    public static final int FILE_TYPE_VIDEO = 0;
    public static final int FILE_TYPE_AUDIO = 1;

    private MUtils() {
    }

    /** The file's durations, frame size and rotation; null when it is missing or can't be read as media. */
    public static MFileInfo getFileInfo(MContext context, String path) {
        // Null paths and directories are turned away before any retriever is made.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            MFileInfo info = new MFileInfo();
            // One duration serves both kinds and is copied into each kind the file has: a 5000 ms
            // clip with both tracks gets 5000 for video and for audio, and a missing kind gets 0.
            int duration = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // The has-video and has-audio keys answer "yes" when the track is present; any other
            // value, null included, counts as absent.
            info.mHasVideo = "yes".equals(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            info.mHasAudio = "yes".equals(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            info.mVideoDuration = info.mHasVideo ? duration : 0;
            info.mAudioDuration = info.mHasAudio ? duration : 0;
            info.mFrameWidth = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.mFrameHeight = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.mVideoRotationAngle = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Runs after the return value is chosen, on success and failure alike.
                r.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
    }

    /** Whether the file holds a track of the kind (FILE_TYPE_VIDEO, FILE_TYPE_AUDIO) the engine can edit. */
    public static boolean isFileEditable(MContext context, String path, int fileType) {
        MFileInfo info = getFileInfo(context, path);
        if (info == null) {
            return false;
        }
        // Any fileType other than FILE_TYPE_AUDIO is treated as video.
        return fileType == FILE_TYPE_AUDIO ? info.mHasAudio : info.mHasVideo;
    }

    private static int toInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Static helpers for the codec classes. The check overloads turn a failed condition or a null into
 * an IllegalStateException, and createCodec and createMediaExtractor rewrap their failures the
 * same way, so one unchecked type covers setup errors. The rest round sizes to chip alignments,
 * find a chip by name, pick a track, build a video format, and wrap encoder surface calls.
 */
package evmetia.vemediacodec.common;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;

/**
 * Helpers of the MediaCodec decoder and encoder: checks that stop a call with an IllegalStateException, logging,
 * and making codecs, extractors and formats.
 */
public final class VEUtils {
    private VEUtils() {
    }

    /** Throws when failed is true. */
    public static void check(boolean failed) {
        if (failed) {
            throw new IllegalStateException("media codec check failed");
        }
    }

    /** Throws when o is null. */
    public static void check(Object o) {
        if (o == null) {
            throw new IllegalStateException("media codec object is null");
        }
    }

    public static void logI(String tag, boolean enabled, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    /** value rounded up to a multiple of alignment. */
    public static int align(int value, int alignment) {
        // An alignment of 1 or less returns value unchanged, which also avoids dividing by zero.
        if (alignment <= 1) {
            return value;
        }
        // Adding alignment - 1 before the integer division rounds up: align(100, 16) is 115 / 16 *
        // 16 = 112, and align(112, 16) stays 112.
        return (value + alignment - 1) / alignment * alignment;
    }

    public static boolean osVersionGE43() {
        // True on JELLY_BEAN_MR2 and every later API level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean fileExist(String path) {
        // A directory answers false; only a regular file counts.
        return path != null && new File(path).isFile();
    }

    /** The chip whose type is chipType (case ignored), or UNKNOWN. */
    public static VEChipInfo matchChip(String chipType) {
        for (VEChipInfo chip : VEChipInfo.values()) {
            // equalsIgnoreCase(null) is false for every entry, so a null chipType gives UNKNOWN.
            if (chip.type.equalsIgnoreCase(chipType)) {
                return chip;
            }
        }
        return VEChipInfo.UNKNOWN;
    }

    /** A decoder or encoder for the MIME type; throws IllegalStateException when none can be made. */
    public static MediaCodec createCodec(String mime, boolean decoder) {
        try {
            // Both IOException and IllegalArgumentException from the factory become
            // IllegalStateException.
            return decoder ? MediaCodec.createDecoderByType(mime) : MediaCodec.createEncoderByType(mime);
        } catch (IOException e) {
            throw new IllegalStateException("no codec for " + mime, e);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("no codec for " + mime, e);
        }
    }

    public static MediaExtractor createMediaExtractor(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (IOException e) {
            // The extractor is released before the rethrow, so a failed open holds nothing.
            extractor.release();
            throw new IllegalStateException("can't read " + path, e);
        }
        return extractor;
    }

    public static void destroyMediaExtractor(MediaExtractor extractor) {
        if (extractor != null) {
            extractor.release();
        }
    }

    /** The index of the first video (or audio) track, selected; -1 when there is none. */
    public static int getMediaTrack(MediaExtractor extractor, boolean video) {
        String prefix = video ? "video/" : "audio/";
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                // The track is selected as well as found, so the extractor reads its samples;
                // later tracks of the same kind are neither checked nor selected.
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * bitRate is in bits per second and iFrameInterval in seconds, as MediaFormat reads those
     * keys.
     */
    public static MediaFormat createVideoFormat(String mime, int width, int height, int frameRate, int bitRate,
            int iFrameInterval, int colorFormat) {
        MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        return format;
    }

    public static Surface getInputSurface(MediaCodec encoder) {
        // MediaCodec allows this only after configure and before start, on an encoder configured
        // for surface input.
        return encoder.createInputSurface();
    }

    public static void signalInputEnd(MediaCodec encoder) {
        // Applies to surface-fed encoders; buffer-fed input ends with an end-of-stream flag on a
        // queued buffer instead.
        encoder.signalEndOfInputStream();
    }
}

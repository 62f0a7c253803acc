/*
 * Classifies a path into an integer type code by its URL scheme or extension, then tells audio,
 * video, image and web codes apart by range. GetFileMediaType lowercases the path, checks for a
 * streaming scheme first and then reads the text after the last dot; the Is...Type tests need only
 * the resulting code. Codes sit in blocks (1..6 audio, 21..26 video, 41..45 image, 100 web), so
 * each test is a single range compare.
 */
package com.arcsoft.videoeditor.util;

import java.util.Locale;

/**
 * Media kind of a file, from its name: an audio, video or image extension, or a web address
 * (http, https, rtsp). GetFileMediaType gives the type code, the Is...Type tests read it.
 */
public class MediaFileUtils {
    public static final int FILE_TYPE_NONE = 0;

    public static final int FILE_TYPE_MP3 = 1;
    public static final int FILE_TYPE_M4A = 2;
    public static final int FILE_TYPE_WAV = 3;
    public static final int FILE_TYPE_AAC = 4;
    public static final int FILE_TYPE_AMR = 5;
    public static final int FILE_TYPE_OGG = 6;
    /**
     * IsAudioFileType uses this range, so a new audio code must fall between these bounds or move
     * them; the video and image bounds below work the same way.
     */
    private static final int FIRST_AUDIO = FILE_TYPE_MP3;
    private static final int LAST_AUDIO = FILE_TYPE_OGG;

    public static final int FILE_TYPE_MP4 = 21;
    public static final int FILE_TYPE_3GPP = 22;
    public static final int FILE_TYPE_MOV = 23;
    public static final int FILE_TYPE_MKV = 24;
    public static final int FILE_TYPE_WEBM = 25;
    public static final int FILE_TYPE_AVI = 26;
    private static final int FIRST_VIDEO = FILE_TYPE_MP4;
    private static final int LAST_VIDEO = FILE_TYPE_AVI;

    public static final int FILE_TYPE_JPEG = 41;
    public static final int FILE_TYPE_PNG = 42;
    public static final int FILE_TYPE_GIF = 43;
    public static final int FILE_TYPE_BMP = 44;
    public static final int FILE_TYPE_WEBP = 45;
    private static final int FIRST_IMAGE = FILE_TYPE_JPEG;
    private static final int LAST_IMAGE = FILE_TYPE_WEBP;

    public static final int FILE_TYPE_WEB = 100;

    public static int GetFileMediaType(String path) {
        if (path == null) {
            return FILE_TYPE_NONE;
        }
        // Locale.US keeps lowercasing stable where a default locale could map letters differently,
        // such as the dotted and dotless i in Turkish.
        String lower = path.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("rtsp://")) {
            return FILE_TYPE_WEB;
        }
        // Example: clip.final.MP4 gives mp4 and so FILE_TYPE_MP4; a name ending in a dot, or with
        // no dot, is FILE_TYPE_NONE. A dot in a folder name with none in the file name leaves text
        // containing a slash, which matches no case.
        int dot = lower.lastIndexOf('.');
        if (dot < 0 || dot == lower.length() - 1) {
            return FILE_TYPE_NONE;
        }
        String ext = lower.substring(dot + 1);
        switch (ext) {
            case "mp3": return FILE_TYPE_MP3;
            case "m4a": return FILE_TYPE_M4A;
            case "wav": return FILE_TYPE_WAV;
            case "aac": return FILE_TYPE_AAC;
            case "amr": return FILE_TYPE_AMR;
            case "ogg": return FILE_TYPE_OGG;
            // Several extensions share one code, so a code cannot be turned back into the original
            // extension.
            case "mp4": case "m4v": return FILE_TYPE_MP4;
            case "3gp": case "3gpp": case "3g2": return FILE_TYPE_3GPP;
            case "mov": return FILE_TYPE_MOV;
            case "mkv": return FILE_TYPE_MKV;
            case "webm": return FILE_TYPE_WEBM;
            case "avi": return FILE_TYPE_AVI;
            case "jpg": case "jpeg": return FILE_TYPE_JPEG;
            case "png": return FILE_TYPE_PNG;
            case "gif": return FILE_TYPE_GIF;
            case "bmp": return FILE_TYPE_BMP;
            case "webp": return FILE_TYPE_WEBP;
            default: return FILE_TYPE_NONE;
        }
    }

    /**
     * FILE_TYPE_NONE (0) and FILE_TYPE_WEB (100) fall outside every media range, so all three
     * range tests are false for them.
     */
    public static boolean IsAudioFileType(int type) {
        return type >= FIRST_AUDIO && type <= LAST_AUDIO;
    }

    public static boolean IsVideoFileType(int type) {
        return type >= FIRST_VIDEO && type <= LAST_VIDEO;
    }

    public static boolean IsImageFileType(int type) {
        return type >= FIRST_IMAGE && type <= LAST_IMAGE;
    }

    public static boolean IsWebType(int type) {
        return type == FILE_TYPE_WEB;
    }
}

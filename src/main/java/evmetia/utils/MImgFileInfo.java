/*
 * Reads an image's pixel width and height from the bytes held in an MStream without decoding any
 * pixels, and separately sorts a byte array into one of the AM_ constants by its leading signature
 * bytes.
 */
package evmetia.utils;

import android.graphics.BitmapFactory;

/**
 * Size of an image in a stream, read from its header; formatOf tells the format from the signature bytes.
 */
public class MImgFileInfo {
    public static final int AM_UNKNOWN = 0;
    public static final int AM_BMP = 1;
    public static final int AM_JPEG = 2;
    public static final int AM_GIF = 4;
    public static final int AM_PNG = 8;

    private int mWidth;
    private int mHeight;

    public MImgFileInfo(MStream stream) {
        // A null stream leaves both width and height at 0.
        if (stream != null) {
            read(stream.toByteArray());
        }
    }

    private void read(byte[] data) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeByteArray fills only outWidth and outHeight and
        // allocates no bitmap.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, o);
        // Clamping to 0 keeps a negative out size, left when the bytes can't be read as an image,
        // from reaching getWidth and getHeight.
        mWidth = Math.max(o.outWidth, 0);
        mHeight = Math.max(o.outHeight, 0);
    }

    /** The format from the file's signature bytes. */
    public static int formatOf(byte[] d) {
        // Every check below may read up to index 3, so any array shorter than four bytes answers
        // AM_UNKNOWN, even one that starts like a JPEG or BMP.
        if (d == null || d.length < 4) {
            return AM_UNKNOWN;
        }
        if ((d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8) {
            return AM_JPEG;
        }
        if ((d[0] & 0xFF) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return AM_PNG;
        }
        if (d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return AM_GIF;
        }
        if (d[0] == 'B' && d[1] == 'M') {
            return AM_BMP;
        }
        return AM_UNKNOWN;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}

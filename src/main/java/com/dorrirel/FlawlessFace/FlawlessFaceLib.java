/*
 * Java side of a native face-processing library. Static native methods do the processing, and
 * static helpers open and read files from the app's assets. InitLib must run first: it stores the
 * AssetManager that open_file_binary and read_file_jpg use, then calls native Init and sets
 * bIntial. FreeLib calls Done and clears the flag. The stream helpers act as a small file API:
 * open, seek (reset then skip), read, length and close. read_file_jpg keeps its last bitmap in the
 * static mBmp until recycle_bitmap frees it.
 */
package com.dorrirel.FlawlessFace;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class FlawlessFaceLib {

    // Outline
    public static final int Max_Face_Num = 20;
    public static final int Screen_Outline_Num = 24;
    public static final int ALL_Outline_Num = 95;

    // RotOrient
    public static final int Orient_0 = 1;
    public static final int Orient_90 = 2;
    public static final int Orient_270 = 3;
    public static final int Orient_180 = 4;
    public static final int Orient_30 = 5;
    public static final int Orient_60 = 6;
    public static final int Orient_120 = 7;
    public static final int Orient_150 = 8;
    public static final int Orient_210 = 9;
    public static final int Orient_240 = 10;
    public static final int Orient_300 = 11;
    public static final int Orient_330 = 12;

    /**
     * Tracks whether InitLib has run since the last FreeLib.
     */
    public static boolean bIntial = false;
    /**
     * Must be set through InitLib before open_file_binary or read_file_jpg, because both call
     * assetMgr.open on it directly.
     */
    public static AssetManager assetMgr = null;

    // jni function
    public native static void LoadImage(Bitmap bitmap, int[] px, int[] py, int[] Width, byte bRotAngle[], boolean bmirror);
    public native static void GetOutLine(int width, int height, byte bRotAngle[], int px[], int py[], boolean bEnable);
    public native static void LoadModel(String filePath, String outlineFilePath, boolean bgenGLmodel, int format);
    public native static void Process(Bitmap bitmapin, int width, int height, String glImage,
                                      int outlinex[], int outliney[], int outputwidth[],
                                      boolean bRecomputeOutLines, int rotx[], int roty[], int orient);
    public native static String SaveModel();
    public native static void restore(String StrXmlFileName);
    public native static void backup(String StrXmlFileName);

    // jni function
    public static InputStream open_file_binary(String stringPath) {
        // Returns the open asset stream, or null when open throws IOException. The caller owns the
        // stream and closes it with close_file_binary.
        InputStream is = null;
        try {
            is = assetMgr.open(stringPath);
            if (is == null) {
                return null;
            }
            int file_size = is.available();
            if (is.markSupported() == false) {
                is.mark(file_size);
            }
        } catch (IOException e) {
        }
        return is;
    }

    /**
     * Accepts null, and ignores failures from close.
     */
    public static void close_file_binary(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Returns -1 for a null stream, 0 if reset or skip throws, and otherwise the number of bytes
     * actually skipped. For example, seeking 100 into a 60-byte asset returns at most 60.
     */
    public static int seek_file_binary(InputStream is, int offset) {
        if (is == null) {
            return -1;
        }
        try {
            is.reset();
            return (int) is.skip(offset);
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Reads up to size bytes into content, starting at index 0, and returns the count read. It
     * returns -1 at end of stream, and 0 for null arguments or an IOException. size must not
     * exceed content.length, or InputStream.read throws IndexOutOfBoundsException.
     */
    public static int read_file_binary(InputStream is, byte[] content, int size) {
        if ((is == null) || (content == null)) {
            return 0;
        }

        int num = 0;
        try {
            num = is.read(content, 0, size);
        } catch (IOException e) {
        }
        return num;
    }

    /**
     * Returns the stream's available() value, an estimate of the bytes readable from the current
     * position. It is -1 for a null stream and 0 when available() throws.
     */
    public static int get_file_length(InputStream is) {
        if (is == null) {
            return -1;
        }

        int num = 0;
        try {
            num = is.available();
        } catch (IOException e) {
        }
        return num;
    }

    /**
     * Holds the last bitmap decoded by read_file_jpg. After recycle_bitmap, any reference a caller
     * kept to it points at a recycled bitmap.
     */
    public static Bitmap mBmp = null;
    /**
     * Reads the whole asset into a byte array sized by available(), closes the stream, and decodes
     * the bytes as ARGB_8888. It returns null when decoding gives no bitmap.
     */
    public static Bitmap read_file_jpg(String stringPath) {
        byte[] data;
        InputStream is;
        try {
            is = assetMgr.open(stringPath);
            if (is == null) {
                return null;
            }
            int file_size = is.available();
            data = new byte[file_size];
            is.read(data);
            is.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            mBmp = BitmapFactory.decodeByteArray(data, 0, file_size, options);
            if (mBmp == null) {
                return null;
            }
            return mBmp;

        } catch (OutOfMemoryError error) {
        } catch (IOException e) {
        }
        return mBmp;
    }

    /**
     * assetMgr is stored before native Init, so any asset read made during Init can use it.
     */
    public static void InitLib(AssetManager mgr) {
        assetMgr = mgr;
        Init();
        bIntial = true;
    }

    public static void FreeLib() {
        Done();
        bIntial = false;
    }

    /**
     * A first decode with inJustDecodeBounds reads only the image size. The second decode uses the
     * chosen sample size. With bMovRay true, a 1500x800 image exceeds the 1024 limit and decodes
     * at 750x400, while a 1000x900 image keeps full size. The method returns null if the file
     * cannot be decoded.
     */
    public static Bitmap CreateBitmap(String pFileOne, boolean bMovRay) {
        Bitmap bitmap;
        BitmapFactory.Options options0 = new BitmapFactory.Options();
        options0.inJustDecodeBounds = true;
        Bitmap tempBmp = BitmapFactory.decodeFile(pFileOne, options0);
        int initSizeX = options0.outWidth;
        int initSizeY = options0.outHeight;
        int maxSizeX = 1024;
        int maxSizeY = 1024;
        if (bMovRay == true) {
            // halve the resolution of images larger than the maximum size
            if ((initSizeX > maxSizeX) || (initSizeY > maxSizeY)) {
                options0.inSampleSize = 2;
            }
        } else {
            options0.inSampleSize = 1;
        }
        options0.inJustDecodeBounds = false;
        options0.inPreferredConfig = Bitmap.Config.ARGB_8888;
        tempBmp = BitmapFactory.decodeFile(pFileOne, options0);
        if (tempBmp == null) {
            return null;
        }
        // decodeFile returns an immutable bitmap when inMutable is not set. Copying with true
        // gives a mutable ARGB_8888 bitmap, and the decoded original is then recycled.
        bitmap = tempBmp.copy(Bitmap.Config.ARGB_8888, true);
        initSizeX = bitmap.getWidth();
        initSizeY = bitmap.getHeight();
        tempBmp.recycle();
        return bitmap;
    }

    /**
     * Clears mBmp after recycling it, so a second call does nothing.
     */
    public static void recycle_bitmap() {
        if (mBmp != null) {
            mBmp.recycle();
            mBmp = null;
        }
    }

    private static native void Init();
    private static native void Done();
    private static native void DecryptData(byte []p_data,int len);

}

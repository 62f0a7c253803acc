/*
 * Keeps bytes in a growable array with a logical size and a read/write position. Callers open it,
 * then seek, read, write or replace the content, and take a copy out. Every operation checks the
 * opened flag first and answers -1, 0 or an empty array when closed. Each open draws a fresh
 * handle from a counter shared by all instances.
 */
package evmetia.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * A seekable byte stream in memory (the engine's MStream): opened on a copy of a byte array, or empty to be
 * written. getNativeHandle names it to the engine calls that take a stream handle.
 */
public class MStream {
    public static final int SEEK_BEGIN = 0;
    public static final int SEEK_CURRENT = 1;
    public static final int SEEK_END = 2;

    /**
     * Shared by all instances and advanced under the class lock in register; it starts at 1, so an
     * open stream's handle is never the 0 that getNativeHandle answers when closed.
     */
    private static long sNextHandle = 1;

    private byte[] mData;
    private int mSize;
    private int mPos;
    private boolean mOpened;
    private long mHandle;

    public MStream() {
    }

    /** Opens a memory stream holding a copy of data, or an empty one for null. */
    public boolean open(byte[] data) {
        close();
        // The stream works on a copy, so later changes to data don't reach it; null gives an empty
        // stream with 256 bytes of room.
        mData = data == null ? new byte[256] : Arrays.copyOf(data, Math.max(data.length, 1));
        mSize = data == null ? 0 : data.length;
        mPos = 0;
        return register();
    }

    private boolean register() {
        mOpened = true;
        synchronized (MStream.class) {
            mHandle = sNextHandle++;
        }
        return true;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public long getNativeHandle() {
        return mOpened ? mHandle : 0;
    }

    public int seek(int offset, int origin) {
        if (!mOpened) {
            return -1;
        }
        // Any other origin counts from the start. Example: seek(-2, SEEK_END) on 10 bytes moves to
        // 8, while a target past the size answers -1 and leaves the position alone.
        int base = origin == SEEK_CURRENT ? mPos : origin == SEEK_END ? mSize : 0;
        int p = base + offset;
        if (p < 0 || p > mSize) {
            return -1;
        }
        mPos = p;
        return 0;
    }

    public int getSize() {
        return mOpened ? mSize : 0;
    }

    /** Reads up to len bytes into buffer; answers the count read. */
    public int read(byte[] buffer, int len) {
        if (!mOpened || buffer == null) {
            return 0;
        }
        // Copies the smallest of len, the buffer length and the bytes left. Example: size 10,
        // position 8, len 5 reads 2; a negative len reads nothing.
        int n = Math.max(0, Math.min(Math.min(len, buffer.length), mSize - mPos));
        System.arraycopy(mData, mPos, buffer, 0, n);
        mPos += n;
        return n;
    }

    /** Writes len bytes of buffer at the current position; answers the count written. */
    public int write(byte[] buffer, int len) {
        if (!mOpened || buffer == null) {
            return 0;
        }
        int n = Math.min(len, buffer.length);
        // Grows to at least double the array, so repeated small writes don't copy every time.
        // Overwriting inside the content never shrinks the size.
        if (mPos + n > mData.length) {
            mData = Arrays.copyOf(mData, Math.max(mPos + n, mData.length * 2));
        }
        System.arraycopy(buffer, 0, mData, mPos, n);
        mPos += n;
        mSize = Math.max(mSize, mPos);
        return n;
    }

    /** Replaces the whole content and rewinds. */
    public void setContent(byte[] data) {
        if (!mOpened) {
            return;
        }
        mData = Arrays.copyOf(data, Math.max(data.length, 1));
        mSize = data.length;
        mPos = 0;
    }

    /** A copy of the whole content. */
    public byte[] toByteArray() {
        return mOpened ? Arrays.copyOf(mData, mSize) : new byte[0];
    }

    public void close() {
        if (!mOpened) {
            return;
        }
        mOpened = false;
        mData = null;
        mSize = 0;
        mPos = 0;
    }

    static byte[] readAll(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

/*
 * Wraps another stream so that writes and close are serialized on this object, and writes made
 * after close are dropped instead of reaching the wrapped stream.
 */
package com.arcsoft.camera.systemmgr;

import java.io.IOException;
import java.io.OutputStream;

// A worker thread is writing a large data to OutputStream while
// another thread is trying to close the OutputStream.
public class ThreadSafeOutputStream extends OutputStream {
    private OutputStream mOutputStream;
    boolean mClosed;

    public ThreadSafeOutputStream(OutputStream s) {
        mOutputStream = s;
    }

    /**
     * mClosed is set before the wrapped stream is closed, so any later write is skipped. An
     * IOException from close is printed, not thrown.
     */
    public synchronized void close() {
        try {
            mClosed = true;
            mOutputStream.close();
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }
    
    @Override
	public synchronized void flush() throws IOException {
		super.flush();
	}

    public synchronized void write(int oneByte) throws IOException {
        if (!mClosed) mOutputStream.write(oneByte);
    }

    /**
     * Writes in chunks of at most 8192 bytes and takes the lock once per chunk, so close() can get
     * in between. For example, 20000 bytes go out as 8192, 8192 and 3616; if close wins after the
     * first chunk, the remaining 11808 bytes are silently discarded.
     */
    public void write(byte[] buffer, int offset, int length)
            throws IOException {
        while (length > 0) {
            synchronized (this) {
                if (mClosed) break;
                int writeLength = Math.min(8192, length);
                mOutputStream.write(buffer, offset, writeLength);
                offset += writeLength;
                length -= writeLength;
            }
        }
    }
}

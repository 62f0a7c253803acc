/*
 * Decodes a file's video track into a Surface or SurfaceTexture and returns the frames one at a
 * time with their timing. open() configures a MediaCodec from the track format, and start() starts
 * the codec and creates a DecodeThread. The first readVideoFrame() starts that thread, which
 * queues input and adds each frame's info to a list sorted by stamp; readVideoFrame() pairs each
 * decoded output buffer with the earliest entry in that list. seek() and flush() clear the codec
 * and the list, stop() ends the thread and stops the codec, and close() releases the codec and
 * surfaces. mDecoderMutex serializes codec use between the two threads, while mInputMutex is used
 * only for the input thread's wait and notify.
 */
package evmetia.vemediacodec.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import evmetia.vemediacodec.common.VEFrameInfo;
import evmetia.vemediacodec.common.VEInputDelegate;
import evmetia.vemediacodec.common.VEUtils;

public final class VEMediaDecoder {
    public  static boolean DEBUG = false;
    final static String LOG_TAG = VEMediaDecoder.class.getSimpleName();
    /**
     * Holds frames queued to the codec but not yet paired with output. addFrame keeps them in
     * ascending mStamp order.
     */
    private List<VEFrameInfo> mFrameInfoList = new ArrayList<>();
    private Object mListMutex = new Object();

    private volatile boolean mThreadStarted;
    private volatile boolean mVideoEnd;
    private SurfaceTexture mSurfaceTexture;
    private Surface mRenderSurface;
    private boolean mRender;
    /**
     * Frames whose stamp plus span ends before this position are decoded and released but not
     * displayed.
     */
    private long mLastSeekPos;
    volatile boolean mFrameReady;
    private DecodeThread mDecodeThread;

    Object mDecoderMutex = new Object();   //for read-write operation of decoder
    /**
     * Holds no data. The input thread waits on it while paused or after end of input, and resume,
     * seek and stop call notifyAll on it.
     */
    Object mInputMutex = new Object();
    MediaCodec mDecoder;
    VEInputDelegate mInputDelegate;

    volatile boolean mDecoderCanFlush = false; //input sample and get a good output buffer, set to true
    volatile boolean mDecoderPaused;

    public VEMediaDecoder(VEInputDelegate inputDelegate) {
        VEUtils.logI(LOG_TAG, DEBUG, "enter media decoder constructor");
        VEUtils.check(inputDelegate);
        mInputDelegate = inputDelegate;
    }

    /**
     * Inserts before the first entry with a strictly larger stamp, so equal stamps keep arrival
     * order. For example, adding 40 to [0, 40, 80] finds index 2 and gives [0, 40, 40, 80]. A
     * stamp larger than all others is appended.
     */
    final void addFrame(VEFrameInfo info) {
        synchronized (mListMutex) {
            int index = -1;
            for (int i = 0, size = mFrameInfoList.size(); i < size; i++) {
                if (mFrameInfoList.get(i).mStamp > info.mStamp) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mFrameInfoList.add(index, info);
            } else {
                mFrameInfoList.add(info);
            }
        }
    }

    private void clearFrameList() {
        synchronized (mListMutex) {
            mFrameInfoList.clear();
        }
    }

    private int listCount() {
        synchronized (mListMutex) {
            return mFrameInfoList.size();
        }
    }

    /**
     * Only sets the flag. The input thread sees it on its next pass and blocks on mInputMutex
     * until it is notified.
     */
    private void pause() {
        VEUtils.logI(LOG_TAG, DEBUG, "enter pause");

        VEUtils.check(mDecoder);

        synchronized (mDecoderMutex) {
            mDecoderPaused = true;
        }

        VEUtils.logI(LOG_TAG, DEBUG, "exit pause");
    }
    private void relaseSurface() {
        if (mRenderSurface != null) {
            mRenderSurface.release();
            mRenderSurface = null;
        }
    }
    private VEFrameInfo removeHeadFrame() {
        synchronized (mListMutex) {
            return mFrameInfoList.size() > 0 ? mFrameInfoList.remove(0) : null;
        }
    }
    private VEFrameInfo removeLastFrame() {
        synchronized (mListMutex) {
            int count = mFrameInfoList.size();
            VEFrameInfo info = null;
            if (count > 0) {
                info = mFrameInfoList.remove(count - 1);
            }
            return info;
        }
    }

    /**
     * Sends the buffer to the surface only when open() was given a surface and the caller allows
     * it. With a SurfaceTexture it then polls every 1 ms for the frame-available callback, latches
     * the frame with updateTexImage and clears the flag for the next frame.
     */
    private void render(int inputIndex, boolean render) {
        VEUtils.check(mDecoder);
        if (inputIndex >= 0) {
            boolean displayed = mRender && render;
            mDecoder.releaseOutputBuffer(inputIndex, displayed);
            if (mSurfaceTexture != null && displayed) {
                while (!mFrameReady) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mSurfaceTexture.updateTexImage();
                mFrameReady = false;
            }

        }

    }

    private void resume() {
        VEUtils.logI(LOG_TAG, DEBUG,"enter resume");

        VEUtils.check(mDecoder);

        // The flag is cleared before the notify so the woken input thread does not block again at
        // its pause check.
        mDecoderPaused = false;

        synchronized (mInputMutex) {
            mInputMutex.notifyAll();
        }

        VEUtils.logI(LOG_TAG, DEBUG, "exit resume");

    }
    public void close() {
        VEUtils.logI(LOG_TAG, DEBUG, "enter close");

        if (mDecoder != null) {
            mDecoder.release();
            mDecoder = null;
        }

        clearFrameList();
        relaseSurface();

        if (mSurfaceTexture != null) {
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture = null;
        }

        VEUtils.logI(LOG_TAG, DEBUG, "exit close");

    }

    public void flush() {
        VEUtils.logI(LOG_TAG, DEBUG, "enter flush");

        VEUtils.check(mDecoder);

        synchronized (mDecoderMutex) {
            // The codec is flushed only if a buffer has been dequeued since the last flush or
            // stop. The list and the thread's held index are cleared in every case, so no stale
            // frame info or buffer index survives.
            if (mDecoderCanFlush) {
                VEUtils.logI(LOG_TAG, DEBUG, "do flush");

                mDecoder.flush();
                mDecoderCanFlush = false;
            }
            clearFrameList();

            if (mDecodeThread != null) {
                mDecodeThread.mInputIndex = -1;
            }
        }

        VEUtils.logI(LOG_TAG, DEBUG, "exit flush");
    }

    public void open(String srcPath, SurfaceTexture surfaceTexture) {
        VEUtils.logI(LOG_TAG, DEBUG, "enter open");
        VEUtils.check(surfaceTexture);
        // The listener is installed before the codec is configured with this texture, so render()
        // sees every frame-available callback.
        surfaceTexture.setOnFrameAvailableListener(new FrameAvailableListener(this));
        mSurfaceTexture = surfaceTexture;
        relaseSurface();
        mRenderSurface = new Surface(surfaceTexture);
        open(srcPath, mRenderSurface);

        VEUtils.logI(LOG_TAG, DEBUG, "exit open");
    }
    public void open(String srcPath, Surface surface) {
        VEUtils.check(!VEUtils.fileExist(srcPath));
        if (surface != null) mRender = true;

        MediaExtractor extractor = VEUtils.createMediaExtractor(srcPath);
        int trackIndex = VEUtils.getMediaTrack(extractor, true);
        VEUtils.check(trackIndex == -1);

        MediaFormat format = extractor.getTrackFormat(trackIndex);

        // An existing codec is released and a new one created for this track's type. The
        // extractor is used only to read the track format.
        if (mDecoder != null) {
            mDecoder.release();
            mDecoder = null;
        }
        if (mDecoder == null) {
            mDecoder = VEUtils.createCodec(format.getString(MediaFormat.KEY_MIME), true);
        }

        mDecoder.configure(format, surface, null, 0);

        extractor.unselectTrack(trackIndex);

        VEUtils.destroyMediaExtractor(extractor);
    }

    public VEFrameInfo readVideoFrame() {
        VEUtils.check(mDecoder);
        VEUtils.check(mDecodeThread);

        VEFrameInfo outputInfo;

        // stop() resets this flag and drops the thread, so each thread that start() creates is
        // started once, by the first read.
        if (!mThreadStarted) {
            mDecodeThread.start();
            mThreadStarted = true;
        }

        if (mVideoEnd) {
            VEUtils.logI(LOG_TAG, DEBUG, "decoder already end 1");
            return VEFrameInfo.endInfo();
        }

        do {
            VEFrameInfo headFrame = removeHeadFrame();
            if (headFrame != null) {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int outputIndex;

                // Negative results such as try-again or format and buffer changes are ignored, so
                // this loop blocks until a real output buffer arrives.
                while (true) {
                    outputIndex = mDecoder.dequeueOutputBuffer(info, 10 * 1000);
                    if (outputIndex >= 0) {
                        break;
                    } else {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mDecoderCanFlush = true;

                // Output is final when the codec reports end of stream, or when input has ended
                // and no pending frame is left after removing this one.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM || (mDecodeThread.mInputEnd && listCount() == 0)) {
                    mVideoEnd = true;
                    VEUtils.logI(LOG_TAG, DEBUG, "decoder end, flag: " + info.flags + ", list count: " + listCount());
                }

                boolean end = false;
                if (mVideoEnd) {
                    // Only a buffer whose flags equal exactly end-of-stream counts as the terminal
                    // buffer. It is released without display, and the end marker is returned
                    // instead of its frame info.
                    if (MediaCodec.BUFFER_FLAG_END_OF_STREAM == info.flags) {
                        end = true;
                    }
                }

                // Example after seek(1000): a frame at 960 with span 40 ends at 1000 and is
                // displayed. A frame at 920 with span 40 ends at 960 and is only released.
                boolean renderAble = headFrame.mStamp + headFrame.mSpan >= mLastSeekPos;

                render(outputIndex, renderAble && !end);

                if (end) {
                    VEUtils.logI(LOG_TAG, DEBUG, "decoder just end");
                    outputInfo = VEFrameInfo.endInfo();
                    break;
                }

                if (mVideoEnd) {
                    // At the end, the highest-stamped pending entry is merged in so the span
                    // reaches that entry's end. For example, head 0 with span 40 and last 80 with
                    // span 40 give a span of 120.
                    VEFrameInfo lastFrame = removeLastFrame();
                    if (lastFrame != null) {
                        headFrame.mSpan = (lastFrame.mStamp - headFrame.mStamp) + lastFrame.mSpan;
                    }
                }

                VEUtils.logI(LOG_TAG, DEBUG, "out: " + headFrame + ", count = " + listCount());

                outputInfo = headFrame;
                break;
            } else {
                // An empty list after input has ended means every queued frame was returned.
                // Otherwise nothing has been queued yet, so the list is polled again after 2 ms.
                if (mDecodeThread.mInputEnd) {
                    mVideoEnd = true;
                    VEUtils.logI(LOG_TAG, DEBUG, "decoder already end 2");
                    outputInfo = VEFrameInfo.endInfo();
                    break;
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } while (true);

        return outputInfo;
    }

    public void seek(long pos) {
        VEUtils.logI(LOG_TAG, DEBUG, "enter seek " + pos +", paused "+ mDecoderPaused);

        VEUtils.check(mDecoder);

        synchronized (mDecoderMutex) {
            // flush() takes mDecoderMutex again, which works because Java monitors are reentrant.
            flush();

            mLastSeekPos = pos;
            mVideoEnd = false;

            if (mDecodeThread != null) {
                // Clearing input end lets the input thread, woken below, go past its end-of-input
                // wait and feed data again.
                mDecodeThread.mInputEnd = false;
            }

            synchronized (mInputMutex) {
                mInputMutex.notifyAll();
            }
        }

        VEUtils.logI(LOG_TAG, DEBUG, "exit seek ");
    }

    public void start() {
        VEUtils.logI(LOG_TAG, DEBUG, "enter start");

        VEUtils.check(mDecoder);
        mDecoder.start();

        // The thread is only created here and readVideoFrame starts it, so a seek or flush before
        // the first read acts on a thread that is not yet running.
        mDecodeThread = new DecodeThread(this);

        VEUtils.logI(LOG_TAG, DEBUG, "exit start");
    }

    public void stop() {
        VEUtils.logI(LOG_TAG, DEBUG, "enter stop");

        if (mDecodeThread != null) {
            // The thread exits at its next check under mDecoderMutex. The reference is dropped so
            // the next start() creates a new thread.
            mDecodeThread.mStopedOuter = true;
            mDecodeThread = null;
        }
        mThreadStarted = false;

        // Pause is cleared and waiters are notified so a thread blocked on mInputMutex wakes up
        // and sees the stop flag.
        mDecoderPaused = false;
        synchronized (mInputMutex) {
            mInputMutex.notifyAll();
        }

        if (mDecoder != null) {
            // Stopping the codec under mDecoderMutex keeps it from overlapping the input thread's
            // buffer calls.
            synchronized (mDecoderMutex) {
                mDecoder.stop();
            }
        }

        // A stopped codec holds no dequeued buffers, so later flushes are skipped until a buffer
        // is dequeued again.
        mDecoderCanFlush = false;

        VEUtils.logI(LOG_TAG, DEBUG, "exit stop");

    }
}

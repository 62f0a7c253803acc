/*
 * Feeds compressed samples into the owning decoder's MediaCodec from a background loop. Each pass
 * holds the decoder monitor while it dequeues an input buffer, has the input delegate fill it,
 * queues it and records the frame in the decoder's sorted list. While the decoder is paused, or
 * after end of input, the loop waits on the input monitor until resume, seek or stop notifies it.
 * Setting mStopedOuter ends the loop.
 */
package evmetia.vemediacodec.decoder;

import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;

import evmetia.vemediacodec.common.VEFrameInfo;
import evmetia.vemediacodec.common.VEUtils;

class DecodeThread extends Thread {
    final VEMediaDecoder decoder;
    /**
     * An input buffer index that was dequeued but not yet queued, kept across passes so a second
     * buffer is not dequeued. The decoder's flush resets it to -1 because buffer indices do not
     * survive a codec flush.
     */
    public int mInputIndex = -1;
    volatile boolean mInputEnd;
    volatile boolean mStopedOuter;

    DecodeThread(VEMediaDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void run() {
        VEFrameInfo sourceInfo = null;
        while (true) {
            synchronized (decoder.mInputMutex) {
                if (decoder.mDecoderPaused && !mStopedOuter) {
                    try {
                        decoder.mInputMutex.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            synchronized (decoder.mDecoderMutex) {
                // The check is made under the decoder monitor, so the codec stop in stop(), which
                // takes the same monitor, never overlaps a dequeue or queue from this thread.
                if (mStopedOuter) {
                    return;
                }

                if (mInputIndex < 0)
                    mInputIndex = decoder.mDecoder.dequeueInputBuffer(10 * 1000);

                if (mInputIndex >= 0) {
                    decoder.mDecoderCanFlush = true;
                    if (null == sourceInfo)
                        sourceInfo = new VEFrameInfo();

                    ByteBuffer inputBuffer = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? decoder.mDecoder.getInputBuffers()[mInputIndex] : decoder.mDecoder.getInputBuffer(mInputIndex);
                    int result = decoder.mInputDelegate.readInputData(inputBuffer, sourceInfo);

                    if (result == 0) {
                        VEUtils.logI(VEMediaDecoder.LOG_TAG, VEMediaDecoder.DEBUG,"input: " + sourceInfo);
                        // The presentation time is passed as 0. The frame's timing travels in the
                        // VEFrameInfo added to the decoder's list.
                        decoder.mDecoder.queueInputBuffer(mInputIndex, sourceInfo.mOffset, sourceInfo.mSize, 0, sourceInfo.mFlag);
                        decoder.addFrame(sourceInfo);
                        mInputIndex = -1;
                        sourceInfo = null;

                    } else if (result == -2) {
                        VEUtils.logI(VEMediaDecoder.LOG_TAG, VEMediaDecoder.DEBUG, "input end");
                        decoder.mDecoder.queueInputBuffer(mInputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        mInputEnd = true;
                        mInputIndex = -1;
                        sourceInfo = null;

                    } else if (result == -1) {
                        VEUtils.logI(VEMediaDecoder.LOG_TAG, VEMediaDecoder.DEBUG, "input not ready");
                        try {
                            // wait(2) releases the decoder monitor so flush, seek or stop can run
                            // in the meantime. continue then retries the same index and skips the
                            // sleep below.
                            decoder.mDecoderMutex.wait(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                }
            }

            synchronized (decoder.mInputMutex) {
                if ((mInputEnd || decoder.mDecoderPaused) && !mStopedOuter) {
                    try {
                        decoder.mInputMutex.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // An index is still held here only when the delegate returned a code other than 0,
                // -1 or -2. That buffer is retried after 1 ms; otherwise the next dequeue comes
                // after 5 ms.
                Thread.sleep(mInputIndex < 0 ? 5 : 1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

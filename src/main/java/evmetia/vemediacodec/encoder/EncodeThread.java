/*
 * Feeds raw frames into the encoder on a background thread on the buffer-input path. It takes a
 * free input buffer, has the encoder's input delegate fill it, queues the filled bytes to the
 * codec and appends the frame's info to the encoder's list so output can be matched in order.
 * Every codec call runs under the encoder's lock, which stop and close also take.
 */
package evmetia.vemediacodec.encoder;

import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;

import evmetia.vemediacodec.common.VEFrameInfo;
import evmetia.vemediacodec.common.VEUtils;

class EncodeThread extends Thread {
	private final VEMediaEncoder encoder;
	public volatile boolean mStopOuter = false;
	public volatile boolean mSourceEnd = false;

	EncodeThread(VEMediaEncoder encoder) {
		this.encoder = encoder;
	}

	@Override
	public void run() {
		VEFrameInfo info = null;
		// A dequeued index and its info are kept across passes when the delegate reports not ready
		// (-1), so the same buffer is retried instead of dequeuing another.
		int index = -1;
		while (true) {
			if (mStopOuter || mSourceEnd) {
				break;
			}
			synchronized (encoder.mEncoderMuter) {
				// stop sets this flag before taking the lock, so rechecking here keeps the thread
				// off a codec that stop has already stopped.
				if (mStopOuter) {
					return;
				}
				if (index < 0) {
					index = encoder.mEncoder.dequeueInputBuffer(10000);
				}
				if (index >= 0) {
					if (info == null) {
						info = new VEFrameInfo();
					}
					ByteBuffer buffer;
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						buffer = encoder.mEncoder.getInputBuffers()[index];
					} else {
						buffer = encoder.mEncoder.getInputBuffer(index);
					}
					int ret = encoder.mInputDelegate.readInputData(
							buffer, info);
					if (ret == 0) {
						VEUtils.logI(VEMediaEncoder.LOG_TAG,
								VEMediaEncoder.DEBUG, "input: " + info);
						// Only the bytes the delegate wrote, as its info describes them, are queued.
						encoder.mEncoder.queueInputBuffer(index, info.mOffset,
								info.mSize, info.mStamp, info.mFlag);
						encoder.mFrameInfoList.add(info);
						info = null;
						index = -1;
					} else if (ret == -2) {
						VEUtils.logI(VEMediaEncoder.LOG_TAG,
								VEMediaEncoder.DEBUG, "input end");
						encoder.mEncoder.queueInputBuffer(index, 0, 0, 0,
								MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						mSourceEnd = true;
						break;
					} else if (ret == -1) {
						VEUtils.logI(VEMediaEncoder.LOG_TAG,
								VEMediaEncoder.DEBUG, "input not ready");
					}
				}
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Wraps a MediaCodec video encoder and chooses its input path by OS level. Before Android 4.3, raw
 * frames come from an input delegate and an EncodeThread pushes them in; from 4.3 on, the codec
 * reads from an input Surface. Callers use open, start, repeated readVideoFrame, stop and close in
 * that order. On the delegate path the thread appends one VEFrameInfo per queued input and
 * readVideoFrame takes them from the front, pairing outputs with inputs in order.
 */
package evmetia.vemediacodec.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import evmetia.vemediacodec.common.VEChipInfo;
import evmetia.vemediacodec.common.VEFrameInfo;
import evmetia.vemediacodec.common.VEInputDelegate;
import evmetia.vemediacodec.common.VEUtils;

public final class VEMediaEncoder {
	private static boolean OS_VERSION_GE_43 = VEUtils.osVersionGE43();
	public static boolean DEBUG = true;
	static String LOG_TAG = VEMediaEncoder.class.getSimpleName();
	private String mChipType;
	private VEChipInfo mChipInfo = VEChipInfo.UNKNOWN;

	MediaCodec mEncoder;
	VEInputDelegate mInputDelegate;
	/**
	 * Written by the EncodeThread and read by readVideoFrame on another thread, hence the
	 * synchronized wrapper.
	 */
	List<VEFrameInfo> mFrameInfoList = Collections
			.synchronizedList(new ArrayList<VEFrameInfo>());

	private EncodeThread mEncodeThread;
	private boolean mEnded;
	private Surface mInputSurface;
	/**
	 * Held around the thread's codec input calls and around stop and release, so those never
	 * overlap.
	 */
	Object mEncoderMuter = new Object();

	public VEMediaEncoder(VEInputDelegate inputDelegate, String chipType) {
		VEUtils.logI(LOG_TAG, DEBUG, "enter media encoder constructor");
		if (!OS_VERSION_GE_43) {
			VEUtils.check(inputDelegate);
		}
		mInputDelegate = inputDelegate;
		mChipType = chipType;
	}

	public void close() {
		Log.e(LOG_TAG, "enter close");
		VEUtils.check(mEncoder);
		synchronized (mEncoderMuter) {
			mEncoder.release();
			mEncoder = null;
		}
		if (mInputSurface != null) {
			mInputSurface.release();
			mInputSurface = null;
		}
		mChipInfo = VEChipInfo.UNKNOWN;

		Log.e(LOG_TAG, "exit close");
	}

	public void open(String videoCodec, int width, int height, int frameRate,
			int bitRate, int iFrameInterval, int yuvFlag, int colorFormat) {
		Log.e(LOG_TAG, "enter open: [" + videoCodec + " " + width + " "+ height + " " + frameRate + " " + bitRate + " "
				+ iFrameInterval + "]");
		VEUtils.check(videoCodec);
		int jColorFormat = 0;
		
		// On the delegate path the color format comes from the matched chip; on 4.3 and later it
		// is replaced below with the surface format.
		if (!OS_VERSION_GE_43) {
			VEUtils.check(mChipType);
			mChipInfo = VEUtils.matchChip(mChipType);
			VEUtils.check(mChipInfo == VEChipInfo.UNKNOWN);
			jColorFormat = mChipInfo.jColorFormat;
		}
		mEncoder = VEUtils.createCodec(videoCodec, false);
		if (OS_VERSION_GE_43) {
			jColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
		}
		MediaFormat format = VEUtils.createVideoFormat(videoCodec, width,
				height, frameRate, bitRate, iFrameInterval, jColorFormat);
		// For this chip, stride and slice height are the frame size aligned to the chip's own
		// alignments.
		if (mChipInfo == VEChipInfo.MT_6589T) {
			format.setInteger(MediaFormat.KEY_STRIDE,
					VEUtils.align(width, mChipInfo.widthAlign));
			format.setInteger(MediaFormat.KEY_SLICE_HEIGHT,
					VEUtils.align(height, mChipInfo.heightAlign));
		}
		mEncoder.configure(format, null, null,
				MediaCodec.CONFIGURE_FLAG_ENCODE);
		if (OS_VERSION_GE_43) {
			mInputSurface = VEUtils.getInputSurface(mEncoder);
			VEUtils.check(mInputSurface);
		}
		Log.e(LOG_TAG, "exit open");
	}

	/**
	 * Dequeues the next encoded output buffer from the encoder.
	 * 
	 * @return FrameInfo,notReadyInfo or endInfo
	 */
	public VEFrameInfo readVideoFrame() {
		Log.e(LOG_TAG, "enter readVideoFrame");
		VEUtils.check(mEncoder);
		Log.e(LOG_TAG, "after check(mEncoder)");
		if (mEnded) {
			Log.e(LOG_TAG, "encoder already end");
			return VEFrameInfo.endInfo();
		}
		// Output is only sought once an input info is pending, so remove(0) below finds an entry;
		// this dereferences mEncodeThread, so start must come first. The tenth empty check returns
		// not-ready, after nine 2 ms sleeps.
		if (!OS_VERSION_GE_43) {
			int tryCount = 0;
			while (mFrameInfoList.size() == 0) {
				if (mEncodeThread.mSourceEnd) {
					Log.e(LOG_TAG, "before endInfo");
					return VEFrameInfo.endInfo();
				}
				++tryCount;
				if (tryCount == 10) {
					Log.e(LOG_TAG, "encoder not ready");
					return VEFrameInfo.notReadyInfo();
				}
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					Log.e(LOG_TAG, "thread InterruptedException");
					e.printStackTrace();
				}
			}
		}

		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		int index;
		int tryCount = 0;
		// Any negative index counts as a failed try, including format-change results; one call
		// waits at most ten 10 ms dequeue timeouts plus nine 2 ms sleeps.
		while (true) {
			index = mEncoder.dequeueOutputBuffer(info, 10000);
			if (index >= 0) {
				break;
			}
			Log.e(LOG_TAG, "after dequeueOutputBuffer and readCount is "
					+ tryCount);
			++tryCount;
			if (tryCount == 10) {
				Log.e(LOG_TAG, "encoder not ready2");
				return VEFrameInfo.notReadyInfo();
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				Log.e(LOG_TAG, "thread InterruptedException2");
				return VEFrameInfo.notReadyInfo();
			}
		}
		ByteBuffer buffer;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			buffer = mEncoder.getOutputBuffers()[index];
		} else {
			buffer = mEncoder.getOutputBuffer(index);
		}
		// The copy array is reused across calls and grown only when an output buffer's capacity
		// exceeds it.
		if (mOutBuff == null || buffer.capacity() > mOutBuff.length) {
			mOutBuff = new byte[buffer.capacity()];
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			buffer.get(mOutBuff);
		} else {
			// Absolute gets copy bytes 0 up to the limit without moving the buffer's position.
			for (int i = 0; i < buffer.limit(); ++i) {
				mOutBuff[i] = buffer.get(i);
			}
		}
		mEncoder.releaseOutputBuffer(index, false);

		boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
		boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
		VEFrameInfo frameInfo = null;
		// Delegate-path frames reuse the oldest pending input info, keeping its timestamp while
		// flags, size and offset are overwritten from the output.
		if (!end && !config) {
			if (OS_VERSION_GE_43) {
				frameInfo = VEFrameInfo.mutableInfo();
			} else {
				frameInfo = mFrameInfoList.remove(0);
			}
			frameInfo.mFlag = info.flags;
			frameInfo.mSize = info.size;
			frameInfo.mOffset = info.offset;
		} else if (end) {
			frameInfo = VEFrameInfo.endInfo();
			// Once set, later calls return the end info at once without touching the codec.
			mEnded = true;
			VEUtils.logI(LOG_TAG, DEBUG, "encoder end");
		} else if (config) {
			frameInfo = VEFrameInfo.configInfo(info.size);
			frameInfo.mOffset = info.offset;
		}

		Log.e(LOG_TAG, "out: " + frameInfo);

		return frameInfo;
	}

	public void signalInputEnd() {
		if (mEncoder != null) {
			VEUtils.logI(LOG_TAG, DEBUG, "encoder signal end");
			VEUtils.signalInputEnd(mEncoder);
		}
	}

	public void start() {
		Log.e(LOG_TAG, "enter start");
		VEUtils.check(mEncoder);
		mEncoder.start();
		if (!OS_VERSION_GE_43) {
			mEncodeThread = new EncodeThread(this);
			mEncodeThread.start();
		}
		Log.e(LOG_TAG, "exit start");
	}

	public void stop() {
		Log.e(LOG_TAG, "enter stop");
		VEUtils.check(mEncoder);
		if (mEncodeThread != null) {
			mEncodeThread.mStopOuter = true;
			mEncodeThread = null;
		}
		synchronized (mEncoderMuter) {
			mEncoder.stop();
		}
		// Leftover input infos are dropped so they cannot pair with later output.
		mFrameInfoList.clear();
		Log.e(LOG_TAG, "exit stop");
	}

	private byte[] mOutBuff = null;
}

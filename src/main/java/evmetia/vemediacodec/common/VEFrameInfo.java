/*
 * A mutable frame record whose type tells a real frame from the marker kinds. The static makers
 * set only the type, plus the size for config data, and leave stamp, span, offset and flag at 0
 * for the reader to fill.
 */
package evmetia.vemediacodec.common;

/**
 * One frame passed between the video engine and MediaCodec: its time stamp and span, and where its data lies in the
 * codec buffer (offset, size, codec flags). The static makers give the marker frames: end of stream, not ready yet,
 * codec config data.
 */
public class VEFrameInfo {
    public static final int TYPE_FRAME = 0;
    public static final int TYPE_END = 1;
    public static final int TYPE_NOT_READY = 2;
    public static final int TYPE_CONFIG = 3;

    /**
     * Defaults to TYPE_FRAME, so an instance made with the public constructor counts as an
     * ordinary frame.
     */
    public int mType = TYPE_FRAME;
    public long mStamp;
    public long mSpan;
    public int mOffset;
    public int mSize;
    public int mFlag;

    public VEFrameInfo() {
    }

    private VEFrameInfo(int type) {
        mType = type;
    }

    public static VEFrameInfo endInfo() {
        return new VEFrameInfo(TYPE_END);
    }

    public static VEFrameInfo notReadyInfo() {
        return new VEFrameInfo(TYPE_NOT_READY);
    }

    /** A frame whose stamp, span and place the reader fills in. */
    public static VEFrameInfo mutableInfo() {
        return new VEFrameInfo(TYPE_FRAME);
    }

    public static VEFrameInfo configInfo(int size) {
        VEFrameInfo info = new VEFrameInfo(TYPE_CONFIG);
        // A config frame carries only its byte count; its offset stays 0.
        info.mSize = size;
        return info;
    }

    @Override
    public String toString() {
        return "VEFrameInfo[type=" + mType + ", stamp=" + mStamp + ", span=" + mSpan + ", offset=" + mOffset
                + ", size=" + mSize + ", flag=" + mFlag + "]";
    }
}

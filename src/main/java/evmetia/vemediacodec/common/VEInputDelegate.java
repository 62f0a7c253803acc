package evmetia.vemediacodec.common;

import java.nio.ByteBuffer;

/**
 * Source of a codec's input: fills the buffer with the next sample and describes it in info.
 */
public interface VEInputDelegate {
    /** 0: a sample was read; -1: none ready yet, ask again; -2: no more samples. */
    int readInputData(ByteBuffer buffer, VEFrameInfo info);
}

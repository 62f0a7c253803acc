/*
 * Names pixel-format codes and gives the value a pixel keeps in each format. The top four bits
 * separate the RGB family from the YUV family, which MBitmapFactory.decode tests.
 */
package evmetia.utils;

/**
 * Pixel formats (colour spaces) of an MBitmap. The values are this build's own codes; the engine stand-in reads
 * them only through these names.
 */
public final class MColorSpace {
    public static final int MPAF_RGB_BASE = 0x10000000;
    public static final int MPAF_RGB16_R5G6B5 = MPAF_RGB_BASE | 0x0101;
    public static final int MPAF_RGB24_R8G8B8 = MPAF_RGB_BASE | 0x0201;
    public static final int MPAF_RGB32_A8R8G8B8 = MPAF_RGB_BASE | 0x0302;
    public static final int MPAF_RGB32_B8G8R8A8 = MPAF_RGB_BASE | 0x0303;

    public static final int MPAF_YUV_BASE = 0x50000000;
    public static final int MPAF_YUYV = MPAF_YUV_BASE | 0x0101;
    public static final int MPAF_I420 = MPAF_YUV_BASE | 0x0601;

    private MColorSpace() {
    }

    /** The value a 0xAARRGGBB pixel takes once stored in the given format and read back. */
    public static int quantize(int colorSpace, int argb) {
        if (colorSpace == MPAF_RGB16_R5G6B5) {
            // Keeps the top 5, 6 and 5 bits and copies the highest bits into the freed low ones,
            // so full intensity stays 255 and 0xFFFFFFFF stays 0xFFFFFFFF. 0xFF123456 becomes
            // 0xFF103452, and alpha is forced opaque.
            int r = (argb >> 16) & 0xF8, g = (argb >> 8) & 0xFC, b = argb & 0xF8;
            return 0xFF000000 | ((r | (r >> 5)) << 16) | ((g | (g >> 6)) << 8) | (b | (b >> 5));
        }
        // Formats without alpha read back fully opaque.
        if (colorSpace == MPAF_RGB24_R8G8B8 || colorSpace == MPAF_YUYV || colorSpace == MPAF_I420) {
            return 0xFF000000 | argb;
        }
        // The 32-bit formats keep every bit.
        return argb;
    }
}

/*
 * Each constant pairs a chip name string with a MediaCodec colour format constant and the width
 * and height multiples that VEUtils.align can round frame sizes up to. VEUtils.matchChip finds a
 * constant by its name and falls back to UNKNOWN, whose alignment of 1 makes align return sizes
 * unchanged.
 */
package evmetia.vemediacodec.common;

import android.media.MediaCodecInfo;

/**
 * The hardware codec chips the video engine knows: the name the engine is told (setChipType), the YUV colour format
 * its encoder takes as buffer input, and the alignment its frame width and height need.
 */
public enum VEChipInfo {
    UNKNOWN("unknown", 0, 1, 1),
    QCOM_8064("qcom_8064", MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar, 16, 16),
    QCOM_8960("qcom_8960", MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar, 16, 16),
    QCOM_8974("qcom_8974", MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar, 16, 16),
    QCOM_8974_64("qcom_8974_64", MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar, 16, 16),
    NVIDIA_TEGRA3("nvidia_tegra3", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, 16, 16),
    NVIDIA_TEGRA4("nvidia_tegra4", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, 16, 16),
    EXYNOS_4X12("exynos_4x12", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, 16, 16),
    EXYNOS_5410("exynos_5410", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, 16, 16),
    /**
     * The one entry whose height alignment differs from its width alignment: a height of 720 stays
     * 720 at 16 but becomes 736 at 32.
     */
    MT_6589T("mt_6589t", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, 16, 32),
    MT_6592("mt_6592", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, 16, 16),
    HS_K3V2E("hs_k3v2e", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, 16, 16);

    /**
     * The lowercase string matchChip compares, ignoring case.
     */
    public final String type;
    public final int jColorFormat;
    public final int widthAlign;
    public final int heightAlign;

    VEChipInfo(String type, int jColorFormat, int widthAlign, int heightAlign) {
        this.type = type;
        this.jColorFormat = jColorFormat;
        this.widthAlign = widthAlign;
        this.heightAlign = heightAlign;
    }
}

/*
 * Holds process-wide settings as public static fields; most are non-final and can be changed at
 * runtime, while the final ones are compile-time constants copied into the code that reads them.
 * PlaybackModule reads HW_SOLUTION when it first builds its stream parameters, choosing codec type
 * 1 when it is true and 2 otherwise.
 */
package com.arcsoft.videoeditor.util;

public class RuntimeConfig {

    /**
     * 调试开关
     */
    public static boolean DEBUG = true;

    /**
     * Log等级，0：默认
     */
    public static int ADK_LOG_LEVEL = 0;
    public static boolean ADK_LOG_BENCHMARK = false;

    /**
     * 视频最大支持的解码宽高
     */
    public static int MAX_RESOLUTION_WIDTH = 1920;
    /**
     * Together with the width, this gives a 1920 x 1080 decode limit.
     */
    public static int MAX_RESOLUTION_HEIGHT = 1080;

    /**
     * 视频输出宽高
     */
    public static int OUTPUT_RESOLUTION_WIDTH = 480;
    /**
     * Equal values give square 480 x 480 output by default.
     */
    public static int OUTPUT_RESOLUTION_HEIGHT = 480;

    /**
     * 是否支持2160P，默认不支持
     */
    public static final boolean SUPPORT_2160P = false;

    /**
     * 预留的存储空间，默认20M
     */
    public static long PRESERVERED_SPACE = 20 * 1024;

    /**
     * 字幕相关参数
     */
    public static final int TEXT_MAX_LENGTH = 256;
    /**
     * Together with TEXT_MIN_SIZE, this bounds text size to the range 200 to 3000.
     */
    public static final int TEXT_MAX_SIZE = 3000;
    public static final int TEXT_MIN_SIZE = 200;

    /**
     * 是否使用硬件解码
     */
    public static boolean HW_SOLUTION = true;


    /**
     * 涂鸦刷新实全屏刷新
     */
    public static boolean DRAWING_FULLSCREEN_REFRESH = false;

    /**
     * 是否启用涂鸦压感
     */
    public static boolean DRAWING_PRESSURE_ENABLE = true;

    /**
     * 当应用后台时是否释放硬件解码并暂停视频输出
     */
    public static boolean RELEASE_HW_AND_PAUSE_PRODUCE_IN_BACKGROUND = true;

    /**
     * 是否支持智能渲染
     */
    public static boolean SUPPORT_SMART_RENDER = false;

    /**
     * 是否支持SENSOR全屏输出，默认不支持
     */
    public static boolean SUPPORT_FULL_SENSOR = false;

    /**
     * 是否支持Cloud引擎
     */
    public static boolean SUPPORT_CLOUD_SDK = true;
    /**
     * 是否使用测试平台
     */
    public static boolean USE_TEST_URL = false;

    public static int SUPPORT_VIDEO_CODEC = 4;

    /**
     * 是否仅允许使用手写笔（包括橡皮擦）
     */
    public static boolean DRAWING_PEN_ONLY = false;

    /**
     * 能涂鸦的最大层数
     */
    public static int DRAWING_MAX_LAYER_COUNT = Integer.MAX_VALUE;
}

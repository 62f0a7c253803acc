/*
 * Integer IDs that name each filter effect. FilteredBitmapCreator receives them as fid and
 * compares them with ==, so each name must keep a value that no other name uses. The class holds
 * only constants and has no methods. The values are not in declaration order, and the digits
 * inside a name do not match its value, so look an ID up by name rather than by position.
 */
package arcsoft.android.workshopnew;

public class FilterID {
    /**
     * This is the only zero value; every other ID here is 0x100 or above, so a zero fid never
     * matches a named filter.
     */
    public static final int NONE = 0;

    public static final int N1_VSCOCAM = 0x200;
    public static final int N2_VSCOCAM = 0x106;
    public static final int N3_VSCOCAM = 0x201;
    public static final int T1VSCOCAM = 0x600;
    public static final int T3VSCOCAM = 0x50b;
    public static final int M1VSCOCAM = 0x601;
    public static final int M2VSCOCAM = 0x602;
    public static final int C1VSCOCAM = 0x701;
    public static final int S3_VSCOCAM = 0x702;
    public static final int F2_VSCOCAM = 0x107;
    public static final int G3VSCOCAM = 0x509;
    public static final int A2_VOSCAM = 0x101;
    public static final int FT_40_Color_Reveal = 0xa0e;
    public static final int FT_75_GEOMETRIC = 0xb01;
    public static final int FT_77_GEOMETRICHORIZONTAL = 0xb00;
    public static final int FILTER05 = 0x100;
    public static final int FT_P01 = 0xc00;
    public static final int FT_P02 = 0xc01;
    public static final int FT_P03 = 0xc02;
    /**
     * FT_T01 to FT_T03 in this 0xc00 run are the IDs the poster branch of filterMBitmap pairs with
     * the square templates poster_t1 to poster_t3. That branch is entered only when
     * Utility.getUIType reports the poster type for the ID.
     */
    public static final int FT_T01 = 0xc03;
    public static final int FT_T02 = 0xc04;
    public static final int FT_T03 = 0xc05;
    public static final int XPROIIINSTAGRAM = 0x400;
    public static final int AMARO_INSTAGRAM = 0x401;
    public static final int TOASTER = 0x402;
    public static final int FILTER02 = 0x403;
    public static final int FILTER14 = 0x408;
    public static final int LOMOGRAPHY_55 = 0x404;
    public static final int LOMOGRAPHY_56 = 0x405;
    public static final int LOMOGRAPHY_57 = 0x406;
    public static final int LOMOGRAPHY_58 = 0x407;
    public static final int SEPIABROWN = 0x500;
    public static final int SEPIAYELLOW = 0x501;
    public static final int SEPIARED = 0x502;
    public static final int FILTER1995 = 0x503;
    public static final int FILTER1965 = 0x504;
    public static final int FILTER1915 = 0x505;
    public static final int BRANNAN = 0x50e;
    public static final int VINTAGE_A = 0x506;
    public static final int VINTAGE_B = 0x507;
    public static final int VINTAGE_C = 0x508;
    public static final int VINTAGE_H = 0x50c;
    public static final int RISEINSTAGRAM = 0x50a;
    public static final int BLUEGEL_A = 0x800;
    public static final int YELLOWGEL = 0x801;
    public static final int REDGELB = 0x50d;
    public static final int REDGELA = 0x908;
    public static final int FLARE08 = 0x907;
    public static final int FLARE07 = 0x906;
    public static final int FLARE06 = 0x905;
    public static final int PURPLEOVERLAY_MASKS = 0x903;
    public static final int WARMOVERLAY_MASKS = 0x902;
    public static final int LIGHTLEAK = 0x904;
    public static final int PRISM_MASTER = 0x900;
    public static final int AURORAMASTER = 0x901;
    public static final int POLARIZED_MASTER = 0x700;
    public static final int LOFI = 0x703;
    public static final int BLACKWHITE_A = 0x802;
    public static final int BLACKWHITE_B = 0x803;
    public static final int DARKMOOD = 0x804;
    public static final int FT_11_MONOCHROME_1 = 0x805;
    public static final int FT_12_MONOCHROME_2 = 0x806;
    public static final int FT_13_MONOCHROME_3 = 0x807;
    public static final int FT_14_MONOCHROME_4 = 0x808;
    public static final int FT_15_ORANGEL = 0x809;

    public static final int FT_30_VINTAGE_F = 0x40b;

    public static final int A01 = 0x108;
    public static final int A02 = 0x10c;
    public static final int A04 = 0x40a;
    public static final int A05 = 0x10b;
    public static final int A08 = 0x109;
    public static final int A13 = 0x10a;
    public static final int A16 = 0x409;
    public static final int FT_A10 = 0x90b;
    public static final int FT_A11=0x90c;
    public static final int HUDSON =0x205;
    public static final int VALENCIA=0x301;
    public static final int HDR=0x303;
    public static final int SKINTONE=0x203;
    public static final int SOFTNESS = 0x202;
    public static final int FT_02_SOFTNESS = 0x20b;
    public static final int	FT_16_ICE =		0x20d;
    public static final int	FT_69_WaterColor01 = 0xa10;
    public static final int GRUNGE = 0xa00;
    public static final int WATERCOLOR02 = 0xa01;
    public static final int OLDGLASS = 0xa03;
    public static final int PAINTSTROKES02 = 0xa04;
    public static final int FOURCOLOURPANEL = 0xa02;
    public static final int	FT_80_GEOMETRICTRIANGLES = 0xa0a;
    public static final int	FT_92_PAINTSTROKES = 0xa09;
    public static final int	FT_81_GEOMETRIC_SQUARE = 0xb0a;
    /**
     * FT_93_Type01, FT_94_Type02 and FT_96_Type04 are paired in the poster branch with the
     * templates poster_1, poster_2 and poster_3. Any other ID that reaches that branch finds no
     * template and is saved without filterPoster being applied.
     */
    public static final int	FT_94_Type02 = 0xa07;
    public static final int FT_93_Type01 = 0xa06;
    public static final int FT_96_Type04 = 0xa08;
    public static final int FT_83_NEON = 0xa05;
    public static final int FT_85_WOOD = 0xa0b;
    public static final int FT_44_LensFlare05 = 0x603;
    public static final int KALEIDOSCOPE_BRAVERO = 0xa0d;
    public static final int FT_50_COLOR_EFFECT = 0x90a;
    public static final int FT_84_COLORFULLIGHTSTREAKS = 0x909;
    public static final int FT_A14 = 0x50f;
    public static final int FT_91_PaintStroke02 = 0xa0f;
    public static final int GEOMETRICVETICAL = 0xb02;
    public static final int GEOMETRICHEXAGON = 0xa0c;
    /**
     * Together with GEOMETRICHEXAGON, this is the only ID that filterMBitmap sends to
     * filterMultiExposure, using the full-size templates img_multiexposure02_1 and
     * img_geometricexagon_1.
     */
    public static final int MULTIEXPOSURE02 = 0xb09;
    /**
     * FT_62_MULTIEXPOSURE01, MULTIPLEEXPOSURE03 and MULTIPLEEXPOSURE04 are not tested by value in
     * filterMBitmap; they take whichever branch Utility.getUIType selects for them.
     */
    public static final int FT_62_MULTIEXPOSURE01 = 0xb08;
    public static final int MULTIPLEEXPOSURE03 = 0xb06;
    public static final int MULTIPLEEXPOSURE04 = 0xb07;
    public static final int GLITCH01 = 0xb04;
    public static final int GLITCH02 = 0xb05;
    public static final int MOTION_BLUR = 0xb03;
    public static final int SHARDSINVERT = 0xb0b;
    public static final int SHARDSBW = 0xb0c;
    public static final int SHARDPRISM = 0xb0d;
}

/*
 * Groups small mutable value classes passed between the engine and Java. None of them checks
 * ranges, so keeping RGBA channels within 0..255 is up to whoever fills them.
 */
package evmetia.sleekui;

/**
 * Shared value types of the sleekui engine: a resource set's global id, a colour, a font.
 */
public final class MComDef {
    private MComDef() {
    }

    /** A 128-bit global id as four ints, as the engine passes it. */
    public static class GUID {
        public int mData1;
        public int mData2;
        public int mData3;
        public int mData4;
    }

    /** A colour, each channel 0..255. */
    public static class RGBA {
        public int r;
        public int g;
        public int b;
        public int a;
    }

    /** A font, by its face name. */
    public static class MFont {
        public String fiFaceName;
    }
}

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

        public GUID() {
        }

        public GUID(int d1, int d2, int d3, int d4) {
            mData1 = d1;
            mData2 = d2;
            mData3 = d3;
            mData4 = d4;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof GUID)) {
                return false;
            }
            GUID g = (GUID) o;
            return mData1 == g.mData1 && mData2 == g.mData2 && mData3 == g.mData3 && mData4 == g.mData4;
        }

        @Override
        public int hashCode() {
            return ((mData1 * 31 + mData2) * 31 + mData3) * 31 + mData4;
        }
    }

    /** A colour, each channel 0..255. */
    public static class RGBA {
        public int r;
        public int g;
        public int b;
        public int a;

        public RGBA() {
        }

        public RGBA(int r, int g, int b, int a) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
        }
    }

    /** A font: face name, pixel size and style flags. */
    public static class MFont {
        public String fiFaceName;
        public int fiSize;
        public int fiStyle;
    }
}

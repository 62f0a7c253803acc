package evmetia.sleekui;

import evmetia.utils.MBitmap;

/**
 * Callbacks for bitmaps, strings and text measurement, supplied through the MContext constructor.
 */
public interface MContext$ISystemService {
    public MBitmap loadBitmap(int resid);

    public String loadString(int resid);

    public boolean getTextPixelSize(String text, MComDef$MFont font,
            int[] pixelSize);
}

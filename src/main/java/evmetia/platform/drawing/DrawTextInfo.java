/*
 * A plain holder for one text-drawing request with no logic of its own, so every default and
 * meaning in the class comment is applied by the code that reads these fields.
 */
package evmetia.platform.drawing;

import android.graphics.Typeface;

/**
 * What TextDrawing draws: the text (lines split by '\n'), its colour and opacity (0 is taken as 255), size,
 * underline, font (a file at fontpath, else a family name: sans, serif, monospace), style (Typeface.BOLD ...) and
 * alignment bits (1 left, 2 right, else centred; 4 top, 8 bottom, else middle).
 */
public class DrawTextInfo {
    public String text;
    public int color;
    public int opacity;
    public float textSize;
    public boolean underline;
    public String fontpath;
    public String fontfamily;
    public Typeface typeface;
    public int style;
    public int alignment;
}

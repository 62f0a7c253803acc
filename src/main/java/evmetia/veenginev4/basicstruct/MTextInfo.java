/*
 * Plain text-style record; mRegion starts null rather than as an empty MRect, and the three style
 * flags start false.
 */
package evmetia.veenginev4.basicstruct;

import evmetia.utils.MRect;

/**
 * A text source of a scene: the text, its region, line count, alignment, colour, font and style.
 */
public class MTextInfo {
    public String mText;
    public MRect mRegion;
    public int mLineCount;
    public int mAlignment;
    public int mColor;
    public String mFontFamily;
    public int mFontSize;
    public boolean bBold;
    public boolean bItalic;
    public boolean bUnderLine;
}

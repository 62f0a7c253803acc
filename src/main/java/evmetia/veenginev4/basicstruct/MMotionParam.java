/*
 * Plain holder; both rectangles start as empty MRect instances rather than null, so their edges
 * can be set in place.
 */
package evmetia.veenginev4.basicstruct;

import evmetia.utils.MRect;

/**
 * A pan/zoom motion over a picture: the shown rectangle at start and at end (in per-mille of the picture) and how
 * the frame is filled.
 */
public class MMotionParam {
    public MRect mRectStartPercent = new MRect();
    public MRect mRectEndPercent = new MRect();
    public int fillType;
}

/*
 * A plain holder of a fade's start and end levels, both in percent.
 */
package evmetia.veenginev4.basicstruct;

/**
 * An audio or video fade: the level in percent at its start and at its end.
 */
public class MFade {
    public int mStartPercent;
    public int mEndPercent;
}

/*
 * Plain options record; its fields start at their Java defaults, 0 and false.
 */
package evmetia.veenginev4.basicstruct;

/**
 * How a stream is opened from a storyboard: the codec kind (1 software, 2 hardware) and whether the source
 * tracks' audio is left out.
 */
public class MStreamParam {
    public int mCodecType;
    public boolean mDisableAudio;
}

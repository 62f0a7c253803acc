package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MPositionRange;

/**
 * Stand-in for the native video engine's audio frame: its source file and properties, read back as set; level 0,
 * mix 100 %, normal (no repeat) mode and the whole source until set.
 */
@Implements(MAudioFrame.class)
public class ShadowMAudioFrame {
    // The frame's property ids (instance constants of MAudioFrame).
    private static final int PROP_REPEAT_MODE = 0x4001;
    private static final int PROP_MIXPERCENT = 0x4002;
    private static final int PROP_ADJUST_DB = 0x4003;
    private static final int PROP_RANGE = 0x4006;

    private final Natives.Props mProps = new Natives.Props();
    private String mSource;

    @Implementation
    protected int nativeCreate() {
        mProps.set(PROP_REPEAT_MODE, MAudioFrame.MODE_NORMAL);
        mProps.set(PROP_MIXPERCENT, 100);
        mProps.set(PROP_ADJUST_DB, 0);
        mProps.set(PROP_RANGE, new MPositionRange(0, MAudioFrame.RANGE_FULL));
        return Natives.handle();
    }

    @Implementation
    protected int nativeDestroy(int h) {
        return 0;
    }

    @Implementation
    protected int nativeSetSource(int h, String source) {
        mSource = source;
        return 0;
    }

    @Implementation
    protected String nativeGetSource(int h) {
        return mSource;
    }

    @Implementation
    protected int nativeSetProp(int h, int prop, Object value) {
        return mProps.set(prop, value);
    }

    @Implementation
    protected Object nativeGetProp(int h, int prop) {
        return mProps.get(prop);
    }
}

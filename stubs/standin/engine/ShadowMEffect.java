package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import evmetia.sleekui.effect.MEffect;

/**
 * Stand-in for the native sleekui engine's effect object: creating it gives the effect a non-zero handle (as the
 * engine sets it) and it keeps its properties, read back as set. Nothing is drawn.
 */
@Implements(MEffect.class)
public class ShadowMEffect {
    @RealObject
    private MEffect mReal;
    private final Natives.Props mProps = new Natives.Props();

    @Implementation
    protected int nativeCreateEffect(int context, int effect) {
        Natives.setField(mReal, "mNativeHandle", Natives.handle());
        return 0;
    }

    @Implementation
    protected int nativeSetProperty(int effect, int key, Object value) {
        return mProps.set(key, value);
    }

    @Implementation
    protected Object nativeGetProperty(int effect, int key) {
        return mProps.get(key);
    }
}

/*
 * Keeps whatever the engine is told in Java fields and maps, and later reads answer from them.
 * Audio switches are keyed by the clip's identity hash and the track. Destroying a stream does
 * nothing. The range passed with a track fade is ignored. A text hit test always gives -1.
 */
package standin.engine;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.stream.MStream;

/**
 * Stand-in for the native video engine's stream (what a player or producer plays): the render target it was made
 * for (a storyboard), its display and texture rectangles (left, right, top, bottom; the whole frame, 0..1, until
 * set), audio switched off per clip and track, track fades. Hit tests find no text (-1).
 */
@Implements(MStream.class)
public class ShadowVeStream {
    private Object mTarget;
    private float[] mElementRect = { 0f, 1f, 0f, 1f };
    private float[] mBindRect = { 0f, 1f, 0f, 1f };
    private final Map<String, Boolean> mAudioDisabled = new HashMap<String, Boolean>();
    private final Map<Integer, MFade> mFades = new HashMap<Integer, MFade>();
    private final Natives.Props mProps = new Natives.Props();

    @RealObject
    private MStream mReal;

    @Implementation
    protected int nativeCreate(Object renderTarget, MStreamParam param) {
        mTarget = renderTarget;
        SHADOWS.put(mReal, this);
        return Natives.handle();
    }

    @Implementation
    protected int nativeDestroy(int h) {
        return 0;
    }

    /** The render target the stream was made for. */
    static Object targetOf(MStream stream) {
        ShadowVeStream s = SHADOWS.get(stream);
        return s == null ? null : s.mTarget;
    }

    private static final Map<MStream, ShadowVeStream> SHADOWS = new WeakHashMap<MStream, ShadowVeStream>();

    @Implementation
    protected int nativeGetElementRect(int h, float[] out) {
        System.arraycopy(mElementRect, 0, out, 0, 4);
        return 0;
    }

    @Implementation
    protected int nativeSetElementRect(int h, float[] rect) {
        mElementRect = rect.clone();
        return 0;
    }

    @Implementation
    protected int nativeGetTextureBindRect(int h, float[] out) {
        System.arraycopy(mBindRect, 0, out, 0, 4);
        return 0;
    }

    @Implementation
    protected int nativeSetTextureBindRect(int h, float[] rect) {
        mBindRect = rect.clone();
        return 0;
    }

    @Implementation
    protected int nativeHitText(int h, int x, int y) {
        return -1;
    }

    @Implementation
    protected int nativeDisableAudio(int h, MClip clip, int track, boolean disable) {
        mAudioDisabled.put(System.identityHashCode(clip) + ":" + track, disable);
        return 0;
    }

    @Implementation
    protected boolean nativeIsAudioDisabled(int h, MClip clip, int track) {
        Boolean b = mAudioDisabled.get(System.identityHashCode(clip) + ":" + track);
        return b != null && b;
    }

    @Implementation
    protected int nativeSetAudioTrackFade(int h, int track, MPositionRange range, MFade fade) {
        mFades.put(track, fade);
        return 0;
    }

    @Implementation
    protected int nativeRemoveAudioTrackFade(int h, int track) {
        return mFades.remove(track) == null ? 2 : 0;
    }

    @Implementation
    protected int nativeSetProp(int h, int prop, Object value) {
        return mProps.set(prop, value);
    }
}

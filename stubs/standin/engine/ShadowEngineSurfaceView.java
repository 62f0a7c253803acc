package standin.engine;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the display surface the native engines draw on: Robolectric's SurfaceView holder has no Surface
 * (getSurface() is null), so the engines' Java side (MPlatform.isSurfaceHolderValid, MDisplayContext) can't take
 * it. This holder is Robolectric's fake one (same callbacks) with a live Surface, on which nothing is shown.
 * getHolder stays Robolectric's own (declared on ShadowSurfaceView), so SurfaceView subclasses with shadows of
 * their own (VideoView, GLSurfaceView) keep working: only this shadow's holder is swapped for the live one.
 */
@Implements(SurfaceView.class)
public class ShadowEngineSurfaceView extends ShadowSurfaceView {

    public ShadowEngineSurfaceView() {
        ReflectionHelpers.setField(ShadowSurfaceView.class, this, "fakeSurfaceHolder", new LiveSurfaceHolder());
    }

    /** Robolectric's fake holder, with a Surface. */
    public static class LiveSurfaceHolder extends FakeSurfaceHolder {
        private Surface mSurface;

        @Override
        public synchronized Surface getSurface() {
            if (mSurface == null) {
                mSurface = new Surface(new SurfaceTexture(0));
            }
            return mSurface;
        }
    }
}

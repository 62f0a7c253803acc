package standin.engine;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the display surface the native engines draw on: Robolectric's SurfaceView holder has no Surface
 * (getSurface() is null), so the engines' Java side (MPlatform.isSurfaceHolderValid, MDisplayContext) can't take
 * it. This holder is Robolectric's fake one (same callbacks) with a live Surface, on which nothing is shown.
 */
@Implements(SurfaceView.class)
public class ShadowEngineSurfaceView extends ShadowSurfaceView {
    private final LiveSurfaceHolder mHolder = new LiveSurfaceHolder();

    @Override
    @Implementation
    protected android.view.SurfaceHolder getHolder() {
        return mHolder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return mHolder;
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

package standin.engine;

import android.graphics.PixelFormat;
import android.media.ImageReader;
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

    /**
     * Robolectric's fake holder, with a Surface: an ImageReader's, which is valid in both of Robolectric's graphics
     * modes (a Surface made from a SurfaceTexture is not under native graphics).
     */
    public static class LiveSurfaceHolder extends FakeSurfaceHolder {
        private ImageReader mReader;

        @Override
        public synchronized Surface getSurface() {
            if (mReader == null) {
                mReader = ImageReader.newInstance(16, 16, PixelFormat.RGBA_8888, 1);
            }
            return mReader.getSurface();
        }
    }
}

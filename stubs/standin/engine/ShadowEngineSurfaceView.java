package standin.engine;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the display surface the native engines draw on: Robolectric's SurfaceView holder has no Surface
 * (getSurface() is null), so the engines' Java side (MPlatform.isSurfaceHolderValid, MDisplayContext) can't take
 * it. This holder is Robolectric's fake one (same callbacks) with a live Surface, on which nothing is shown.
 * getHolder stays Robolectric's own (declared on ShadowSurfaceView), so SurfaceView subclasses with shadows of
 * their own (VideoView, GLSurfaceView) keep working: only this shadow's holder is swapped for the live one.
 * As the window system does, once the attached view is first laid out its holder's callbacks hear that the
 * surface was created and has the view's size (Robolectric's SurfaceView tells them nothing).
 */
@Implements(SurfaceView.class)
public class ShadowEngineSurfaceView extends ShadowSurfaceView {

    public ShadowEngineSurfaceView() {
        ReflectionHelpers.setField(ShadowSurfaceView.class, this, "fakeSurfaceHolder", new LiveSurfaceHolder(this));
    }

    /**
     * Robolectric's fake holder, with a Surface: an ImageReader's, which is valid in both of Robolectric's graphics
     * modes (a Surface made from a SurfaceTexture is not under native graphics).
     */
    public static class LiveSurfaceHolder extends FakeSurfaceHolder {
        private final ShadowEngineSurfaceView mShadow;
        private ImageReader mReader;
        private boolean mListening;

        LiveSurfaceHolder(ShadowEngineSurfaceView shadow) {
            mShadow = shadow;
        }

        @Override
        public void addCallback(SurfaceHolder.Callback callback) {
            super.addCallback(callback);
            if (!mListening) {
                mListening = true;
                mShadow.realView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                        // Callbacks hear surfaceCreated once, at the first non-empty layout, and
                        // never surfaceDestroyed, unlike Android, which destroys the surface when
                        // the view leaves its window.
                        if (r > l && b > t) {
                            v.removeOnLayoutChangeListener(this);
                            for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(getCallbacks())) {
                                cb.surfaceCreated(LiveSurfaceHolder.this);
                            }
                            emitSurfaceChanged(PixelFormat.RGBA_8888, r - l, b - t);
                        }
                    }
                });
            }
        }

        @Override
        public synchronized Surface getSurface() {
            if (mReader == null) {
                // A fixed 16x16 buffer whatever the view's size, unlike Android's SurfaceView,
                // whose surface takes the view's size or the one set with setFixedSize.
                mReader = ImageReader.newInstance(16, 16, PixelFormat.RGBA_8888, 1);
            }
            return mReader.getSurface();
        }
    }
}

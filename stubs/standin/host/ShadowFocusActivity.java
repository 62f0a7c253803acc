/*
 * Answers as Android does: the window's focused view, or null when there is no window.
 */
package standin.host;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part (Robolectric stands in for Android): Robolectric's ShadowActivity answers
 * getCurrentFocus from a field of its own that only a test sets, so an activity never sees the
 * view that has focus in its window. Android answers from the window, and so does this.
 */
@Implements(Activity.class)
public class ShadowFocusActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected View getCurrentFocus() {
        Window window = activity.getWindow();
        return window != null ? window.getCurrentFocus() : null;
    }
}

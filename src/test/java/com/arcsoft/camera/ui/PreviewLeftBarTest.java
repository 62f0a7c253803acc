/*
 * Checks the left bar's back button under onForbid. Plain forbidding disables it, but with
 * auto-record on it stays enabled, and a tap reports CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED
 * to the listener. The bar is set as the activity's content so that its views are attached and can
 * be touched.
 */
package com.arcsoft.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The left bar's back button while the toolbar is forbidden. */
@RunWith(RobolectricTestRunner.class)
public class PreviewLeftBarTest {

    @Test
    public void backButtonStopsARecordingWhileForbidden() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PreviewLeftBar bar = new PreviewLeftBar(activity, null);
        activity.setContentView(bar);
        final List<Integer> cmds = new ArrayList<>();
        bar.setListener((cmd, param) -> {
            cmds.add(cmd);
            return 0;
        });
        View back = bar.findViewById(UIGlobalDef.ID_BTN_MAIN_BACK);

        bar.onForbid(true);
        assertFalse(back.isEnabled());

        // Forbidding is lifted before auto-record is set, so the next onForbid(true) is applied
        // with auto-record on.
        bar.onForbid(false);
        bar.setBAutoRecord(true);
        bar.onForbid(true);
        assertTrue(back.isEnabled());
        // A down at 0 ms and an up at 50 ms on the same point make a tap. Idling the main looper
        // runs whatever the press posted.
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap on the back button reaches the listener as the capture-pressed command.
        assertEquals(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, (int) cmds.get(0));
    }
}

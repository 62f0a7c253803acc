/*
 * Checks that building a TimerController starts exactly one thread whose name begins with
 * "Timer-", and that release() lets that thread end within two seconds. The new thread is found by
 * comparing Thread.getAllStackTraces() snapshots taken before and after construction.
 */
package com.arcsoft.camera.timermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.camera.ui.PreviewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The self-timer's countdown controller of a camera session. */
@RunWith(RobolectricTestRunner.class)
public class TimerControllerTest {

    @Test
    public void releaseEndsTheTimerThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        TimerController controller = new TimerController(context, new Handler(Looper.getMainLooper()), null,
                new PreviewLayout(context, null));
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        // java.util.Timer names its threads "Timer-" followed by a number, so this keeps only
        // timer threads and drops any other thread started in the meantime.
        started.removeIf(t -> !t.getName().startsWith("Timer-"));
        assertEquals(1, started.size());

        controller.release();
        Thread timer = started.iterator().next();
        // join waits at most 2000 ms; isAlive then shows whether the thread really ended.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }
}

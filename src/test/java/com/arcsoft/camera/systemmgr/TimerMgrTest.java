/*
 * Starts timers with keys 1 and 2 and zero delays, and waits on the real clock until neither
 * exists. It then idles the main looper so their reports reach the callback. The keys are sorted
 * before comparing because the order of firing is not fixed.
 */
package com.arcsoft.camera.systemmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keyed timers whose firings reach IBase on the Handler's thread. */
@RunWith(RobolectricTestRunner.class)
public class TimerMgrTest {

    @Test
    public void eachFiringReportsItsOwnKey() throws Exception {
        final List<Integer> keys = new ArrayList<>();
        TimerMgr timers = new TimerMgr((what, params) -> {
            keys.add(what);
            return 0;
        }, new Handler(Looper.getMainLooper()));
        timers.startTimer(1, 0, 0);
        timers.startTimer(2, 0, 0);
        // The test treats isTimerExist turning false as the timer having fired. The callback runs
        // only once the main looper is idled, because it reaches IBase through that Handler.
        while (timers.isTimerExist(1) || timers.isTimerExist(2)) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Collections.sort(keys);
        assertEquals(List.of(1, 2), keys);
        timers.release();
    }
}

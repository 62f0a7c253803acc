/*
 * Test helpers that every camera test goes through. setUp prepares the host, cameraIntent builds
 * the launch intent, and open starts the activity and waits for the manager's mbInitialized flag.
 * run, waitFor and press advance time in 100 ms slices, each a 40 ms real sleep so the camera's
 * own threads progress, followed by a 100 ms main-looper idle. So run(1000) sleeps about 400 ms
 * and idles the looper for 1 s.
 */
package com.arcsoft.camerahawk;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.camera.CameraHost;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Opens the camera on the host phone (standin.camera.CameraHost) and lets it run. */
public final class CameraDevice {
    private CameraDevice() {
    }

    public static void setUp() {
        CameraHost.setUp();
    }

    /** The intent the app's camera button (IntentRouter.openCameraForReplyTo) builds. */
    public static Intent cameraIntent(Class<?> activity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        // The caller's package name and a nick name travel as extras, and the tests check that the
        // nick name reaches the editors.
        intent.putExtra("package_name_key", RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("nick_name_key", "tester");
        return intent;
    }

    /** Starts the activity and lets the camera power on. */
    public static <T extends ArcCamera> T open(Intent intent, Class<T> activity) throws InterruptedException {
        T camera = Robolectric.buildActivity(activity, intent).setup().get();
        // Polls for up to 5 s of camera time until the manager reports that it is initialized,
        // then runs 300 ms more. If the flag never turns true, open still returns after the
        // timeout and the test's own checks fail.
        waitFor(() -> (Boolean) ReflectionHelpers.getField(camera.getCameraManager(), "mbInitialized"), 5000);
        run(300);
        return camera;
    }

    /** Runs the camera (its threads and the main looper) until done holds, at most ms of camera time. */
    public static void waitFor(BooleanSupplier done, int ms) throws InterruptedException {
        // The condition is checked before each slice, so one that already holds costs nothing. The
        // time is rounded up to whole slices, so 250 gives at most three, and a timeout returns
        // silently.
        for (int t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            run(100);
        }
    }

    /** Lets the camera's threads and the main looper run for about ms milliseconds. */
    public static void run(int ms) throws InterruptedException {
        // For example, run(300) performs three slices, sleeping 120 ms in all and idling the
        // looper for 300 ms.
        for (int t = 0; t < ms; t += 100) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger down and up on the view. */
    public static void press(View view) throws InterruptedException {
        // Both events are at (10, 10) in the view's own coordinates and go straight to the view,
        // with 100 ms of camera time between them to match the up event's time.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        run(100);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}

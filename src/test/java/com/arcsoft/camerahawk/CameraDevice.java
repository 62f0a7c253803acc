package com.arcsoft.camerahawk;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.arcsoft.camera.ui.PreviewLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

/**
 * The host device the camera tests run on: one back camera with a 480p camcorder profile (and its
 * time-lapse one), mounted storage with room to save, and the preview surface the window system
 * hands the camera's SurfaceView (Robolectric makes none by itself), and a media store.
 */
public final class CameraDevice {
    private CameraDevice() {
    }

    public static void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        for (int q : new int[] { CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_TIME_LAPSE_480P }) {
            ShadowCamcorderProfile.addProfile(0, q,
                    ShadowCamcorderProfile.createProfile(30, q, 2, 2, 2000000, 30, 640, 480, 3, 96000, 44100, 2));
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Robolectric.setupContentProvider(standin.camera.MediaStoreProvider.class, "media");
        org.robolectric.shadows.ShadowMediaStore.setStubBitmapForThumbnails(
                android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888));
    }

    /** The intent the app's camera button (IntentRouter.openCameraForReplyTo) builds, plus extras. */
    public static Intent cameraIntent(Class<?> activity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        intent.putExtra("package_name_key", RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("nick_name_key", "tester");
        return intent;
    }

    /** Starts the activity, lets the camera power on and gives the preview its surface. */
    public static <T extends ArcCamera> T open(Intent intent, Class<T> activity) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        T camera = controller.get();
        waitFor(() -> (Boolean) org.robolectric.util.ReflectionHelpers.getField(camera.getCameraManager(), "mbInitialized"), 5000);
        PreviewLayout preview = (PreviewLayout) camera.findViewById(134217729);
        final Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(CameraDevice.class.getClassLoader(),
                new Class<?>[] { SurfaceHolder.class },
                (p, m, args) -> m.getName().equals("getSurface") ? surface
                        : m.getName().equals("isCreating") ? Boolean.FALSE : null);
        for (SurfaceHolder.Callback cb : Shadows.shadowOf(preview.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 720, 960);
        }
        run(300);
        return camera;
    }

    /** Runs the camera (its threads and the main looper) until done holds, at most ms of camera time. */
    public static void waitFor(java.util.function.BooleanSupplier done, int ms) throws InterruptedException {
        for (int t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            run(100);
        }
    }

    /** Lets the camera's threads and the main looper run for about ms milliseconds. */
    public static void run(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 100) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    public static void press(View view) throws InterruptedException {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        run(100);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
    }
}

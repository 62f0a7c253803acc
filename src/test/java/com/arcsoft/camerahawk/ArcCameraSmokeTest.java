package com.arcsoft.camerahawk;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import com.arcsoft.camera.ui.PreviewLayout;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {standin.camera.ShadowMUtils.class, standin.camera.ShadowCameraProfile.class})
public class ArcCameraSmokeTest {
    @Test
    public void opens() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArcCamera.class);
        intent.putExtra("package_name_key", RuntimeEnvironment.getApplication().getPackageName());
        ArcCamera a = Robolectric.buildActivity(ArcCamera.class, intent).setup().get();
        assertNotNull(a.getCameraManager());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        PreviewLayout pl = (PreviewLayout) a.findViewById(134217729);
        SurfaceView sv = pl.getSurfaceView();
        ShadowSurfaceView.FakeSurfaceHolder h = Shadows.shadowOf(sv).getFakeSurfaceHolder();
        System.out.println("CB " + h.getCallbacks() + " surf " + h.getSurface());
        for (SurfaceHolder.Callback cb : h.getCallbacks()) { cb.surfaceCreated(h); cb.surfaceChanged(h, 0, 720, 960); }
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        System.out.println("LAST " + ShadowCamera.getLastOpenedCameraId());
        View shutter = a.findViewById(144703500);
        System.out.println("SHUTTER " + shutter + " vis " + (shutter == null ? -1 : shutter.getVisibility()));
        if (shutter != null) shutter.performClick();
        for (int i = 0; i < 10; i++) { Thread.sleep(200); ShadowLooper.idleMainLooper(); }
        System.out.println("NEXT " + Shadows.shadowOf(a).getNextStartedActivity());
    }
}

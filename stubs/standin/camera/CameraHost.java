package standin.camera;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import com.arcsoft.camera.systemmgr.MediaManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone the camera runs on, set up on Robolectric's host before a run opens the camera:
 * one back camera with a 480p camcorder profile (and its time-lapse one), mounted external
 * storage with room to save and the media store (MediaStoreProvider; ShadowThumbnails makes its
 * thumbnails). The preview's surface comes from the SurfaceView stand-in
 * (standin.engine.ShadowEngineSurfaceView) once the view is laid out.
 */
public final class CameraHost {
    private CameraHost() {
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
        MediaStoreProvider media = new MediaStoreProvider();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "media";
        media.attachInfo(RuntimeEnvironment.getApplication(), provider);
        ShadowContentResolver.registerProviderInternal("media", media);
        // a new phone: the camera's process-wide MediaManager (which an earlier run may have made,
        // e.g. in XGApplication.onTerminate) starts over on this media store
        ReflectionHelpers.setStaticField(MediaManager.class, "sMediaManager", null);
    }
}

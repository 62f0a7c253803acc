package standin.camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.arcsoft.camera.engine.def.MUtils;

/**
 * Stand-in for the camera's native platform context (MUtils.CreateAMCM / DestroyAMCM in the
 * ArcSoft platform library, which can't be had here). CreateAMCM hands out a non-zero handle, as
 * the library does: CameraManager opens the camera only with one. DestroyAMCM forgets it.
 */
@Implements(MUtils.class)
public class ShadowMUtils {
    private static int sNextHandle = 1;

    @Implementation
    protected static synchronized int CreateAMCM() {
        return sNextHandle++;
    }

    @Implementation
    protected static int DestroyAMCM(int handler) {
        return 0;
    }
}

package standin.camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.media.CameraProfile;

/**
 * Stand-in for the device's media profile table behind android.media.CameraProfile, which the
 * host does not serve: every camera offers three JPEG encoding qualities (70, 80 and 95, low to
 * high), as the platform's default media profiles do.
 */
@Implements(CameraProfile.class)
public class ShadowCameraProfile {
    private static final int[] LEVELS = { 70, 80, 95 };

    @Implementation
    protected static int native_get_num_image_encoding_quality_levels(int cameraId) {
        return LEVELS.length;
    }

    @Implementation
    protected static int native_get_image_encoding_quality_level(int cameraId, int index) {
        return LEVELS[index];
    }
}

package standin.camera;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * The camera device's sensor, which the host doesn't have: Robolectric's Camera hands takePicture's
 * callbacks an empty byte array; here the JPEG callback gets, as the device gives it, a JPEG of the
 * picture size that the parameters ask for (a plain one-colour frame).
 */
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
    @RealObject
    private Camera mCamera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            Camera.Size size = getParameters().getPictureSize();
            BufferedImage frame = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = frame.getGraphics();
            g.setColor(new java.awt.Color(0x8899AA));
            g.fillRect(0, 0, size.width, size.height);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(frame, "jpg", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Called before takePicture returns; on a device the JPEG arrives later through the
            // camera's event looper.
            jpeg.onPictureTaken(out.toByteArray(), mCamera);
        }
    }
}

package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the simple-crop-image library's crop screen (no interactive crop here): takes the
 * centred part of "image_source" with the asked aspect (aspectX:aspectY), scales it to
 * outputX x outputY, writes it as JPEG to "image-path" and returns RESULT_OK (RESULT_CANCELED if the
 * picture can't be read or written).
 */
public class CropImage extends Activity {

    public static final String IMAGE_PATH = "image-path";
    /**
     * Never read by this stub, though the library's crop screen reads this extra.
     */
    public static final String SCALE = "scale";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(crop() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private boolean crop() {
        Uri source = getIntent().getParcelableExtra("image_source");
        String path = getIntent().getStringExtra(IMAGE_PATH);
        if (source == null || path == null) {
            return false;
        }
        Bitmap bitmap;
        try {
            InputStream in = getContentResolver().openInputStream(source);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        // A missing or non-positive aspect becomes 1, so the crop is square; the library's screen
        // lets the person pick any shape in that case.
        int aspectX = Math.max(getIntent().getIntExtra("aspectX", 1), 1);
        int aspectY = Math.max(getIntent().getIntExtra("aspectY", 1), 1);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = w * aspectY / aspectX;
        if (cropH > h) {
            cropH = h;
            cropW = h * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        int outX = getIntent().getIntExtra("outputX", cropW);
        int outY = getIntent().getIntExtra("outputY", cropH);
        Bitmap out = Bitmap.createScaledBitmap(cropped, Math.max(outX, 1), Math.max(outY, 1), true);
        try {
            OutputStream os = new FileOutputStream(path);
            try {
                return out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } finally {
                os.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}

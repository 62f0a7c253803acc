package standin.camera;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The media store's thumbnails (MediaStore.Images.Thumbnails and MediaStore.Video.Thumbnails), which
 * the host doesn't make: each call gets a thumbnail of its own, as the device decodes one per call
 * (the caller may recycle it), a plain one-colour 96x96 picture.
 */
public final class ShadowThumbnails {
    private ShadowThumbnails() {
    }

    /**
     * Both getThumbnail shadows ignore their arguments and return this, unlike Android, which
     * loads origId's thumbnail and may return null.
     */
    static Bitmap thumbnail() {
        Bitmap b = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF8899AA);
        return b;
    }

    @Implements(MediaStore.Images.Thumbnails.class)
    public static class Images {
        @Implementation
        protected static Bitmap getThumbnail(ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
            return thumbnail();
        }
    }

    @Implements(MediaStore.Video.Thumbnails.class)
    public static class Video {
        @Implementation
        protected static Bitmap getThumbnail(ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
            return thumbnail();
        }
    }
}

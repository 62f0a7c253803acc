/*
 * Runs ImageJpegFilter.doEffect on a 64×48 JPEG made in the test with an EXIF Make tag. It checks
 * that the result keeps its size and EXIF and carries a 320×240 thumbnail. It also checks that
 * undecodable input gives null, effect 0 returns the input bytes unchanged, and quality 101 gives
 * null. NATIVE graphics mode makes Robolectric really encode and decode bitmaps, which the size
 * checks depend on.
 */
package com.arcsoft.imagefilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageJpegFilterTest {

    /**
     * Builds the test photo: a solid-colour bitmap is compressed at quality 90 and written to a
     * temp file, because ExifInterface.saveAttributes works on a file path. The file is read back
     * after Make is set to "Maker".
     */
    private static byte[] photoWithMaker() throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream fo = new FileOutputStream(f)) {
            fo.write(out.toByteArray());
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.saveAttributes();
        return Files.readAllBytes(f.toPath());
    }

    @Test
    public void aFilteredJpegKeepsItsSizeAndItsExif() throws Exception {
        byte[] src = photoWithMaker();
        // The arguments are the JPEG bytes, effect 3, null and quality 80; the other tests vary
        // only the effect and the quality.
        byte[] dst = new ImageJpegFilter().doEffect(src, 3, null, 80);

        assertNotNull(dst);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the header, filling outWidth and outHeight without
        // decoding any pixels.
        BitmapFactory.decodeByteArray(dst, 0, dst.length, o);
        assertEquals(64, o.outWidth);
        assertEquals(48, o.outHeight);
        assertEquals("Maker", new ExifInterface(new ByteArrayInputStream(dst)).getAttribute(ExifInterface.TAG_MAKE));
    }

    @Test
    public void aFilteredJpegCarriesANewThumbnail() throws Exception {
        byte[] dst = new ImageJpegFilter().doEffect(photoWithMaker(), 3, null, 80);

        // getThumbnailBytes returns the JPEG stored in the EXIF data, or null when there is none.
        byte[] thumb = new ExifInterface(new ByteArrayInputStream(dst)).getThumbnailBytes();
        assertNotNull(thumb);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(thumb, 0, thumb.length, o);
        // The thumbnail is 320×240 although the photo is only 64×48; both sizes have a 4:3 shape.
        assertEquals(320, o.outWidth);
        assertEquals(240, o.outHeight);
    }

    @Test
    public void aPictureThatCannotBeDecodedGivesNoResult() throws Exception {
        assertNull(new ImageJpegFilter().doEffect("not a picture".getBytes("UTF-8"), 3, null, 80));
    }

    @Test
    public void noEffectAndBadQualityLeaveThePictureAlone() throws Exception {
        byte[] src = photoWithMaker();
        // Effect 0 must return equal bytes; assertArrayEquals compares contents, not identity.
        assertArrayEquals(src, new ImageJpegFilter().doEffect(src, 0, null, 80));
        // Quality 101 lies above the 0 to 100 range of JPEG quality and must give null.
        assertNull(new ImageJpegFilter().doEffect(src, 3, null, 101));
    }
}

/*
 * Checks how MBitmap moves between Android Bitmap and the engine's pixel formats. Copies in and
 * out keep pixels and alpha, colour conversion decides the output Bitmap config, and a shared
 * Bitmap writes through to its MBitmap. Resample, crop and blank creation give null for sizes they
 * cannot make.
 */
package evmetia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import evmetia.platform.MAndroidBitmapFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MBitmapTest {

    @Test
    public void bitmapsGoToTheEngineAndBackWithTheirPixelsAndFormat() {
        Bitmap argb = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        // A half-transparent pixel, so the round trip also shows that alpha survives.
        argb.setPixel(1, 1, 0x80123456);
        MBitmap m = MBitmapFactory.createMBitmapFromBitmap(argb, false);
        assertEquals(MColorSpace.MPAF_RGB32_A8R8G8B8, m.getColorSpace());
        assertEquals(0x80123456, m.getPixel(1, 1));

        MBitmap bgra = m.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
        Bitmap back = MBitmapFactory.createBitmapFromMBitmap(bgra, false);
        assertEquals(Bitmap.Config.ARGB_8888, back.getConfig());
        assertEquals(0x80123456, back.getPixel(1, 1));

        // 16-bit: 5 bits red, 6 green, 5 blue, opaque
        MBitmap rgb565 = m.colorConvert(MColorSpace.MPAF_RGB16_R5G6B5);
        // Each channel keeps its top bits and is widened back by repeating them in the low bits.
        // Blue 0x56 keeps 01010 and reads back as 0x52, red 0x12 reads back as 0x10, green 0x34
        // stays 0x34, and alpha reads as 0xFF.
        assertEquals(0xFF103452, rgb565.getPixel(1, 1));
        assertEquals(Bitmap.Config.RGB_565, MBitmapFactory.createBitmapFromMBitmap(rgb565, false).getConfig());

        // shared: what is drawn on the Bitmap shows in the MBitmap
        Bitmap drawn = MAndroidBitmapFactory.createBitmapFromMBitmap(bgra, true);
        drawn.setPixel(0, 0, 0xFF00FF00);
        assertEquals(0xFF00FF00, bgra.getPixel(0, 0));
        // Asking again for a shared Bitmap of the same MBitmap returns the very same object.
        assertSame(drawn, MBitmapFactory.createBitmapFromMBitmap(bgra, true));
    }

    @Test
    public void resampleCropAndBlankRefuseSizesTheyCannotMake() {
        MBitmap m = MBitmapFactory.createMBitmapBlank(4, 4, MColorSpace.MPAF_RGB32_B8G8R8A8);
        m.setPixel(2, 0, 0xFFFF0000);
        // Resampling 4x4 to 2x2 with flag 0 moves (2,0) to (1,0), and (0,0) stays at the blank's
        // 0.
        MBitmap half = m.resample(2, 2, 0);
        assertEquals(0xFFFF0000, half.getPixel(1, 0));
        assertEquals(0, half.getPixel(0, 0));
        // MRect(2,0,4,2) covers columns 2-3 and rows 0-1, so red (2,0) becomes the crop's (0,0); a
        // right edge of 5 passes the width of 4 and gives null.
        MBitmap corner = m.crop(new MRect(2, 0, 4, 2));
        assertEquals(2, corner.getWidth());
        assertEquals(0xFFFF0000, corner.getPixel(0, 0));

        assertNull(m.crop(new MRect(2, 0, 5, 2)));
        assertNull(m.resample(0, 2, 0));
        assertNull(MBitmapFactory.createMBitmapBlank(0, 3, MColorSpace.MPAF_RGB32_B8G8R8A8));
        m.recycle();
        // After recycle, converting back to a Bitmap gives null.
        assertNull(MBitmapFactory.createBitmapFromMBitmap(m, false));
        assertEquals(0, m.ni());
    }
}

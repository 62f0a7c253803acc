/*
 * Checks that MBitmapAnimator lets go of the MBitmap it held from an earlier setSrc or setDst once
 * that setter is called again. The held objects are read from private fields by reflection, and
 * the test expects ni() of each earlier one to read 0.
 */
package arcsoft.android.workshopnew;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MBitmapAnimatorTest {

    /**
     * Reads a private MBitmap field of the animator by its name; if the field is renamed,
     * getDeclaredField throws NoSuchFieldException and the test fails.
     */
    private static MBitmap field(MBitmapAnimator a, String name) throws Exception {
        Field f = MBitmapAnimator.class.getDeclaredField(name);
        f.setAccessible(true);
        return (MBitmap) f.get(a);
    }

    @Test
    public void settingAgainRecyclesTheEarlierCopy() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        MBitmap m = MBitmapFactory.createMBitmapFromBitmap(bmp, false);
        MBitmapAnimator a = new MBitmapAnimator();
        a.setSrc(bmp);
        // Captures the MBitmap the animator holds after setSrc(bmp), before the second setSrc
        // replaces it.
        MBitmap src = field(a, "mbmpSrc");
        a.setSrc(m);
        a.setDst(m);
        MBitmap dst = field(a, "mbmpDst");
        // Calling setDst a second time with the same MBitmap must still release dst, the object
        // held from the first call.
        a.setDst(m);
        assertEquals(0, src.ni());
        assertEquals(0, dst.ni());
    }
}

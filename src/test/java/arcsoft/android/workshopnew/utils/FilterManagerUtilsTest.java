/*
 * Checks that FilterManagerUtils saves a filter list per group and later reapplies that order, and
 * the per-filter checked and new flags, to a list read from elsewhere. It also checks that Utility
 * turns an EXIF GPS latitude or longitude, written as degree/minute/second rationals, into decimal
 * degrees. Filters are built by info(), which marks each one as checked, and compared by order(),
 * which joins their ids with spaces.
 */
package arcsoft.android.workshopnew.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import arcsoft.android.workshopnew.FilterInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerUtilsTest {

    private static FilterInfo info(int fid) {
        FilterInfo f = new FilterInfo();
        f.mFid = fid;
        f.mName = "F" + fid;
        f.mChecked = true;
        return f;
    }

    private static String order(ArrayList<FilterInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (FilterInfo f : list) {
            sb.append(f.mFid).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void theManagersOrderAndSwitchesComeBackPerGroup() {
        Context ctx = RuntimeEnvironment.getApplication();
        ArrayList<FilterInfo> saved = new ArrayList<FilterInfo>();
        saved.add(info(771));
        saved.add(info(769));
        saved.add(info(517));
        // 769 is saved unchecked and 517 is saved as new; info() sets every loaded copy to checked
        // and not new, so these flags can only come from the saved data.
        saved.get(1).mChecked = false;
        saved.get(2).mIsNew = true;
        FilterManagerUtils.saveCustomFilterInfo(ctx, 0, saved);

        // the list as filter.json gives it, plus a filter the manager never saw
        ArrayList<FilterInfo> loaded = new ArrayList<FilterInfo>();
        loaded.add(info(517));
        loaded.add(info(769));
        loaded.add(info(771));
        loaded.add(info(1026));
        FilterManagerUtils.loadCustomFilterInfo(ctx, 0, loaded);
        // The saved order 771 769 517 replaces the loaded order. 1026 was never saved, so it goes
        // to the end and keeps its default checked state.
        assertEquals("771 769 517 1026", order(loaded));
        assertFalse(loaded.get(1).mChecked);
        assertTrue(loaded.get(2).mIsNew);
        assertTrue(loaded.get(3).mChecked);

        // another group keeps the order it came in
        ArrayList<FilterInfo> other = new ArrayList<FilterInfo>();
        other.add(info(517));
        other.add(info(771));
        // Group 1 has no saved data, so its list is left unchanged.
        FilterManagerUtils.loadCustomFilterInfo(ctx, 1, other);
        assertEquals("517 771", order(other));
    }

    @Test
    public void aPhotosGpsPositionKeepsItsMinutesAndSeconds() throws Exception {
        // a photo taken in Beijing, with the seconds written as hundredths as cameras do
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "gps.jpg");
        java.io.FileOutputStream out = new java.io.FileOutputStream(f);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        android.media.ExifInterface exif = new android.media.ExifInterface(f.getPath());
        exif.setAttribute("GPSLatitude", "39/1,54/1,2700/100");
        exif.setAttribute("GPSLatitudeRef", "N");
        exif.setAttribute("GPSLongitude", "116/1,23/1,1800/100");
        exif.setAttribute("GPSLongitudeRef", "E");
        // 39 + 54/60 + 27/3600 = 39 + 0.9 + 0.0075 = 39.9075, where 2700/100 gives 27 seconds. The
        // result is exact enough for a 1e-9 tolerance.
        assertEquals(39.9075, Double.parseDouble(Utility.LatitudeToDecimal(exif)), 1e-9);
        // 116 + 23/60 + 18/3600 = 116.38833…, a repeating decimal, so the check uses a looser
        // tolerance of 1e-6.
        assertEquals(116.3883333, Double.parseDouble(Utility.LongitudeToDecimal(exif)), 1e-6);
    }
}

/*
 * Checks one full round of the photo editor. An 8x6 picture of one colour with a single red pixel
 * is loaded, two edits are applied, and the result is saved step by step into a blank bitmap of
 * the size the editor reports. The observer collects the rectangles the editor asks to redraw, and
 * the assertions read back the edit history and two pixels of the saved picture.
 */
package arcsoft.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;
import evmetia.utils.MRect;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    @Test
    public void editAndSaveGivesThePictureAtTheEditorsSize() {
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF336699);
        photo.setPixel(2, 3, 0xFFFF0000);
        MBitmap src = MBitmapFactory.createMBitmapFromBitmap(photo, false);

        PhotoEditor pe = new PhotoEditor();
        final List<MRect> updates = new ArrayList<MRect>();
        pe.setObserver(new PhotoEditor.IObserver() {
            public void outputUpdated() {
            }

            // Every rectangle passed to displayNeedUpdate is kept in order, so two edits should
            // give two entries, the first covering the whole 8x6 picture.
            public void displayNeedUpdate(MRect rc) {
                updates.add(rc);
            }
        });
        // Zero is the success code for loadBitmap, filter, brightnessContrast and the save calls,
        // and a freshly loaded picture does not count as modified.
        assertEquals(0L, pe.loadBitmap(src));
        assertFalse(pe.isModified());
        assertEquals(0L, pe.filter(0x903));
        assertEquals(0L, pe.brightnessContrast(10, -5));
        assertTrue(pe.isModified());
        // Edit steps are indexed from 0 in the order they were applied: the filter first, then the
        // brightness/contrast step.
        assertEquals(2, pe.getEditSteps());
        assertEquals(PhotoEditor.EditType.FILTER, pe.getEditType(0));
        assertEquals(PhotoEditor.EditType.BRICON, pe.getEditType(1));
        assertEquals(2, updates.size());
        assertEquals(new MRect(0, 0, 8, 6), updates.get(0));

        // The caller allocates the destination at getDstWidth by getDstHeight in 32-bit BGRA, so
        // the editor decides the saved size, here 8 by 6.
        MBitmap dst = MBitmapFactory.createMBitmapBlank(pe.getDstWidth(), pe.getDstHeight(), MColorSpace.MPAF_RGB32_B8G8R8A8);
        assertNotNull(dst);
        long ret = pe.saveStart(dst);
        boolean done = false;
        // Saving is incremental: saveDoStep repeats until isSaveDoStepDone reports true, and any
        // nonzero return ends the loop early, which leaves done false and fails the assertion
        // below.
        while (ret == 0 && !done) {
            ret = pe.saveDoStep();
            done = pe.isSaveDoStepDone();
        }
        assertTrue(done);
        pe.destroy();

        Bitmap out = MBitmapFactory.createBitmapFromMBitmap(dst, false);
        assertEquals(8, out.getWidth());
        assertEquals(6, out.getHeight());
        // The red pixel at (2, 3) and the background at (0, 0) are expected to come out with the
        // colours they were loaded with.
        assertEquals(0xFFFF0000, out.getPixel(2, 3));
        assertEquals(0xFF336699, out.getPixel(0, 0));
    }
}

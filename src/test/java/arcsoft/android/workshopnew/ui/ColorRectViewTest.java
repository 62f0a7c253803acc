/*
 * Checks that a newly built ColorRectView paints with the colour getColor() reports, read through
 * its package-visible mPaint field.
 */
package arcsoft.android.workshopnew.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorRectViewTest {

    @Test
    public void newViewPaintsInTheColourItReports() {
        ColorRectView v = new ColorRectView(RuntimeEnvironment.getApplication());
        assertEquals(v.getColor(), v.mPaint.getColor());
    }
}

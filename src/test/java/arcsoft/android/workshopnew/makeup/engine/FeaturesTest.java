/*
 * Parses one feature section with no template line, copies it, and checks that the copy keeps
 * Enable and has no template at index 0.
 */
package arcsoft.android.workshopnew.makeup.engine;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FeaturesTest {

    @Test
    public void featureWithoutATemplateLineCopies() {
        Features f = new Features();
        // The section uses CRLF line ends and has only Enable and nIntensity entries.
        f.parse("[Blush]\r\nEnable=1\r\nnIntensity=40");
        Features.FeatureBase copy = f.getFeature("Blush").copy();
        assertTrue(copy.getEnable());
        assertNull(copy.getTemplate(0));
    }
}

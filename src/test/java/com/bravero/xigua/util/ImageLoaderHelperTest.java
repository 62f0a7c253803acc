package com.bravero.xigua.util;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image options that the paster dialog shows its picture with. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

    @Test
    public void theStretchedImagePlaceholderIsAResource() {
        assertNotNull(ImageLoaderHelper.stretchedDrawableOptions.getImageOnLoading(
                RuntimeEnvironment.getApplication().getResources()));
    }
}

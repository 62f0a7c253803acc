package com.arcsoft.camera.filtereffect.effect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Mosaic settings mapped from the preview to a larger picture. */
public class EffectParamMosaicTest {

    @Test
    public void mosaicSizeGrowsWithThePicture() {
        EffectParamMosaic preview = new EffectParamMosaic(640, 480);
        EffectParamMosaic mapped = (EffectParamMosaic) preview.getMappedParams(1280, 960);
        assertEquals(8, mapped.getMosaicSize());
    }
}

/*
 * Loads the native arcimgfilters library when the class is first initialised, and process passes
 * the bitmap, effect ID and parameters straight to the native DoEffect.
 */
package com.arcsoft.imagefilter;

import com.arcsoft.camera.filtereffect.effect.EffectParamBase;

import evmetia.utils.MBitmap;

public class ImageFilter {

	static {
		System.loadLibrary("arcimgfilters");
	}

	protected int process(MBitmap bitmap, int effectId, EffectParamBase param) {
		return DoEffect(bitmap, effectId, param);
	}

	private static native int DoEffect(MBitmap bitmap, int effectId, EffectParamBase param);

}

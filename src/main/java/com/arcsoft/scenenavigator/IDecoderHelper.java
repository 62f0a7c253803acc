/*
 * Turns an identifier into a decoded Bitmap, with separate decoder setup and release hooks.
 */
package com.arcsoft.scenenavigator;

import android.graphics.Bitmap;

public interface IDecoderHelper 
{
	Bitmap decodeFrame(BaseIdentifier identifier);
	
	void prepareDecoder();
	
	void releaseDecoder();
}

/*
 * Contract for a bitmap cache indexed by position that prepares entries around a scroll position
 * and yields the next identifier awaiting decoding.
 */
package com.arcsoft.scenenavigator;

import android.graphics.Bitmap;

public interface ICache 
{
	void reset(boolean needResetData);

	void insertCachedBitmap(int position, Bitmap bmp);

	Bitmap getCachedBitmap(int nWantedPos);

	void prepareCache(int nCurrPos, int nScrollDirct);

	BaseIdentifier getCurrPendingIdentifier();

	void setCacheParam(int cacheSize, int thumbWidth, int thumbHeight, Bitmap.Config bmpConfig);
	
	void setIdentifierHelper(ISceneIdentifier helper);
	
	void clear();
}

/*
 * Cache entry pairing a file path with its decoded thumbnail.
 */
package com.arcsoft.CacheManager;

import android.graphics.Bitmap;

public class ThumbnailDataInfo extends DataInfo {
	String 			filePath = null;
	Bitmap  		thumbnail = null;
	
}

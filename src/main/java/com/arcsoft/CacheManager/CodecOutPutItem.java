/*
 * Holds one decoder result: the decoded bitmap and whether it should also be written to the file
 * cache. A new item has no bitmap and the flag set to false.
 */
package com.arcsoft.CacheManager;

import android.graphics.Bitmap;

// IThumbnailCodec::getThumbnail 函数返回类型
// 其中
// 		thumbnail:			为解码后的图像
// 		doNeedFileCacheThumbnail:		为是否需要将此缩略图缓存至文件中
public class CodecOutPutItem {
	public Bitmap							thumbnail;
	public boolean							doNeedFileCacheThumbnail;

	public CodecOutPutItem() {
		super();

		this.thumbnail = null;
		this.doNeedFileCacheThumbnail = false;
	}
}

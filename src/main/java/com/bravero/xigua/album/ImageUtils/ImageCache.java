/*
 * Wraps an LruCache of bitmaps keyed by string, with a size budget in kilobytes taken from
 * ImageCacheParams. Each bitmap is weighed by its byte count in kilobytes, so the budget limits
 * memory rather than the number of entries. When a put goes over budget, LruCache evicts the least
 * recently used entries.
 */
package com.bravero.xigua.album.ImageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Memory cache of decoded thumbnails, sized as a share of the app's heap. The album screens keep
 * thumbnails in memory only (diskCacheEnabled false), so no disk cache is kept.
 */
public class ImageCache {

    private LruCache<String, Bitmap> mMemoryCache;

    public ImageCache(ImageCacheParams cacheParams) {
        mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in kilobytes to match memCacheSize. A bitmap under 1 KB still counts
                // as 1, so no entry is free.
                int kb = bitmap.getByteCount() / 1024;
                return kb == 0 ? 1 : kb;
            }
        };
    }

    public void addBitmapToCache(String data, Bitmap bitmap) {
        // An existing entry under the same key is kept, so the first bitmap stored for a key wins.
        // Null keys and null bitmaps are ignored.
        if (data != null && bitmap != null && mMemoryCache.get(data) == null) {
            mMemoryCache.put(data, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String data) {
        // A null key gives null, where LruCache itself would throw.
        return data == null ? null : mMemoryCache.get(data);
    }

    public void clearCache() {
        mMemoryCache.evictAll();
    }

    /**
     * Settings for an ImageCache: the memory budget in kilobytes and whether to keep a disk cache.
     */
    public static class ImageCacheParams {
        /**
         * The default budget is 5120 KB.
         */
        public int memCacheSize = 1024 * 5;
        public boolean memoryCacheEnabled = true;
        public boolean diskCacheEnabled = true;
        public File diskCacheDir;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
        }

        /**
         * The memory cache gets this share (0.01 to 0.8) of the heap the runtime allows.
         */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.01 and 0.8 (inclusive)");
            }
            // Example: 0.25 of a 64 MB heap is 67108864 × 0.25 / 1024 = 16384 KB.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}

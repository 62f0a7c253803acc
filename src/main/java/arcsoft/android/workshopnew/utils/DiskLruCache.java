/*
 * Maps each key to a file under the folder and keeps an access-ordered map of known entries with
 * their summed file sizes. put writes a PNG and then trims the eldest entries. get and containsKey
 * also find files left from earlier runs, and get adopts those into the map. Every public
 * operation locks the map, which guards both the entries and the byte count.
 */
package arcsoft.android.workshopnew.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bitmap cache in a folder on disk: one PNG file a key, least recently used files deleted once
 * the folder holds more than its byte limit.
 */
public class DiskLruCache {

	private static final String CACHE_FILENAME_PREFIX = "cache_";

	private final File mCacheDir;
	private final long mMaxCacheByteSize;
	private long mCacheByteSize = 0;
	/** key -> file path, in access order. */
	private final Map<String, String> mLinkedHashMap = new LinkedHashMap<String, String>(32, 0.75f, true);

	private DiskLruCache(File cacheDir, long maxByteSize) {
		mCacheDir = cacheDir;
		mMaxCacheByteSize = maxByteSize;
	}

	/** Opens (and makes) the cache folder; null when it can't be written. */
	public static DiskLruCache openCache(File cacheDir, long maxByteSize) {
		if (cacheDir == null) {
			return null;
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		if (cacheDir.isDirectory() && cacheDir.canWrite()) {
			return new DiskLruCache(cacheDir, maxByteSize);
		}
		return null;
	}

	public void put(String key, Bitmap data) {
		if (key == null || data == null) {
			return;
		}
		synchronized (mLinkedHashMap) {
			// An existing key is never rewritten, so a new bitmap under a used key keeps the old
			// file.
			if (mLinkedHashMap.get(key) != null) {
				return;
			}
			String file = createFilePath(key);
			if (writeBitmapToFile(data, file)) {
				mLinkedHashMap.put(key, file);
				// The size is read back from disk, since the PNG's length is known only after
				// compression.
				mCacheByteSize += new File(file).length();
				flushCache();
			}
		}
	}

	public Bitmap get(String key) {
		synchronized (mLinkedHashMap) {
			String file = mLinkedHashMap.get(key);
			if (file == null) {
				file = createFilePath(key);
				if (!new File(file).exists()) {
					return null;
				}
				// Files found on disk but missing from the map are adopted, so they count toward
				// the limit and can be trimmed.
				mLinkedHashMap.put(key, file);
				mCacheByteSize += new File(file).length();
			}
			return BitmapFactory.decodeFile(file);
		}
	}

	public boolean containsKey(String key) {
		synchronized (mLinkedHashMap) {
			if (mLinkedHashMap.containsKey(key)) {
				return true;
			}
			return new File(createFilePath(key)).exists();
		}
	}

	/** Deletes every file of the cache. */
	public void clearCache() {
		synchronized (mLinkedHashMap) {
			File[] files = mCacheDir.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().startsWith(CACHE_FILENAME_PREFIX)) {
						f.delete();
					}
				}
			}
			mLinkedHashMap.clear();
			mCacheByteSize = 0;
		}
	}

	private void flushCache() {
		Iterator<Map.Entry<String, String>> it = mLinkedHashMap.entrySet().iterator();
		// Access order puts the least recently used entry first, so eviction starts from the
		// oldest. For example, with limit 100 and files of 60, 30 and 40 (oldest first), only the
		// 60 file is removed, leaving 70.
		while (mCacheByteSize > mMaxCacheByteSize && it.hasNext()) {
			Map.Entry<String, String> eldest = it.next();
			File f = new File(eldest.getValue());
			mCacheByteSize -= f.length();
			f.delete();
			it.remove();
		}
	}

	private String createFilePath(String key) {
		try {
			// Removes '*' and URL-encodes the key, so characters such as '/' become %2F and the
			// key stays a single file name inside the folder. The hash-code name is used only if
			// encoding throws.
			return mCacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX
					+ URLEncoder.encode(key.replace("*", ""), "UTF-8");
		} catch (IOException e) {
			return mCacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX + key.hashCode();
		}
	}

	private static boolean writeBitmapToFile(Bitmap bitmap, String file) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}

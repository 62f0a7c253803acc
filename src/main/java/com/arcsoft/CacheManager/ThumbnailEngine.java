/*
 * Produces fixed-size thumbnails for indexed files, either at once from a cached copy or later on
 * a background worker thread. getThumbnail either queues the index or looks it up in the file
 * cache and queues it when it is missing or stale. The worker started by start() repeatedly takes
 * the most recently requested index from the access-ordered to-do map, resolves its path through
 * the IFileListProvider and decodes it via decodeBitmap. decodeBitmap tries the file cache first,
 * then falls back to a registered IThumbnailCodec. Results and failures reach the caller only
 * through ThumbnailEngineListener.notifyThumbnailEngine, so release() and stop() should follow the
 * worker's use of these references.
 */
package com.arcsoft.CacheManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.arcsoft.CacheManager.Utils.Utils;
import com.arcsoft.FileCache.ITotalFileCache;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class ThumbnailEngine {
	private final String TAG = "ThumbnailEngine";

	public static final int THUMBNAIL_CACHE_MSG_READY = 0x1001;
	public static final int THUMBNAIL_CACHE_MSG_ERROR = 0x1002;
	public static final int THUMBNAIL_CACHE_MSG_DECODE_ERROR = 0x1003;
	public int mThumbWidth = 512;
	public int mThumbHeight = 512;
	private String mSavePath = "/sdcard/pics";
	private ThumbnailEngineListener mTEListener = null;
	private IFileListProvider mFileListProvider = null;
	/**
	 * To-do queue keyed by file index; the value is always 0 and only the key order matters,
	 * oldest access at the head and newest at the tail.
	 */
	LinkedHashMap<Integer,Integer>  mlist = null;
	private boolean mGettingThumbnail = true;
	private Vector<IThumbnailCodec> mTECodecList = null;
	boolean mThreadRunning = false;
	private int mMaxListSize = 40;
	private boolean mAsyncFileCache =false;//当脏副本存在时是否启用异步更新
	private Thread mStepThread = null;
	Object	mObjSync = null;
	private ITotalFileCache mItotalFileCacheHandler = null;
	private int mSign = 0;
	/**
	 * Written by decodeBitmap and read by the worker right afterwards to choose a 10 ms or 50 ms
	 * pause.
	 */
	boolean mIsdecodeFromFile = false;//是否从文件到解码到bitmap
	
	
	public ThumbnailEngine(IFileListProvider fileListProviderListener,
			ThumbnailEngineListener TEListener,
			ITotalFileCache TotalFileCacheHandler, int uiSign,
			int wThumbnail, int hThumbnail,
			int todoListSize, boolean AsyncFileCache,
			Object syncObject) {
		mTEListener = TEListener;
		mFileListProvider = fileListProviderListener;
		mlist = new LinkedHashMap<Integer, Integer>(200, 0.75f,true);//true为让链表按照访问顺序排序，适用于LRU
		mTECodecList = new Vector<IThumbnailCodec>();
		mThumbWidth = wThumbnail;
		mThumbHeight = hThumbnail;
		mMaxListSize = todoListSize;
		mAsyncFileCache = AsyncFileCache;
		mObjSync = syncObject;
		mItotalFileCacheHandler = TotalFileCacheHandler;
		mSign = uiSign;
		
		// Without a file cache handler, thumbnails go in a per-size folder, e.g. 512x512 gives
		// "/sdcard/pics/512_512"; if Utils.GetFreeSpace reports no more than 1024*500, mSavePath
		// stays the bare base path and no folder is made.
		if (mItotalFileCacheHandler == null) {
			// 没有文件缓存处理器时，缩略图存放在SD卡目录中
			if (Utils.GetFreeSpace(mSavePath) > 1024 * 500) { // 只有当剩余空间足够时才创建SD卡缓存目录
				mSavePath = mSavePath + "/" + mThumbWidth + "_" + mThumbHeight;
				File flderN = new File(mSavePath);
				if (false == flderN.exists()) {
					flderN.mkdirs();
				}
			}
		}
	}

	private void add2ToDoList(int index) {
		if (mlist != null) {
			synchronized (mlist) {
				// With mMaxListSize 40 and 40 queued entries, the head entry is dropped before the
				// new index is added, so the queue stays at 40.
				if (mlist.size() >= mMaxListSize) {// 移除按照访问顺序的第一个元素，该元素为近期最少访问的元素
					Iterator<Map.Entry<Integer, Integer>> itr = mlist.entrySet()
							.iterator();
					int KeyRemove = -1;
					if (itr != null && itr.hasNext()) {
						KeyRemove = itr.next().getKey();
					}
					if (-1 != KeyRemove) {
						mlist.remove(KeyRemove);
					}
				}
				
				
				if (false == mlist.containsKey(index)) {
					mlist.put(index,	0);
				} else {
					// The lookup is kept for its side effect: in an access-ordered LinkedHashMap,
					// get moves the existing entry to the tail, so a repeated request becomes the
					// next one the worker takes.
					mlist.get(index);
				}
			}
		}
	}

	/**
	 * Synchronized on the engine, so only one decode runs at a time. When the cached lookup yields
	 * nothing, the source is decoded by the codec at mThumbWidth x mThumbHeight; a null result
	 * where the codec wants file caching is reported as DECODE_ERROR and returns null.
	 */
	final synchronized Bitmap decodeBitmap(int index, String filePath) {
		String cachePath = null;
		if (filePath == null) {
			return null;
		}
		Bitmap bmSource = null;
		cachePath = fileStringToFileCacheName(filePath);
		if (mAsyncFileCache) {
			// 先从脏副本中获取数据
			if (mItotalFileCacheHandler != null) {
				bmSource = mItotalFileCacheHandler
						.getBitmapFromFileCache(mSign, cachePath);
				if (bmSource == null) {
					//没有缩略图时，确认如果缩略图文件存在，则不从原图生成
					if (2 == mItotalFileCacheHandler.thumbnailExist(mSign, cachePath)) {
						return null;
					}
				}
			} 
			else {
				if (Utils.fileExist(cachePath)) {
					bmSource = BitmapFactory.decodeFile(cachePath);
				}
			}
		}
		// 标记缩略图是否是从文件缓存中获取
		if (mAsyncFileCache && null != bmSource) {
			mIsdecodeFromFile = true;
		} 
		else {
			mIsdecodeFromFile = false;
		}

		IThumbnailCodec TECodec = null;
		if (null != bmSource) {
		
		} 
		else {// 找不到脏副本，从源文件里获取缩略图
			TECodec = getSupportedThumbCode(filePath);
			if (TECodec == null) {
				return null; // 没有找到正确的解码器则返回
			} 
			else {// 图源文件已经不存在
				if (TECodec.fileExist(filePath) == false) {
					return null;
				}
			}
			
			TECodec.setOutputSize(mThumbWidth, mThumbHeight);
			CodecOutPutItem outItem = TECodec.getThumbnail(filePath);
			if (outItem!= null) {
				bmSource = outItem.thumbnail;
				ThumbnailEngineListener listener = mTEListener;
				if (bmSource == null
						&& outItem.doNeedFileCacheThumbnail) {
					if (listener != null) {
						listener.notifyThumbnailEngine(
								THUMBNAIL_CACHE_MSG_DECODE_ERROR, index, null,
								filePath);
					}
					return null;
				}
				else
				{
					// A codec output that does not ask for file caching is reported as MSG_ERROR,
					// even when a bitmap was produced, and that bitmap is still returned.
					if (false == outItem.doNeedFileCacheThumbnail) {
						// 告诉用户此文件解码出错
						if (listener != null) {
							listener.notifyThumbnailEngine(
									THUMBNAIL_CACHE_MSG_ERROR, index, null,
									filePath);
						}
					}
				}
			}
		}
		return bmSource;
	}

	/**
	 * The listener's name wins if non-null. Otherwise the source's modification time is appended,
	 * so an edited source maps to a new name: "/a/b.jpg" modified at 123 becomes "/a/b.jpg_123"
	 * with a cache handler, or "<mSavePath>/_a_b_jpg_123.ATE" without one. A missing source
	 * returns its own path unchanged.
	 */
	private String fileStringToFileCacheName(String filePath) {
		String cachePath = null;
		if (filePath == null) {
			return null;
		}
		if (mTEListener != null) {
			cachePath = mTEListener.fileStringToFileCacheName(filePath);
		}
		if (cachePath == null) {
			File fcSource = new File(filePath);
			if (fcSource.exists()) {
				
				long k = fcSource.lastModified();

				if (mItotalFileCacheHandler != null) {
					cachePath = filePath + "_" + k;
				} else {
					if (mSavePath != null) {
						String cacheName = filePath.replace('/', '_');
						cacheName = cacheName.replace('.', '_');
						cachePath = mSavePath + "/" + cacheName + "_" + k
								+ ".ATE";
					}
				}
			}
			else {
				cachePath = filePath;
				// 源文件路径不存在
			}
		}

		return cachePath;
	}

	final String getFilePath(int index) {
		String filePath = null;
		if (mFileListProvider == null) {
			return null;
		}
		synchronized (mFileListProvider) {
			filePath = mFileListProvider.getFilePath(index);
		}
		return filePath;
	}

	/**
	 * Walks to the last entry of the access-ordered map, so the most recently requested index is
	 * returned; -1 when the queue is empty.
	 */
	final int getNextToDoIndex() {
		int index = -1;
		if (null != mlist && mlist.size() != 0) {
			synchronized (mlist) {
				Iterator<Map.Entry<Integer, Integer>> itr = mlist.entrySet().iterator();
				if (itr != null) {
					while (itr.hasNext()) {
						index = itr.next().getKey();
					}
				} else {
					return index;
				}
			}
		} else {
			return index;
		}
		return index;
	}

	/**
	 * Returns the first non-null codec in registration order; the path argument does not affect
	 * the choice.
	 */
	private IThumbnailCodec getSupportedThumbCode(String path) {
		IThumbnailCodec TEOut = null;
		if (mTECodecList != null) {
			synchronized (mTECodecList) {
				int number = mTECodecList.size();
				for (int i = 0; i < number; i++) {
					TEOut = mTECodecList.get(i);
					if (TEOut != null) {
						break;
					}
				}
			}
		}
		return TEOut;
	}

	private boolean isFileExist(String path) {
		boolean exists = false;
		if (path == null) {
			return exists;
		}

		File file = new File(path);
		// While fileCacheThumbnail is writing a file, mGettingThumbnail is false and this reports
		// false, so getThumbnail does not decode a file that is still being saved.
		if (mGettingThumbnail) {
			exists = file.exists();
		}

		return exists;
	}

	public void clearTodolist() {
		if (null != mlist) {
			synchronized (mlist) {
				mlist.clear();
			}
		}
	}
	
	/**
	 * Removes queued indexes for which the provider's isIndexOrIDAvailable(index, listType, true)
	 * is true, using the iterator's remove so the loop can keep going.
	 */
	public void clearTodolist(int listType) {
		if (null != mlist) {
			synchronized (mlist) {
				Iterator<Map.Entry<Integer, Integer>> itr = mlist.entrySet().iterator();
				if (itr != null) {
					while (itr.hasNext()) {
						int index = itr.next().getKey();
						if(null != mFileListProvider && mFileListProvider.isIndexOrIDAvailable(index,listType,true)) {
							itr.remove();
						}
						
					}
				}
			}
		}
	}

	public void fileCacheThumbnail(int index, Bitmap bitmap,
			Bitmap.CompressFormat compressFormat, String path) {
		
		String cacheName = fileStringToFileCacheName(path);
		if (cacheName == null) {
			return;
		}
		// Fixed compression quality passed to both saving paths.
		int quality = 75;
		if (mItotalFileCacheHandler != null) {
			mItotalFileCacheHandler.saveBitmapToFileCache(mSign, bitmap, cacheName, compressFormat,
					quality);
		} else {
			// Without a cache handler, an existing file is never overwritten, which is safe
			// because the name already carries the source's modification time.
			if (Utils.fileExist(cacheName) == false) {
				mGettingThumbnail = false;
				Utils.saveBitmap(bitmap, cacheName , compressFormat, quality);
				mGettingThumbnail = true;
			}
		}
	}

	/**
	 * In asynchronous mode this only queues the index and returns null; the bitmap arrives later
	 * through notifyThumbnailEngine. In synchronous mode a cached bitmap is returned at once, and
	 * the index is still queued for regeneration if the provider marks the file as needing an
	 * update.
	 */
	public Bitmap getThumbnail(int index) {
		Bitmap thumbnail = null;

		if (mFileListProvider == null || mFileListProvider.isIndexAvailable(index) == false) {// 原文件已经不在了
			return thumbnail;
		}

		if (mAsyncFileCache) {// 异步更新
			add2ToDoList(index);
		} 
		else {
			String filePath = getFilePath(index);
			String thumbnailPath = fileStringToFileCacheName(filePath);
			if (thumbnailPath == null) {
				return thumbnail;
			}
			if (mItotalFileCacheHandler != null) {// 先从脏副本中获取数据
				thumbnail = mItotalFileCacheHandler.getBitmapFromFileCache(
						mSign, thumbnailPath);
			} 
			else {
				if (isFileExist(thumbnailPath)) {
					thumbnail = BitmapFactory.decodeFile(thumbnailPath);
					if (null == thumbnail) {
						mTEListener.notifyThumbnailEngine(THUMBNAIL_CACHE_MSG_ERROR, index, null, null);
					}
				}
			}

			if (mFileListProvider.isFileNeedUpdate(index) || thumbnail == null) {
				if (thumbnail == null && null != mItotalFileCacheHandler && 2 == mItotalFileCacheHandler.thumbnailExist(mSign,thumbnailPath)) {
					//没有缩略图时，确认如果缩略图文件存在，则不从原图生成
					mTEListener.notifyThumbnailEngine(THUMBNAIL_CACHE_MSG_ERROR, index, null, null);
				}
				else {
					add2ToDoList(index);
				}
				
			}
		}
		return thumbnail;
	}

	public boolean isThreadRunning() {
		return mThreadRunning;
	}

	/**
	 * Returns the file cache handler's own value, or 1 when the thumbnail file exists in the SD
	 * folder, and 0 otherwise.
	 */
	public int isThumbExist(int index) {
		int bRet = 0;
		String filePath = getFilePath(index);
		String thumbnailPath = fileStringToFileCacheName(filePath);
		if (thumbnailPath == null) {
			return bRet;
		}
		if (mItotalFileCacheHandler != null) {// 先从脏副本中获取数据
			bRet = mItotalFileCacheHandler.thumbnailExist(mSign,thumbnailPath );
		} 
		else {
			if (Utils.fileExist(thumbnailPath)) {
				bRet = 1;
			}
		}
		return bRet;
	}

	/**
	 * Sends nothing when there is no listener or no path; otherwise a null bitmap becomes
	 * MSG_ERROR and a non-null one MSG_READY.
	 */
	protected void notify(int index, Bitmap bitmap,String oldPath) {
		int msg = 0;
		if (mTEListener != null && oldPath != null) {				
			if (bitmap == null) {
					msg = THUMBNAIL_CACHE_MSG_ERROR;//此处可能有图片解码失败的情况
			}
			else {
				msg = THUMBNAIL_CACHE_MSG_READY;
			}
			mTEListener.notifyThumbnailEngine(msg, index, bitmap,
					oldPath);
		}
	}

	public boolean register(IThumbnailCodec TECodec) {
		if (mTECodecList == null) {
			return false;
		} else {
			return mTECodecList.add(TECodec);
		}
	}

	/**
	 * Once the provider is null, getThumbnail returns null and getFilePath returns null, so calls
	 * made after this produce no work.
	 */
	public void release() {

		if (null != mlist) {
			synchronized (mlist) {
				mlist.clear();
			}
		}
		
		if (mTECodecList != null) {
			mTECodecList.clear();
		}

		mItotalFileCacheHandler = null;
		mTEListener = null;//不再维护用户注册的Listener，因此需要释放内部引用
		mFileListProvider = null;//不再链接到用户对象，需要释放内部引用
	}
	
	public void releaseObj() {
		if (mObjSync != null) {
			mObjSync = null;
		}
	}

	
	public void setAsynchronism(boolean asyn) {
		mAsyncFileCache = asyn;
	}

	public void start() {
		// The worker holds mObjSync for its whole life, so another engine sharing that object
		// cannot run its own worker loop at the same time.
		mStepThread = new Thread() {
			@Override
			public void run() {
				int index = 0;
				Bitmap bitmap = null;
				// The do-while runs at least once, then ends after the iteration in which stop()
				// clears mThreadRunning.
				synchronized (mObjSync) {
					do {	
						bitmap = null;
						String path = null;
						// An empty queue is polled every 10 ms instead of being waited on.
						if (mlist.isEmpty() == true) {
							try {
								sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							synchronized (mlist) {
								index = getNextToDoIndex();
							}
							path = getFilePath(index);
							
							bitmap = decodeBitmap(index, path);
							
							// The engine's own notify(int, Bitmap, String) is named explicitly so
							// it is not confused with Object.notify.
							ThumbnailEngine.this.notify(index, bitmap, path);
							//更新列表
							if (null != mlist) {
								synchronized (mlist) {
									// The index is removed only after the listener has been told,
									// so a repeat request made during the decode does not add a
									// second entry.
									mlist.remove(index);
								}
							}
												
							try {
								if (mIsdecodeFromFile) {
									sleep(10);
								} else {
									sleep(50);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} while (mThreadRunning);
				}
			}
		};
		// Set before the thread starts, so the first loop check already sees true.
		mThreadRunning = true;
		mStepThread.start();
	}

	/**
	 * Only clears the flag; the worker finishes its current item and pause before it exits, and no
	 * join is done.
	 */
	public void stop() {
		if (null != mlist) {
			mThreadRunning = false;
		}
	}

	public boolean unregister(IThumbnailCodec TECodec) {
		if (mTECodecList == null) {
			return false;
		} else {
			return mTECodecList.remove(TECodec);
		}
	}

	/**
	 * Callback contract: the engine asks it for cache names and reports every
	 * THUMBNAIL_CACHE_MSG_* result through it, from the worker thread in asynchronous mode.
	 */
	interface ThumbnailEngineListener {

		/**
		 * 
		 * @param uFilePath
		 *            full path of the source file
		 * @return the file cache name for that file; if null, the engine
		 *         derives one from the file path itself.
		 */
		public String fileStringToFileCacheName(String uFilePath);

		/**
		 * 
		 * @param status
		 *            is the one of THUMBNAIL_CACHE_MSG_*
		 * @param index
		 *            the index of thumbnail you wish
		 * @param thumbnail
		 *            the bitmap of thumbnail
		 */
		public void notifyThumbnailEngine(int status, int index, Bitmap thumbnail,String pathDirty);
	}

}

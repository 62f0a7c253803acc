/*
 * Supplies thumbnails for an indexed list by connecting a thumbnail cache manager to a disk-backed
 * file cache and a ThumbnailCodec. It serves as the manager's file-list provider, where an item's
 * ID is its index and its path comes from the listener. It also serves as the manager's cache
 * listener, relaying ready and error states to the listener through a Handler. getThumbnail
 * returns nothing until Init has run, setData sets the item count the manager sees, and unInit
 * releases the codec, the manager and the file cache in that order.
 */
package com.arcsoft.videoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.CacheManager.IFileListProvider;
import com.arcsoft.CacheManager.IThumbnailCacheListener;
import com.arcsoft.CacheManager.IThumbnailCacheManager;
import com.arcsoft.CacheManager.ThumbnailCacheManager;
import static com.arcsoft.CacheManager.ThumbnailEngine.THUMBNAIL_CACHE_MSG_DECODE_ERROR;
import static com.arcsoft.CacheManager.ThumbnailEngine.THUMBNAIL_CACHE_MSG_ERROR;
import static com.arcsoft.CacheManager.ThumbnailEngine.THUMBNAIL_CACHE_MSG_READY;
import com.arcsoft.FileCache.ITotalFileCache;
import com.arcsoft.FileCache.TotalFileCache;

import java.util.ArrayList;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;

public class ThumbnailEngine implements IFileListProvider, IThumbnailCacheListener {

    /**
     * Callers supply a path for each index and receive a result for each index, and
     * onThumnailStatus runs on the Handler's thread.
     */
    public interface ThumbnailEngineListener {

        public void onThumnailStatus(int index,boolean isFailed);
        public String getFilePathFromList(int index);

    }

    private Context mContext = null;
    private IThumbnailCacheManager mThumbnailMgr = null;
    private MBitmap mMBitmap = null;
    private ThumbnailCodec mVideoExcodec = null;
    private ITotalFileCache mItotalFileCache = null;
    /**
     * Allows nine file-cache instances and gives the registered file cache 20 × 1024 × 1024 =
     * 20,971,520 bytes.
     */
    private static int THUMBNAIL_MGR_MAX_INSTANCE_COUNT = 9;
    private static int THUMBNAIL_MGR_MEMERY = 20 * 1024 * 1024;
    private int mThumbnailWidth = 0;
    private int mThumbnailHeight = 0;

    /**
     * Only the size of this list is read, because paths come from the listener rather than from
     * these items.
     */
    protected ArrayList<Object> mDataList = null;
    protected int mCount = 0;

    ThumbnailEngineListener mThumbnailEngineListener = null;
    
    public ThumbnailEngine(Context context) {
        mContext = context;
    }
    
    public void setListener(ThumbnailEngineListener l) {
        mThumbnailEngineListener = l;
    }
    
    /**
     * Replacing a list first drops queued work and cached thumbnails, because IDs are indexes and
     * would otherwise point at the old items. A null list sets the count to 0.
     */
    public void setData(ArrayList<Object> dataList) {
        if (mDataList != null) {//clear last
            if (mThumbnailMgr != null) {
                mThumbnailMgr.clearTodoListandCache();
            }
        }
        mDataList = dataList;
        if (mDataList != null) {
            mCount = mDataList.size();
        } else {
            mCount = 0;
        }
    }

    /**
     * Width and height are rounded down to multiples of 4, so 322×181 becomes 320×180. A repeat
     * call keeps the existing manager and stops its codec before starting a new one with the given
     * format.
     */
    public void Init(String total_cache_path, int filecache_id, int w,int h,int format, boolean isSlow) {
        mThumbnailWidth = w - w % 4;
        mThumbnailHeight = h - h % 4;
        mItotalFileCache = TotalFileCache.createNewInstance(total_cache_path, THUMBNAIL_MGR_MAX_INSTANCE_COUNT);
        if (mItotalFileCache != null) {
            mItotalFileCache.registerFileCache(filecache_id, THUMBNAIL_MGR_MEMERY);
            mItotalFileCache.init();
        }
        if (mThumbnailMgr == null) {
            mThumbnailMgr = ThumbnailCacheManager.createNewInstance(mContext, this, this,
                    mItotalFileCache, filecache_id, mThumbnailWidth, mThumbnailHeight, 50, isSlow);
        } else {
            stopThumbnailEngine();
        }
        startThumbnailEngine(format);
    }
    
    /**
     * Returns null before Init and after unInit.
     */
    public Bitmap getThumbnail(int index) {
        if (mThumbnailMgr != null) {
            return mThumbnailMgr.getThumbnail(index);
        }
        return null;
    }
    
    /**
     * The blank bitmap is created at the rounded size and passed to the codec, and it lives until
     * stopThumbnailEngine recycles it.
     */
    private void startThumbnailEngine(int format) {
        if (mThumbnailMgr != null) {
            mMBitmap = MBitmapFactory.createMBitmapBlank(mThumbnailWidth, mThumbnailHeight, format);
            mVideoExcodec = new ThumbnailCodec(mContext, mThumbnailWidth, mThumbnailHeight, mMBitmap);
            mThumbnailMgr.registerCodec(mVideoExcodec);
            mThumbnailMgr.startDecoding();
        }
    }
    
    /**
     * Unregisters and releases the codec only while decoding is active, but recycles the bitmap in
     * either case.
     */
    private void stopThumbnailEngine() {
        if (mThumbnailMgr != null && mThumbnailMgr.isDecoding()) {
            mThumbnailMgr.unregisterCodec(mVideoExcodec);
            if (mVideoExcodec != null) {
                mVideoExcodec.unInit();
                mVideoExcodec = null;
            }
            mThumbnailMgr.stopDecoding();
        }
        if (mMBitmap != null) {
            if (!mMBitmap.isRecycled()) {
                mMBitmap.recycle();
                mMBitmap = null;
            }
        }
    }
    
    public void clearTodoListandCache(int filecache_id) {
        if (mThumbnailMgr != null) {
            mThumbnailMgr.clearTodoListandCache(filecache_id);
        }
    }
    
    /**
     * Stops decoding before releasing the manager, then releases the file cache the manager was
     * built on.
     */
    public void unInit() {
        stopThumbnailEngine();
        if (mThumbnailMgr != null) {
            mThumbnailMgr.release();
            mThumbnailMgr = null;
        }
        if (mItotalFileCache != null) {
            mItotalFileCache.release();
            mItotalFileCache = null;
        }
        mDataList = null;
    }
    
    /**
     * Built with the no-argument constructor, so it belongs to the Looper of the thread that
     * creates this engine. That thread needs a Looper, and the listener callbacks run on it.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // arg2 carries the item index.
            case THUMBNAIL_CACHE_MSG_READY:
                if (mThumbnailEngineListener != null) {
                    mThumbnailEngineListener.onThumnailStatus(msg.arg2,false);
                }
                break;
            case THUMBNAIL_CACHE_MSG_ERROR:
            case THUMBNAIL_CACHE_MSG_DECODE_ERROR:
                if (mThumbnailEngineListener != null) {
                    mThumbnailEngineListener.onThumnailStatus(msg.arg2,true);
                }
                break;
            default:
                break;
            }
        }

    };

    /**
     * IDs and indexes are the same number, so an entry counts as available only when both agree.
     */
    @Override
    public boolean isIndexOrIDAvailable(int index, int id, boolean usebyindex) {
        return (index == id);
    }

    @Override
    public int getID(int index) {
        return index;
    }

    /**
     * Valid IDs run from 0 to one less than the count of the current data list.
     */
    @Override
    public boolean isIndexAvailable(int id) {
        return (id >= 0 && id < getCount());
    }

    /**
     * Returns null for an index at or past the count, or when no listener is set.
     */
    @Override
    public String getFilePath(int index) {
        if (index < mCount) {
            if (mThumbnailEngineListener != null) {
                return mThumbnailEngineListener.getFilePathFromList(index);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Posting a Message moves the listener call onto the Handler's thread from whichever thread
     * reports the state. The item index travels in arg2, which is the field handleMessage reads.
     */
    @Override
    public void notifyCacheState(int state, int arg, boolean isRightNow) {
        // only these cache states are forwarded to the listener
        if (state == THUMBNAIL_CACHE_MSG_READY
                || state == THUMBNAIL_CACHE_MSG_ERROR
                || state == THUMBNAIL_CACHE_MSG_DECODE_ERROR) {
            if (mHandler != null) {
                Message newmsg = new Message();
                newmsg.what = state;
                newmsg.arg1 = 0;
                newmsg.arg2 = arg;
                mHandler.sendMessage(newmsg);
            }
        }

    }

    /**
     * Always returns null, so this provider gives no cache name for a path.
     */
    @Override
    public String fileStringToFileCacheName(String filepath) {
        return null;
    }

    /**
     * Always returns false, so this provider never reports a cached thumbnail as stale.
     */
    @Override
    public boolean isFileNeedUpdate(int id) {
        return false;
    }

}

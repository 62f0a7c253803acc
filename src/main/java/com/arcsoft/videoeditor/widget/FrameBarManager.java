/*
 * FrameBarManager drives one horizontal gallery of video frames. It finds the gallery in its
 * Activity by ID and routes the gallery's click, touch, move and hierarchy callbacks into
 * protected hooks, which pass most of them on to an optional OnFrameBarListener. It also gives the
 * gallery an ImageAdapter whose size is m_iGalleryFrameCount and whose views come from the
 * subclass. When thumbnails are enabled, it builds a file cache, a ThumbnailCacheManager and a
 * ThumbnailCodec. Cache notifications travel through mHandler to the subclass's setGridItemThumb.
 * Callers set the cell and thumbnail sizes before init, call setDataCount after init, and call
 * recycleResource to tear everything down.
 */
package com.arcsoft.videoeditor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.CacheManager.IFileListProvider;
import com.arcsoft.CacheManager.IThumbnailCacheListener;
import com.arcsoft.CacheManager.IThumbnailCacheManager;
import com.arcsoft.CacheManager.ThumbnailCacheManager;
import com.arcsoft.CacheManager.ThumbnailEngine;
import com.arcsoft.FileCache.ITotalFileCache;
import com.arcsoft.FileCache.TotalFileCache;
import com.arcsoft.scenenavigator.ArcAdapterView;
import com.arcsoft.scenenavigator.ArcAdapterView.OnItemClickListener;
import com.arcsoft.scenenavigator.ArcAdapterView.OnItemLongClickListener;
import com.arcsoft.scenenavigator.ArcAdapterView.OnItemSelectedListener;
import com.arcsoft.scenenavigator.ArcGallery.OnChildRelocationListener;
import com.arcsoft.scenenavigator.ArcGallery.OnGalleryMoveListener;
import com.arcsoft.scenenavigator.ArcGallery.OnItemDoubleClickListener;
import com.arcsoft.scenenavigator.HierarchyAlterableGallery;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.ThumbnailCodec;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;

public abstract class FrameBarManager implements IFileListProvider, IThumbnailCacheListener
{
    /**
     * Status values for thumbnails; in this class notifyCacheState only ever puts
     * THUMBNAIL_SUCCESSFUL into Message.arg1.
     */
    protected final static int THUMBNAIL_SUCCESSFUL = 0; // 是否缩略图标志：缩略图
    protected final static int THUMBNAIL_FAILED = 1; // 是否缩略图标志：不是缩略图
    protected final static int THUMBNAIL_WAITING = 2; // 是否缩略图标志:
                                                      // 缩略图还未生成

    protected static final int MSG_THUMB_DECODETHREAD = 1; // 缩略图异步画
    /**
     * Handled by mHandler, which calls waitForSurfaceChangeComplete. These codes share one switch
     * with the ThumbnailEngine status constants, so a value that matched one of those would make
     * that switch fail to compile.
     */
    protected static final int MSG_WAIT_FOR_SURFACE_CHANGE_COMPLETE = 2; // 等待翻转完成

    /**
     * May stay null; every forwarding hook checks it first and then does nothing.
     */
    protected OnFrameBarListener mOnFrameBarListener;

    /**
     * 允许长按
     * 
     * @param bAllow
     *            是否允许
     */
    public void allowLongPress(boolean bAllow)
    {
    }

    /**
     * 清除子View的动画及正在消失的子View
     * 
     * @param viewGroup
     *            布局
     * 
     */
    public void clearViewGroupDisappearingChildren(ViewGroup viewGroup)
    {
        // Clears each child's animation first, then drops the views that are only still drawn for
        // a removal animation. setDataCount relies on this so that old frames do not linger over
        // the refreshed ones.
        if (viewGroup == null)
            return;

        for (int i = 0; i < viewGroup.getChildCount(); i++)
        {
            View child = viewGroup.getChildAt(i);
            if (child == null)
                continue;
            else
                child.clearAnimation();
        }

        viewGroup.clearDisappearingChildren();
    }

    /**
     * 创建设置缩略图引擎
     * 
     * @param String
     *            path 缓存路径
     * @param int fileCacheID 缓存文件夹名称
     * 
     */
    protected void createThumbnailEngine(String path, int fileCacheID)
    {
        // A new file cache is created on every call, but the cache directory is registered and
        // initialised only when creation succeeds; a null cache is still handed to the thumbnail
        // manager.
        mItotalFileCache = TotalFileCache.createNewInstance(path, 9);
        if (mItotalFileCache != null)
        {
            mItotalFileCache.registerFileCache(fileCacheID, 10485760L);
            mItotalFileCache.init();
        }

        // The manager is created only once. A later call reuses it and merely stops decoding,
        // leaving startThumbnailEngine to register a new codec and restart. Thumbnail sizes are
        // rounded down to even, e.g. 121x91 becomes 120x90, matching the sizes
        // startThumbnailEngine uses.
        if (mThumbnailMgr == null)
            mThumbnailMgr = ThumbnailCacheManager.createNewInstance(
                    m_Activity,
                    this,
                    this,
                    mItotalFileCache,
                    fileCacheID,
                    m_iGalleryThumbWidth - m_iGalleryThumbWidth % 2,
                    m_iGalleryThumbHeight - m_iGalleryThumbHeight % 2, 50,
                    false);
        else
            mThumbnailMgr.stopDecoding();

    }

    /**
     * 删除view
     * 
     * @param int index 索引
     * 
     */
    public void deleteIndex(int index)
    {
        // Removes one child view, then scrolls back any gap this opens at the right end.
        HierarchyAlterableGallery gallery = getGallery();
        if (gallery == null)
            return;

        int firstIndexBeforChange = gallery.getFirstVisiblePosition();
        int lastVisibleIndexBeforChange = gallery.getLastVisiblePosition();
        // Rebuilds from the tail when items lie beyond the last visible one, or when the first
        // item is visible. Example: 10 items with positions 3..6 on screen gives 6 < 9, so tail.
        // With positions 4..9 on screen it is not the tail, since the head is not visible.
        boolean deleteFromTail = (lastVisibleIndexBeforChange < (gallery
                .getCount() - 1)) ? true : false;
        if (firstIndexBeforChange == 0)
            deleteFromTail = true;

        gallery.deleteChildViews(index, 1, deleteFromTail);

        int firstIndexAfterChange = gallery.getFirstVisiblePosition();
        int lastVisibleIndexAfterChange = gallery.getLastVisiblePosition();
        // Only when the last item is on screen can deleting leave empty space at the right edge.
        if (lastVisibleIndexAfterChange == gallery.getCount() - 1)
        {
            View lastView = gallery.getChildAt(lastVisibleIndexAfterChange
                    - firstIndexAfterChange);
            if (lastView == null)
                return;

            if (lastView.getRight() < gallery.getWidth()
                    - gallery.getPaddingRight())
            {
                // A negative moveLeft is the empty width to close. Example: gallery width 800,
                // right padding 0, last view ending at 700 gives -100, so startScroll(100, true).
                int moveLeft = 0;
                // When position 0 is visible, the distance comes from the first view's offset past
                // the left padding. The strip scrolls only if that view sits left of the padding,
                // so the head never moves in past it.
                if (firstIndexAfterChange == 0)
                {
                    View firstView = gallery.getChildAt(0);
                    if (firstView == null)
                        return;

                    moveLeft = firstView.getLeft() - gallery.getPaddingLeft();
                }
                else
                    moveLeft = lastView.getRight()
                            - (gallery.getWidth() - gallery.getPaddingRight());

                if (moveLeft < 0)
                    gallery.startScroll(-moveLeft, true);
            }

        }

    }

    protected abstract boolean drawChildView(View view, int index);

    @Override
    public String fileStringToFileCacheName(String fileString)
    {
        return null;
    }

    public void forceEndFling()
    {
        HierarchyAlterableGallery gallery = getGallery();
        if (gallery == null)
            return;

        gallery.forceEndFling(true);
    }

    public int getCenterOfGallery()
    {
        // Returns 0 without a gallery, and the gallery's own centre while m_iGalleryWidth is still
        // 0 or negative.
        HierarchyAlterableGallery gallery = getGallery();
        if (gallery == null)
            return 0;

        if (m_iGalleryWidth <= 0)
            return gallery.getCenterOfGallery();

        int iLeftPadding = gallery.getPaddingLeft();
        int iRightPadding = gallery.getPaddingRight();

        // Example: width 720, left padding 20, right padding 10 gives (720 + 20 − 10) / 2 = 365.
        int iContentWidth = m_iGalleryWidth + iLeftPadding - iRightPadding;

        return iContentWidth / 2;

    }

    @Override
    public int getCount()
    {
        // The same field backs ImageAdapter.getCount and isIndexAvailable, so both always agree.
        return m_iGalleryFrameCount;
    }

    protected Bitmap getDataSource(int position)
    {
        return null;
    }

    /**
     * 获取FrameBar控件
     * 
     */
    public HierarchyAlterableGallery getGallery()
    {
        // Looked up on every call rather than cached; null without an Activity or when the layout
        // has no view with m_GalleryID, which is why every caller checks for null.
        if (m_Activity == null)
            return null;
        else
            return (HierarchyAlterableGallery) m_Activity
                    .findViewById(m_GalleryID);
    }

    // 获得原始素材索引
    @Override
    public int getID(int index)
    {
        // Index and ID are the same, which is what isIndexOrIDAvailable compares.
        return index;
    }

    /**
     * 初始化FrameBar
     * 
     * @param int fileCacheID 缓存名称
     * @param boolean useThumbnails 是否加载缩略图
     * 
     */
    protected void init(int fileCacheID, boolean useThumbnails)
    {
        // Resets the frame count to 0 before the gallery is wired up; setDataCount supplies the
        // real count later.
        if (m_Activity == null)
            return;

        m_iGalleryFrameCount = 0;
        HierarchyAlterableGallery gallery = getGallery();
        if (gallery == null)
            return;

        gallery.setFocusable(true);

        gallery.setOnItemClickListener(mMessageClickedHandler);
        gallery.setOnItemLongClickListener(mOnGalleryItemLongClickListener);
        gallery.setOnTouchListener(mMessageOnTouchHandler);
        gallery.setOnHierarchyChangeListener(mHierarchyChangeListener);

        gallery.setOnChildRelocationListener(mOnChildRelocationListener);
        gallery.setOnGalleryMoveListener(mOnGalleryMoveListener);
        gallery.setOnItemDoubleClickListener(mOnItemDoubleClickListener);
        gallery.setOnItemSelectedListener(mOnItemSelectedListener);
        gallery.interceptTouchEventOnMoving(true);
        gallery.disallowDispatchPress(true);

        // A cell width of 0 or less leaves the gallery's own child width unchanged.
        if (m_iGalleryCellWidth > 0)
            gallery.setChildWidth(m_iGalleryCellWidth);

        if (useThumbnails)
        {
            // Uses the thumbnail size already set, so setGalleryThumbnailParam must be called
            // before init; otherwise the engine is built with zero sizes.
            createThumbnailEngine(
                    AppContext.GetInstance().mArcPathDef.APP_CACHE_PATH,
                    fileCacheID);
            startThumbnailEngine();
        }

    }

    @Override
    public boolean isFileNeedUpdate(int position)
    {
        return false;
    }

    @Override
    public boolean isIndexAvailable(int position)
    {
        // Example: with 5 frames, positions 0 to 4 are available, while −1 and 5 are not.
        int iCount = getCount();
        if (0 <= position && position < iCount)
            return true;
        else
            return false;
    }

    @Override
    public boolean isIndexOrIDAvailable(int iIndex, int iID,
            boolean bIsAvailableIndex)
    {
        return iIndex == iID;
    }

    @Override
    public void notifyCacheState(int status, int position, boolean bRedraw)
    {
        // Only statuses THUMBNAIL_CACHE_MSG_READY to THUMBNAIL_CACHE_MSG_DECODE_ERROR are forwarded. They go through mHandler, so setGridItemThumb
        // runs on the thread that created the handler rather than the cache's caller. arg1 is
        // always THUMBNAIL_SUCCESSFUL and arg2 carries the position.
        switch (status)
        {
            case ThumbnailEngine.THUMBNAIL_CACHE_MSG_READY:
            case ThumbnailEngine.THUMBNAIL_CACHE_MSG_ERROR:
            case ThumbnailEngine.THUMBNAIL_CACHE_MSG_DECODE_ERROR:
                if (mHandler != null)
                {
                    Message msg = mHandler.obtainMessage();
                    msg.what = status;
                    msg.arg1 = THUMBNAIL_SUCCESSFUL;
                    msg.arg2 = position;
                    mHandler.sendMessage(msg);
                }
                break;
            default:
                break;
        }
    }

    protected abstract void onGalleryChildReLocation(View view, int position,
            int start, int stop);

    protected void onGalleryChildViewAdded(View parent, View child)
    {
        HierarchyAlterableGallery gallery = (HierarchyAlterableGallery) parent;
        if (gallery.isInPressedStatus())
        {
            // The returned positions are not kept.
            gallery.getFirstVisiblePosition();
            gallery.getLastVisiblePosition();
        }

    }

    protected void onGalleryChildViewRemoved(View parent, View child)
    {
        // Every child the gallery removes has its bitmap recycled through removeThumbnailInView.
        if (child != null)
            removeThumbnailInView(child);

    }

    protected void onGalleryEventDown()
    {
        if (mOnFrameBarListener == null)
            return;

        mOnFrameBarListener.onGalleryEventDown();
    }

    protected void onGalleryEventUp()
    {
        if (mOnFrameBarListener == null)
            return;

        mOnFrameBarListener.onGalleryEventUp();

    }

    protected abstract void onGalleryItemClick(View v, int index);

    public void onGalleryItemSelected(ArcAdapterView<?> parent, View view,
            int position, long id)
    {
        HierarchyAlterableGallery gallery = (HierarchyAlterableGallery) parent;
        gallery.getFirstVisiblePosition();
        gallery.getLastVisiblePosition();
    }

    protected void onGalleryMoveStart(View child)
    {
        if (mOnFrameBarListener == null)
            return;

        mOnFrameBarListener.onGalleryMoveStart();

    }

    protected void onGalleryMoveStoped(View child)
    {
        if (mOnFrameBarListener == null)
            return;

        mOnFrameBarListener.onGalleryMoveStop();
    }

    protected void onGalleryMoving(View child, int distance)
    {
        if (mOnFrameBarListener == null)
            return;

        mOnFrameBarListener.onGalleryMoving(distance);
    }

    protected boolean onGalleyItemDoubleClick(ArcAdapterView<?> parent,
            View view, int position)
    {
        // Always returns false, even when the listener was told about the double click.
        if (mOnFrameBarListener == null)
            return false;

        mOnFrameBarListener.onGalleyItemDoubleClick(view, position);

        return false;
    }

    protected boolean onGalleyItemLongClick(ArcAdapterView<?> parent,
            View view, int position, long id)
    {
        if (mOnFrameBarListener == null)
            return false;

        // The end index passed to the listener is always 0 here.
        return mOnFrameBarListener.onGalleryItemLongClick(position, 0);
    }

    protected boolean onTouchEvent(View view, MotionEvent event)
    {
        return false;
    }

    /**
     * 动作按下时处理事件 Override
     * 
     * @param view
     *            当前View
     * @param event
     *            MotionEvent事件
     */
    protected boolean onTouchEventDown(View view, MotionEvent event)
    {
        // Returning false leaves the event unconsumed, so the gallery still handles the touch
        // itself.
        if (view == null || event == null)
            return false;

        onGalleryEventDown();

        return false;
    }

    protected boolean onTouchEventMove(View v, MotionEvent event)
    {
        return false;
    }

    /**
     * 动作抬起时处理事件 Override
     * 
     * @param view
     *            当前View
     * @param event
     *            MotionEvent事件
     */
    protected boolean onTouchEventUp(View view, MotionEvent event)
    {

        // Also reached for ACTION_CANCEL, so a cancelled gesture still reports onGalleryEventUp to
        // the listener.
        onGalleryEventUp();

        return false;
    }

    /**
     * 释放FrameBar
     * 
     */
    public void recycleResource()
    {
        // The engine is stopped while mThumbnailMgr still exists, so the codec can be unregistered
        // before the manager is released. The file cache is released after the manager that uses
        // it.
        stopThumbnailEngine();

        if (mThumbnailMgr != null)
        {
            mThumbnailMgr.release();
            mThumbnailMgr = null;
        }

        if (mItotalFileCache != null)
        {
            mItotalFileCache.release();
            mItotalFileCache = null;
        }

        HierarchyAlterableGallery gallery = getGallery();
        if (gallery == null)
            return;

        gallery.forceEndFling(true);
        int iCount = gallery.getChildCount();

        for (int i = 0; i < iCount; i++)
        {
            View view = gallery.getChildAt(i);
            // A RelativeLayout passes this filter but leaves imageView null below, so only plain
            // ImageView children have their bitmaps recycled.
            if (!(view instanceof ImageView)&&
                    !(view instanceof RelativeLayout))
                continue;

            ImageView imageView = null;
            if (!(view instanceof RelativeLayout))
                imageView = (ImageView) view;

            if (imageView == null)
                continue;

            // Assumes the drawable is a BitmapDrawable or null; any other Drawable type would
            // throw ClassCastException.
            BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
            if (bd != null)
            {
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && !bitmap.isRecycled())
                {
                    bitmap.recycle();
                    // Clearing the image after recycling stops the view from drawing a recycled
                    // bitmap.
                    imageView.setImageBitmap(null);
                }
            }
        }

        // Detaching every listener stops late gallery callbacks from reaching this manager after
        // teardown.
        gallery.setOnItemClickListener(null);
        gallery.setOnItemLongClickListener(null);
        gallery.setOnTouchListener(null);
        gallery.setOnHierarchyChangeListener(null);
        gallery.setOnChildRelocationListener(null);
        gallery.setOnGalleryMoveListener(null);
        gallery.setOnItemSelectedListener(null);
        gallery.setOnGalleryDrawListener(null);
        gallery.setOnGalleryTouchEventListener(null);
        gallery.setOnLayoutListener(null);
        gallery.setOnItemDoubleClickListener(null);
        gallery.clearAnimation();
    }

    /**
     * 回收当前View
     * 
     * @param view
     *            当前View
     */
    protected synchronized void removeThumbnailInView(View view)
    {
        // Synchronized on the manager, so concurrent removals cannot recycle the same bitmap twice
        // through this method.
        if (view == null)
            return;

        if (!(view instanceof ImageView) && !(view instanceof RelativeLayout))
        {
            return;
        }

        ImageView imageView = null;
        // Same rule as in recycleResource: RelativeLayout children are skipped and only plain
        // ImageViews are cleared.
        if (!(view instanceof RelativeLayout))
            imageView = (ImageView) view;

        if (imageView == null)
            return;

        BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
        if (bd != null)
        {
            Bitmap bitmap = bd.getBitmap();
            if (bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
                imageView.setImageBitmap(null);
            }
        }
    }

    /**
     * 设置数据长度
     * 
     * @param iCount
     *            数据长度
     */
    public void setDataCount(int iCount)
    {
        // The count is stored before the adapter is touched, so getCount already returns the new
        // value when the gallery queries it.
        m_iGalleryFrameCount = iCount;
        HierarchyAlterableGallery gallery = getGallery();
        if (gallery == null)
            return;

        // The first call creates and attaches the adapter. Later calls clear leftover animated
        // children and notify a data change instead.
        ImageAdapter adapter = (ImageAdapter) gallery.getAdapter();
        if (adapter == null)
        {
            adapter = new ImageAdapter(m_Activity);
            gallery.setAdapter(adapter);
        }
        else
        {
            clearViewGroupDisappearingChildren(gallery);
            adapter.notifyDataSetChanged();
        }
    }

    public void setEnableGetView0(boolean bAllow)
    {
    }

    /**
     * 设置Frame在图集中的显示宽度、高度值.
     * 
     */
    public void setGalleryCellParam(int width, int height)
    {
        // Only the width is applied by init, so this must run before init to take effect.
        m_iGalleryCellWidth = width;
        m_iGalleryCellHeight = height;
    }

    protected boolean setGalleryChildDisplayData(View view, int position)
    {
        if (view == null)
            return false;

        // The tag is the string "true" or "false", depending on whether getDataSource returns a
        // bitmap. The base getDataSource returns null, so the tag is "false" unless a subclass
        // overrides it.
        view.setTag(getDataSource(position) == null ? "false" : "true");
        return drawChildView(view, position);
    }

    /**
     * 设置图集中缩略图的宽度、高度值.
     * 
     */
    public void setGalleryThumbnailParam(int width, int height)
    {
        // Read by createThumbnailEngine and startThumbnailEngine, which both round the values down
        // to even.
        m_iGalleryThumbWidth = width;
        m_iGalleryThumbHeight = height;
    }

    public abstract boolean setGridItemThumb(int iSerial,
            boolean bFreshCurrentViewOnly);

    public void setOnFrameBarListener(OnFrameBarListener listener)
    {
        mOnFrameBarListener = listener;
    }

    protected void startThumbnailEngine()
    {
        if (mThumbnailMgr == null)
            return;

        // Builds one blank RGB565 MBitmap and one codec of the same even size, so the codec
        // renders into this shared bitmap. The codec is registered before decoding starts.
        mMBitmap = MBitmapFactory.createMBitmapBlank(m_iGalleryThumbWidth
                - m_iGalleryThumbWidth % 2, m_iGalleryThumbHeight
                - m_iGalleryThumbHeight % 2, MColorSpace.MPAF_RGB16_R5G6B5);
        mVideoExcodec = new ThumbnailCodec(m_Activity, m_iGalleryThumbWidth
                - m_iGalleryThumbWidth % 2, m_iGalleryThumbHeight
                - m_iGalleryThumbHeight % 2, mMBitmap);
        mThumbnailMgr.registerCodec(mVideoExcodec);
        mThumbnailMgr.startDecoding();
    }

    protected void stopThumbnailEngine()
    {
        // The codec is unregistered and released only while decoding is running. The shared
        // MBitmap is recycled in every case.
        if (mThumbnailMgr != null && mThumbnailMgr.isDecoding())
        {
            mThumbnailMgr.unregisterCodec(mVideoExcodec);
            if (mVideoExcodec != null)
            {
                mVideoExcodec.unInit();
                mVideoExcodec = null;
            }
            mThumbnailMgr.stopDecoding();
        }

        if (mMBitmap != null && !mMBitmap.isRecycled())
        {
            mMBitmap.recycle();
            mMBitmap = null;
        }

    }

    /**
     * Called on mHandler's thread for MSG_WAIT_FOR_SURFACE_CHANGE_COMPLETE, with the message
     * passed through unchanged.
     */
    protected abstract void waitForSurfaceChangeComplete(Message msg);

    // / <summary>
    // / 中间类定义的变量
    // / </summary>
    public Activity m_Activity;
    /**
     * Resource ID that getGallery looks up in m_Activity on every call.
     */
    protected int m_GalleryID; // 浏览控件ID
    /**
     * Stays 0 unless a subclass assigns it, and 0 makes getCenterOfGallery use the gallery's own
     * centre.
     */
    protected int m_iGalleryWidth = 0; // Frame Bar的显示区域宽度
    /**
     * The frame count; a subclass reads it through getCount or directly.
     */
    public int m_iGalleryFrameCount = 0; // Frame Bar的总帧数
    public int m_iGalleryCellWidth; // Frame在FW图集中的显示宽度
    protected int m_iGalleryCellHeight; // Frame在FW图集中的显示高度
    protected int m_iGalleryThumbWidth; // 缩略图的宽度值
    protected int m_iGalleryThumbHeight; // 缩略图的高度值
    protected Config m_ThumbConfig = Config.RGB_565; // 生成缩略图的颜色空间
    protected final Object m_ObjDecodeFrameSync = new Object();

    protected ITotalFileCache mItotalFileCache = null; // 取缩略图的缓存管理
    protected IThumbnailCacheManager mThumbnailMgr = null; // 缩略图管理接口
    protected ThumbnailCodec mVideoExcodec = null; // 缩略图转码
    protected final Uri mUri = null;
    /**
     * Created in startThumbnailEngine and recycled in stopThumbnailEngine; shared with
     * mVideoExcodec while the codec exists.
     */
    private MBitmap mMBitmap = null;

    /**
     * Frame Bar项长按触发事件.
     * 
     */
    private final OnItemLongClickListener mOnGalleryItemLongClickListener = new OnItemLongClickListener()
    {
        public boolean onItemLongClick(ArcAdapterView<?> parent, View view,
                int position, long id)
        {
            return onGalleyItemLongClick(parent, view, position, id);
        }
    };

    /**
     * Like the other listener fields, this passes the gallery callback straight to a protected
     * hook, so subclasses override the hooks rather than replace listeners.
     */
    private final OnItemDoubleClickListener mOnItemDoubleClickListener = new OnItemDoubleClickListener()
    {
        @Override
        public boolean onItemDoubleClick(ArcAdapterView<?> parent, View view,
                int position)
        {
            return onGalleyItemDoubleClick(parent, view, position);
        }
    };

    private final OnChildRelocationListener mOnChildRelocationListener = new OnChildRelocationListener()
    {

        @Override
        public void onChildRelocation(View view, int pos, int nIndexStart,
                int nIndexStop)
        {
            // The position and the start and stop indexes go unchanged to the abstract
            // onGalleryChildReLocation.
            onGalleryChildReLocation(view, pos, nIndexStart, nIndexStop);
        }

    };

    private final OnGalleryMoveListener mOnGalleryMoveListener = new OnGalleryMoveListener()
    {

        @Override
        public void onMoveStart(View child)
        {
            onGalleryMoveStart(child);

        }

        @Override
        public void onMoveStop(View child)
        {
            onGalleryMoveStoped(child);

        }

        @Override
        public void onMoving(View child, int nScrollerX)
        {
            // The gallery's nScrollerX value reaches the OnFrameBarListener as its distance.
            onGalleryMoving(child, nScrollerX);
        }
    };

    /**
     * Frame Bar项选择触发事件.
     * 
     */
    private final OnItemSelectedListener mOnItemSelectedListener = new OnItemSelectedListener()
    {
        public void onItemSelected(ArcAdapterView<?> parent, View view,
                int position, long id)
        {
            onGalleryItemSelected(parent, view, position, id);
        }

        public void onNothingSelected(ArcAdapterView<?> parent)
        {
        }
    };

    private final OnHierarchyChangeListener mHierarchyChangeListener = new OnHierarchyChangeListener()
    {

        public void onChildViewAdded(View parent, View child)
        {
            onGalleryChildViewAdded(parent, child);
        }

        public void onChildViewRemoved(View parent, View child)
        {
            onGalleryChildViewRemoved(parent, child);
        }
    };

    /**
     * Frame Bar项点击触发事件.
     * 
     */
    private final OnItemClickListener mMessageClickedHandler = new OnItemClickListener()
    {
        public void onItemClick(ArcAdapterView<?> parent, View view,
                int position, long id)
        {
            onGalleryItemClick(view, position);
        }
    };

    private final OnTouchListener mMessageOnTouchHandler = new OnTouchListener()
    {
        public boolean onTouch(View view, MotionEvent event)
        {
            // onTouchEvent is called for every action and its result is ignored. The return value
            // comes only from the move, down or up hook, and false is returned for any other
            // action.
            FrameBarManager.this.onTouchEvent(view, event);
            if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                return FrameBarManager.this.onTouchEventMove(view, event);
            }
            else if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                return FrameBarManager.this.onTouchEventDown(view, event);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                return FrameBarManager.this.onTouchEventUp(view, event);
            }
            else
            {
                return false;
            }
        }
    };

    /**
     * Built with no Looper argument while the constructor runs, so it is bound to the constructing
     * thread's Looper. That thread must have one, and setGridItemThumb runs on it.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message message)
        {

            switch (message.what)
            {
                case MSG_WAIT_FOR_SURFACE_CHANGE_COMPLETE:
                {
                    waitForSurfaceChangeComplete(message);
                }
                    break;

                case ThumbnailEngine.THUMBNAIL_CACHE_MSG_READY:
                {
                    int index = message.arg2;
                    // A ready thumbnail is drawn with bFreshCurrentViewOnly set to false; both
                    // error codes below pass true.
                    setGridItemThumb(index, false);
                }
                    break;
                case ThumbnailEngine.THUMBNAIL_CACHE_MSG_ERROR:
                case ThumbnailEngine.THUMBNAIL_CACHE_MSG_DECODE_ERROR:
                {
                    int index = message.arg2;
                    setGridItemThumb(index, true);
                }
                    break;
                case MSG_ALLOW_LONG_PRESS:
                {
                    allowLongPress(true);
                }
                    break;
                case MSG_ALLOW_GET_VIEW0:
                {
                    // Any nonzero arg1 enables the call, and 0 disables it.
                    setEnableGetView0(message.arg1 == 0 ? false : true);
                }

                default:
                    break;
            }

        }
    };

    protected final static int MSG_ALLOW_LONG_PRESS = 4; // 允许长按
    /**
     * These message codes, 4 and 5, must not collide with 2 or with the ThumbnailEngine codes in
     * mHandler's switch.
     */
    protected final static int MSG_ALLOW_GET_VIEW0 = 5; // 是否允许调用GetView
                                                        // (true,false)

    public FrameBarManager(Activity contex, int iGalleryID)
    {
        // Only stores the Activity and gallery ID. No views are touched until init.
        m_Activity = contex;

        m_GalleryID = iGalleryID;

    }

    /**
     * Called by ImageAdapter.getView, with the Activity passed to the adapter as the context.
     */
    protected abstract View getAdapterView(int position, View convertView,
            ViewGroup parent, Context activity);

    /**
     * What the owner of a frame bar hears: touches, moves, and taps on frames.
     */
    public interface OnFrameBarListener
    {
        void onGalleryEventDown();

        void onGalleryEventUp();

        void onGalleryMoveStart();

        void onGalleryMoveStop();

        /**
         * Receives the gallery's nScrollerX value from onMoving.
         */
        void onGalleryMoving(int distance);

        void onGalleryItemClick(int index);

        void onGalleyItemDoubleClick(View view, int index);

        /**
         * FrameBarManager always passes 0 as indexEnd. The returned value becomes the gallery's
         * long-click result.
         */
        boolean onGalleryItemLongClick(int index, int indexEnd);
    }

    /**
     * The gallery's adapter: one frame per position up to the frame count, each view made by the
     * subclass's getAdapterView.
     */
    class ImageAdapter extends BaseAdapter
    {
        /**
         * This is the Activity that setDataCount passed in, and every getView call receives it.
         */
        private final Context mContext;

        ImageAdapter(Context context)
        {
            mContext = context;
        }

        @Override
        public int getCount()
        {
            return m_iGalleryFrameCount;
        }

        @Override
        public Object getItem(int position)
        {
            // Items are their own positions.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return getAdapterView(position, convertView, parent, mContext);
        }
    }
}

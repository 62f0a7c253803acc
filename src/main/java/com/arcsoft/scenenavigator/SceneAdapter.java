package com.arcsoft.scenenavigator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * This class calls getAdapterView (builds a cell), getThumbnailViewId (the id of the cell's
 * thumbnail ImageView) and getIdentifier (maps a position to a BaseIdentifier) without defining
 * them here.
 */
public abstract class SceneAdapter extends BaseAdapter implements INavigatorHelper,
    ISceneIdentifier {
    protected Context mContext = null;
    /**
     * Used only when no gallery is passed in; init then looks the gallery up by this id, and only
     * if the id is above 0.
     */
    protected int mGalleryID = 0;
    protected ArcGallery mGallery;
    /**
     * Value reported by getCount; only setDataCount changes it.
     */
    protected int mGalleryFrameCount = 0;
    /**
     * Applied as the gallery's child width when above 0; width and height also size the default
     * cache's bitmaps.
     */
    protected int mGalleryCellWidth;
    protected int mGalleryCellHeight;
    protected IDecoderHelper mDecoder = null;
    protected boolean mIsAsyncDecoding = false;
    protected DecodingRunnable mDecodingRunnable = null;
    protected boolean mUseExternalCache = false;
    protected ICache mCache = null;
    protected OnNavigatorListener mOnNavigatorListener = null;

    /**
     * Read only when the DecodingRunnable is created, so setRunnableSleepTime must come before
     * enableAsyncDecoding(true) to have any effect.
     */
    private int mSleepTime = 100;

    /**
     * With a gallery id, the context must be an Activity, because init casts it in order to call
     * findViewById.
     */
    public SceneAdapter(Context context, int galleryId, int width, int height) {
        mContext = context;
        mGalleryID = galleryId;
        mGalleryCellWidth = width;
        mGalleryCellHeight = height;
        init();
    }

    public SceneAdapter(Context context, ArcGallery gallery, int width, int height) {
        mContext = context;
        mGallery = gallery;
        mGalleryCellWidth = width;
        mGalleryCellHeight = height;
        init();
    }

    /**
     * Resets the gallery's record of the previous selection (position -1, row id Long.MIN_VALUE);
     * setDataCount calls this before notifyDataSetChanged when replacing data.
     */
    private void clearSelectedStateOfGallery() {
        mGallery.mOldSelectedPosition = -1;
        mGallery.mOldSelectedRowId = Long.MIN_VALUE;
    }

    /**
     * Keys the bitmap by the identifier's index; this does nothing when there is no cache.
     */
    @Override
    public void cacheDecodedBitmap(BaseIdentifier identifer, Bitmap bitmap) {
        if (mCache != null) {
            mCache.insertCachedBitmap(identifer.getIndex(), bitmap);
        }
    }

    /**
     * Takes effect only before the adapter is attached. Enabling creates the runnable once, with
     * the current sleep time, and registers this adapter as its helper; the thread itself is
     * started later by setDataCount. Disabling calls exit on the runnable and discards it.
     */
    protected void enableAsyncDecoding(boolean enable) {
        if (mGallery == null || mGallery.getAdapter() == null) {
            if (enable) {
                if (!mIsAsyncDecoding || mDecodingRunnable == null) {
                    mIsAsyncDecoding = enable;
                    if (mDecodingRunnable == null) {
                        mDecodingRunnable = new DecodingRunnable(mSleepTime);
                    }
                    mDecodingRunnable.setDecodingHelper(this);
                }
            } else {
                if (mIsAsyncDecoding || mDecodingRunnable != null) {
                    mIsAsyncDecoding = enable;
                    if (mDecodingRunnable != null) {
                        mDecodingRunnable.exit();
                        mDecodingRunnable = null;
                    }
                }
            }
        }
    }

    /**
     * Forwarded only while async decoding is enabled and a runnable exists; otherwise the call is
     * ignored.
     */
    public void enableThreadDecoding(boolean enable) {
        if (mIsAsyncDecoding && mDecodingRunnable != null) {
            mDecodingRunnable.enableThreadDecoding(enable);
        }
    }

    /**
     * Returns null when there is no cache, the same result as a cache miss.
     */
    @Override
    public Bitmap fetchCachedBitmap(BaseIdentifier identifier) {
        if (mCache != null) {
            return mCache.getCachedBitmap(identifier.getIndex());
        } else {
            return null;
        }
    }

    /**
     * Decodes on the calling thread through the decoder, or returns null when no decoder is set.
     */
    @Override
    public Bitmap fetchDecodedBitmap(BaseIdentifier identifier) {
        if (mDecoder != null) {
            return mDecoder.decodeFrame(identifier);
        } else {
            return null;
        }
    }

    public void forceEndFling() {
        if (mGallery != null) {
            mGallery.forceEndFling(true);
        }
    }

    @Override
    public int getCount() {
        return mGalleryFrameCount;
    }

    /**
     * The item is just the position, boxed; getItemId also returns the position, so ids follow
     * positions.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    // ============= Adapter Interface =============
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = getAdapterView(position, convertView, parent);
        return cellView;
    }

    /**
     * Listener fields are initialized before any constructor body runs, so they already exist when
     * the constructor calls this method.
     */
    protected void init() {
        if (mGallery == null && mContext != null && mGalleryID > 0) {
            mGallery = (ArcGallery) ((Activity) mContext).findViewById(mGalleryID);
        }

        if (mGallery != null) {
            mGallery.setFocusable(true);
            mGallery.setLongClickable(false);
            mGallery.setOnItemClickListener(mOnNavigatorItemClickListener);
            mGallery.setOnItemLongClickListener(mOnNavigatorItemLongClickListener);
            mGallery.setOnHierarchyChangeListener(mOnNavigatorHierarchyChangeListener);
            mGallery.setOnGalleryMoveListener(mOnNavigatorMoveListener);
            mGallery.setOnChildRelocationListener(mOnNavigatorChildRelocationListener);
            mGallery.setOnItemSelectedListener(mOnNavigatorItemSelectedListener);
            mGallery.setOnPinchZoomGestureListener(mOnNavigatorPinchZoomGuesterListener);
            mGallery.setOnTouchListener(mMessageOnTouchHandler);

            // A width of 0 or less leaves the gallery's own child width unchanged.
            if (mGalleryCellWidth > 0) {
                mGallery.setChildWidth(mGalleryCellWidth);
            }

            mGallery.setCenterLocked(false);
            mGallery.setAllowedIdlySpaceOnMove(false, 0, 0);
            mGallery.interceptTouchEventOnMoving(true);
            mGallery.disallowDispatchPress(true);
        }
    }

    /**
     * Works only after a gallery exists and before setDataCount attaches the adapter; after that
     * the call does nothing.
     */
    public void initFirstVisiblePosition(int position) {
        if (mGallery != null && mGallery.getAdapter() == null) {
            mGallery.setSelectionInfoOnLayout(position, 0);
        }
    }

    /**
     * Maps the frame index to a child by subtracting the first visible position: index 12 with
     * first visible 10 gives child 2. If no child is found, nothing changes. The cell's ImageView
     * must hold a BitmapDrawable with a mutable bitmap, because a Canvas draws onto it.
     */
    @Override
    public void onBitmapDecoded(BaseIdentifier identifier) {
        int firstPos = mGallery.getFirstVisiblePosition();

        int decoderIndex = identifier.getIndex();
        View cellView = mGallery.getChildAt(decoderIndex - firstPos);

        if (cellView != null) {
            ImageView firstChildView = (ImageView) cellView.findViewById(getThumbnailViewId());
            Bitmap decodedBitmap = fetchCachedBitmap(identifier);

            if (firstChildView != null && decodedBitmap != null) {
                BitmapDrawable drawable = (BitmapDrawable) firstChildView.getDrawable();
                if (drawable != null) {
                    Bitmap cachedBitmap = drawable.getBitmap();

                    // The decoded frame is copied into the cell's own bitmap instead of being set
                    // on the view, so the cached bitmap never becomes attached to a cell.
                    if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                        // clear previous
                        cachedBitmap.eraseColor(0);
                        // Drawn at the origin without scaling, so the cached bitmap is expected to
                        // match the cell bitmap's size.
                        Canvas canvas = new Canvas(cachedBitmap);
                        canvas.drawBitmap(decodedBitmap, 0.f, 0.f, null);
                        firstChildView.invalidate();
                    }
                }
            }
        }
    }

    /**
     * Hook that does nothing by default; subclasses may override it.
     */
    protected void onNavigatorChildRelocation(View child, int index, int x, int y) {

    }

    protected void onNavigatorChildViewAdded(View parent, View child) {

    }

    /**
     * Called when the gallery removes a cell. The cell's bitmap is recycled here, so a bitmap
     * shown in a cell must not be one the cache still holds.
     */
    protected void onNavigatorChildViewRemoved(View parent, View child) {
        if (child != null) {
            child.clearAnimation();
            ImageView childView = (ImageView) child.findViewById(getThumbnailViewId());

            if (childView != null) {
                BitmapDrawable drawable = (BitmapDrawable) childView.getDrawable();
                if (drawable != null) {
                    Bitmap bitmap = drawable.getBitmap();

                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        childView.setImageBitmap(null);
                    }
                }
            }
        }
    }

    protected void onNavigatorItemClick(ArcAdapterView<?> parent, View view, int position, long id) {
        if (mOnNavigatorListener != null) {
            mOnNavigatorListener.onNavigatorItemClick(getIdentifier(position));
        }
    }

    /**
     * Returns false, so the long click is reported as not handled.
     */
    protected boolean onNavigatorItemLongClick(ArcAdapterView<?> parent, View view, int position,
    long id) {
        if (mOnNavigatorListener != null) {
            mOnNavigatorListener.onNavigatorItemLongClick(getIdentifier(position));
        }

        return false;
    }

    /**
     * The parent is cast to ArcGallery, and the cache is asked to prepare the range currently on
     * screen.
     */
    protected void onNavigatorItemSelected(ArcAdapterView<?> parent, View view, int position,
    long id) {
        ArcGallery gallery = (ArcGallery) parent;
        int firstPos = gallery.getFirstVisiblePosition();
        int lastPos = gallery.getLastVisiblePosition();

        if (mCache != null) {
            mCache.prepareCache(firstPos, lastPos);
        }
    }

    protected void onNavigatorMoveStart(View parent) {
        if (mOnNavigatorListener != null) {
            mOnNavigatorListener.onNavigatorMoveStart();
        }
    }

    protected void onNavigatorMoveStop(View parent) {
        if (mOnNavigatorListener != null) {
            mOnNavigatorListener.onNavigatorMoveStop();
        }
    }

    /**
     * Prepares the cache for the visible range on every move step, before notifying the listener
     * of the offset.
     */
    protected void onNavigatorMoving(View parent, int offset) {
        // check for prepare cache
        ArcGallery gallery = (ArcGallery) parent;
        int firstPos = gallery.getFirstVisiblePosition();
        int lastPos = gallery.getLastVisiblePosition();

        if (mCache != null) {
            mCache.prepareCache(firstPos, lastPos);
        }

        if (mOnNavigatorListener != null) {
            mOnNavigatorListener.onNavigatorMoving(offset);
        }
    }

    protected void onNavigatorStartPinchZoom(float x, float y) {
        if (mOnNavigatorListener != null) {
            mOnNavigatorListener.onNavigatorStartPinchZoom(x, y);
        }
    }

    protected void onNavigatorStopPinchZoom() {
        if (mOnNavigatorListener != null) {
            mOnNavigatorListener.onNavigatorStopPinchZoom();
        }
    }

    protected void onNavigatorZoomChanged(float factorX, float factorY) {
        if (mOnNavigatorListener != null) {
            mOnNavigatorListener.onNavigatorZoomChanged(factorX, factorY);
        }
    }

    /**
     * These hooks return false by default, so the gallery's own touch handling still runs.
     */
    protected boolean onTouchEventDown(View v, MotionEvent event) {
        return false;
    }

    protected boolean onTouchEventMove(View v, MotionEvent event) {
        return false;
    }

    protected boolean onTouchEventUp(View v, MotionEvent event) {
        return false;
    }

    /**
     * The decoding runnable calls this to learn which frame to decode next; the cache tracks the
     * pending identifier, and with no cache the result is null.
     */
    @Override
    public BaseIdentifier queryNextIdentifier() {
        if (mCache != null) {
            return mCache.getCurrPendingIdentifier();
        } else {
            return null;
        }

    }

    /**
     * Order matters: fling is stopped and the decoding runnable is told to exit before the decoder
     * and cache it reaches through this adapter are released.
     */
    public void release() {
        forceEndFling();

        if (mIsAsyncDecoding && mDecodingRunnable != null) {
            mDecodingRunnable.exit();
            mDecodingRunnable = null;
        }

        if (mDecoder != null) {
            mDecoder.releaseDecoder();
            mDecoder = null;
        }

        if (mCache != null) {
            mCache.clear();
            mCache = null;
        }

        // Cell bitmaps are recycled only when the gallery is not VISIBLE; the gallery reference is
        // dropped either way.
        if (mGallery != null && mGallery.getVisibility() != View.VISIBLE) {
            // clear cell's ImageView resource
            int childCount = mGallery.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View cellView = mGallery.getChildAt(i);
                if (cellView != null) {
                    ImageView cellFirstChildView =
                    (ImageView) cellView.findViewById(getThumbnailViewId());
                    if (cellFirstChildView != null) {
                        BitmapDrawable drawable =
                        (BitmapDrawable) cellFirstChildView.getDrawable();
                        if (drawable != null) {
                            Bitmap cellBitmap = drawable.getBitmap();
                            if (cellBitmap != null && !cellBitmap.isRecycled()) {
                                cellBitmap.recycle();
                            }
                        }

                        cellFirstChildView.setImageBitmap(null);
                    }
                }
            }
        }

        mGallery = null;
    }

    /**
     * Ignored once an external cache is in use, once the adapter is attached, or when a cache
     * already exists. Otherwise setDataCount later creates its own 10-entry ARGB_8888 cache at
     * cell size.
     */
    public void setCacheParam(int capacity, int width, int height, Bitmap.Config config) {
        if (mUseExternalCache) return;

        if ((mGallery == null || mGallery.getAdapter() == null)
            && mCache == null) {
            mCache = new MemoryCache();
            mCache.setCacheParam(capacity, width, height, config);
            mCache.setIdentifierHelper(this);
        }
    }

    /**
     * Does nothing, not even store the count, while there is no gallery. The first call prepares
     * the decoder, makes a default cache if none is set, and attaches this adapter. Later calls
     * reset the cache (passing isMem through), restart the decoder and refresh the gallery.
     */
    public void setDataCount(int count, boolean isMem) {
        if (mGallery != null) {
            int oldFrameCount = mGalleryFrameCount;
            mGalleryFrameCount = count;
            if (mGallery.getAdapter() == null) {
                if (mDecoder != null) {
                    mDecoder.prepareDecoder();
                }

                if (mCache == null) {
                    mCache = new MemoryCache();
                    mCache.setCacheParam(10, mGalleryCellWidth, mGalleryCellHeight,
                        Bitmap.Config.ARGB_8888);
                    mCache.setIdentifierHelper(this);
                }
                mGallery.setAdapter(this);
            } else {
                if (mCache != null) {
                    mCache.reset(isMem);
                }

                if (mDecoder != null) {
                    mDecoder.releaseDecoder();
                    mDecoder.prepareDecoder();
                }

                clearSelectedStateOfGallery();
                notifyDataSetChanged();

                // check for prepare cache process
                int firstPos = mGallery.getFirstVisiblePosition();
                // The cache is prepared only when the count is unchanged: 20 to 20 prepares it, 20
                // to 30 does not.
                int lastPos = mGallery.getLastVisiblePosition();
                if (mCache != null && oldFrameCount == mGalleryFrameCount) {
                    mCache.prepareCache(firstPos, lastPos);
                }
            }

            if (mIsAsyncDecoding && mDecodingRunnable != null) {
                // The isAlive check keeps later setDataCount calls from starting the runnable a
                // second time.
                if (!mDecodingRunnable.isAlive()) {
                    mDecodingRunnable.start();
                }
            }
        }
    }

    /**
     * Ignored once the adapter is attached; setDataCount prepares whichever decoder is set at that
     * point.
     */
    public void setDecoder(IDecoderHelper decoder) {
        if (mGallery == null || mGallery.getAdapter() == null) {
            mDecoder = decoder;
        }
    }

    public void setOnNavigatorListener(OnNavigatorListener listener) {
        mOnNavigatorListener = listener;
    }

    public void setRunnableSleepTime(int time) {
        mSleepTime = time;
    }

    /**
     * Only before the adapter is attached: clears any earlier cache and marks the cache as
     * external, so setCacheParam is ignored afterwards. Passing null leaves setDataCount to create
     * a default MemoryCache.
     */
    public void useExternalCache(ICache cache) {
        if (mGallery == null || mGallery.getAdapter() == null) {
            if (mCache != null) {
                // release the former cache
                mCache.clear();
            }

            mCache = cache;
            mUseExternalCache = true;
        }
    }

    /**
     * Each listener below only forwards to a protected hook, so subclasses change behavior by
     * overriding the hook, not by replacing the listener.
     */
    private final ArcAdapterView.OnItemClickListener mOnNavigatorItemClickListener =
        new ArcAdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(ArcAdapterView<?> parent, View view, int position, long id) {
            onNavigatorItemClick(parent, view, position, id);
        }

    };

    private final ArcAdapterView.OnItemLongClickListener mOnNavigatorItemLongClickListener =
        new ArcAdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(ArcAdapterView<?> parent, View view, int position, long id) {
            return onNavigatorItemLongClick(parent, view, position, id);
        }

    };

    /**
     * Cell removal goes through onNavigatorChildViewRemoved, which recycles that cell's bitmap.
     */
    private final android.view.ViewGroup.OnHierarchyChangeListener mOnNavigatorHierarchyChangeListener =
        new android.view.ViewGroup.OnHierarchyChangeListener() {

        @Override
        public void onChildViewAdded(View parent, View child) {
            onNavigatorChildViewAdded(parent, child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            onNavigatorChildViewRemoved(parent, child);
        }

    };

    private final ArcGallery.OnGalleryMoveListener mOnNavigatorMoveListener =
        new ArcGallery.OnGalleryMoveListener() {

        @Override
        public void onMoveStart(View parent) {
            onNavigatorMoveStart(parent);

        }

        @Override
        public void onMoveStop(View parent) {
            onNavigatorMoveStop(parent);
        }

        @Override
        public void onMoving(View parent, int offset) {
            onNavigatorMoving(parent, offset);
        }

    };

    private final ArcGallery.OnPinchZoomGestureListener mOnNavigatorPinchZoomGuesterListener =
        new ArcGallery.OnPinchZoomGestureListener() {

        @Override
        public void onStartPinchZoom(float x, float y) {
            onNavigatorStartPinchZoom(x, y);
        }

        @Override
        public void onStopPinchZoom() {
            onNavigatorStopPinchZoom();
        }

        @Override
        public void onZoomChanged(float factorX, float factorY) {
            onNavigatorZoomChanged(factorX, factorY);
        }

    };

    private final ArcGallery.OnChildRelocationListener mOnNavigatorChildRelocationListener =
        new ArcGallery.OnChildRelocationListener() {

        @Override
        public void onChildRelocation(View child, int index, int x, int y) {
            onNavigatorChildRelocation(child, index, x, y);
        }

    };

    private final ArcAdapterView.OnItemSelectedListener mOnNavigatorItemSelectedListener =
        new ArcAdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(ArcAdapterView<?> parent, View view, int position, long id) {
            onNavigatorItemSelected(parent, view, position, id);
        }

        @Override
        public void onNothingSelected(ArcAdapterView<?> parent) {

        }

    };

    /**
     * Dispatches on the full getAction value: CANCEL goes to the up hook, and any other action,
     * secondary-pointer actions included, returns false.
     */
    private final View.OnTouchListener mMessageOnTouchHandler = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return onTouchEventMove(v, event);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return onTouchEventDown(v, event);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                return onTouchEventUp(v, event);
            }
            return false;
        }

    };

    /**
     * Click callbacks receive the identifier from getIdentifier for the position, not the raw
     * position.
     */
    public interface OnNavigatorListener {
        public void onNavigatorItemClick(BaseIdentifier identifier);

        public void onNavigatorItemLongClick(BaseIdentifier identifier);

        public void onNavigatorMoveStart();

        public void onNavigatorMoveStop();

        public void onNavigatorMoving(int offset);

        public void onNavigatorStartPinchZoom(float x, float y);

        public void onNavigatorStopPinchZoom();

        public void onNavigatorZoomChanged(float factorX, float factorY);
    }

}

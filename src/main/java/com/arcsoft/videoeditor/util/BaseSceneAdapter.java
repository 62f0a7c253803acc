/*
 * Base adapter for a gallery of clips, where subclasses supply the file paths and bind thumbnails
 * into item views. initBaseAdapter creates a ThumbnailEngine only once per init, and that engine
 * asks for paths through getThumbNailFilePath. When a thumbnail finishes, the engine calls
 * setGridItemThumb, which passes the visible child view to setClipThumb. SetData gives the engine
 * its data only if initBaseAdapter has already created it. destroy releases the engine, clears the
 * data and lets init run again. Item clicks are forwarded to the abstract onGridItemClick and
 * onGridItemLongClick.
 */
package com.arcsoft.videoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.arcsoft.scenenavigator.BaseIdentifier;
import com.arcsoft.scenenavigator.HierarchyAlterableSceneAdapter;

import java.util.ArrayList;

public abstract class BaseSceneAdapter extends HierarchyAlterableSceneAdapter {
    //
    // Members
    //
    protected ArrayList<Object> mDataList = null;
    /**
     * Holds the list size captured in SetData; it does not follow later changes to the list
     * itself.
     */
    protected int mCount = 0;
    protected int m_iWidth;
    protected int m_iHeight;
    private static final String TAG = "BaseSceneAdapter";
   
    private ThumbnailEngine mThumbnailEngine = null;
    private boolean mInited = false;
    /**
     * The number of clips treated as one page when setFirstVisibleIndex pulls the start back near
     * the end of the list.
     */
    private final int CLIP_COUNT_PER_PAGE = 4;
    
    //
    // Constructors
    //
    public BaseSceneAdapter(Context context, int invertedDirectionID, int explorerViewID,
            int timelineViewID) {
        super(context, invertedDirectionID, explorerViewID, timelineViewID);
    }

    /**
     * A null or empty list sets mCount to 0 and makes the gallery INVISIBLE rather than GONE.
     * Either way, notifyDataSetChanged runs only when bNotify is true. It always returns 0.
     */
    protected int SetData(ArrayList<Object> data, boolean bNotify) {
        if (mThumbnailEngine != null) {
            mThumbnailEngine.setData(data);
        }
        mDataList = data;
        if (null != mDataList) {
            mCount = mDataList.size();
        } else {
            mCount = 0;
        }

        if (mCount <= 0) {
            // no any data hide view
            mGallery.setVisibility(View.INVISIBLE);
            if (bNotify) {
                notifyDataSetChanged();
            }
        } else {
            mGallery.setVisibility(View.VISIBLE);
            if (bNotify) {
                notifyDataSetChanged();
            }
        }
        return 0;
    }

    public void clearToDoListAndCache(int reservedListCount) {
        if (mThumbnailEngine != null) {
            mThumbnailEngine.clearTodoListandCache(reservedListCount);
        }

    }

    /**
     * Routes engine callbacks back into this adapter. The bFail flag arrives in setGridItemThumb
     * as bThumbRet, and path requests go to the subclass's getThumbNailFilePath.
     */
    private final ThumbnailEngine.ThumbnailEngineListener mThumbnailListener = new ThumbnailEngine.ThumbnailEngineListener() {

        @Override
        public void onThumnailStatus(int position, boolean bFail) {
            setGridItemThumb(position, bFail);
        }

        @Override
        public String getFilePathFromList(int id) {
            return getThumbNailFilePath(id);
        }
    };

    /**
     * Resetting mInited lets a later initBaseAdapter call create a new engine.
     */
    protected void destroy() {
        if (mThumbnailEngine != null) {
            mThumbnailEngine.unInit();
            mThumbnailEngine = null;
        }
        uninitDataProvider();
        mInited = false;
    }

    public int getAdapterCount() {
        return mCount;
    }

    @Override
    public View getAdapterView(int position, View thumbnail, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    public abstract String getThumbNailFilePath(int index);

    protected Bitmap getThumbnail(int index) {
        Bitmap bmp = null;
        if (mThumbnailEngine != null) {
            bmp = mThumbnailEngine.getThumbnail(index);
        }
        return bmp;
    }

    @Override
    public int getThumbnailViewId() {
        return 0;
    }

    /**
     * Acts only when a context exists and the adapter is not yet initialised, so repeated calls
     * keep the first engine and size. Of the parameters, only the clip IDs, orientation, thumbnail
     * size, thumbnail count and frame flag reach the engine.
     */
    protected void initBaseAdapter(boolean playBack, Uri uriPlay, String m_clipIds,
            int thumbNailWidth, int thumbNailHeight, int screenOrientation, boolean bFrameFile,
            int thumbNumber) {
        if ((mContext != null) && !mInited) {
            m_iWidth = thumbNailWidth;
            m_iHeight = thumbNailHeight;
            mThumbnailEngine = new ThumbnailEngine(mContext);
            mThumbnailEngine.Init(m_clipIds, screenOrientation, thumbNailWidth, thumbNailHeight,
                    thumbNumber, bFrameFile);
            mThumbnailEngine.setListener(mThumbnailListener);
            mInited = true;
        }
    }

    public abstract void setClipThumb(View clipThumb, int index, boolean bThumbRet);

    /**
     * When fewer than a page of clips remain after the index, the selection is pulled back so that
     * a full page shows, and it is clamped at 0. For example, with mCount 10 and index 8, 10 - 8 =
     * 2 < 4, so it gives 6. With mCount 3 and index 0 it gives -1, which becomes 0.
     */
    public void setFirstVisibleIndex(int nVisibleIndex) {
        int validIndex = nVisibleIndex;
        if (null != mGallery) {
            if (0 != mCount && mCount - nVisibleIndex < CLIP_COUNT_PER_PAGE) {
                validIndex = mCount - CLIP_COUNT_PER_PAGE;
            }
            if (validIndex < 0) {
                validIndex = 0;
            }
            mGallery.setSelectionInfoOnLayout(validIndex, 0);
        }
    }

    /**
     * Does nothing before initBaseAdapter has run. Hiding uses GONE, unlike the INVISIBLE that
     * SetData uses for empty data.
     */
    public void setVisibility(boolean visible) {
        if (mInited) {
            if (mGallery != null) {
                if (visible) {
                    mGallery.setVisibility(View.VISIBLE);
                } else {
                    mGallery.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public BaseIdentifier getIdentifier(int index) {
        return null;
    }

    @Override
    public boolean isIdentifierEqual(BaseIdentifier a, BaseIdentifier b) {
        return false;
    }

    @Override
    public boolean isIdentifierNeedsDecoding(BaseIdentifier obj) {
        return false;
    }
    
    public int getFirstVisibleIndex() {
        int nFirstIndex = 0;
        if (null != mGallery && mGallery.getCount() > 0) {
            nFirstIndex = mGallery.getFirstVisiblePosition();
        }
        return nFirstIndex;
    }

    /**
     * Updates the thumbnail of the grid item at index if its view is currently visible.
     * 
     * @param index
     * @param bThumbRet
     * @return true if the item view was found and updated
     */
    public boolean setGridItemThumb(int index, boolean bThumbRet) {
        UtilFunc.Log(TAG, "setGridItemThumb in,isDecodeFail:"+bThumbRet);
        if (null == mGallery || null == mThumbnailEngine) {
            return false;
        }

        // The absolute index is turned into a child position by subtracting the first visible
        // position. For example, with firstPos 5, index 7 selects child 2.
        int firstPos = mGallery.getFirstVisiblePosition();
        int count = mGallery.getChildCount();
        if (index >= firstPos && index <= firstPos + count) {
            View updateView = mGallery.getChildAt(index - firstPos);
            if (null != updateView) {
                setClipThumb(updateView, index, bThumbRet);
                return true;
            }
        }
        return false;
    }

    /**
     * Only clears the count and list reference; the gallery's visibility is left as it is.
     */
    private void uninitDataProvider() {
        mCount = 0;
        mDataList = null;

    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onGridItemClick(parent, view, position, id);

        }
    };
    AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return onGridItemLongClick(parent, view, position, id);
        }

    };

    public abstract void onGridItemClick(AdapterView<?> parent, View view, int position, long id);

    public abstract boolean onGridItemLongClick(AdapterView<?> parent, View view, int position,
            long id);

}

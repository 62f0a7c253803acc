/*
 * Supplies and binds the item views of a scrolling gallery of editing elements, and keeps each
 * item's selection highlight and download indicators in step with its entry in the base adapter's
 * data list. Construction attaches layout, draw and transformation listeners to the gallery and
 * hands the base adapter a thumbnail size read from dimension resources. SetData records the
 * element type, which decides both how items are drawn and how clicks on them behave.
 * getAdapterView inflates or reuses a view, sizes it and calls fillHolder, which calls
 * setViewHolderStatus and setClipThumb. Clicks on cloud items start or cancel downloads through
 * the cloud SDK manager, and ItemDownloaded and updateItemProgress let download callbacks refresh
 * the visible item. The state shared across these paths is mLastSelectedIndex, mCenterChildIndex,
 * mElementType and mbIsMoving.
 */
package com.arcsoft.videoeditor.widget;

import app.cloud.MediaItem;
import app.cloud.MusicItem;
import app.cloud.ThemeItem;
import app.io.ProgressListener;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.scenenavigator.ArcAdapterView;
import com.arcsoft.scenenavigator.ArcGallery;
import com.arcsoft.scenenavigator.BaseIdentifier;
import com.arcsoft.scenenavigator.HierarchyAlterableGallery;
import com.arcsoft.scenenavigator.IItemOperation;
import com.arcsoft.scenenavigator.SceneAdapter.OnNavigatorListener;
import com.arcsoft.videoeditor.BaseActivity;
import com.arcsoft.videoeditor.util.APPCloudSDKContext;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.BaseSceneAdapter;
import com.arcsoft.videoeditor.util.RuntimeConfig;
import com.arcsoft.videoeditor.util.UtilFunc;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import evmetia.utils.MColorSpace;

/**
 * Adapter for the edit-element gallery. Position 0 is treated as a local entry and positions from
 * 1 up as cloud entries, so cloud indices are shifted by one wherever they meet gallery positions.
 */
public class EditElementSceneAdapter extends BaseSceneAdapter {
    /**
     * Adapter position of the item found at the gallery's centre, or -1 before it is first
     * computed. The delayed runnable, onNavigatorMoveStop and setSelection update it.
     */
    int mCenterChildIndex;

    public static final int PER_CLIP_CELL_COUNT = 1;
    private static final int THUMBNAIL_FAILED = 1;
    private static final int THUMBNAIL_SUCCESSFUL = 0;
    private static final int THUMBNAIL_WAITING = 2;
    private final BitmapDrawable mDrawableMainFrame = null;
    /**
     * Created by initAdapter and cleared and set to null by Uninit, so getCountOfSelectedProjects
     * may only be called before Uninit.
     */
    private ArrayList<String> mSelectedProjectList;
    /**
     * True from onNavigatorMoveStart until onNavigatorMoveStop. While it is set, item clicks are
     * ignored and getChildLocation leaves its coordinates at zero.
     */
    private boolean mbIsMoving;

    /**
     * Runs the centre-index runnable 100 ms after a layout pass.
     */
    final Handler m_handler;
    private final int TIMER_PEROID = 100;
    private final boolean mIgnoreMove = false;

    final AlertDialog m_MenuDialog = null;
    private boolean mLaunchModel;

    private int mProjectItemID;

    private final int mCurPositionIndex;
    private final int mDeleteAniDuration = 500;
    private final Camera mCamera = new Camera();
    private final float PI = 3.1415F;
    private final float mFirstItemMovementZ = 0.0F;
    /**
     * Position of the highlighted item. It starts at 0, so the first item shows as selected until
     * the selection changes.
     */
    private int mLastSelectedIndex = 0;
    private final String mCurrentProjectName = null;

    /**
     * Time of the last click accepted by IsNormalClick, in milliseconds.
     */
    private long mLastTime;
    private final int mClipWidth;
    private final int mClipHeight;
    
    private final int mViewMarginTop;

    private final ImageView mImageViewGalleryLeftMask;
    /**
     * Set by SetData and used to choose behaviour. Type 0 takes the theme branch of fillHolder.
     * Types 1 and 2 hide the download widgets. Types 0 and 2 treat positions from 1 up as
     * downloadable on click. Types 0 and 1 take the thumbnail for position 0 from the activity's
     * current media list.
     */
    private int mElementType;
    
    /**
     * Paint used when setClipThumb copies a source bitmap into a thumbnail bitmap.
     */
    private final Paint mPaint;
    
    /**
     * Passed to executeWithCallback when a download starts, so progress and completion are
     * reported to whoever registered it.
     */
    private ProgressListener mOnProgressDownloadListener;
    
    /**
     * View references found once in getAdapterView and stored as the view's tag. refreshClip,
     * ItemDownloaded and onNavigatorItemClick read them back with getTag instead of searching
     * again.
     */
    class ViewHolder{
    	ImageView ivThumb;
    	ImageView ivSelected;
    	ImageView ivDownload;
    	XGProgressImageView ivDownloadProgress;
    	ImageView ivStatus;
    	ImageView ivDownloadBG;
    	TextView tvName;
    }
		
    /**
     * Navigator listener that also takes thumbnail clicks by index.
     */
    public interface OnProjectNavigatorListener extends OnNavigatorListener {
    	void onThumbnailClicked(int index);
    }
    
    /**
     * Callbacks to the owning screen. Of these, this class calls only onGalleryItemClick,
     * onGalleryItemLongClick and onGetGalleryLayoutPoint. onGalleryItemClick's result decides
     * whether the highlight moves to the clicked item.
     */
    public interface OnSceneAdapterListener{
    	void onPass(String strData);
    	void onProjectLoad(String strData);
    	void onRename(String strData);
    	void onDelete(String strData);
    	void onPlay(String strData);
    	void onExport(String strData);
    	
    	boolean onGalleryItemClick(int nCurIndex, int nMode);
    	void onGalleryItemLongClick(int nCurIndex, int nMode);
    	void onGetGalleryLayoutPoint(int x, int y);
    }
    OnSceneAdapterListener mManagerAdapterListener;
    
    /**
     * Passes the layout id to the base and does not assign mGallery itself, so initAdapter
     * attaches the gallery listeners only if a gallery is already set.
     */
    public EditElementSceneAdapter(
            Context context,
            int layoutId,
            int clipWidth,
            int clipHeight,
            int nProjectItemID) {
    	super(context, layoutId, clipWidth, clipHeight);
        
        mImageViewGalleryLeftMask = null;
        mCurPositionIndex = -1;
        mManagerAdapterListener = null;

        mViewMarginTop = 0;
        
        mClipWidth = 0;
        mClipHeight = 0;
        
        m_handler = new Handler();
        mCenterChildIndex = -1;
        mPaint = new Paint();
        
        initAdapter(nProjectItemID);
    }
    
    /**
     * Assigns the given gallery before init and initAdapter run, so that initAdapter attaches the
     * layout, transformation and draw listeners to this gallery. The base receives layout id 0.
     */
    public EditElementSceneAdapter(
    		   Context context,
               ArcGallery Gallery,
               int clipWidth,
               int clipHeight,
               int nProjectItemID) {
    	super(context, 0, clipWidth, clipHeight);

        mGallery = Gallery;
        m_handler = new Handler();
        mCenterChildIndex = -1;
        mImageViewGalleryLeftMask = null;
        mCurPositionIndex = -1;
        mManagerAdapterListener = null;
        mPaint = new Paint();
        
        init();
        mViewMarginTop = 0;
        
        mClipWidth = 0;
        mClipHeight = 0;
        
        initAdapter(nProjectItemID);
    }

    /**
     * Order matters here. The listeners are attached first, asynchronous decoding is turned off so
     * thumbnails are produced synchronously, and then initProjectAdapter configures the base with
     * the thumbnail size.
     */
    private void initAdapter(int nProjectItemID){
        mProjectItemID = nProjectItemID;
        
        if(mSelectedProjectList == null){
            mSelectedProjectList = new ArrayList<String>();
        }
        
        //set gallery's layout listener
        if (mGallery != null) {
            // Each layout pass reports the gallery's position and schedules the centre-index
            // update.
            mGallery.setOnLayoutListener(mOnLayoutListener);
            mGallery.setOnChildStaticTransformationListener(mOnChildStaticTransformationListener);
            mGallery.setOnGalleryDrawListener(mOnGalleryDrawListener);
            
            // Unlocked so the gallery can come to rest anywhere, not only with an item centred.
            mGallery.setCenterLocked(false);
        }

       enableAsyncDecoding(false);
       initProjectAdapter();
    }
    
    /**
     * Target thumbnail size, used for decoding, cropping, the fallback bitmap and item layout
     * sizes. It stays 0 until initDefaultColor runs.
     */
    private int mThumbnailWidth = 0;
    private int mThumbnailHeight = 0;
    private int mDefaultColor = 0;
    private int mTextColorN = 0;
    private int mTextColorP = 0;
    /**
     * Resolves resources by name through getResId. Sizes go through getDimensRelativeHeight.
     * mDefaultColor fills a thumbnail that has no source image, and mTextColorN and mTextColorP
     * are the title colours for unselected and selected items.
     */
    private void initDefaultColor(){
    	mThumbnailWidth = (int) UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Thumbnail_Width", "dimen"));
    	mThumbnailHeight = (int) UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Thumbnail_Height", "dimen"));
    	mDefaultColor = mContext.getResources().getColor(UtilFunc.getResId(mContext, "ve_edit_gallery_item_none", "color"));
    	mTextColorN = mContext.getResources().getColor(UtilFunc.getResId(mContext, "white", "color"));
    	mTextColorP = mContext.getResources().getColor(UtilFunc.getResId(mContext, "ve_edit_tab_pressed_color", "color"));
    }
    /**
     * initDefaultColor must run first; otherwise the base would be set up with a 0 by 0 thumbnail
     * size. The base also receives the cache path and the RGB565 colour space.
     */
    private void initProjectAdapter(){
    	initDefaultColor();
    	
    	super.initBaseAdapter(true , 
    						null , 
    						AppContext.GetInstance().mArcPathDef.APP_CACHE_PATH , 
    						mThumbnailWidth , 
    						mThumbnailHeight , 
    						0 , 
    						false , 
    						MColorSpace.MPAF_RGB16_R5G6B5);
    }
    
    public void enableLayout(boolean enable){
    	if(null != mGallery){
    		mGallery.enableLayout(enable);
    	}
    }
    
    /**
     * Empties the selection list, sets it to null and then lets the base release its resources.
     */
    public void Uninit() {
        if(mSelectedProjectList != null) {
            mSelectedProjectList.clear();
            mSelectedProjectList = null;
        }
        
        super.destroy();
    }
    
    /**
     * Animates a child sliding from its old offset to its new one, using the fixed deletion
     * duration of 500 ms.
     */
    protected void onGalleryChildReLocation(View child, int toLeftOffset, int fromLeftOffset, int toRightOffset) {
        doReLocationGalleryChildAnimation(child, toLeftOffset, fromLeftOffset, mDeleteAniDuration);
    }

    /**
     * Click debounce. Example: a call at t=1000 returns true and stores 1000. A call at 1200 sees
     * a gap of 200, which is 300 or less, so it returns false and the stored time stays 1000. A
     * call at 1350 sees 350 and returns true. A negative gap, such as after the clock moved back,
     * counts as a normal click and resets the stored time.
     */
    public boolean IsNormalClick(){
    	boolean bResult = false;
    	Calendar calc = Calendar.getInstance(); 
    	if(calc.getTimeInMillis() - mLastTime <= 300 && calc.getTimeInMillis() - mLastTime >= 0){
    		bResult = false;
    	}else{
    		mLastTime = calc.getTimeInMillis();
    		bResult = true;
    	}
    	return bResult;
    }
    
    /**
     * Moves the highlight from mLastSelectedIndex to nCurIndex. Positions become child indices by
     * subtracting the first visible position. If the old item is not laid out, getChildAt gives
     * null and only the new view is styled. mLastSelectedIndex is updated before any view is
     * touched, so it stays right even when both views are missing.
     */
    private void changeSelectCellState(View view, int nCurIndex) {
        if ((null == mGallery) || (mLastSelectedIndex == nCurIndex))  {
            return;
        }

        int nFirstPos = mGallery.getFirstVisiblePosition();
        View LastSelectItemView = mGallery.getChildAt(mLastSelectedIndex - nFirstPos);

        mLastSelectedIndex = nCurIndex;

        if (null != LastSelectItemView) {
        	ImageView imageViewSelected = (ImageView)LastSelectItemView.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Selected", "id"));
        	imageViewSelected.setVisibility(View.INVISIBLE);
        	TextView textViewTitle = (TextView)LastSelectItemView.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Title", "id"));
        	textViewTitle.setTextColor(mTextColorN);
        }
        
        if (null != view) {
        	ImageView imageViewSelected = (ImageView)view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Selected", "id"));
        	imageViewSelected.setVisibility(View.VISIBLE);
        	TextView textViewTitle = (TextView)view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Title", "id"));
        	textViewTitle.setTextColor(mTextColorP);
        }
    }

    
    /**
     * Looks up the laid-out view for the position. If the position is off screen, a null view is
     * passed on, and only the stored index changes; fillHolder applies the highlight when the item
     * is bound later.
     */
    public void changeSelectCellState(int nCurIndex){
    	if(null != mGallery){
    		int nFirstPos = mGallery.getFirstVisiblePosition();
    		changeSelectCellState(mGallery.getChildAt(nCurIndex - nFirstPos), nCurIndex);
    	}
    }

    /**
     * Shows a short toast. No dialog is involved.
     */
    public void showWifiExceptionDialog(){
    	if(null != mContext){
    		Toast.makeText(mContext, UtilFunc.getResId(mContext, "VE_IDS_MSG_WIFI_EXCEPTION", "string"), Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * After each gallery layout, turns off further layout, unlocks the centre and requests one
     * more layout. It then reports the gallery's origin as its offset within its parent plus the
     * parent's own offset, and schedules the centre-index runnable after TIMER_PEROID (100 ms) so
     * the computation uses settled child positions.
     */
    private final ArcGallery.OnLayoutListener mOnLayoutListener = new ArcGallery.OnLayoutListener() {
        @Override
        public void onLayout(View view) {
            if (null != mGallery) {
                mGallery.enableLayout(false);
                mGallery.setCenterLocked(false);
                mGallery.requestLayout();

                View tempView = (View)mGallery.getParent();
                int x = mGallery.getLeft() + tempView.getLeft();
                int y = mGallery.getTop() + tempView.getTop() + mViewMarginTop;

                if(mManagerAdapterListener != null){
                	mManagerAdapterListener.onGetGalleryLayoutPoint(x, y);
                }
                m_handler.postDelayed(runnable, TIMER_PEROID);
            }
        }
    };

    /**
     * Applies no per-child transformation.
     */
    private final ArcGallery.OnChildStaticTranformationListener mOnChildStaticTransformationListener = new ArcGallery.OnChildStaticTranformationListener() {
        @Override
        public void onGetChildStaticTranformation(View view, Transformation transformation) {
        }

    };

    /**
     * Turns on bitmap filtering and anti-aliasing for everything drawn on the gallery canvas,
     * which smooths the scaled thumbnails.
     */
    final PaintFlagsDrawFilter mPaintFlagDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final ArcGallery.OnGalleryDrawListener mOnGalleryDrawListener = new ArcGallery.OnGalleryDrawListener() {
        @Override
        public void onDraw(Canvas canvas) {
            canvas.setDrawFilter(mPaintFlagDrawFilter);
        }
    };

    /**
     * Works out which adapter position lies under the gallery centre from the leftmost child's
     * offset. Example: first visible 3, leftmost child left -20, centre 250, child width 100,
     * spacing 10 gives (250+20)/110 = 2, so the result is 5. It then removes any further pending
     * posts of itself.
     */
    final Runnable runnable= new Runnable() {
        @Override
        public void run() {
            if ((null == mGallery) || (m_handler == null)) {
                return;
            }
            int center = mCenterChildIndex;
            int firstVisiblePos = mGallery.getFirstVisiblePosition();
            View leftChild = mGallery.getChildAt(0);
            if (null != leftChild) {
                int nCurCenterIndex = firstVisiblePos + ((mGallery.getCenterOfGallery() - leftChild.getLeft())
                        / (leftChild.getWidth() + mGallery.getSpacing()));
                if (center != nCurCenterIndex) {
                    mCenterChildIndex = nCurCenterIndex;
                }
            }
            m_handler.removeCallbacks(runnable);
        }
    };

    /**
     * Marks the gallery as moving, which blocks item clicks, and updates the left mask before the
     * base handles the event.
     */
    @Override
    protected void onNavigatorMoveStart(View view) {
        mbIsMoving = true;
        adjustLeftMaskVisibility();
        super.onNavigatorMoveStart(view);
    }

    @Override
    protected void onNavigatorMoving(View view, int offset) {
        adjustLeftMaskVisibility();
        super.onNavigatorMoving(view, offset);
    }
    
    /**
     * Clears the moving flag and recomputes mCenterChildIndex with the same formula as the delayed
     * runnable, because scrolling can change which item sits at the centre.
     */
    @Override
    protected void onNavigatorMoveStop(View view) {
        if(null == mGallery){
            return;
        }
        
        adjustLeftMaskVisibility();
        
        mbIsMoving = false;
        
        int center = mCenterChildIndex;
        
        int firstVisiblePos = mGallery.getFirstVisiblePosition();
        View leftChild = mGallery.getChildAt(0);
        
        if (null != leftChild) {
            int nCurCenterIndex = firstVisiblePos + ((mGallery.getCenterOfGallery() - leftChild.getLeft())
                                        / (leftChild.getWidth() + mGallery.getSpacing()));
            if (center != nCurCenterIndex) {
                mCenterChildIndex = nCurCenterIndex;
            }
        }

        super.onNavigatorMoveStop(view);
    }

    /**
     * Shows the left mask when content is scrolled past the left edge, meaning the first visible
     * position is above 0 or the first child's left is not 0. With no items, or no gallery, the
     * mask is hidden. If position 0 is first but has no child view, the mask is left as it is.
     */
    private void adjustLeftMaskVisibility() {
        int count = 0;
        if(mGallery != null){
        	count = mGallery.getCount();
        }
        
        if(count < 1){
            setLeftMaskVisible(false);
            return;
        }else{
            int firstVisiblePosition = mGallery.getFirstVisiblePosition();
            if(firstVisiblePosition > 0){ // the first child is not visible
                setLeftMaskVisible(true);
            }else{
                View child = mGallery.getChildAt(0);
                if (child != null) {
                    int left = child.getLeft();
                    if(left != 0){
                        setLeftMaskVisible(true);
                        return;
                    }
                    
                    setLeftMaskVisible(false);
                }
            }
        }
    }
    
    /**
     * Horizontal centre of a view in its parent's coordinates, or 0 for null.
     */
    private static int getCenterOfView(View view) {
        return view == null ? 0 : view.getLeft() + view.getWidth() / 2;
    }
    
    /**
     * Returns null for a missing list, a position outside 0 to size-1, or an entry that is not a
     * MediaItem, so callers only need a null check.
     */
    private MediaItem getInfo(int position){
    	MediaItem info = null;
    	
    	if(null == mDataList){
    		return info;
    	}
    	
    	int DataCount = mDataList.size();
    	
    	if((position < 0) || (position > (DataCount - 1))){
    		return info;
    	}
    	
    	Object mObj = mDataList.get(position);
    	if(null != mObj && mObj instanceof MediaItem){
    		info = (MediaItem)mObj;
    	}
    	
    	return info;
    }
    /**
     * Binds one item into the holder. It returns false if the position or item is invalid and true
     * once the views are filled. For type 0 from position 1 up, the cloud theme index is position
     * - 1, because position 0 is the local entry; those entries are cast to ThemeItem.
     */
    private boolean fillHolder(ViewHolder holder, int position){
    	boolean bResult = false;
    	String strStatus = null;
    	MediaItem info = null;
    	
    	if(mDataList == null || position >= mDataList.size() || position < 0){
    		return bResult;
    	}

    	info = getInfo(position);
    	
    	if(null == info){
    		return bResult;
    	}
    	
    	if(mElementType == 0){ // theme
	    	if(position >= 1){
	    		MediaItem muiscCloudInfo = ((ThemeItem) info).defaultMusic;
	    		
	    		ThemeItem themeInfo = APPCloudSDKContext.GetInstance().getCloudThemeInfo(position - 1);
	    		MusicItem musicCloudInfo = themeInfo.defaultMusic;
	    		
	    		// For the two themes whose names match these localized strings, a default track
	    		// named as below is marked STATUS_NORMAL with a local path in the music download
	    		// folder. This is done in three places: the list item's default music, the SDK
	    		// theme's default music and the SDK's music entry found by id. The theme itself is
	    		// then marked normal as well.
	    		if(themeInfo.name.equals(mContext.getResources().getString(UtilFunc.getResId(mContext, "VE_IDS_THEME_COLOROVERLAY", "string")))
		    			|| themeInfo.name.equals(mContext.getResources().getString(UtilFunc.getResId(mContext, "VE_IDS_THEME_DIAMOND", "string")))){
		    		if(musicCloudInfo != null && musicCloudInfo.name.equals("Whistle Away")){
		    			
		    			MusicItem musicInfo = APPCloudSDKContext.GetInstance().getCloudMusicInfo(
	    	                    APPCloudSDKContext.GetInstance().getIndexById(
	    	                    		103 ,
	    	                    		musicCloudInfo.id ) );
		    			
		    			muiscCloudInfo.download_status = MediaItem.STATUS_NORMAL;
						muiscCloudInfo.local_path = APPCloudSDKContext.GetInstance().mArcPathDef.APP_DOWNLOAD_MUSIC_PATH +"Whistle Away.mp3";
						
						musicCloudInfo.download_status = MediaItem.STATUS_NORMAL;
						musicCloudInfo.local_path = APPCloudSDKContext.GetInstance().mArcPathDef.APP_DOWNLOAD_MUSIC_PATH +"Whistle Away.mp3";
		    			
						musicInfo.download_status = MediaItem.STATUS_NORMAL;
						musicInfo.local_path = APPCloudSDKContext.GetInstance().mArcPathDef.APP_DOWNLOAD_MUSIC_PATH +"Whistle Away.mp3";
		    	
		    		}else if(musicCloudInfo != null && musicCloudInfo.name.equals("Lift Me Up")){
		    			
		    			MusicItem musicInfo = APPCloudSDKContext.GetInstance().getCloudMusicInfo(
	    	                    APPCloudSDKContext.GetInstance().getIndexById(
	    	                    		103 ,
	    	                    		musicCloudInfo.id ) );
		    			
		    			muiscCloudInfo.download_status = MediaItem.STATUS_NORMAL;
						muiscCloudInfo.local_path = APPCloudSDKContext.GetInstance().mArcPathDef.APP_DOWNLOAD_MUSIC_PATH +"Lift Me Up.mp3";
						
						musicCloudInfo.download_status = MediaItem.STATUS_NORMAL;
						musicCloudInfo.local_path = APPCloudSDKContext.GetInstance().mArcPathDef.APP_DOWNLOAD_MUSIC_PATH +"Lift Me Up.mp3";
		    			
						musicInfo.download_status = MediaItem.STATUS_NORMAL;
						musicInfo.local_path = APPCloudSDKContext.GetInstance().mArcPathDef.APP_DOWNLOAD_MUSIC_PATH +"Lift Me Up.mp3";
		    		}
		    		info.download_status = MediaItem.STATUS_NORMAL;
		    		themeInfo.download_status = MediaItem.STATUS_NORMAL;
		    	}
			}
    	}
    	
    	// The status badge text is read here and used once the holder has been checked.
    	strStatus = info.status;

        if (holder == null || info == null) {
            return bResult;
        }
        
        // Types 1 and 2 never show download widgets. Other types pass the stored download_status
        // to setViewHolderStatus, which ignores position 0.
        if(mElementType == 1 || mElementType == 2){
        	holder.ivDownload.setVisibility(View.INVISIBLE);
        	holder.ivDownloadProgress.setVisibility(View.INVISIBLE);
        }else{
        	setViewHolderStatus(position , holder , info.download_status );
        }
        
        holder.tvName.setText(info.name);
        
        if (mLastSelectedIndex == position) {
        	holder.tvName.setTextColor(mTextColorP);
            holder.ivSelected.setVisibility(View.VISIBLE);
         } else {
        	holder.ivSelected.setVisibility(View.INVISIBLE);
        	holder.tvName.setTextColor(mTextColorN);
        }
        
        // A badge is set only for "new" or "hot", using the hot drawable for "hot". For any other
        // status the badge's visibility is left as it is.
        if(holder.ivStatus != null){
    		if(strStatus != null && (strStatus.equals("new")||strStatus.equals("hot"))){
	            String status_ID = "music_status_new";
	            if(strStatus.equals("hot")){
	            	status_ID = "music_status_hot";
	            }
	            
	            holder.ivStatus.setImageDrawable(mContext.getResources().getDrawable(UtilFunc.getResId(mContext, status_ID, "drawable")));
	            holder.ivStatus.setVisibility(View.VISIBLE);
    		}
        }
        
        // The thumbnail is drawn synchronously here, during binding.
        setClipThumb(holder.ivThumb , position , false);
        bResult = true;
    	
    	return bResult;
    }
    
    @Override
    public View getAdapterView(int id, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = View.inflate(mContext, mProjectItemID, null);
        } else {
            view = convertView;
        }

        if (view != null) {
        	ViewHolder holder = new ViewHolder();
        	holder.ivThumb = (ImageView) view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Thumbnail", "id"));
        	holder.ivSelected = (ImageView) view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Selected", "id"));
        	holder.ivDownload =  (ImageView) view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Download", "id"));
        	holder.ivDownloadProgress = (XGProgressImageView)view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Download_Progress", "id"));
        	holder.ivStatus = (ImageView) view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Status", "id"));
        	holder.ivDownloadBG = (ImageView) view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Download_BG", "id"));
        	holder.tvName = (TextView) view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Title", "id"));
        	view.setTag(holder);
        	
        	RelativeLayout layoutThumb = (RelativeLayout)view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Layout", "id"));
        	int margintop = (int) UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Thumbnail_Margin_Top", "dimen"));
        	RelativeLayout.LayoutParams rlParamsThumb = (RelativeLayout.LayoutParams)layoutThumb.getLayoutParams();
        	rlParamsThumb.height = mThumbnailHeight;
        	rlParamsThumb.width = mThumbnailWidth;
        	rlParamsThumb.topMargin = margintop;
        	layoutThumb.setLayoutParams(rlParamsThumb);
        	int relativeHeight = (int) UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Selected_Height", "dimen"));
        	RelativeLayout.LayoutParams itemselected = (RelativeLayout.LayoutParams)holder.ivSelected.getLayoutParams();
        	itemselected.height = relativeHeight;
        	holder.ivSelected.setLayoutParams(itemselected);
        	
        	RelativeLayout viewItem = (RelativeLayout)view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item", "id"));
        	int totalHeight = (int) UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Height", "dimen"));
        	RelativeLayout.LayoutParams viewItemParams = (RelativeLayout.LayoutParams)viewItem.getLayoutParams();
        	viewItemParams.height = totalHeight;
        	viewItemParams.width = mThumbnailWidth;
        	viewItem.setLayoutParams(viewItemParams);
        	
        	RelativeLayout viewItemTitle = (RelativeLayout)view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Title_Layout", "id"));
        	RelativeLayout.LayoutParams rlParamsTitle = (RelativeLayout.LayoutParams)viewItemTitle.getLayoutParams();
        	rlParamsTitle.height = totalHeight - mThumbnailHeight - margintop;
        	viewItem.setLayoutParams(viewItemParams);

        	holder.tvName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Text_Size", "dimen")));
        	
        	if (holder.ivStatus != null) {
        		// Offsets the status badge from the top and right by the same width-relative
        		// margin.
        		int statusMargin = (int) UtilFunc.getDimensRelativeWidth(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Status_Margin", "dimen"));
                RelativeLayout.LayoutParams paramsIvStatus = (RelativeLayout.LayoutParams)holder.ivStatus.getLayoutParams();
                paramsIvStatus.setMargins(0, statusMargin, statusMargin, 0);
            }
        	
        	if (holder.ivDownloadProgress != null){
        		int pgw = (int) UtilFunc.getDimensRelativeWidth(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Progress_Width", "dimen"));
            	int pgh = (int) UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Progress_Height", "dimen"));
        		// Sizes the progress overlay to match the thumbnail and the progress-bar
        		// dimensions.
        		holder.ivDownloadProgress.init(mContext, mThumbnailWidth, mThumbnailHeight, pgw, pgh);
            }
        	
        	fillHolder(holder , id);
        }

        return view;
    }
    /**
     * Draws the thumbnail for one position into the ImageView and returns false only when the
     * view, the list or the position is invalid. A bitmap already held by the view, if not
     * recycled, is cleared and reused as the target, so scrolling through items does not allocate
     * a new bitmap each time. When bClickScroll is true, no source is fetched and the default
     * colour is drawn instead.
     */
    private boolean setClipThumb(ImageView imageViewThumb, int id, boolean bClickScroll) {
        boolean bResult = false;

        if (null == imageViewThumb || null == mDataList || (id < 0) || (id >= mDataList.size())) {
            return bResult;
        }
        
        Bitmap bmpCache = null, bmpOldCache = null, bmpSrc = null;
        Canvas canvas = null;
        BitmapDrawable drawableOld = (BitmapDrawable)imageViewThumb.getDrawable();
        if(drawableOld != null && (bmpOldCache = drawableOld.getBitmap())!= null && bmpOldCache.isRecycled() == false){
        	bmpOldCache.eraseColor(0);
        }else{
        	bmpOldCache = null;
        }
        
        if(!bClickScroll){
        	bmpSrc = super.getThumbnail(id);
        	if((bmpSrc != null) && (bmpSrc.isRecycled()) ){
        		bmpSrc = null;
        	}
        }
        
        if(bmpOldCache != null){
        	bmpCache = bmpOldCache;
        }
        
        if (bmpSrc != null && 
        	(bmpSrc.getWidth() != mThumbnailWidth || bmpSrc.getHeight() != mThumbnailHeight)) {
        	// try to crop the center of bitmap
        	int srcWidth = bmpSrc.getWidth();
        	int srcHeight = bmpSrc.getHeight();
        	int cropWidth = srcWidth;
        	int cropHeight = srcHeight;

        	// The crop to the thumbnail's aspect is applied only when the source is smaller than
        	// twice the thumbnail in some dimension. Example: thumbnail 160x90 and source 200x200;
        	// since 200 < 320, and 200*90 < 200*160, cropHeight = 200*90/160 = 112, so a 200x112
        	// band starting at y=44 is scaled to 160x90. A 640x640 source skips the crop and is
        	// scaled to 160x90 without keeping its aspect.
        	if(srcWidth < (mThumbnailWidth * 2) ||
        		srcHeight < (mThumbnailHeight * 2)){
        		if (srcWidth * mThumbnailHeight > srcHeight* mThumbnailWidth) {
        			cropWidth = srcHeight * mThumbnailWidth / mThumbnailHeight;
        			// The 1-pixel floor keeps createBitmap from getting a zero width when the
        			// integer division rounds down.
        			if (cropWidth == 0) {
        				cropWidth = 1;
        				cropHeight = srcHeight;
        			}
        		} else if (srcWidth * mThumbnailHeight < srcHeight * mThumbnailWidth) {
        			cropHeight = srcWidth * mThumbnailHeight / mThumbnailWidth;
        			if (cropHeight == 0) {
        				cropHeight = 1;
        				cropWidth = srcWidth;
        			}
        		}
        	}

        	Matrix m = new Matrix();
        	m.setScale((float)mThumbnailWidth / (float)cropWidth, (float)mThumbnailHeight / (float)cropHeight);
        	Bitmap cropBitmap = Bitmap.createBitmap(bmpSrc, (srcWidth-cropWidth)/2, (srcHeight-cropHeight)/2, cropWidth, cropHeight, m, true);
            
        	// When a new bitmap was made and there is no reusable target, it is shown directly and
        	// nothing is copied.
        	if (cropBitmap != bmpSrc && bmpCache == null) {
				imageViewThumb.setImageBitmap(cropBitmap);
				return true;
            }
        	bmpSrc = cropBitmap;
        }

        // Without a reusable target, a new RGB_565 bitmap of thumbnail size is created.
        if(bmpCache == null){
        	bmpCache = Bitmap.createBitmap(mThumbnailWidth, mThumbnailHeight, Bitmap.Config.RGB_565);
        	canvas = new Canvas(bmpCache);
        }else
        {
        	canvas = new Canvas(bmpCache);
        }
        
        // The source, already at thumbnail size, is drawn at the origin. With no source, the area
        // is filled with mDefaultColor.
        if (bmpSrc != null) {
        	canvas.drawBitmap(bmpSrc, 0, 0, mPaint);
        }else{
        	canvas.drawColor(mDefaultColor);
        }
        canvas.save(Canvas.MATRIX_SAVE_FLAG
                                | Canvas.CLIP_SAVE_FLAG
                                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                                | Canvas.CLIP_TO_LAYER_SAVE_FLAG );

        // A new bitmap must be attached to the view. A reused one is already attached, so
        // invalidating is enough to show the new pixels.
        if(bmpOldCache == null){
        	imageViewThumb.setImageBitmap(bmpCache);
        }else{
        	imageViewThumb.invalidate();
        }
        
        bResult = true;

        return bResult;
    }

    @Override
    public void setClipThumb(View view, int id, boolean bClickScroll) {
        ImageView imageViewThumb = (ImageView) view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Thumbnail", "id"));
        if (imageViewThumb != null && !bClickScroll) {
            setClipThumb(imageViewThumb, id, bClickScroll);
        }
    }
    
    /**
     * Rebinds one visible item in place. It records the child's left edge, detaches it, refills it
     * and reattaches it at the same child index, then shifts it back by the old left minus the new
     * left so it does not jump. An index before the first visible position gives a negative child
     * index, for which getChildAt returns null, so nothing is done.
     */
    public void refreshClip(final int nCurClipIndex)
    {
    	if(null == mGallery){
    		return;
    	}
    	
    	if(mGallery.isShown()){
    		int pos = mGallery.getFirstVisiblePosition();
        	int childcount = mGallery.getChildCount() - 1;
        	if(nCurClipIndex >= 0 && (nCurClipIndex-pos) <= childcount){
        		View v = mGallery.getChildAt(nCurClipIndex-pos);
        		if(null != v){
        			ViewHolder holder = (ViewHolder) v.getTag();
        			if(null != holder){
        				int left = v.getLeft();
        				((HierarchyAlterableGallery)mGallery).detachViewsFromParent((nCurClipIndex-pos), 1);
        				fillHolder(holder, nCurClipIndex);
        				((HierarchyAlterableGallery)mGallery).attachViewToParent(v, (nCurClipIndex-pos), 0);
        				int newleft = v.getLeft();
        				v.offsetLeftAndRight(left - newleft);
        				v.invalidate();
        			}
        		}
        	}
    	}
    }
    public void enableGallery(final boolean bEnabled) {
    	mGallery.enableLayout(bEnabled);
    }

    public int getElementLastSelectedIndex() {
        return mLastSelectedIndex;
    }
    
    /**
     * Only stores the index; no view is restyled until it is bound again.
     */
    public void setElementLastSelectedIndex(int nSelected) {
    	mLastSelectedIndex = nSelected;
    }

    public ArrayList<String> getSelectedProject() {
        return mSelectedProjectList;
    }
    
    /**
     * Scrolls by the first child's negated left offset so that its left edge lines up with the
     * gallery's left edge. Example: left -30 gives startScroll(30).
     */
    private void adjustFirstVisiblePosition()
    {
    	View v = mGallery.getChildAt(0);
    	if (null != v && v.getLeft() != 0) {
    		mGallery.startScroll(-v.getLeft(), false);
    	}
    }

    /**
     * If the last visible child sticks out past the right edge, scrolls by the overhang. Example:
     * gallery width 720 and child right 790 give startScroll(-70).
     */
    private void adjustLastVisiblePosition()
    {
    	int GalleryWidth = mGallery.getWidth();
    	int FirstVisibelPos = mGallery.getFirstVisiblePosition();
    	int LastVisibelPos = mGallery.getLastVisiblePosition();
    	View v = mGallery.getChildAt(LastVisibelPos - FirstVisibelPos);
    	if (null != v && v.getRight() > GalleryWidth) {
    		mGallery.startScroll(GalleryWidth - v.getRight(), false);
    	}
    }

    /**
     * The listener is told first. Then a long-pressed item that is only partly shown at either end
     * is scrolled fully into view before the base handles the event.
     */
    @Override
    protected boolean onNavigatorItemLongClick(ArcAdapterView<?> parent, View view, int position, long id) {
    	if(null != mManagerAdapterListener){
    		mManagerAdapterListener.onGalleryItemLongClick(position, mElementType);
    	}
    	
    	if (mGallery.getFirstVisiblePosition() == position) {
    		adjustFirstVisiblePosition();
    	}
    	if (mGallery.getLastVisiblePosition() == position) {
    		adjustLastVisiblePosition();
    	}
    	
    	return super.onNavigatorItemLongClick(parent, view, position, id);
    }

    @Override
    protected void onNavigatorItemClick(ArcAdapterView<?> parent, View view,
                                        int position, long id) {
    	boolean isCloudItem = false;
		MediaItem info = null;
    	if (mbIsMoving) {
            return;
        }
    	if(position != mLastSelectedIndex || isCloudItem){
    		{
    			info = null;
    			if((mElementType == 0 || mElementType == 2) && position >= 1 ){
    				// Cloud Item Clicked
    				info = getInfo(position);
    				isCloudItem = true;
    			}
    		}
    		
    		if (isCloudItem) {
    			// The data type passed to the cloud SDK is 109 for element type 0 and 110 for any
    			// other type.
    			int data_type = 109;
    			if(mElementType != 0){
    				data_type = 110;
    			}
    			if (info.download_status == MediaItem.STATUS_NEED_DOWNLOAD) {
    				// The network check runs only when the context's activity provides a system
    				// event manager. Otherwise the download goes ahead without it.
    				if(mContext != null && ((BaseActivity)mContext).getSystemEventManager() != null){
    					// A download needs either the Wi-Fi hotspot open or a Wi-Fi connection, a
    					// non-zero iCompatibility, and more than VALUE_SDCARD_MIN_FREE_SPACE bytes free.
    					if(!((BaseActivity)mContext).getSystemEventManager().GetWifiAPOpen()
    							&& !((BaseActivity)mContext).getSystemEventManager().GetWifiConnected()){
    					showWifiExceptionDialog();
    					return;
    					}
    				}
    				
    				if(info.iCompatibility == 0L){
    					Toast.makeText(mContext, UtilFunc.getResId(mContext, "VE_IDS_MSG_NOT_COMPATIBILITY", "string"), Toast.LENGTH_SHORT).show();
    					return;
    				}
    				
    				if(UtilFunc.GetFreeSpace(null) <= Constants.VALUE_SDCARD_MIN_FREE_SPACE){
    					Toast.makeText(mContext, UtilFunc.getResId(mContext, "VE_IDS_MSG_STORAGE_LOW", "string"), Toast.LENGTH_SHORT).show();
    					return;
    				}
    				
    				// DO Download
    				APPCloudSDKContext.GetInstance()
    					.getCloudSDKManager()
    					.executeWithCallback(data_type, info.id, mOnProgressDownloadListener);
    				
    				// Switches the item to the progress state (3) at once, without waiting for the
    				// first progress callback.
    				setViewHolderStatus(position , (ViewHolder)view.getTag() , 3);
    				return;
    			} else if (info.download_status == MediaItem.STATUS_DOWNLOADING) {
    				// Cancel Download
    				APPCloudSDKContext.GetInstance()
    					.getCloudSDKManager()
    					.execute(data_type, info.id);
    				
    				// After cancelling, the item goes back to the download-button state (1).
    				setViewHolderStatus(position , (ViewHolder)view.getTag() , 1);

                    return;
    			}
    		}
			boolean bRet = true;
			if ( null != mManagerAdapterListener) {
				bRet = mManagerAdapterListener.onGalleryItemClick(position, mElementType);
			}
			
			if(bRet){
				changeSelectCellState(view, position);
			}
			
            super.onNavigatorItemClick(parent, view, position, id);
    	}
    }
    public void setSceneAdapterListener(OnSceneAdapterListener listener){
    	mManagerAdapterListener = listener;
    }
    public void setVisibility(int visibility){
    	if(null != mGallery){
    		mGallery.setVisibility(visibility);
    	}
    }
    
    @Override
    public void onGridItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onGridItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        return false;
    }

    @Override
    public BaseIdentifier getIdentifier(int position) {
        return new BaseIdentifier(position, new Integer(position));
    }
    @Override
    public boolean isIdentifierEqual(BaseIdentifier tagA, BaseIdentifier tagB) {
        // Two null identifiers are equal, one null identifier is not equal to anything, and
        // otherwise the positions are compared.
        if(tagA == null || tagB == null) {
            return tagA == tagB;
        }
        
        return ((Integer)(tagA.getIdentifier())).equals(tagB.getIdentifier());
    }

    @Override
    public boolean isIdentifierNeedsDecoding(BaseIdentifier identifier) {
        // Every identifier is reported as needing decoding.
        return true;
    }

    @Override
    public String getThumbNailFilePath(int index) {
    	String strPath = null;
    	
    	if(null != mDataList && index >= 0 && index < mDataList.size()){
    		 MediaItem info = (MediaItem) mDataList.get(index);
    	     if(info != null){
    	    	 if(((mElementType == 1) || (mElementType == 0)) 
    	    			 && index == 0){
    	    		 BaseActivity activity = (BaseActivity) mContext;
        	    	 ArrayList<String> pathlist = activity.getCurMediaPathList();
        	    	 if(pathlist != null && pathlist.size() > 0){
        	    		 long LastModifyTime = 0;
        	    		 File curfile = new File(pathlist.get(0));
        	    		 if(curfile.exists()){
        	    			 LastModifyTime = curfile.lastModified();
        	    		 }
        	    		 strPath = pathlist.get(0)+":0-"+LastModifyTime;
        	    		 return strPath;
        	    	 }
    	    	 }
    	    	 
    	    	 if(info.thumbnail_local_path != null){
    	    		 strPath = info.thumbnail_local_path;
    	             return strPath;
    	    	 }else if(info.thumbnail != null){
    	    		 strPath = info.thumbnail;
    	             return strPath; 
    	    	 }
    	     }
         }
    	
        return strPath;
    }

    @Override
    public int getThumbnailViewId() {
        return 0;
    }
    
    @Override
    protected void onNavigatorChildRelocation(View child, int toLeftOffset, int fromLeftOffset, int toRightOffset) {
        float xDiff = toLeftOffset - fromLeftOffset;
        
        if(0 != xDiff) {
            TranslateAnimation ta = new TranslateAnimation(xDiff, 0, 0, 0);
            ta.setDuration(500);
            child.startAnimation(ta);
        }
    }

    /**
     * Same slide as onNavigatorChildRelocation, with a duration chosen by the caller.
     */
    public void doReLocationGalleryChildAnimation(View child, int toLeftOffset
            , int fromLeftOffset, int duration) {
        float xDiff = toLeftOffset - fromLeftOffset;
        
        if(0 != xDiff) {
            TranslateAnimation ta = new TranslateAnimation(xDiff, 0, 0, 0);
            ta.setDuration(duration);
            child.startAnimation(ta);
        }
    }

    @Override
    public boolean deleteChildView(final int index) {
        if(mCache == null || !(mCache instanceof IItemOperation)
                || !(mGallery instanceof HierarchyAlterableGallery)) {
            return false;
        }
        
        int nSelectedItemPosition = mGallery.getSelectedItemPosition();
        
        int firstVisiblePosition = mGallery.getFirstVisiblePosition();
        boolean keepEndView = mGallery.getLastVisiblePosition() < mGallery.getCount() - 1;
        if(!keepEndView) {
            keepEndView = !(firstVisiblePosition > 0);
            if(keepEndView) {
                adjustFirstVisiblePosition();
            }
        }

        ((IItemOperation)mCache).deleteItem(index);
        ((HierarchyAlterableGallery)mGallery).deleteChildViews(index, 1, keepEndView);
        
        int _start = mGallery.getFirstVisiblePosition();
        int mItemCount = mGallery.getCount();
        int end = mGallery.getLastVisiblePosition();
        
        // Each visible child is detached, passed to setChildViewData and reattached with its left
        // edge restored, the same in-place pattern used by refreshClip.
        for(int i = _start; i <= end; ++i) {
            int childIndex = i - _start;
            View child = mGallery.getChildAt(childIndex);
            if(child != null) {
                int childLeft = child.getLeft();
                ((HierarchyAlterableGallery)mGallery).detachViewsFromParent(childIndex, 1);
                setChildViewData(child, i);
                ((HierarchyAlterableGallery)mGallery).attachViewToParent(child, childIndex, 0);
                child.offsetLeftAndRight(childLeft - child.getLeft());
            }
        }
        
        // mItemCount is the count after deletion. Example: selected 5 and deleting 3 gives 4.
        // Deleting 5 while 5 is selected keeps 5, which now holds the next item, unless 5 was the
        // last item; then index equals the new count 5 and the selection moves to 4. Deleting
        // above the selection leaves it unchanged.
        if(index <= nSelectedItemPosition) {
        	if(index == mItemCount || index < nSelectedItemPosition) {
        		--nSelectedItemPosition;
        	}
        	
        	mGallery.setSelection(nSelectedItemPosition, true);
        }

        return true;
    }
    private void setChildViewData(View child, int index) {
        if(child == null) {
            return;
        }
        
        if(mGallery.getFirstVisiblePosition() == 0 && index == 0 && mLaunchModel){
        }
    }
    
    /**
     * Does nothing when there is no mask view.
     */
    private void setLeftMaskVisible(boolean bVisible){
    	if(null != mImageViewGalleryLeftMask){
    		mImageViewGalleryLeftMask.setVisibility(bVisible?View.VISIBLE:View.INVISIBLE);
    	}
    }
    /**
     * The type is stored before the base call, so every view bound from then on, including any
     * bound during that call, uses the new type.
     */
    public int SetData(final ArrayList<Object> lst, boolean bIsModel , int nProjectItemElmentType) {
    	mElementType = nProjectItemElmentType;
    	
    	return super.SetData(lst, bIsModel);
    }
    
    public int getCountOfSelectedProjects() {
        return mSelectedProjectList.size();
    }
    public int getElementType() {
    	return mElementType;
    }
    
    public void setLaunchModel(boolean model) {
    	mLaunchModel = model;
    }

    /**
     * Must be set before a download is started from a click, because that listener is what is
     * passed to the SDK.
     */
    public void setDownloadPorgressListener(ProgressListener listener){
    	mOnProgressDownloadListener = listener;
    }
    /**
     * Applies a download state to the holder's widgets. State 4 hides the download button,
     * progress, selection mark and background. State 1 shows the download button and background.
     * State 3 shows the background and the progress at the item's stored download_progress. Other
     * values leave the widgets unchanged. Position 0 and below is ignored. When cloud SDK support
     * is on, the state value is also written to the item's download_status, and
     * onNavigatorItemClick compares that field with the MediaItem status constants on the next
     * click.
     */
    private void setViewHolderStatus(int position , ViewHolder holder  , int type){
    	
    	if(null == holder || null == mContext || position <= 0){
    		return;
    	}
    	
    	if(type == 4){
    		if(position != -1){
	        	if ( null != holder.ivDownload){
	                holder.ivDownload.setVisibility(View.INVISIBLE);//download
	            }
	            
	            if ( null != holder.ivDownloadProgress){
	            	holder.ivDownloadProgress.setVisibility(View.INVISIBLE);//download progress
	            }
	            
	            if ( null != holder.ivSelected){
	            	holder.ivSelected.setVisibility(View.INVISIBLE);//select
	            }
	            
	            if ( null != holder.ivDownloadBG){
	        		holder.ivDownloadBG.setVisibility(View.INVISIBLE);//download-bg
	        	}
	        }else{
	        	if ( null != holder.ivDownload){
	                holder.ivDownload.setVisibility(View.INVISIBLE);//download
	            }
	            
	            if ( null != holder.ivDownloadProgress){
	            	holder.ivDownloadProgress.setVisibility(View.INVISIBLE);//download progress
	            }
	            
	            if ( null != holder.ivSelected){
	            	holder.ivSelected.setVisibility(View.VISIBLE);//select
	            }
	            
	            if ( null != holder.ivDownloadBG){
	        		holder.ivDownloadBG.setVisibility(View.INVISIBLE);//download-bg
	        	}
	        }
        }else if(type == 1){
	        if ( null != holder.ivDownload){
	        	holder.ivDownload.setVisibility(View.VISIBLE);//download
	        }
	        
	        if ( null != holder.ivDownloadProgress){
	        	holder.ivDownloadProgress.setVisibility(View.INVISIBLE);//download-ing  
	        }
	        
	        if ( null != holder.ivSelected){
	        	holder.ivSelected.setVisibility(View.INVISIBLE);//select
	        }
	        
	        if ( null != holder.ivDownloadBG){
	    		holder.ivDownloadBG.setVisibility(View.VISIBLE);//download-bg
	    	}
        }else if(type == 3){
        	if ( null != holder.ivDownload){
            	holder.ivDownload.setVisibility(View.INVISIBLE);//download
            }
        	
        	int progress = 0;
        	if(null != getInfo(position)){
        		progress = getInfo(position).download_progress;
        	}
        	
        	if ( null != holder.ivDownloadProgress){
            	holder.ivDownloadProgress.setVisibility(View.VISIBLE);//download-ing
                // update task progress
                holder.ivDownloadProgress.setProgress(progress);
            }
        	
        	if ( null != holder.ivSelected){
        		holder.ivSelected.setVisibility(View.INVISIBLE);//select
        	}
        	
        	if ( null != holder.ivDownloadBG){
        		holder.ivDownloadBG.setVisibility(View.VISIBLE);//download-bg
        	}
        }
        
        if(RuntimeConfig.SUPPORT_CLOUD_SDK){
        	if(getInfo(position) != null){
        		UtilFunc.Log("test", "Position:"+position+" download_status"+ type );
        		getInfo(position).download_status = type;
        	}
        }
    }
    /**
     * index is a cloud index, and adding 1 turns it into a gallery position. Example: cloud index
     * 2 is position 3, which with first visible position 2 is child 1. A visible item switches to
     * state 4 on success or 1 on failure. An item that is not visible is not touched, so its
     * stored status stays unchanged.
     */
    public void ItemDownloaded(int index , boolean success){
    	// update download button and progress of the item
    	if(null == mGallery || index < 0){
    		return;
    	}
    	
    	index = index + 1;
    	
		ViewHolder holder;
    	int nFirstPos = mGallery.getFirstVisiblePosition();
		int nLastPos = mGallery.getLastVisiblePosition();

		if (index >= nFirstPos && index <= nLastPos) {
			View view = mGallery.getChildAt(index - nFirstPos);
			if (view == null) {
				return;
			}
			// update ui
			holder = (ViewHolder) view.getTag();
			setViewHolderStatus(index , holder , success?4:1);
		}
    }

	/**
	 * Screen coordinates of the view at the given adapter position. While the gallery is moving,
	 * it returns {0, 0}. The position must be laid out, because the child is used without a null
	 * check.
	 */
	public int[] getChildLocation(int pos) {
         int[] coords = new int[2];
         if(!mbIsMoving){
             int nFirstPos = mGallery.getFirstVisiblePosition();
             mGallery.getChildAt(pos - nFirstPos).getLocationOnScreen(coords);
         }
         return coords;
	}

	/**
	 * index is a cloud index and is shifted by 1 like in ItemDownloaded. When the item exists, its
	 * stored download_progress replaces the progress argument, so the argument is used only when
	 * there is no item. Items that are not visible are skipped.
	 */
	public void updateItemProgress(int index, int progress) {
		if(null == mGallery || index < 0){
    		return;
    	}
		
		int pos = index + 1;
		int nFirstPos = mGallery.getFirstVisiblePosition();
		int nLastPos = mGallery.getLastVisiblePosition();
		MediaItem info = getInfo(index+1);
		if(info != null){
			progress = info.download_progress;
		}
		
		if (pos >= nFirstPos && pos <= nLastPos) {
			View view = mGallery.getChildAt(pos - nFirstPos);
			updateItemProgress(view, progress);
		}
	}
	/**
	 * Finds the progress overlay by id instead of through the holder, and does nothing if it is
	 * missing.
	 */
	private void updateItemProgress(View view, int progress) {
		if (view == null) {
			return;
		}
		
		XGProgressImageView bar = (XGProgressImageView) view.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Download_Progress", "id"));
		if (bar != null) {
			bar.setProgress(progress);
		}
	}
	/**
	 * Also sets mCenterChildIndex to the position directly, without waiting for a layout pass to
	 * recompute it.
	 */
	public void setSelection(int position, boolean animated){
		mGallery.setSelection(position, animated);
		mGallery.setSelectionInfoOnLayout(position, 0);
		mCenterChildIndex = position;
	}
	public void setOnTouchListener(final OnTouchListener l){
		if (null != mGallery) {
            mGallery.setOnTouchListener(l);
        }
	}


    /**
     * Consumes every touch event, so a view using it never receives clicks.
     */
    private final OnTouchListener mSubBtnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            v.getId();
            return true;
        }
    };	
    
	int mTouchViewId = -1;
    /**
     * Lets only one view's touch sequence through at a time. Example: down on A records A and
     * passes; down on B is consumed; up on B is consumed; up on A clears the record and passes. An
     * up event when nothing is recorded is consumed.
     */
    private final OnTouchListener mOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
        	int id = v.getId();
        	if (MotionEvent.ACTION_DOWN == event.getAction()) {
                // handle specific button click
                if (-1 != mTouchViewId && 
                	id != mTouchViewId) {
                    return true;
                } else {
                	mTouchViewId = id;
                }
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                if (-1 == mTouchViewId || 
                	id != mTouchViewId) {
                    return true;
                } else {
                	mTouchViewId = -1;
                }
            }

            return false;
        }
    };
    
    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	m_MenuDialog.dismiss();
        	if(null != mManagerAdapterListener && IsNormalClick()){
	        	v.getId();
        	}
        }
    };
    final BitmapDrawable mDrawableMainFrameMask = null;
    final private OnClickListener m_ClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if(null == mContext){
                return;
            }
            
            Integer evtType = (Integer)v.getTag();
            int id = v.getId();
        }

    };
	/**
	 * Compares the touch with the mask drawable's intrinsic bounds, taken from the view's top-left
	 * corner. A touch outside those bounds makes the gallery ignore scrolling and is consumed. A
	 * touch inside turns scrolling back on and passes on. A view with no parent is not consumed.
	 */
	private final OnTouchListener m_OnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean bResult = false;
			View layout = (View) v.getParent();
			if (null == layout)	{
				bResult = false;
			}else{
				int x = (int)event.getX();
				int y = (int)event.getY();
				final Rect bounds = new Rect(0, 0, mDrawableMainFrameMask.getIntrinsicWidth(), mDrawableMainFrameMask.getIntrinsicHeight());
	
				if (!bounds.contains(x, y)) {
					mGallery.ignoreScrollEvent(true);
					bResult = true;
				} else {
					mGallery.ignoreScrollEvent(false);
					bResult = false;
				}
			}
			return bResult;
		}
	};
}

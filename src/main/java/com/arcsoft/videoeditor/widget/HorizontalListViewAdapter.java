/*
 * Feeds a HorizontalListView with MediaItem cells, each showing a rounded thumbnail, a title and a
 * selection marker. Display order goes through positions, which maps a display slot to a data
 * index: reorderItems swaps entries, savePosition stores the array as a comma-joined string in
 * SharedPreferences, and SetData restores it when the saved count matches the new list. Thumbnails
 * are cached in imageCache by data index; the first is decoded on an ImageLoader task and later
 * ones on the calling thread. SetData must run before getView, since it creates positions and
 * imageCache, and Uninit saves the order and drops the cache.
 */
package com.arcsoft.videoeditor.widget;

import app.cloud.MediaItem;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.videoeditor.BaseActivity;
import com.arcsoft.videoeditor.util.UtilFunc;

import java.util.ArrayList;

import android.os.AsyncTask;
public class HorizontalListViewAdapter extends BaseAdapter{

	/**
	 * Element type passed to the listener with each click; mElementType keeps this value of 1.
	 */
	public static final int PER_CLIP_CELL_COUNT = 1;

	private Activity mContext ;
	private HorizontalListView mGallery;
	/**
	 * Display slot that getView draws invisible; -1 matches no slot.
	 */
	private int mHidePosition = -1;

	protected ArrayList<Object> mDataList = null;	
	/**
	 * Set from the list size in SetData and left unchanged when SetData gets null.
	 */
	protected int 				mCount = 0;
	/**
	 * Display slot of the highlighted cell, not a data index; it starts at the first slot.
	 */
	private int 				mLastSelectedIndex = 0;
	private int 				mThumbnailWidth = 0;
	private int 				mThumbnailHeight = 0;
	private int 				mThumbailRadius;
	/**
	 * Title colours, read in initDefaultColor: N for normal cells and P for the selected one.
	 */
	private int 				mTextColorN =0;
	private int 				mTextColorP = 0;

	private int 				mElementType = PER_CLIP_CELL_COUNT;

	/**
	 * positions[slot] is the data index shown in that slot; it is null until SetData.
	 */
	int [] positions;

	/**
	 * Keyed by data index, so a cached thumbnail follows its item after a reorder; null before the
	 * first non-empty SetData and after destroy.
	 */
	LruCache<Integer,Bitmap>  imageCache =null;
	private OnSceneAdapterListener mManagerAdapterListener;

	/**
	 * Set once the first thumbnail has been handed to an ImageLoader; every later thumbnail is
	 * decoded synchronously.
	 */
	private boolean  isThumbnailInit = false;

	public HorizontalListViewAdapter( Activity context, HorizontalListView galleryView, int type, int flags )
	{
		mContext = context;
		mGallery = galleryView;
		initDefaultColor();
	}

	/**
	 * The old cell is looked up with mLastSelectedIndex before that field is overwritten; swapping
	 * these two steps would leave the old cell highlighted. A null view is skipped, and a click on
	 * the current slot or a missing gallery does nothing.
	 */
	private void changeSelectCellState( final View v, final int ndx )
	{
		if (mGallery == null || mLastSelectedIndex == ndx)
		{
			return;
		}

		View selectView = mGallery.getChild( mLastSelectedIndex);
		mLastSelectedIndex = ndx;

		if ( selectView != null )
		{
			ImageView selected = ( ImageView ) selectView.findViewById( UtilFunc.getResId( mContext, "VE_Edit_Gallery_Item_Selected", "id" ) );
			selected.setVisibility( View.INVISIBLE );
			TextView text = ( TextView ) selectView.findViewById( UtilFunc.getResId( mContext, "VE_Edit_Gallery_Item_Title", "id" ) );
			text.setTextColor(mTextColorN);
		}
		if ( v != null )
		{
			ImageView selected = ( ImageView ) v.findViewById( UtilFunc.getResId( mContext, "VE_Edit_Gallery_Item_Selected", "id" ) );
			selected.setVisibility( View.VISIBLE );
			TextView text = ( TextView ) v.findViewById( UtilFunc.getResId( mContext, "VE_Edit_Gallery_Item_Title", "id" ) );
			text.setTextColor( mTextColorP );
		}
	}

	/**
	 * Takes a data index. Index 0 uses a frame from the first path in
	 * BaseActivity.getCurMediaPathList, and every other index decodes the item's
	 * thumbnail_local_path at thumbnail size. A null source gives null; otherwise the source is
	 * painted through a rounded rectangle into a new RGB_565 bitmap, whose corners keep their
	 * initial pixels since RGB_565 has no alpha. Runs off the UI thread from ImageLoader and on
	 * the caller's thread from setClipThumb.
	 */
	final Bitmap decodeBitmap( int listNdx )
	{
		Bitmap pBmp = null;
		// The cast runs for every index, including 0, and throws ClassCastException if the element
		// is not a MediaItem.
		final MediaItem projecInfo = ( MediaItem ) mDataList.get( listNdx );
		if ( listNdx != 0 )
		{
			pBmp = UtilFunc.decodeBitmapFromFile( projecInfo.thumbnail_local_path, mThumbnailWidth, mThumbnailHeight );
		}
		else
		{
			pBmp = getVideoThumbnail(((BaseActivity)mContext).getCurMediaPathList().get( 0 ) , mThumbnailWidth, mThumbnailHeight, MediaStore.Video.Thumbnails.MICRO_KIND  );
		}
		Bitmap target = null;
		if ( pBmp != null )
		{
			target = Bitmap.createBitmap( mThumbnailWidth, mThumbnailHeight, Config.RGB_565 );
			Canvas canvas = new Canvas( target );
			Paint paint = new Paint( );
			// The shader is not scaled: the source is drawn at 1:1 from the top-left, and CLAMP
			// repeats its edge pixels wherever it is smaller than the target.
			BitmapShader bitmapShader = new BitmapShader( pBmp, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP );
			paint.setShader( bitmapShader );
			paint.setAntiAlias( true );
			RectF rect = new RectF( 0f, 0f, mThumbnailWidth, mThumbnailHeight );
			canvas.drawRoundRect( rect, mThumbailRadius, mThumbailRadius, paint );
		}
		return target;

	}

	/**
	 * keyNdx is a display slot: it is range-checked against the list size, mapped through
	 * positions to fetch the item, and compared with mLastSelectedIndex as a slot. Returns false
	 * when the slot is out of range or the item is not a MediaItem, leaving the holder as it was.
	 */
	private boolean fillHolder(ViewHolder holder, int keyNdx)
	{
		boolean ret = false;
		if( mDataList != null && keyNdx < mDataList.size() && keyNdx >= 0 )
		{
			MediaItem info = getInfo( positions[keyNdx] );
			if (holder != null && info != null)
			{
				holder.tvName.setText(info.name);

				if ( mLastSelectedIndex ==  keyNdx ) {
					holder.tvName.setTextColor(mTextColorP);
					holder.ivSelected.setVisibility(View.VISIBLE);
				} else {
					holder.ivSelected.setVisibility(View.INVISIBLE);
					holder.tvName.setTextColor(mTextColorN);
				}
				setClipThumb(holder.ivThumb, keyNdx);

				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Takes a data index and returns null when it is out of range or the element is not a
	 * MediaItem.
	 */
	private MediaItem getInfo( int keyNdx )
	{
		MediaItem info = null;

		if ( mDataList != null && keyNdx >= 0 && keyNdx <= mDataList.size() - 1 )
		{
			Object item = mDataList.get(keyNdx);
			if (item != null && item instanceof MediaItem)
			{
				info = (MediaItem) item;
			}
		}
		return info;
	}

	private Bitmap getVideoThumbnail(String filePath, int width, int height, int kind)
	{
		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		// The frame is scaled and cropped to width by height, and OPTIONS_RECYCLE_INPUT recycles
		// the full-size frame afterwards.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	private void initDefaultColor( )
	{
		mThumbailRadius = UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_Edit_Gallery_Item_Thumbnail_Radius", "dimen" ) );
		mThumbnailWidth = UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_Edit_Gallery_Item_Thumbnail_Width", "dimen" ) );
		mThumbnailHeight = UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_Edit_Gallery_Item_Thumbnail_Height", "dimen" ) );
		mTextColorN	         = mContext.getResources().getColor(UtilFunc.getResId(mContext,"white","color"));
		mTextColorP          = mContext.getResources().getColor(UtilFunc.getResId(mContext,"ve_edit_title_pressed_color","color"));

	}
	/**
	 * keyNdx is a display slot, and positions[keyNdx] serves as both cache key and decode index.
	 * The synchronous branch needs imageCache, which SetData creates. If decoding fails, the
	 * lookup yields null and setImageBitmap(null) clears the view, so a recycled view does not
	 * keep the previous cell's image; the next call tries the decode again.
	 */
	private boolean setClipThumb(ImageView imgView, int keyNdx)
	{
		boolean ret = false;
		if ( imgView != null && mDataList != null && keyNdx >= 0 && keyNdx < mDataList.size() )
		{
			if(!isThumbnailInit)// 第一张缩略图异步加载
			{
				new ImageLoader(this, imgView, keyNdx).execute();
				isThumbnailInit = true;
			}
			else  // 其余缩略图同步解码并缓存
			{
				if(imageCache.get(positions[keyNdx]) == null)
				{
					Bitmap bitmap = decodeBitmap(positions[keyNdx]);
					if(bitmap != null)
					{
						imageCache.put(positions[keyNdx], bitmap);
					}
				}
				imgView.setImageBitmap(imageCache.get(positions[keyNdx]));
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Saved order is used only when its entry count equals the new list size; otherwise positions
	 * becomes the identity order, for example [0,1,2] for three items. Always returns 0.
	 */
	public int SetData(ArrayList<Object> dataList)
	{
		mDataList = dataList;
		if(mDataList != null)
		{
			mCount = mDataList.size();
		}
		String[] savedPositions = getSavedPosition();
		if(savedPositions != null && dataList != null && dataList.size() == savedPositions.length)
		{
			initPositions(savedPositions);
		}
		else
		{
			initPositions( null );
		}
		if(imageCache == null && mCount > 0)  // 缓存的大小，集合图片个数*图片大小*图片类型
		{
			// LruCache counts each entry as 1 unless sizeOf is overridden, so this limit is a
			// number of entries: 10 items at 100 by 80 give 160000. The cache is created once, so
			// later calls do not change the limit.
			imageCache = new LruCache<Integer,Bitmap>(mCount * mThumbnailWidth * mThumbnailHeight * 2);
		}
		return 0;
	}

	public void Uninit()
	{
		destroy();
	}

	protected void destroy()
	{
		// The order is saved first, while positions is still set. ImageLoader checks imageCache
		// for null, so a result arriving after this is shown but not cached.
		savePosition();
		if(imageCache != null){
			imageCache.evictAll();
			imageCache = null;
		}
	}

	@Override
	public int getCount()
	{
		// mCount equals positions.length, because initPositions builds either mCount entries or as
		// many saved entries as SetData found equal to the list size.
		return mCount;
	}

	public int getHideItemPosition()
	{
		return mHidePosition;
	}

	@Override
	public Object getItem(int keyNdx) {
		// Items are not exposed through this method; it always returns null.
		return null;
	}

	@Override
	public long getItemId(int keyNdx) {
		return keyNdx;
	}

	/**
	 * savePosition writes a trailing comma, which String.split drops: "2,0,1," gives
	 * ["2","0","1"]. Returns null when nothing has been saved.
	 */
	public String[] getSavedPosition() {
		SharedPreferences setting = mContext.getSharedPreferences("VE_PREFERENCE", Context.MODE_PRIVATE);
		String strPosition = setting.getString("GALLERY_POSITION", null);
		
		return strPosition == null ? null : strPosition.split(",");
	}

	/**
	 * position is a display slot. A new view is inflated, each child is sized from dimension
	 * resources once, and the holder is stored as its tag; a recycled view reuses that holder. The
	 * hidden slot is made INVISIBLE, keeping its space, and its contents are not refreshed.
	 */
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;	
		if (v != null) {
			holder = (ViewHolder)v.getTag();
			
		} else {
			holder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(UtilFunc.getResId(mContext, "ve_edit_toolpanel_element_item", "layout"), null);

			holder.ivDetailLayout = (RelativeLayout)v.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Detail", "id"));
			
			holder.ivThumb = (ImageView)v.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Thumbnail", "id"));
			holder.ivSelected = (ImageView)v.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Selected", "id"));
			holder.tvName = (TextView)v.findViewById(UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Title", "id"));
			int L_width = UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Selected_Width", "dimen"));
			RelativeLayout.LayoutParams lp_detailLayout = (RelativeLayout.LayoutParams)holder.ivDetailLayout.getLayoutParams();
			lp_detailLayout.width = L_width;
			holder.ivDetailLayout.setLayoutParams(lp_detailLayout);
			
			int Tmb_height = UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Thumbnail_Height", "dimen"));
			int Tmb_width = UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Thumbnail_Width", "dimen"));
			RelativeLayout.LayoutParams lp_thumb = (RelativeLayout.LayoutParams)holder.ivThumb.getLayoutParams();
			lp_thumb.height = Tmb_height;
			lp_thumb.width = Tmb_width;
			holder.ivThumb.setLayoutParams(lp_thumb);
			
			int txtSize = UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Text_Size", "dimen"));
			int textHeight = UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Text_Height", "dimen"));
			int textMarginTop = UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Text_Margin_Top", "dimen"));
			
			RelativeLayout.LayoutParams lp_text=(RelativeLayout.LayoutParams)holder.tvName.getLayoutParams();
			lp_text.height = textHeight;
			lp_text.topMargin = textMarginTop;
			holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			holder.tvName.setLayoutParams(lp_text);
			
			// The thumbnail size variables are reused here to hold the selection marker's size.
			Tmb_width = UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Selected_Width", "dimen"));
			Tmb_height = UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext, "VE_Edit_Gallery_Item_Selected_Height", "dimen"));
			lp_thumb = (RelativeLayout.LayoutParams)holder.ivSelected.getLayoutParams();
			lp_thumb.width = Tmb_width;
			lp_thumb.height = Tmb_height;
			holder.ivSelected.setLayoutParams(lp_thumb);		
		
			v.setTag(holder);
			
		}
		
		if (position == mHidePosition) {
			v.setVisibility(View.INVISIBLE);
		} else {
			v.setVisibility(View.VISIBLE);
			fillHolder(holder, position);
		}

		
		
		return v;
	}

	/**
	 * null gives the identity order for mCount items; a saved array is parsed as it is, and a
	 * non-numeric entry throws NumberFormatException.
	 */
	public void initPositions(String [] savedPositions)
	{
		if(savedPositions == null)
		{
			positions = new int[mCount];
			for(int i=0; i<mCount ;++i){
				positions[i] = i;
			}
		}
		else
		{
			positions = new int[savedPositions.length];
			for(int i=0; i<savedPositions.length; ++i)
			{
				positions[i] = Integer.parseInt(savedPositions[i]);
			}
		}
	}


	/**
	 * position is a display slot, while the listener receives the data index shown in it. With no
	 * listener the selection always moves, and a listener returning false keeps the current
	 * selection. Clicking the selected slot does nothing.
	 */
	public void onItemClick( final int position, final View v ) {

		if (position != mLastSelectedIndex) {
			boolean onItemClick =  mManagerAdapterListener == null ? true: mManagerAdapterListener.onGalleryItemClick( positions[position], mElementType );
			if (onItemClick == true) {
				changeSelectCellState(v, position);
			} 
		}
		
	}

	/**
	 * Swaps the data indices of two display slots, and the selection follows the item that moved.
	 * For positions [0,1,2] with slot 2 selected, reorderItems(0, 2) gives [2,1,0] and moves the
	 * selection to slot 0.
	 */
	public void reorderItems( int draged, int current)
	{
		if(mLastSelectedIndex == current){
			mLastSelectedIndex = draged;
		}
		else if(mLastSelectedIndex == draged){
			mLastSelectedIndex = current;
		}

		int swap = positions[draged];
		positions[draged] = positions[current];
		positions[current] = swap;
	}

	/**
	 * Joins positions with a comma after every entry, so [2,0,1] is stored as "2,0,1,"; apply
	 * writes to disk in the background.
	 */
	public void savePosition()
	{
		if (positions != null) {
			SharedPreferences setting = mContext.getSharedPreferences("VE_PREFERENCE", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = setting.edit();
			String strPosition = "";
			for(int position : positions)
			{
				strPosition += position + ",";
			}
			e.putString("GALLERY_POSITION",strPosition);	
			e.apply(); 
		}
	}

	/**
	 * With notify false, the new hidden slot shows only when the views are next rebuilt.
	 */
	public void setHideItemPosition( final int hidePosition, final boolean notify )
	{
		mHidePosition = hidePosition;
		if( notify == true )
		{	
			notifyDataSetChanged();
		}
	}


	public void setSceneAdapterListener(OnSceneAdapterListener listener)
	{
		mManagerAdapterListener = listener;
	}

    /**
     * Decodes one thumbnail off the UI thread. The class is static, so it reaches the adapter and
     * the target view through its own fields. A null result leaves the view untouched.
     */
    static class ImageLoader extends AsyncTask<Integer, Integer, Bitmap> {
    	final HorizontalListViewAdapter outer;
    	private int position;
    	private ImageView target;

    	public ImageLoader(HorizontalListViewAdapter adapter, ImageView imgView, int psn )
    	{	
    		super();
    		outer = adapter;
    		this.target = imgView;
    		position = psn;
    	}

    	@Override
    	protected Bitmap doInBackground(Integer... params)
    	{

    		return outer.decodeBitmap( outer.positions[position] );
    	}
    	@Override
    	protected void onPostExecute(Bitmap result)
    	{
    		if(result!=null)
    		{
    			if(outer.imageCache != null)
    			{
    				outer.imageCache.put(outer.positions[position], result);
    			}
    			target.setImageBitmap(result);
    		}
    	}
    }

    /**
     * Within this adapter, only onGalleryItemClick is called; returning true accepts the selection
     * change.
     */
    public abstract interface OnSceneAdapterListener
    {
    	  public abstract void onDelete( String uuid);

    	  public abstract void onRename( String uuid);

    	  public abstract void onExport( String uuid);

    	  public abstract void onPlay( String uuid);

    	  public abstract void onPass(String uuid);

    	  public abstract void onProjectLoad( String uuid);

    	  public abstract void onGetGalleryLayoutPoint( int posLastX, int posLastY);

    	  public abstract boolean onGalleryItemClick( int keyIndex, int type);

    	  public abstract void onGalleryItemLongClick( int keyIndex, int type);
    }

    /**
     * Child views of one cell, stored as the cell's tag so getView finds them without another
     * lookup.
     */
    static class ViewHolder {
    	RelativeLayout  ivDetailLayout;
    	ImageView 	    ivThumb;
    	ImageView 	    ivSelected;
    	TextView 	    tvName;
    }
}

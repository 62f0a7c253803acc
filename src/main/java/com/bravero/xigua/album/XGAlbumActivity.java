/*
 * Lets the user pick a picture from the device's images and shows it in the inherited crop view,
 * with a scrollable gallery below it. processLogic reads the intent extras and binds reflective
 * handles to private fields of the crop layout. It then sets up the thumbnail fetcher and the
 * worker pool, and starts InitBitmapTask, whose loadPic builds a map from folder to pictures and a
 * list of folder summaries from MediaStore. A folder ListView (AlbumAdapter) and a picture grid
 * (AlbumAdapterItem) share a StickyNavLayout, and only one of them is visible at a time. Tapping a
 * new picture sets mFileName and runs changeImage, which checks the file header on a worker thread
 * and then hands off to processChangeImageView to decode, rotate and push the bitmaps into the
 * crop layout.
 */
package com.bravero.xigua.album;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.bravero.xigua.R;
import com.bravero.xigua.album.ImageUtils.ImageCache.ImageCacheParams;
import com.bravero.xigua.album.ImageUtils.ImageThumbnailsFetcher;
import com.bravero.xigua.album.ImageUtils.ImageWorker.OnLoadBitmapFinished;
import com.bravero.xigua.album.XGCropLayout.CropStyle;
import com.bravero.xigua.util.BitmapHelper;

import evmetia.utils.MExif;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Builds no layout of its own: it rearranges the parent's views at runtime and shares crop state
 * with the parent's crop layout through the reflected Field handles below.
 */
public class XGAlbumActivity extends XGCropActivity {
	/**
	 * Key under which loadPic stores the combined list of every picture, and the title of that
	 * list's summary entry; it lives in the same map as the folder paths.
	 */
	private static final String ALBUM_NAME = "图库"; 
  
	/**
	 * Thumbnail size handed to ImageThumbnailsFetcher in initImageCache.
	 */
	private static final int mImageThumbSize = 96;
	/**
	 * Cache name given to ImageCacheParams in initImageCache.
	 */
	private static final String IMAGE_CACHE_DIR = "thumbs";
	
    /**
     * Worker pool for header reads and decoding. It is created in processLogic and shut down in
     * onDestroy, so changeImage and processChangeImageView must not run before processLogic.
     */
    private ExecutorService mExecutorService;
    /**
     * Picture scan started in processLogic and cancelled in onDestroy if it is still live.
     */
    private InitBitmapTask mAsyncTask;
    /**
     * Set in onDestroy and checked by the UI-thread callbacks that workers post, so a result
     * arriving after destruction is dropped instead of touching views.
     */
    private boolean mDestroyed;
    protected AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

	protected Void doInBackground(Void... arg0) {
	    loadPic();
	    return null;
	}

	protected void onPostExecute(Void result) {
	
	    if (mListImageInfo != null) {
		changePicAdapter(mListImageInfo.get(0).folderPath,mListImageInfo.get(0).fileName);
	    }
	};

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	};

	
    };
	/**
	 * Container built in addAlbumView that holds the crop area, the bottom bar, the grid and the
	 * list; a grid tap scrolls it up by the crop area's height.
	 */
	StickyNavLayout mStickyNavLayout;
	/**
	 * Shows one folder's pictures, or the combined album, through AlbumAdapterItem;
	 * changePicAdapter and setLocalAlbum swap it with mListView between VISIBLE and GONE.
	 */
	HeaderGridView mGridView;
	private ListView mListView;
	/**
	 * Grid header text, set to the folder title in changePicAdapter.
	 */
	private TextView mTVGridViewTitle;
	
	/**
	 * Picture whose mask is showing; a tap clears its iSelected before pointing this field at the
	 * tapped picture, so at most one mask shows after a tap.
	 */
	ImageInfoItem mLastItem;
	/**
	 * Filled by loadPic: maps each folder path, plus ALBUM_NAME, to that folder's pictures sorted
	 * with mSortHelper's comparator.
	 */
	Map<String, ArrayList<ImageInfoItem>> mMapImageInfo;
	/**
	 * Filled by loadPic: one summary per folder, with fileSize holding the picture count and
	 * filePath holding the folder's first sorted picture; the combined album sits at index 0 when
	 * any picture exists.
	 */
	List<ImageInfoItem> mListImageInfo;
	AlbumAdapterItem mGridAdapter;
	private FileSortHelper mSortHelper = new FileSortHelper();

    /**
     * Loads grid and list thumbnails; created in initImageCache, then paused, resumed and closed
     * by the lifecycle methods.
     */
    ImageThumbnailsFetcher mImageFetcher;
    
	/**
	 * Ids of views in the activity's content, looked up with findViewById in changeOriView.
	 */
	private static final int SQUARE_ID = 130023437;
	private static final int RECTANGLE_ID = 130023439;
	private static final int FREE_ID = 130023441;
	private static final int TITLE_ID = 130023433;
	private static final int BOTTOM_SCALE_ID = 130023436;
	
	/**
	 * Highlight views for the crop styles; processChangeImageView leaves visible only the one that
	 * matches the crop view's current style.
	 */
	View mSquareHighlightButton;
	View mRectangleHighlightButton;
	View mFreeHighlightButton;

	private AlbumAdapter mAlbumAdapter;
	
	/**
	 * First child of mCropLayout, taken in changeOriView.
	 */
	XGCropImageView mCropImageView;
	/**
	 * Crop area found in changeOriView and then moved into mStickyNavLayout; the reflected fields
	 * below are read and written on this object.
	 */
	RelativeLayout mCropLayout;
	CropStyle mCropStyle;
	/**
	 * Downscaled, EXIF-rotated picture shown for cropping; it is written on a worker in
	 * processChangeImageView and recycled on a background thread after onDestroy.
	 */
	Bitmap mDisplayBitmap;
	/**
	 * Picture decoded with a larger bound for the later crop and left unrotated; it sets the
	 * minimum crop size and is also recycled after onDestroy.
	 */
	Bitmap mSourceBitmap;
	/**
	 * Path of the picture in the crop view. getDeclaredField first reads it from the crop layout's
	 * mFileName, and a tap on a grid picture with a different path replaces it.
	 */
	String mFileName;
	/**
	 * EXIF orientation of mFileName, read in processChangeImageView; the values 90 and 270 change
	 * which side of the source the crop size is measured against.
	 */
	int mOrientation;
	/**
	 * True until the grid first binds the picture whose path equals mFileName; while it holds,
	 * every bound picture gets its iSelected reset.
	 */
	boolean mFirstEnter;
	ToastMgr mToastMgr;
	
	/**
	 * Handles to private fields of mCropLayout's class, set up in getDeclaredField; changeImage
	 * and processChangeImageView write through them to pass the new picture, its size,
	 * orientation, crop style and busy flag to the crop layout.
	 */
	Field mFieldCropStyle;
	Field mFieldDisPlayBitmap;
	Field mFieldFileName;
	private Field mFieldOriSize;
	Field mFieldOrientation;
	Field mFieldProcessing;
	Field mFieldSourceBitmap;
	
	// 是否编辑过图片
	boolean mbIsEdited;
	// 裁剪的宽、高
	int miCropWidth, miCropHeight;
	
	/**
	 * initView must run before processLogic, because getDeclaredField reads from mCropLayout and
	 * changeOriView is what sets it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		initView();
		
		processLogic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts a scan still running and keeps its onPostExecute from running on
		// a destroyed activity.
		if ((mAsyncTask != null) && (!mAsyncTask.isCancelled())) {
			mAsyncTask.cancel(true);
			mAsyncTask = null;
		}
		mDestroyed = true;
		// Kept in a local because the field is nulled below while the cleanup thread still needs
		// the pool to wait on.
		final ExecutorService executor = mExecutorService;
		if (!mExecutorService.isTerminated()) {
			// shutdownNow interrupts running decodes and drops queued ones.
			mExecutorService.shutdownNow();
			mExecutorService = null;
		}
		
	    // The bitmaps are recycled only after every worker has ended, because a worker still
	    // inside processChangeImageView may be assigning them until then; the wait runs on a
	    // separate thread so the UI thread is not blocked, and an interrupted wait leaves the
	    // bitmaps unrecycled.
	    new Thread(new Runnable() {
		public void run() {
		    try {
			executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		    } catch (InterruptedException e) {
			return;
		    }
		    if (mDisplayBitmap != null && !mDisplayBitmap.isRecycled()) {
			mDisplayBitmap.recycle();
			mDisplayBitmap = null;
		    }
		    
		    if (mSourceBitmap != null && !mSourceBitmap.isRecycled()) {
			mSourceBitmap.recycle();
			mSourceBitmap = null;
		    }
		}
	    }).start();
	    
	    mImageFetcher.closeCache();
	    
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    // While the screen is hidden, paused tasks are released, pending thumbnail loads are told
	    // to quit early and the cache is flushed; onResume turns the early exit off again.
	    mImageFetcher.setPauseWork(false);
	    mImageFetcher.setExitTasksEarly(true);
	    mImageFetcher.flushCache();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // Re-enables loading, then rebinds both adapters so thumbnails skipped during the pause
	    // are requested again.
	    mImageFetcher.setExitTasksEarly(false);
	    if(mAlbumAdapter != null){
		mAlbumAdapter.notifyDataSetChanged();
	    }
	    if(mGridAdapter != null){
		mGridAdapter.notifyDataSetChanged();
	    }
	}

	/**
	 * @Description: 初始化界面
	 */
	private void initView() {
		// change cropLayout
		changeOriView();

		// add stickNavLayout
		addAlbumView();
	}

	/**
	 * @Description: 添加底部图库视图
	 */
	private void addAlbumView() {
		// Inflates the bottom bar and the grid header; the header's back button returns to the
		// folder list through setLocalAlbum.
		View bottomView = LayoutInflater.from(this).inflate(R.layout.xg_album_layout,null);
		View gridViewTitle = LayoutInflater.from(this).inflate(R.layout.xg_album_img_bucket_layout, null);
		
		ImageView bucketBack = (ImageView) gridViewTitle.findViewById(R.id.iv_bucket_back);
		bucketBack.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			setLocalAlbum();
		    }
		});
		
		mTVGridViewTitle = (TextView) gridViewTitle.findViewById(R.id.tv_title);
		
		// mCropLayout is detached so it can be re-added inside mStickyNavLayout, which then takes
		// its place in that same parent.
		RelativeLayout parent = (RelativeLayout) mCropLayout.getParent();
		parent.removeView(mCropLayout);

		mStickyNavLayout = new StickyNavLayout(this);

		RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Children are added in this order: crop area, bottom bar, grid, list; the grid and the
		// list fill the container.
		mStickyNavLayout.addView(mCropLayout, wrapParams);
		mStickyNavLayout.addView(bottomView, wrapParams);

		RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

		mGridView = new HeaderGridView(this);
		mGridView.setId(R.id.album_gridview);
		mGridView.setLayoutParams(fillParams);
		
		mGridView.setHorizontalSpacing(6);
		mGridView.setVerticalSpacing(1);
		mGridView.setBackgroundColor(Color.BLACK);
		mGridView.setSelector(R.drawable.xg_gridview_selector);
		
		// The header carries the back button and the title that changePicAdapter writes.
		mGridView.addHeaderView(gridViewTitle);
		mGridView.setFadingEdgeLength(0);
		mGridView.setVerticalFadingEdgeEnabled(false);
		mGridView.setScrollbarFadingEnabled(false);
		mGridView.setCacheColorHint(Color.TRANSPARENT);
		
		mListView = new ListView(this);
		mListView.setId(R.id.album_listview);
		mListView.setLayoutParams(fillParams);
		mListView.setBackgroundColor(Color.BLACK);
		mListView.setFadingEdgeLength(0);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setScrollbarFadingEnabled(false);
		mListView.setCacheColorHint(Color.TRANSPARENT);

		
		mStickyNavLayout.addView(mGridView, fillParams);
		mStickyNavLayout.addView(mListView, fillParams);
		
		mStickyNavLayout.requestLayout();
		
		RelativeLayout.LayoutParams stickyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		parent.addView(mStickyNavLayout, stickyParams);
		
  		// Set here so the grid's first bind marks the picture the crop view opened with.
  		mFirstEnter = true; 
  		
  		// Four columns matches the width / 4 cell size and the numColumns placeholder cells in
  		// AlbumAdapterItem.
  		mGridView.setNumColumns(4);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
			// The row's summary comes from the file_item_key tag that AlbumAdapter.getView sets,
			// not from the position; its folderPath is the map key, or ALBUM_NAME for the combined
			// album.
			ImageInfoItem posItem = (ImageInfoItem) view.getTag(R.id.file_item_key);
			changePicAdapter(posItem.folderPath,posItem.fileName);
		
		    }
		});
	}
	
    /**
     * @Description: 修改原有的效果
     */
    private void changeOriView(){
	    
	    // 将底部比例栏移到标题栏中
	    View title = findViewById(TITLE_ID);
	    // The view with TITLE_ID is removed so that its parent can hold the scale bar instead.
	    RelativeLayout titleParent = (RelativeLayout) title.getParent();
	    titleParent.removeView(title);
	    // The scale bar is the parent of the BOTTOM_SCALE_ID view; that bar's own parent,
	    // crop_Layout, is later removed from the crop area.
	    RelativeLayout bottomScale = (RelativeLayout) findViewById(BOTTOM_SCALE_ID).getParent();
	    RelativeLayout crop_Layout = (RelativeLayout) bottomScale.getParent();
	    crop_Layout.removeView(bottomScale);
	    RelativeLayout.LayoutParams bottomScaleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    bottomScaleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
	    titleParent.addView(bottomScale);
	    
	    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomScale.getLayoutParams();
	    // Side margins go through ScaleUtils.scale so they follow the screen scale.
	    params.leftMargin = ScaleUtils.scale(60);
	    params.rightMargin = ScaleUtils.scale(60);
	    bottomScale.requestLayout();
	    
	    mSquareHighlightButton = findViewById(SQUARE_ID);
	    mRectangleHighlightButton = findViewById(RECTANGLE_ID);
	    mFreeHighlightButton = findViewById(FREE_ID);
	    // The crop area is the title parent's parent; once crop_Layout is removed from it, child 0
	    // must be the XGCropImageView, because it is cast to that type.
	    mCropLayout = (RelativeLayout) titleParent.getParent();
	    mCropLayout.removeView(crop_Layout);
	    mCropImageView = (XGCropImageView) mCropLayout.getChildAt(0);
    }
    
	/**
	 * Each lookup must succeed in turn: if one name is missing, the exception skips the rest, and
	 * the handles left null throw NullPointerException at first use. mFileName is read only after
	 * every handle has been made accessible.
	 */
	private void getDeclaredField() {
		// 利用反射机制获取私有对象的值
        try {
            mFieldCropStyle = mCropLayout.getClass().getDeclaredField("mCropStyle");
            mFieldFileName = mCropLayout.getClass().getDeclaredField("mFileName");
            mFieldProcessing = mCropLayout.getClass().getDeclaredField("mbProcessing");
            mFieldSourceBitmap = mCropLayout.getClass().getDeclaredField("mSourceBitmap");
            mFieldDisPlayBitmap = mCropLayout.getClass().getDeclaredField("mDisplayBitmap");
            mFieldOrientation = mCropLayout.getClass().getDeclaredField("mOrientation");
            mFieldOriSize = mCropLayout.getClass().getDeclaredField("oriSize");
            
            mFieldFileName.setAccessible(true);
            mFieldCropStyle.setAccessible(true);
            mFieldProcessing.setAccessible(true);
            mFieldSourceBitmap.setAccessible(true);
            mFieldDisPlayBitmap.setAccessible(true);
            mFieldOrientation.setAccessible(true);
            mFieldOriSize.setAccessible(true);
            
            mFileName = (String) mFieldFileName.get(mCropLayout);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
	}
    
    /**
     * Without the bisedited extra, or when it is false, the crop size stays 0 and resetCropStyle
     * uses the display bitmap's own size instead.
     */
    private void getIntentValue() {
		mbIsEdited = getIntent().getBooleanExtra("bisedited", false);
		if (mbIsEdited) {
			miCropWidth = getIntent().getIntExtra("crop_width", 0);
			miCropHeight = getIntent().getIntExtra("crop_height", 0);
		}
	}
   
    /**
     * The memory cache gets a 0.25 share through setMemCacheSizePercent; thumbnails are requested
     * at mImageThumbSize and show the empty-photo drawable until they load.
     */
    private void initImageCache() {
		ImageCacheParams cacheParams = new ImageCacheParams(this, IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.25f); 
		cacheParams.diskCacheEnabled = false;
        
		mImageFetcher = new ImageThumbnailsFetcher(this, mImageThumbSize);
		mImageFetcher.setLoadingImage(R.drawable.xg_album_empty_photo);
		mImageFetcher.setImageFadeIn(false);
		mImageFetcher.addImageCache(cacheParams);
	}
    
    /**
     * Runs on InitBitmapTask's worker thread and replaces both collections, which the UI thread
     * reads in onPostExecute. Each cursor row becomes a picture whose parent directory path is its
     * folder key, and the first picture seen in a folder creates that folder's summary entry.
     */
    final void loadPic() {
		mMapImageInfo = new HashMap<String, ArrayList<ImageInfoItem>>();
		mListImageInfo = new ArrayList<ImageInfoItem>();
		Cursor c = null;
		c = picQuery();
		
		if (c != null) {
			while (c.moveToNext()) {
				ImageInfoItem imageInfoItem = new ImageInfoItem();
				int idx = c.getColumnIndex(MediaStore.Images.Media._ID);
				int sizeIdx = c.getColumnIndex(MediaStore.Images.Media.SIZE);
				int pathIdx = c.getColumnIndex(MediaStore.Images.Media.DATA);
				int nameIdx = c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
				int datesIdx = c.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
				int bucketNameIdx = c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int OrientationIdx = c.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
				int widthIdx = c.getColumnIndex(MediaStore.Images.Media.WIDTH);
				int heightIdx = c.getColumnIndex(MediaStore.Images.Media.HEIGHT);
				
				// A column the provider lacks gives -1 and leaves the field at its default.
				if (pathIdx != -1) {
					imageInfoItem.filePath = c.getString(pathIdx);
				}

				if (sizeIdx != -1) {
					imageInfoItem.fileSize = c.getInt(sizeIdx);
				}

				if (nameIdx != -1) {
					imageInfoItem.fileName = c.getString(nameIdx);
				}

				if (datesIdx != -1) {
					imageInfoItem.ModifiedDate = c
							.getLong(c
									.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
				}

				if (idx != -1) {
					imageInfoItem.dbId = c
							.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
				}
				
				if (OrientationIdx != -1) {
					imageInfoItem.orientation = c
					.getInt(c.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
				}
				
				if (widthIdx != -1) {
					imageInfoItem.width = c
					.getInt(c.getColumnIndex(MediaStore.Images.Media.WIDTH));
				}
				
				if (heightIdx != -1) {
					imageInfoItem.height = c
					.getInt(c.getColumnIndex(MediaStore.Images.Media.HEIGHT));
				}
				
				String bucketName = null;
				if (bucketNameIdx != -1) {
					bucketName = c
							.getString(c
									.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				}
				
				// folderPath is set before the existence check, and a skipped file is dropped
				// before any map entry is made, so a missing or empty file never creates a folder.
				String totalFilePath = imageInfoItem.filePath;
				File file = new File(totalFilePath);
				if (file.getParent() != null) {
					imageInfoItem.folderPath = file.getParent();
				} else {
					imageInfoItem.folderPath = file.getName();
				}

				if (!file.exists() || file.length() <= 0) {
					continue;
				} 
				
				// ScaleFitHelper opens only pictures whose MediaStore width or height is under
				// 320; a width of 0 from a missing column also leads to that check.
				if (imageInfoItem.width < 320 || imageInfoItem.height < 320) {
				    //屏蔽小于320的尺寸
				    if (ScaleFitHelper.isScaleLess320(imageInfoItem.filePath)) {
					continue;
				    }
				}
				// The file's own modification time replaces the MediaStore value read above.
				imageInfoItem.ModifiedDate = file.lastModified();

				ArrayList<ImageInfoItem> folder = null;
				if (mMapImageInfo.containsKey(imageInfoItem.folderPath)) {
					folder = mMapImageInfo.get(imageInfoItem.folderPath);
				} else {
					// The folder summary is named after the bucket when one is known and after the
					// file otherwise; its path and count are rewritten after sorting.
					ImageInfoItem folderInfo = new ImageInfoItem();

					if (bucketName != null) {
						folderInfo.fileName = bucketName;
					} else {
						folderInfo.fileName = file.getName();
					}

					File dir = file.getParentFile();
					if (dir != null) {
						folderInfo.ModifiedDate = dir.lastModified();
					} else {
						folderInfo.ModifiedDate = file.lastModified();
					}

					folderInfo.folderPath = imageInfoItem.folderPath;
					folderInfo.filePath = imageInfoItem.filePath;
					folderInfo.dbId = imageInfoItem.dbId;
					folderInfo.orientation = imageInfoItem.orientation;
					
					mListImageInfo.add(folderInfo);

					folder = new ArrayList<ImageInfoItem>();
					mMapImageInfo.put(imageInfoItem.folderPath, folder);
				}

				folder.add(imageInfoItem);
			}
			c.close();

			// Counted before the combined album is inserted, so the loop below covers folder
			// summaries only.
			int listSize = mListImageInfo.size();

			for(ArrayList<ImageInfoItem> imageList : mMapImageInfo.values())
			{
				Collections.sort(imageList, mSortHelper.getComparator());
			}
			
			// Each summary takes its folder's first sorted picture as its cover, and fileSize is
			// reused as the picture count; for example, a folder of 3 pictures shows as name(3) in
			// AlbumAdapter.
			for (int i = 0; i < listSize; ++i) {
				ImageInfoItem curItem = mListImageInfo.get(i);
				ArrayList<ImageInfoItem> subPicList = mMapImageInfo
						.get(curItem.folderPath);
				
				ImageInfoItem oneItem = subPicList.get(0);
				curItem.fileSize = subPicList.size();
				curItem.filePath = oneItem.filePath;
				curItem.folderPath = oneItem.folderPath;
				curItem.dbId = oneItem.dbId;
				curItem.thumbnailsPath = oneItem.thumbnailsPath;
			}
			
		//图库照片
			ArrayList<ImageInfoItem> allImgs=new ArrayList<ImageInfoItem>();
			// Every folder's pictures are merged into one list, which is then sorted as a whole.
			for(String key:mMapImageInfo.keySet()){
				List<ImageInfoItem> folderImages=mMapImageInfo.get(key);
				allImgs.addAll(folderImages);
			}
			// The combined album is stored under ALBUM_NAME in the same map as folder paths and
			// inserted at index 0. The summary here is a copy of the first picture, so the
			// picture itself keeps its own fileName, fileSize and folderPath.
			if(allImgs.size() != 0){
				Collections.sort(allImgs, mSortHelper.getComparator());
				mMapImageInfo.put(ALBUM_NAME, allImgs);
				ImageInfoItem firstImg = allImgs.get(0);
				ImageInfoItem imageInfoItem = new ImageInfoItem();
				imageInfoItem.filePath = firstImg.filePath;
				imageInfoItem.dbId = firstImg.dbId;
				imageInfoItem.orientation = firstImg.orientation;
				imageInfoItem.thumbnailsPath = firstImg.thumbnailsPath;
				imageInfoItem.ModifiedDate = firstImg.ModifiedDate;
				imageInfoItem.fileName = ALBUM_NAME;
				imageInfoItem.fileSize = allImgs.size();
				imageInfoItem.folderPath = ALBUM_NAME;
				mListImageInfo.add(0,imageInfoItem);
			}
		}
	}
    /**
     * Queries every column of every external image with no filter and no sort order; any exception
     * is swallowed and returns null, which loadPic treats as no pictures.
     */
    private Cursor picQuery() {
        Cursor c = null;
        Uri pictureUri = MediaStore.Images.Media.getContentUri("external");
        if (pictureUri != null) {
            final ContentResolver mContentResolver = this.getContentResolver();
            try {
                c = mContentResolver.query(pictureUri, null, null, null, null);
            } catch (Exception e) {
            }
        }
        return c;
    }
    
    
    /**
     * @Description: 渲染图片，缩放、旋转、矫正
     */
    final void processChangeImageView() {
	
		    // 获取图片的尺寸
	    Point bitmapOriginalSize = BitmapUtils.getBitmapSizeFromFile(mFileName);
	    // null means the size could not be read from mFileName.
	    if (bitmapOriginalSize == null) {
		mToastMgr.cancelQuickMessage();
		mToastMgr.showQuickMessage(R.string.invalid_image, Toast.LENGTH_LONG, true);
		return;
	    }
	    
	    // Rejects any side under 320 or over 6000, and any aspect ratio beyond 16:5 either way.
	    // For example, 1600x500 passes because 1600*5 equals 500*16, while 1601x500 fails. Only
	    // the first failing check in the chain below shows a toast.
	    if (bitmapOriginalSize.x < 320 || bitmapOriginalSize.y < 320 || bitmapOriginalSize.x > 6000 || bitmapOriginalSize.y
		    > 6000 || bitmapOriginalSize.x * 5 > bitmapOriginalSize.y * 16 || bitmapOriginalSize.y * 5 >
		    bitmapOriginalSize.x * 16) {
	
		// Each rejection stores its own crop_result_key code in this intent: 4110 for too small,
		// 4111 for too large, 4112 for out of ratio.
		Intent resultIntent = new Intent();
		if (bitmapOriginalSize.x < 320 || bitmapOriginalSize.y < 320) {
		    resultIntent.putExtra("crop_result_key", 4110);
		    mToastMgr.cancelQuickMessage();
		    mToastMgr.showQuickMessage(R.string.low_resolution, Toast.LENGTH_LONG, true);
		}else if (bitmapOriginalSize.x > 6000 || bitmapOriginalSize.y > 6000 ) {
		    resultIntent.putExtra("crop_result_key", 4111);
		    mToastMgr.cancelQuickMessage();
		    mToastMgr.showQuickMessage(R.string.too_large_resolution, Toast.LENGTH_LONG, true);
		} else if(bitmapOriginalSize.x * 5 > bitmapOriginalSize.y * 16 || bitmapOriginalSize.y * 5 > bitmapOriginalSize.x *
			16){
		    resultIntent.putExtra("crop_result_key", 4112);
		    mToastMgr.cancelQuickMessage();
		    mToastMgr.showQuickMessage(R.string.outofratiolimit, Toast.LENGTH_LONG, true);
		    }
	    	
	    }else {
			try {
				// The busy flag is set before the worker starts and cleared on each failure path
				// and at the end of the final UI update; oriSize receives the size read above.
				mFieldProcessing.setBoolean(mCropLayout, true);
				mFieldOriSize.set(mCropLayout, bitmapOriginalSize);
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} 

			mExecutorService.execute(new Runnable() {
	
				public void run() {
					// The decode bound is half the screen area; for example, a 1080x1920 screen
					// gives 1036800.
					int maxImageSize = UIGlobalDef.APP_SCREEN_SIZE.width * UIGlobalDef.APP_SCREEN_SIZE.height / 2;
					mDisplayBitmap = BitmapUtils.createBitmapFromFile(mFileName, maxImageSize);
					
					if (mDisplayBitmap == null) {
					    runOnUiThread(new Runnable() {
						
						public void run() {
						    mToastMgr.cancelQuickMessage();
						    mToastMgr.showQuickMessage(R.string.invalid_image, Toast.LENGTH_LONG, true);
						    
						    try {
							mFieldProcessing.setBoolean(mCropLayout, false);
						    } catch (IllegalAccessException e) {
							e.printStackTrace();
						    } 
						    return;
						}
					    });
					} else {
					    // Second readability check, using the same larger bound that mSourceBitmap
					    // is decoded with below.
					    Point sourcePoint = BitmapUtils.getBitmapSizeFromFile(mFileName, 13631488);
					    if (sourcePoint == null) {
						runOnUiThread(new Runnable() {
						    
						    public void run() {
							mToastMgr.cancelQuickMessage();
							mToastMgr.showQuickMessage(R.string.invalid_image, Toast.LENGTH_LONG, true);
							
							try {
							    mFieldProcessing.setBoolean(mCropLayout, false);
							} catch (IllegalAccessException e) {
							    e.printStackTrace();
							}
							return;
						    }
						});
					    } else {
						// Gives the crop view the edited flag and the crop size from the intent
						// before any crop style reset.
						mCropImageView.setParam(mbIsEdited, miCropWidth, miCropHeight);
						
						mOrientation = MediaManager.getExifOrientation(mFileName);
						// Only the display bitmap is rotated; mSourceBitmap stays as it is stored.
						if (mOrientation != 0) {
						    mDisplayBitmap = BitmapHelper.rotateBitmapAroundCenter(mDisplayBitmap, mOrientation);
						}
			
						// 后面裁剪时要用到的原图
						mSourceBitmap = BitmapUtils.createBitmapFromFile(mFileName, 13631488);
						
						if (mSourceBitmap != null) {
							// 得到裁剪图的大小（考虑到图片库中的图片旋转问题）
							float minCropSize;
							// Minimum crop size is the shown width over the source width. For 90
							// or 270 only the display bitmap was rotated, so its width matches the
							// source's height. For example, a display 1000 wide over a source 4000
							// wide gives 0.25. A null source leaves the size unset.
							if (mOrientation != 90 && mOrientation != 270) {
								minCropSize = mDisplayBitmap.getWidth() / (float) mSourceBitmap.getWidth();
							} else {
								minCropSize = mDisplayBitmap.getWidth() / (float) mSourceBitmap.getHeight();
							}
							mCropImageView.setMinCropSize(minCropSize);
						}
						
						try {
							// Written from the worker before the UI update is posted, so the crop
							// layout already holds the new file, both bitmaps and the orientation
							// when the view shows them.
							mFieldFileName.set(mCropLayout, mFileName);
							mFieldSourceBitmap.set(mCropLayout, mSourceBitmap);
							mFieldDisPlayBitmap.set(mCropLayout, mDisplayBitmap);
							mFieldOrientation.set(mCropLayout, mOrientation);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						
						runOnUiThread(new Runnable() {
							
							public void run() {
								// Skips all view work once onDestroy has run.
								if (mDestroyed) {
									return;
								}
								mCropImageView.setImageBitmapResetBase(mDisplayBitmap, true);
								// An unedited picture starts from its full display size; an edited
								// one reuses the crop width and height from the intent.
								if (!mbIsEdited) {
									mCropImageView.resetCropStyle(mDisplayBitmap.getWidth(), mDisplayBitmap.getHeight());
								} else {
									mCropImageView.resetCropStyle(miCropWidth, miCropHeight);
								}
								mCropStyle = mCropImageView.getCropStyle();
								// One highlight shows for Square, RectPortrait or Free; any other
								// style hides all three.
								mSquareHighlightButton.setVisibility(mCropStyle == CropStyle.Square ? View.VISIBLE: View.INVISIBLE);
								mRectangleHighlightButton.setVisibility(mCropStyle == CropStyle.RectPortrait ? View.VISIBLE : View.INVISIBLE);
								mFreeHighlightButton.setVisibility(mCropStyle == CropStyle.Free ? View.VISIBLE : View.INVISIBLE);
								
								float currentScale = mCropImageView.getScale();
								// A scale of exactly 1 is centered on both axes.
								if (currentScale == 1f) {
									mCropImageView.center(true, true);
								}
								
								mCropImageView.setCropStyle(mCropStyle);
								
								try {
									// The chosen style is copied into the crop layout, and the
									// busy flag is cleared last.
									mFieldCropStyle.set(mCropLayout, mCropStyle);
									mFieldProcessing.setBoolean(mCropLayout, false);
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								}
								
							}
						});
					    }
					}
				}
			});
		    }
		}
    
    /**
     * Order matters: getDeclaredField needs mCropLayout from initView and supplies mFileName,
     * initImageCache must come before any adapter binds, the pool must exist before a tap runs
     * changeImage, and the scan starts last.
     */
    private void processLogic() {
        getIntentValue();
        
    	// 利用反射机制获取私有对象的值
    	getDeclaredField();
    	
    	// 初始化缓存
    	initImageCache();
		
    	mToastMgr = new ToastMgr(this);
    	mExecutorService = Executors.newCachedThreadPool();
    	
	// 初始化mMapImageInfo，mListImageInfo
	mAsyncTask = new InitBitmapTask();
	mAsyncTask.execute();
		
		}
	
	/**
	 * The 300 ms delay gives the new adapter time to lay out before position pos is scrolled to
	 * the top; the Handler is made on the calling thread, which must have a Looper.
	 */
	final void scrollPosition(final int pos) {
	    Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
						public void run() {
						    mGridView.smoothScrollToPositionFromTop(pos, 0);
						}
	    }, 300);
	}
	
	/**
	 * @Description: setLocalAlbum
	 */
	final void setLocalAlbum() {
	    // Shows the folder list in place of the grid, with a new adapter on the current summaries.
	    mGridView.setVisibility(View.GONE);
	    mListView.setVisibility(View.VISIBLE);
	
	    mAlbumAdapter = new AlbumAdapter(XGAlbumActivity.this, mListImageInfo );
	    mListView.setAdapter(mAlbumAdapter);
	    
	}
	
	/**
	 * @Description: 渲染图片视图
	 */
	public void changeImage() {
		// The busy flag is cleared first, so it is reset even when the file check below fails.
		try {
			mFieldProcessing.setBoolean(mCropLayout, false);
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} 
			    
		// An empty path or a missing file stops here with a toast, and no worker is started.
		if (TextUtils.isEmpty(mFileName) || (!new File(mFileName).exists())) {
			mToastMgr.cancelQuickMessage();
			mToastMgr.showQuickMessage(R.string.invalid_image, Toast.LENGTH_LONG, true);
			return;
		}
	
		mExecutorService.execute(new Runnable() {

		    public void run() {
			// MExif is run on the file on the worker thread before the header is read.
			new MExif(mFileName).init();
			
			// Only the first 10 bytes are read; if opening or reading fails, or the file is
			// shorter, the missing bytes stay zero and the check below reports an invalid format.
			final byte[] fileHeader = new byte[10];
			try {
			    FileInputStream fis = new FileInputStream(mFileName);
			    fis.read(fileHeader);
			    fis.close();
			} catch (FileNotFoundException e) {
			    e.printStackTrace();
			} catch (IOException e) {
			    e.printStackTrace();
			}
			runOnUiThread(new Runnable() {
			    
			    public void run() {
				// The header check and processChangeImageView run back on the UI thread, and only
				// while the activity is still alive.
				if (mDestroyed) {
				    return;
				}
				// 只接受JPEG或PNG文件头
				if ((fileHeader[0] == (byte) 0xFF && fileHeader[1] == (byte) 0xD8) || (fileHeader[0] == (byte) 0x89 && fileHeader[1] == (byte) 0x50)) {
				    processChangeImageView();
				} else {
				    mToastMgr.cancelQuickMessage();
				    mToastMgr.showQuickMessage(R.string.invalidimageformat, Toast.LENGTH_LONG, true);
				}
			    }
			});
		    }
		});
				    
	}
	
	/**
	 * @Description: changePicAdapter
	 * @param key
	 * @param title
	 */
	public void changePicAdapter(String key,String title) {
	    	// key is a folder path or ALBUM_NAME, and an unknown key leaves the view unchanged.
	    	// Otherwise a new grid adapter is built on that list, the title is set, and the grid
	    	// scrolls to position 4 after a delay.
	    	List<ImageInfoItem> ltPic = mMapImageInfo.get(key);
		if (ltPic != null) {
		    mListView.setVisibility(View.GONE);
		    mGridView.setVisibility(View.VISIBLE);
		
		    mGridAdapter = new AlbumAdapterItem(XGAlbumActivity.this, android.R.id.text1, mMapImageInfo.get(key));
		    mGridView.setAdapter(mGridAdapter);
		    
		    mTVGridViewTitle.setText(title);
		    scrollPosition(4);
		}
	}
	
	/**
	 * Runs loadPic off the UI thread, then shows the pictures of the first summary, which is the
	 * combined album whenever any picture was found.
	 */
	class InitBitmapTask extends AsyncTask<Void, Void, Void> {
	    
	    InitBitmapTask(){
	    }
	    
	    @Override
	    protected Void doInBackground(Void... params) {
		loadPic();
		return null;
	    }
	    
	
	    @Override
	    protected void onPostExecute(Void result) {
	    
		// If the scan found nothing or the cursor was null, the grid gets no adapter and the view
		// stays empty.
		List<ImageInfoItem> ltPic = null;
		if(mListImageInfo != null && mListImageInfo.size() != 0){
		    String key =  mListImageInfo.get(0).folderPath;
		     ltPic = mMapImageInfo.get(key);
		}
		
		if (mListImageInfo != null && mListImageInfo.size() != 0 && ltPic != null) {
			changePicAdapter(mListImageInfo.get(0).folderPath,mListImageInfo.get(0).fileName);
		    }
	    }

	    @Override
	    protected void onPreExecute() {
		super.onPreExecute();
	    }

	} 
	
	/**
	 * Lists the folder summaries, each with a cover thumbnail and a name(count) title; tapping a
	 * cover opens that folder in the grid.
	 */
	class AlbumAdapter extends BaseAdapter {
		
		private List<ImageInfoItem> listInfo = new ArrayList<ImageInfoItem>();
		private LayoutInflater layoutInflater;

		public AlbumAdapter(Context context, List listInfo) {
			this.listInfo = listInfo;
			layoutInflater = LayoutInflater.from(context);
		}
	 
		//方法必须重写
		public int getCount() {
			// A null listInfo counts as empty.
			return listInfo != null ? listInfo.size() : 0;
		}

		//方法必须重写
		public Object getItem(int position) {
			return listInfo != null ? listInfo.get(position) : null;
		}

		//方法必须重写
		public long getItemId(int position) {
			return listInfo != null ? listInfo.size() : 0;
		}
	  
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
	 
			//获取单个列表项中对应的组件，然后为组件填充数据
			GalleryItemViewHolder viewHolder = null;
			// Only new rows get a holder; recycled rows keep theirs under view_holder_key.
			if(convertView == null) {
				convertView = layoutInflater.inflate(R.layout.xg_album_img_item_layout, null);
				viewHolder = new GalleryItemViewHolder();
				viewHolder.galleryTitle = (TextView)convertView
						  .findViewById(R.id.tv_title); 
				viewHolder.galleryItemView = (ImageView) convertView.findViewById(R.id.galleryItemView);
		  
				convertView.setTag(R.id.view_holder_key, viewHolder);
			}
			// Reads mListImageInfo directly, which is the same list that setLocalAlbum passes in.
			final ImageInfoItem item = mListImageInfo.get(position);
			if(item != null) {
				// The item tag lets the list's item click listener find the summary behind a
				// tapped row.
				convertView.setTag(R.id.file_item_key, item);
				viewHolder = (GalleryItemViewHolder)convertView.getTag(R.id.view_holder_key);
				// The loaded thumbnail is rotated by the item's orientation before it is shown.
				mImageFetcher.loadImage(item,
					    viewHolder.galleryItemView,  new OnLoadBitmapFinished() {
						
						public Bitmap loadBitmapFinished(Bitmap bitmap) {

						    return BitmapHelper.rotateBitmap(bitmap, item.orientation);
						}
					    });
				// For example, a folder named Photos with 12 pictures shows Photos(12).
				viewHolder.galleryTitle.setText(String.format("%s(%d)", item.fileName,item.fileSize));
				
				viewHolder.galleryItemView.setOnClickListener(new View.OnClickListener() {
				    
				    public void onClick(View v) {
					changePicAdapter(item.folderPath,item.fileName);
				    }
				});
			}
			return convertView;
		}
	}
	
	/**
	 * Grid adapter over one folder's pictures, with numColumns empty cells at the top, so the
	 * pictures start at position numColumns.
	 */
	class AlbumAdapterItem extends ArrayAdapter<ImageInfoItem> {
		private List<ImageInfoItem> picFileList = new ArrayList<ImageInfoItem>();
		private LayoutInflater inflater;
		private int viewWidth = 0;
		private int viewHeight = 0;
	        public int numColumns = 4;
		public AlbumAdapterItem(Context context,
				int textViewResourceId, List picFileList) {
			super(context, textViewResourceId, picFileList);
			inflater = LayoutInflater.from(context);
			this.picFileList = picFileList;
		}
		    		
		    		/**
		    		 * 
		    		 * {@inheritDoc}
		    		 * 
		    		 * @see android.widget.ListAdapter#getCount()
		    		 */
		    		@Override
		    		public int getCount() {
		    		    // The numColumns extra cells are added only when the list is non-empty;
		    		    // for example, 10 pictures give 14 positions, and position 4 is picture 0.
		    		    return (this.picFileList != null && this.picFileList.size() > 0) ? (picFileList
					    .size() + numColumns) : 0;
		    		}
		    		
		    		public boolean hasStableIds() {
		    		    return true;
		    		}

		    		/**
		    		 * {@inheritDoc}
		    		 * 
		    		 * @see android.widget.ListAdapter#getItem(int)
		    		 */
		    		@Override
		    		public ImageInfoItem getItem(int position) {
		    		    // Placeholder positions have no item, and getView relies on that to skip
		    		    // binding them.
		    		    return position < numColumns ? null : picFileList.get(position - numColumns);
		    		}

		    		/**
		    		 * {@inheritDoc}
		    		 * 
		    		 * @see android.widget.ListAdapter#getItemId(int)
		    		 */
		    		@Override
		    		public long getItemId(int position) {
		    		    return position < numColumns ? 0 : position - numColumns;
		    		}

		    		/**
		    		 * {@inheritDoc}
		    		 * 
		    		 * @see android.widget.BaseAdapter#getViewTypeCount()
		    		 */
		    		@Override
		    		public int getViewTypeCount() {
		    		    return 2;
		    		}

		    		/**
		    		 * {@inheritDoc}
		    		 * 
		    		 * @see android.widget.BaseAdapter#getItemViewType(int)
		    		 */
		    		@Override
		    		public int getItemViewType(int position) {
		    		    // Type 1 is the zero-height placeholder and type 0 a picture cell, so
		    		    // recycling never hands one kind of view to the other.
		    		    return position < numColumns ? 1 : 0;
		    		}

		    		/**
		    		 * {@inheritDoc}
		    		 * 
		    		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		    		 *      android.view.ViewGroup)
		    		 */
		    		@SuppressLint("InflateParams")
		    		@Override
		    		public View getView(final int position, View convertView, ViewGroup parent) {
		    		    // Placeholders are bare views with zero height and the full row width.
		    		    if (position < numColumns) {
			    			if(convertView == null){
			    				convertView = new View(XGAlbumActivity.this);
			    			}
			    			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		    		    } else {
		    		    	// 获得好了item宽度、高度
		    		    	if (convertView == null) {
		    		    		// Cells are square at a quarter of the grid width; for example, a
		    		    		// grid 1080 wide gives 270x270 cells.
		    		    		int gridViewWidth = parent.getWidth();
		    		        	viewWidth = gridViewWidth / 4;
		    	                viewHeight = viewWidth;
			    			
		    		            convertView = inflater.inflate(R.layout.xg_album_img_file_item_layout, null);
		    		            AlbumItemViewHolder viewHolder = new AlbumItemViewHolder();
		    		            
		    		            // Picture
		    		            viewHolder.picImage = (ImageView) convertView .findViewById(R.id.iv_picture);
		    		            viewHolder.picImageMask = (ImageView) convertView .findViewById(R.id.iv_picture_mask);
		    		            
		    		            // gridViewWidth在后面判断，不为0时候才执行。防止出现尺寸变化。
		    		            if (gridViewWidth > 0) {
		    		                convertView.setLayoutParams(new AbsListView.LayoutParams(viewWidth, viewHeight));
		    		            }
	    			
		    	                convertView.setTag(R.id.view_holder_key, viewHolder);
		    		        }
		    		
		    		        final ImageInfoItem pictureItem = getItem(position);
		    		        if (pictureItem != null) {
		    		        	// file_item
		    		            convertView.setTag(R.id.file_item_key, pictureItem);
		    	                AlbumItemViewHolder viewHolder = (AlbumItemViewHolder) convertView.getTag(R.id.view_holder_key);
		    	               
		    		            mImageFetcher.loadImage(pictureItem,
		    		        	    viewHolder.picImage, new OnLoadBitmapFinished() {
		    		        	    
		    		        	    public Bitmap loadBitmapFinished(Bitmap bitmap) {
		    		        		return  BitmapHelper.rotateBitmap(bitmap, pictureItem.orientation);
		    		        	    }
		    		        	});
		    	                //第一次进入
		    	                if(mFirstEnter){
		    	                    if(pictureItem.filePath.equals(mFileName)){
		    	                	mFirstEnter = false;
		    	                	pictureItem.iSelected = true;
		    	                	mLastItem = pictureItem;
		    	                    }else{
		    	                	pictureItem.iSelected = false;
		    	                    }
		    	                }
		    	               
		    	                // The mask follows iSelected alone.
		    	                if(pictureItem.iSelected){
		    	                    viewHolder.picImageMask.setVisibility(View.VISIBLE);
		    	                }else{
		    	                    viewHolder.picImageMask.setVisibility(View.GONE);
		    	                }
		    	                viewHolder.picImage.setFocusable(false);
		    	                viewHolder.picImage.setOnClickListener(new View.OnClickListener() {
		    	                    
		    	                    public void onClick(View v) {
		    	                	// The tapped picture is marked, the previous one is cleared
		    	                	// and the grid rebinds to update the masks; only a picture
		    	                	// with a new path reloads the crop view.
		    	                	pictureItem.iSelected = true;
		    	                	if(mLastItem != null && !mLastItem.equals(pictureItem)){
		    	                	    mLastItem.iSelected = false;
		    	                	}
		    	                	mGridAdapter.notifyDataSetChanged();
		    	                	mLastItem = pictureItem;
		    	                	if (!mFileName.equals(pictureItem.filePath)) {
			    	    				pictureItem.iSelected = true;
			    	    				mFileName = pictureItem.filePath;
			    	    				//渲染图片
			    	    				changeImage();
			    	    				
			    	    				//滚动回上方图片编辑处 
			    	    				mStickyNavLayout.smoothScrollBy(0, -mCropLayout.getMeasuredHeight());
			    	    				scrollPosition(position+4);
		    	                	}
		    	                	    		
		    	                    }
		    	                });
		    		        }    		        
		    		    }
		    		    return convertView;
		    		}
		}
	
	/**
	 * Holds one grid cell's picture and its selection mask, stored under view_holder_key.
	 */
	public static class AlbumItemViewHolder {
	    public ImageView picImage;
	    public ImageView picImageMask;
	}
	
	/**
	 * Holds one folder row's cover and title, stored under view_holder_key.
	 */
	public static class GalleryItemViewHolder {
	    public ImageView galleryItemView;
	    public TextView galleryTitle;
	}
	
}

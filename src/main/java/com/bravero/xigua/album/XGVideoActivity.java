/*
 * Plays a chosen video above a browsable grid of every local video, grouped by folder. onCreate
 * takes the file from the intent data, starts playback, and starts InitBitmapTask, which queries
 * the MediaStore video table in the background to build mImageInfo (folder path to sorted items)
 * and mGalleryList (one entry per folder, with a combined entry at index 0). A
 * StickyNavLayoutForVideo holds the player area above a grid and a list; setLocalAlbum shows the
 * folder list, and changePicAdapter shows one folder's grid. The adapters read and write
 * mFileName, mLastImageInfo and mFirstEnter to track the selected video and to switch the player.
 * Next is enabled only for videos of at least 3000 ms and opens the trim screen.
 */
package com.bravero.xigua.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.Media;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.ToastMgr;
import com.bravero.xigua.R;
import com.bravero.xigua.album.ImageUtils.ImageCache.ImageCacheParams;
import com.bravero.xigua.album.ImageUtils.VideoThumbnailsFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XGVideoActivity extends Activity implements OnClickListener {
	
    private static final String IMAGE_CACHE_DIR = "thumbs";
    private static final String ALBUM_TAG_NAME = "图库";

    /**
     * Thumbnail size passed to VideoThumbnailsFetcher.
     */
    private static final int mImageThumbSize = 96;
	/**
	 * Duration threshold in milliseconds, compared in setNextEnableStatus.
	 */
	private static final int MIN_VIDEO_TIME = 3000;
	
	long mId;
	/**
	 * Path of the selected video. It is set from the intent in onCreate, replaced when a different
	 * grid cell is tapped, and compared with item.filePath by the grid adapter.
	 */
	String mFileName;
	AlbumAdapterItem mGridAdapter;
	AlbumAdapter mAlbumAdapter;

	AlbumVideoView mPlayerView;
	View mRLThumbnail;
	ImageView mIVThumbnail;
	StickyNavLayoutForVideo mStickyNavLayout;
	ImageView mIVPlayTag;
	ImageInfoItem mLastImageInfo;
	/**
	 * Stays true until the grid binds the cell whose path equals mFileName.
	 */
	boolean mFirstEnter;
	
	private ToastMgr mToastMgr;
	HeaderGridView mGridView;
	List<ImageInfoItem> mGalleryList;
	private ExecutorService mExecutorService;
	private InitBitmapTask mAsyncTask;

    /**
     * Keys are folder paths, plus ALBUM_TAG_NAME for the combined list of all videos.
     */
    Map<String, ArrayList<ImageInfoItem>> mImageInfo;
    VideoThumbnailsFetcher mImageFetcher;
    private FileSortHelper mSortHelper = new FileSortHelper();
    
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume.
     */
    private int mPosition;
    private boolean mIsFirstRun = true;
    private View mllShowLayout;
    private View mHeadView;
    private TextView mGridViewTileBar;
    
	private TextView mTVNext;
	private ListView mListView;

   	private String getRealPathFromURI(Uri contentUri) {
       	String result = null; 	
    	if (contentUri.getScheme().compareTo(ContentResolver.SCHEME_CONTENT) == 0) { 
                String[] proj = { MediaStore.Images.Media.DATA }; 
                CursorLoader mCursorLoader = new CursorLoader(this, contentUri, 
                                proj, null, null, null); 
                Cursor cursor = mCursorLoader.loadInBackground(); 
                int column_index = 
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
                cursor.moveToFirst(); 
                result = cursor.getString(column_index);
            
        } else if (contentUri.getScheme().compareTo(ContentResolver.SCHEME_FILE) == 0) {
        	result = contentUri.toString().replace("file://", "");
        }
    	
      	return result;
   }
	
	private void initImageCache() {	
		ImageCacheParams cacheParams =
                new ImageCacheParams(this, IMAGE_CACHE_DIR);
        // The memory cache takes a quarter of the available memory, and nothing is written to
        // disk.
        cacheParams.setMemCacheSizePercent(0.25f);
        cacheParams.diskCacheEnabled = false;
		mImageFetcher = new VideoThumbnailsFetcher(this, mImageThumbSize);
		mImageFetcher.setLoadingImage(R.drawable.painting_morentu);
		mImageFetcher.addImageCache(cacheParams);
	}

	/**
	 * Needs mllShowLayout and mHeadView to be set first, which is why onCreate calls this last.
	 */
	private void initStickNavLayout() {
        LinearLayout ll = (LinearLayout)mllShowLayout.getParent();
        // The player area must leave its old parent before it is added to the sticky layout,
        // because a view can have only one parent.
        ll.removeAllViews();
    
        LinearLayout.LayoutParams layoutParams;
        mStickyNavLayout = new StickyNavLayoutForVideo(this);
        
        layoutParams= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mStickyNavLayout.addView(mllShowLayout, layoutParams);
		layoutParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);        

        mGridView = new HeaderGridView(this);
        mGridView.setId(R.id.alum_welfare_gridview);
        mGridView.setLayoutParams(layoutParams);
        mGridView.setHorizontalSpacing(6);
        mGridView.setVerticalSpacing(1);
        mGridView.setBackgroundColor(Color.BLACK);
        mGridView.setSelector(R.drawable.images_selector);       
        // The header carries the title bar and the icon that switches to the folder list.
        mGridView.addHeaderView(mHeadView);
        mGridView.setFadingEdgeLength(0);
        mGridView.setVerticalFadingEdgeEnabled(false);
        mGridView.setScrollbarFadingEnabled(false);
        mGridView.setCacheColorHint(Color.TRANSPARENT);
        
        mListView = new ListView(this);
        mListView.setId(R.id.xgally_localList);
        mListView.setLayoutParams(layoutParams);
        mListView.setBackgroundColor(Color.BLACK);
        mListView.setFadingEdgeLength(0);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setScrollbarFadingEnabled(false);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        
        // The grid and the list share one set of layout parameters. setLocalAlbum and
        // changePicAdapter keep only one of them visible at a time.
        mStickyNavLayout.addView(mGridView, layoutParams);
        mStickyNavLayout.addView(mListView, layoutParams);
        mStickyNavLayout.requestLayout();
        
        LinearLayout.LayoutParams pw = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);     
        ll.addView(mStickyNavLayout, pw);
	}
	
	private void initSurfaceView() {
		mRLThumbnail = findViewById(R.id.rl_vedio_thumbnail);
		mRLThumbnail.setOnClickListener(this);
		
		mIVThumbnail = (ImageView) findViewById(R.id.iv_vedio_thumbnail);
		// The MINI_KIND thumbnail for mId is fetched on a worker thread, and the bitmap is set on
		// the UI thread.
		ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();  
		cachedThreadPool.submit(new Runnable() {  
			public void run() {  
				final Bitmap bitmap =Video.Thumbnails.getThumbnail(getContentResolver(),
                                            mId, Images.Thumbnails.MINI_KIND, null);
				runOnUiThread(new Runnable() {
					public void run() {
						mIVThumbnail.setImageBitmap(bitmap);
					}
				});
			}  
		});  
	
		mIVPlayTag = (ImageView) findViewById(R.id.iv_vedio_thumbnail_mark);
		
		mPlayerView = (AlbumVideoView) findViewById(R.id.album_vedio_view);
		// Playback of the opened file starts at once, before the video index has loaded.
		mPlayerView.setVideoPath(mFileName);
		mPlayerView.start();
		mPlayerView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mediaPlayer) {
				mPlayerView.changeVideoSize(mediaPlayer);
			}
		});
		
		// When playback ends, the video rewinds to 0 and the play tag is shown, so the next tap on
		// the thumbnail area starts it again.
		mPlayerView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaplayer) {
				mPlayerView.setVisibility(View.VISIBLE);
				mIVPlayTag.setVisibility(View.VISIBLE);
				mIVThumbnail.setVisibility(View.INVISIBLE);
				mPlayerView.seekTo(0);
			}
			
		});   

		mPlayerView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaplayer, int i, int j) {
				mIVPlayTag.setVisibility(View.INVISIBLE);
				return true;
			}
			
		});
	} 
	
	/**
	 * Runs from InitBitmapTask after loading. The 4 columns match AlbumAdapterItem.numColumns. The
	 * list click handler reads the item that AlbumAdapter.getView stored under a tag.
	 */
	final void initView() {
		mFirstEnter = true;
		mGridView.setNumColumns(4);
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
				ImageInfoItem item = (ImageInfoItem)arg1.getTag(R.id.tag_galleryItem_viewImage);
                changePicAdapter(item.folderPath,item.fileName);
            }
        });
    }

    /**
     * Runs on the background thread and rebuilds both collections from scratch. Rows arrive newest
     * _ID first. A file is kept only if it exists, is not empty, and MediaStore reports more than
     * 10 KB. The first kept file of a folder creates that folder's entry, named by the bucket
     * display name when present.
     */
    final void loadPic() {
        mImageInfo = new HashMap<String, ArrayList<ImageInfoItem>>();
        mGalleryList = new ArrayList<ImageInfoItem>();
        Cursor cursor = picQuery();
        if (cursor != null) {
            while (cursor.moveToNext()) {
            	ImageInfoItem info = new ImageInfoItem();
                int columnIndexID = cursor.getColumnIndex(Media._ID);
                int columnIndexSize = cursor.getColumnIndex(Media.SIZE);
                int columnIndexData = cursor.getColumnIndex(Media.DATA);
                int columnIndexDisplay_Name = cursor.getColumnIndex(Media.DISPLAY_NAME);
                int columnIndexModifyDate = cursor.getColumnIndex(Media.DATE_MODIFIED);
                int columnIndexBucketDisplayName = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
                int columnIndexOrientation    = cursor.getColumnIndex(Media.ORIENTATION);
                int columnIndexDuration = cursor.getColumnIndex(Media.DURATION);
                if (columnIndexData != -1) {
                    info.filePath =  cursor.getString(columnIndexData);
                }
                if (columnIndexSize != -1) {
                	info.fileSize = cursor.getInt(columnIndexSize);
                }
                if (columnIndexDisplay_Name != -1) {
                	info.fileName = cursor.getString(columnIndexDisplay_Name);
                }
                if (columnIndexModifyDate != -1) {
                	info.ModifiedDate = cursor.getLong(columnIndexModifyDate);
                }
                if (columnIndexID != -1) {
                	info.dbId = cursor.getInt(columnIndexID);
                }                            
                if (columnIndexOrientation != -1) {
                	info.orientation = cursor.getInt(columnIndexOrientation);
                }

                if (columnIndexDuration != -1) {
                	info.duration = cursor.getLong(columnIndexDuration);
                }
                
                String bucketDisplayName = null;
                if (columnIndexBucketDisplayName != -1) {
                    bucketDisplayName = cursor.getString(columnIndexBucketDisplayName);
                }
                
                File file = new File(info.filePath);
                // The folder key is the parent directory. A path with no parent uses the file name
                // instead.
                if (file.getParent() != null) {
                	info.folderPath = file.getParent();
                } else {
                	info.folderPath = file.getName();
                }

				// The limit is 10 * 1024 = 10240 bytes, so a row reporting 9000 bytes is dropped.
				// ModifiedDate is overwritten with File.lastModified, which is in milliseconds.
				if(file.exists() && file.length() > 0 && info.fileSize > 10 * 1024) {
                		info.ModifiedDate = file.lastModified();
                		ArrayList<ImageInfoItem> fileList = null;
						if (mImageInfo.containsKey(info.folderPath)) {
							fileList = mImageInfo.get(info.folderPath);
						} else {
							ImageInfoItem folderItem = new ImageInfoItem();
							if (bucketDisplayName != null) {
								folderItem.fileName = bucketDisplayName;
							} else {
								folderItem.fileName = file.getName();
							}

							File parentFile = file.getParentFile();

							if (parentFile != null) {
								folderItem.ModifiedDate = parentFile
										.lastModified();
							} else {
								folderItem.ModifiedDate = file.lastModified();

							}
							folderItem.folderPath = info.folderPath;
							folderItem.filePath = info.filePath;
							folderItem.dbId = info.dbId;
							mGalleryList.add(folderItem);
							
							fileList = new ArrayList<ImageInfoItem>();
							mImageInfo.put(info.folderPath, fileList);
						}
						fileList.add(info);
                }
            }
            cursor.close();

            // The size is read before the combined entry is inserted, so the loop below covers
            // only folder entries.
            int size = mGalleryList.size();
            for (ArrayList<ImageInfoItem> itemList : mImageInfo.values()) {
                // After sorting, index 0 of each folder list is the item used as that folder's
                // cover.
                Collections.sort(itemList, mSortHelper.getComparator());
            }
            
            // Each folder list holds at least one item, because a list is created only as a file
            // is added to it. fileSize becomes the count: a folder with 3 videos shows "(3)".
            for (int i = 0; i < size; i++) {
            	ImageInfoItem folderItem = mGalleryList.get(i);
				ArrayList<ImageInfoItem> itemList = mImageInfo.get(folderItem.folderPath);
				ImageInfoItem firstItem = itemList.get(0);
				folderItem.fileSize = itemList.size();
				folderItem.filePath = firstItem.filePath;
				folderItem.folderPath = firstItem.folderPath;
				folderItem.dbId = firstItem.dbId;
				folderItem.thumbnailsPath = firstItem.thumbnailsPath;
            }
            
            
            // HashMap iteration order is unspecified, so the merged list is sorted again with the
            // same comparator.
            List<ImageInfoItem> videoTotalList = new ArrayList<ImageInfoItem>();
            for (String key : mImageInfo.keySet()) {
                videoTotalList.addAll(mImageInfo.get(key));
            }           

            int videoTotalNum = videoTotalList.size();
            if (videoTotalNum != 0) {
                Collections.sort(videoTotalList, mSortHelper.getComparator());

                // Stored after the folder lists have been gathered, so the combined list does not
                // include itself. A copy of its first, sorted item serves as the all-videos entry
                // at index 0.
                mImageInfo.put(ALBUM_TAG_NAME, (ArrayList<ImageInfoItem>)videoTotalList);
                ImageInfoItem firstVideo = videoTotalList.get(0);
                ImageInfoItem videoTotalItem = new ImageInfoItem();
                videoTotalItem.filePath = firstVideo.filePath;
                videoTotalItem.dbId = firstVideo.dbId;
                videoTotalItem.thumbnailsPath = firstVideo.thumbnailsPath;
                videoTotalItem.ModifiedDate = firstVideo.ModifiedDate;
                videoTotalItem.fileName = ALBUM_TAG_NAME;
                videoTotalItem.fileSize = videoTotalNum;
                videoTotalItem.folderPath = ALBUM_TAG_NAME;
                // Inserted at index 0, so InitBitmapTask opens the combined list first. Its
                // fileSize is the total number of videos.
                mGalleryList.add(0,videoTotalItem);
            } 
        }
    }

	/**
	 * Queries the external video table for all columns, newest _ID first. Any exception gives
	 * null, and loadPic then leaves both collections empty.
	 */
	private Cursor picQuery() {
        Cursor cur = null;
        Uri queryExternalUri = Media.getContentUri("external");
        if (queryExternalUri != null) {
	        try {
	       		cur = getContentResolver().query(queryExternalUri, null, null, null, Media._ID + " DESC");
	        }
	        catch (Exception e) {
	        }
        }

        return cur;
   	}
   	
   	final void scrollPosition(final int position) {
   		// The Handler is bound to the calling thread's looper. Callers run on the UI thread, so
   		// the scroll runs there 300 ms later, after work such as setAdapter.
   		new Handler().postDelayed(new Runnable(){
   			public void run() {
   				mGridView.smoothScrollToPositionFromTop(position, 0);
   			}  
   		}, 300);
   	}

    /**
     * A new adapter is built on every switch, and the grid is hidden.
     */
    final void setLocalAlbum() {
		mGridView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);

		mAlbumAdapter = new AlbumAdapter(this, this, mGalleryList);
    	mListView.setAdapter(mAlbumAdapter);  		
	}
    
    /**
     * For example, 2500 ms disables Next, sets the muted colour and shows the tip, while 3000 ms
     * enables it. The current message is cancelled before a new one is shown.
     */
    final void setNextEnableStatus(long duration) {
		boolean enableStatus = duration >= MIN_VIDEO_TIME ? true:false;
		mTVNext.setEnabled(enableStatus);
		mTVNext.setTextColor(enableStatus ? getResources().getColor(R.color.actionbar_list_selector_bg) : getResources().getColor(R.color.actionbar_next_color));
		if (!enableStatus) {
			mToastMgr.cancelQuickMessage();
			mToastMgr.showQuickMessage(R.string.video_duration_min_tip, Toast.LENGTH_LONG, true);
		}
	}
    
	private void startActivity() {
		Intent intent = new Intent();
		// mFileName is a plain path, so this goes through the file-scheme branch and yields the
		// same path.
		String path = getRealPathFromURI(Uri.parse("file://"+ mFileName));
		ArrayList<String> filePaths = new ArrayList<String>();
		filePaths.add(path);
		intent.putStringArrayListExtra("FILE_PATH_LIST", filePaths);
		intent.setClassName(this, "com.arcsoft.videoeditor.VideoTrimActivity");
		// The trim screen is opened by class name, with the selected path as a one-item list and
		// request code 1.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * The first argument is a key into mImageInfo (a folder path or ALBUM_TAG_NAME), not a
	 * position. An unknown key leaves the views unchanged. A new grid adapter is built each time,
	 * and the title shows fileName.
	 */
	public void changePicAdapter(String position,String fileName) {
        List<ImageInfoItem> gridArray = mImageInfo.get(position);
        if (gridArray != null) {
        	mListView.setVisibility(View.GONE);
        	mGridView.setVisibility(View.VISIBLE);

    		mGridAdapter = new AlbumAdapterItem(this, this, android.R.id.text1, gridArray);
        	mGridView.setAdapter(mGridAdapter);      	
    	
        	mGridViewTileBar.setText(fileName);
        	scrollPosition(4);	 
        }	 
   	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xgroup_video_goback:
			XGVideoActivity.this.finish();
			break;
		case R.id.xgroup_video_next:
			startActivity();
			break;
		case R.id.rl_vedio_thumbnail:
			// While the player is shown, a tap toggles play and pause. Otherwise, a tap on the
			// visible thumbnail only reveals the player without starting it.
			if (mPlayerView.isShown()) {
				if (mPlayerView.isPlaying()) {
					mPlayerView.pause();		
					mIVThumbnail.setVisibility(View.INVISIBLE);
					mIVPlayTag.setVisibility(View.VISIBLE);
				} else {
					mPlayerView.start();
					mIVThumbnail.setVisibility(View.INVISIBLE);
					mIVPlayTag.setVisibility(View.GONE);					
				}
			} else {
				if(mIVThumbnail.isShown()) {
					mPlayerView.setVisibility(View.VISIBLE);			
					mIVThumbnail.setVisibility(View.INVISIBLE);
					mIVPlayTag.setVisibility(View.GONE);
				}				
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.album_activity);
		
		// The image cache is set up first, because both adapters load thumbnails through
		// mImageFetcher.
		initImageCache();
		
		Uri uri = getIntent().getData();
		mId = getIntent().getLongExtra("id", 0);
		mFileName = uri.getPath();
	
		mToastMgr = new ToastMgr(this);

		mExecutorService = Executors.newCachedThreadPool();
		mAsyncTask = new InitBitmapTask(this);
		// onPostExecute is delivered through the main looper, so it runs only after onCreate
		// returns, by which time the grid and list built at the end of onCreate exist.
		mAsyncTask.execute();
        
        mllShowLayout = findViewById(R.id.rl_show_vedio);

        initSurfaceView();
		
        // The header must exist before initStickNavLayout adds it to the grid.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.layout_tab_views_blank, null);
        mGridViewTileBar = (TextView)mHeadView.findViewById(R.id.actionbar_title);        
        ImageView titleIcon = (ImageView)mHeadView.findViewById(R.id.img_view_title);
        titleIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setLocalAlbum();
			}      
        });
       
        ((ImageView) findViewById(R.id.xgroup_video_goback)).setOnClickListener(this);
    	mTVNext = (TextView) findViewById(R.id.xgroup_video_next);
		mTVNext.setOnClickListener(this);
        initStickNavLayout();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.e(XGVideoActivity.class.getSimpleName(),"onDestroy");
		mPlayerView.stopPlayback();
	
		// Cancelling the load keeps onPostExecute from touching the views after the activity is
		// gone.
		if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
			mAsyncTask.cancel(true);
			mAsyncTask = null;
		}

		if (!mExecutorService.isTerminated()) {
			mExecutorService.shutdownNow();
			mExecutorService = null;
		}
		
        mImageFetcher.closeCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position is saved before pausing, and the play tag is shown. The fetcher is told to
		// drop pending work and flush its cache.
		mPosition = mPlayerView.getCurrentPosition();
		mPlayerView.pause();
		mIVPlayTag.setVisibility(View.VISIBLE);
        mImageFetcher.setPauseWork(false);
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On the first resume no seek is made, because initSurfaceView already started playback.
		// Later resumes seek back to the saved position.
		if (!mIsFirstRun && mPosition >= 0) {
			mPlayerView.seekTo(mPosition);
		}
		
		mIVPlayTag.setVisibility(View.INVISIBLE);
		mPlayerView.start();
		if (mIsFirstRun) {
			mIsFirstRun = false;
		}
		
       // Both adapters are refreshed so that cells rebind and reload thumbnails once the fetcher
       // accepts work again.
       mImageFetcher.setExitTasksEarly(false);
        if (mAlbumAdapter != null) {
        	mAlbumAdapter.notifyDataSetChanged();
        }
        
        if (mGridAdapter != null) {
        	mGridAdapter.notifyDataSetChanged();        
       }

	}
	
	/**
	 * Runs loadPic in the background and then opens the first entry's grid, like InitBitmapTask,
	 * but without calling initView.
	 */
	protected AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			loadPic();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {		
			if (mGalleryList != null) {
				changePicAdapter(mGalleryList.get(0).folderPath, mGalleryList.get(0).fileName);
			}
		}
	};
}

/*
 * Process-wide singleton around the cloud task facade. Init builds the download paths, a
 * TaskConfig from them and a TaskFacade wired to the forwarder listeners, then opens the facade
 * with the given version. Finished tasks return through TaskEndForwarder, which loads the music
 * and theme lists through the setters here and updates per-item download state. getAllList and
 * getLocalList start fetches and report their status. Callers count their use with addReference
 * and subReference, and DestroyInstance closes the facade and drops the instance only when that
 * count is zero or below.
 */
package com.arcsoft.videoeditor.util;

import app.cloud.MediaItem;
import app.cloud.MusicItem;
import app.cloud.ThemeItem;
import app.io.DownloadListener;
import app.io.ProgressListener;
import app.io.TaskListener;
import app.task.TaskConfig;
import app.task.TaskFacade;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class APPCloudSDKContext
{
	private final static String LOG_TAG = "AppCloudSDKContext";
	
	//没有拿到列表
	public static final int STATUS_LIST_NONE = 1;
	//开始拿列表请求
	public static final int STATUS_LIST_GETTING = 2;
	//拿列表完成
	public static final int STATUS_LIST_GOTTEN = 3;
	//拿列表中失败
	public static final int STATUS_LIST_FAILED = 4;
	
	private static APPCloudSDKContext s_AppContext = null;
	/**
	 * The count is static, and the constructor resets it to 0, so a new instance from GetInstance
	 * starts with no references.
	 */
	public static int mReferenceValue = 0;

    //云库是否初始化成功
	public  boolean m_bInited = false;
	
	private TaskConfig mCloudSDKMContext = null;
	private TaskFacade mCloudEditResourceManager = null;
	
	/**
	 * These are package-private so the forwarders read them at call time; setting one later
	 * redirects events without rebuilding the facade.
	 */
	TaskListener mExtOnTaskEndListener = null;
	DownloadListener mExtOnListGottenListener = null;
	ProgressListener mExtOnProgressDownloadListener = null;
	
	//data
	public ArcPathDef mArcPathDef = null;

	/**
	 * Package-private because TaskEndForwarder moves it to GOTTEN or FAILED when a category 105
	 * task ends.
	 */
	int mGetAllListStatus = STATUS_LIST_NONE;
	private int mGetLocalListStatus = STATUS_LIST_NONE;
	private HashMap<Integer, Integer> mMusicIndexMap = null;

	private ArrayList<MusicItem> mCurMusicInfoList = null;
	private ArrayList<ThemeItem> mCurThemeInfoList = null;
	
	/**
	 * Guards the music and theme lists and the index map; the status fields are not read or
	 * written under it.
	 */
	private final Object m_ObjCloudSync = new Object();
	
	private String mStrversion = null;
	
	private final TaskListener mOnTaskEndListener = new TaskEndForwarder(this);
	private final DownloadListener mOnListGottenListener = new ListGottenForwarder(this);
	private final ProgressListener mOnProgressDownloadListener = new ProgressForwarder(this);


	private APPCloudSDKContext()
	{
		m_bInited = false;
		mReferenceValue = 0;
		mArcPathDef = null;
	}
	
	
	/**
	 * Returns 0 either way; while references remain, the instance is left alone.
	 */
	public static int DestroyInstance()
	{
		UtilFunc.Log(LOG_TAG, "UnInit  mReferenceValue = " + mReferenceValue);
		if(mReferenceValue <= 0)
		{
			if (s_AppContext != null)
			{
				s_AppContext.UnInit();
				s_AppContext = null;
			}
		}
		
		return 0;
	}
	
	public static APPCloudSDKContext GetInstance()
	{
		if(s_AppContext == null)
		{
			s_AppContext = new APPCloudSDKContext();
			UtilFunc.Log(LOG_TAG, "new AppContext  mReferenceValue = " + mReferenceValue);
		}

		return s_AppContext;
	}
	
	/* 初始化云sdk配置及资源管理器
	 */
	private void initArcCloudSDKManager(Context context)
	{				
		// The paths must exist before the TaskConfig reads them, and the config must exist before
		// the facade is built on it.
		initArcPathDef(context);
	    
	    if (mCloudSDKMContext == null)
	    {
	    	mCloudSDKMContext = new TaskConfig();
	    	mCloudSDKMContext.set(0, mArcPathDef.APP_DATABASE_PATH_DEFAULT);
	    	mCloudSDKMContext.set(1, mArcPathDef.APP_DOWNLOAD_MUSIC_PATH);
	    	// The download folders the tasks read: themes (2), drawings (3), and the thumbnails of
	    	// music (4), themes (5) and drawings (6).
	    	mCloudSDKMContext.set(2, mArcPathDef.APP_DOWNLOAD_THEME_PATH);
	    	mCloudSDKMContext.set(3, mArcPathDef.APP_DOWNLOAD_DRAWING_PATH);
	    	mCloudSDKMContext.set(4, mArcPathDef.APP_DOWNLOAD_MUSIC_THUMBNAIL_PATH);
	    	mCloudSDKMContext.set(5, mArcPathDef.APP_DOWNLOAD_THEME_THUMBNAIL_PATH);
	    	mCloudSDKMContext.set(6, mArcPathDef.APP_DOWNLOAD_DRAWING_THUMBNAIL_PATH);
	    	mCloudSDKMContext.set(14, true);
	    	mCloudSDKMContext.set(15, RuntimeConfig.USE_TEST_URL);		

	    }
	    
	    if (mCloudEditResourceManager == null)
	    {
	    	// Only the task-end and list forwarders go to the facade; the progress forwarder is
	    	// handed out by getOnProgressDownloadListener. open uses the version that Init stored
	    	// just before this call.
	    	mCloudEditResourceManager = new TaskFacade(mCloudSDKMContext, mOnTaskEndListener, mOnListGottenListener);
	    	mCloudEditResourceManager.open(mStrversion);
	    }
	}
	
	private void initArcPathDef(Context context)
	{
		if (mArcPathDef == null)
		{
			mArcPathDef = new ArcPathDef();
			mArcPathDef.init(context);
		}
	}
	
	private void uninitArcCloudSDKManager()
	{		
		if (mCloudEditResourceManager != null)
		{			
			mCloudEditResourceManager.execute(0, 0);
			mCloudEditResourceManager.close();
		}
		
		if(mCloudSDKMContext != null){
			mCloudSDKMContext.clear();
			mCloudSDKMContext = null;
		}
	}
	
	public int Init(Context context, String strversion)
	{
		// Runs once; later calls ignore their context and version and still return 0.
		if(!m_bInited)
		{
			mStrversion = strversion;
			mMusicIndexMap = new HashMap<Integer, Integer>();
			initArcCloudSDKManager(context);
			
			m_bInited = true;
		}

		return 0;
	}
	
	protected void UnInit()
	{
		if(m_bInited)
		{
			uninitArcCloudSDKManager();
		}
	}
	
	public void addReference()
	{
		mReferenceValue++;
	}
	
	public int getAllList()
	{
		if (mCloudEditResourceManager != null)
		{ 
			// A new fetch starts only from NONE or FAILED; while GETTING, or after GOTTEN, the
			// status is returned unchanged. Before Init there is no facade, so NONE comes back.
			if (mGetAllListStatus == STATUS_LIST_NONE || mGetAllListStatus == STATUS_LIST_FAILED)
			{
				mCloudEditResourceManager.stop();
				mGetAllListStatus = STATUS_LIST_GETTING;
			}
		}			
		
		return mGetAllListStatus;
	}
	
	public MusicItem getCloudMusicInfo(int index)
	{
		MusicItem info = null;
		
		synchronized (m_ObjCloudSync) 
		{		
			// Null when there is no list or the index is out of range.
			if (mCurMusicInfoList != null && index >= 0 && index < mCurMusicInfoList.size())
				info = mCurMusicInfoList.get(index);
		}
		
		return info;
	}
	
	/**
	 * Null when there is no theme list or the index is out of range.
	 */
	public ThemeItem getCloudThemeInfo(int index)
	{
		ThemeItem info = null;
		
		synchronized (m_ObjCloudSync) 
		{
			if (mCurThemeInfoList != null && index >= 0 && index < mCurThemeInfoList.size())
				info = mCurThemeInfoList.get(index);
		}
		
		return info;
	}
	
	public TaskFacade getCloudSDKManager()
	{
		return mCloudEditResourceManager;
	}
	
	public int getIndexById(int category, int nMusicId)
	{
		int idx = -1;
		
		synchronized (m_ObjCloudSync) 
		{
			// Only category 103 is indexed; any other category, or an unknown id, gives -1.
			switch (category)
			{
			case 103:
				if (mMusicIndexMap != null && mMusicIndexMap.containsKey(nMusicId))
					idx = mMusicIndexMap.get(nMusicId);
				break;
				
			default:
				break;
			}
		}
			
		return idx;
	}
	
	public int getLocalList()
	{		  	
		// The status goes straight to GOTTEN after the request, without waiting for a result, so
		// the request is issued only once until resetLocalListStatus.
		if (mCloudEditResourceManager != null && mGetLocalListStatus == STATUS_LIST_NONE)
		{
			mCloudEditResourceManager.executeOrCancel(103, true);
			mGetLocalListStatus = STATUS_LIST_GOTTEN;
		}
		
		return mGetLocalListStatus;
	}
	
	public int getMusicCount()
	{
		int count = 0;
		
		synchronized (m_ObjCloudSync) 
		{
			if (mCurMusicInfoList != null)
				count = mCurMusicInfoList.size();
		}
		
		return count;
	}
	
	public ProgressListener getOnProgressDownloadListener()
	{
		return mOnProgressDownloadListener;
	}
	
	public boolean isInited()
	{
		return m_bInited;
	}
	
	public void resetLocalListStatus()
	{
		mGetLocalListStatus = STATUS_LIST_NONE;
	}
	
	public void setArcCloudMusicList(ArrayList<MusicItem> MusicInfoList)
	{
		synchronized (m_ObjCloudSync) 
		{
			// The old list is emptied in place before the swap, so anyone still holding it sees it
			// empty; passing the list already held empties it too.
			if (mCurMusicInfoList != null)
				mCurMusicInfoList.clear();
			
			mCurMusicInfoList = MusicInfoList;
			MusicItem musicItem = null;
			int idx = -1;

			if (mCurMusicInfoList != null)
			{
				if (mMusicIndexMap != null)
					mMusicIndexMap.clear();
				
				// idx advances before the null check, so null entries keep their slot: [id 7,
				// null, id 9] maps 7 to 0 and 9 to 2. With duplicate ids, the later position wins.
				for (Iterator<MusicItem> it = mCurMusicInfoList.iterator(); it.hasNext();)
				{	
					idx++;
					musicItem =  it.next();
					if (musicItem != null)
					{
						if (mMusicIndexMap != null)
							mMusicIndexMap.put(musicItem.id, idx);
						
						// A missing path and a file no longer on disk both mark the item for
						// download.
						if(null == musicItem.local_path)
						{
							musicItem.download_status = MediaItem.STATUS_NEED_DOWNLOAD;
						}
						else
						{
							if (UtilFunc.IsFileExisted(musicItem.local_path))
							{
								musicItem.download_status = MediaItem.STATUS_NORMAL;
							}
							else
							{
								musicItem.download_status = MediaItem.STATUS_NEED_DOWNLOAD;
							}
						}
					}
				}
			}
		}
	}
	
	public void setArcCloudThemeList(ArrayList<ThemeItem> themeInfoList)
	{
		synchronized (m_ObjCloudSync) 
		{
			// The previous theme list is replaced, not cleared.
			mCurThemeInfoList = themeInfoList;
		}
	}
	
	public void setOnListGottenListener(DownloadListener listener)
	{
		mExtOnListGottenListener = listener;
	}
	
	public void setOnProgressDownloadListener(ProgressListener listener)
	{
		mExtOnProgressDownloadListener = listener;
	}
	

	public void setOnTaskEndListener(TaskListener listener)
	{
		mExtOnTaskEndListener = listener;
	}
	
	public void subReference()
	{
		mReferenceValue--;
	}

	
}

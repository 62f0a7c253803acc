/*
 * Runs a full-screen video editor screen. onCreate prepares the shared AppContext paths and then
 * calls launchProgram, which in order sets the window flags, loads ve_config.dat into
 * RuntimeConfig, inflates the surface layout, starts system-event monitoring, clears cached
 * folders after a version change, initializes the engine once, and collects video paths from the
 * launching intent. It then starts VideoEditorMgr on a worker thread. If any step returns a
 * nonzero string resource id, that message is shown as a toast and the activity finishes. After
 * startup, key, touch, surface and notification traffic goes to VideoEditorMgr whenever it exists,
 * and OnSystemEvent turns system events into onNotify ids.
 */
package com.arcsoft.videoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.arcsoft.videoeditor.systemevent.ISystemEventListener;
import com.arcsoft.videoeditor.systemevent.SystemEventManager;
import com.arcsoft.videoeditor.util.APPCloudSDKContext;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.ArcKeyDef;
import com.arcsoft.videoeditor.util.ArcNotifyParam;
import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.IBase;
import com.arcsoft.videoeditor.util.MediaFileUtils;
import com.arcsoft.videoeditor.util.RuntimeConfig;
import com.arcsoft.videoeditor.util.UtilFunc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import evmetia.utils.MRect;

/**
 * Acts as the SurfaceHolder callback for its own SurfaceView, as the listener registered with
 * SystemEventManager, and as the IBase notification target that relays to VideoEditorMgr.
 */
public class BaseActivity extends Activity implements SurfaceHolder.Callback, ISystemEventListener, IBase
{
	/**
	 * Tag passed to UtilFunc.Log. It is a protected non-final field, so a subclass can assign its
	 * own tag.
	 */
	protected String LOG_TAG = "BaseActivity";

	/**
	 * retrieveIntentInfo reads the cover extras only when this is 2 and the offset extra only when
	 * it is 0. The default of 1 reads neither.
	 */
	protected int m_LaunchMode = 1;
	/**
	 * Stays 5000 unless launch mode is 0, in which case the OFFSET_PROPORTION extra replaces it,
	 * with 5000 as that extra's default too.
	 */
	protected int m_OffsetPropotion = 5000;
	/**
	 * Set by onPause. onResume reapplies orientation and sends event 13 only while this is true,
	 * so the first onResume after onCreate skips both.
	 */
	protected boolean mIsPaused = false;
	/**
	 * Seeded from Configuration.orientation in launchProgram and overwritten with a
	 * getScreenOrientation result in onConfigurationChanged. setOrientation passes it to
	 * setRequestedOrientation when auto-rotate is off.
	 */
	protected int m_CurOriention = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Created in launchProgram and then initialized on its own thread. Every forwarding method
	 * checks it for null, and both finishEvent and onDestroy call UnInit and clear it.
	 */
	protected VideoEditorMgr mVideoEditorMgr = null;

	protected SurfaceView mSurfaceView = null;
	protected AppContext m_AppContext = null;
	protected SystemEventManager m_SystemEventManager = null;
    /**
     * Built on the looper of the thread running onCreate. File-change events posted from
     * OnSystemEvent are therefore handled on that thread.
     */
    protected FileObserverEventHandler m_FOEventHandle = null;
    /**
     * Turns queued file-change messages into NOTIFY_ALL_SYSEVENT_FILECHANGE notifications and
     * passes the message's data bundle along inside an ArcNotifyParam.
     */
    public class FileObserverEventHandler extends Handler {
    	public FileObserverEventHandler(Looper looper) {
    		super(looper);
    	}
    	
    	@Override
    	public void handleMessage(Message msg) {
    		UtilFunc.Log(LOG_TAG, "handleMessage NOTIFY_ALL_SYSEVENT_FILECHANGE");
    		// Only messages tagged with the marker text that OnSystemEvent attaches are forwarded.
    		// onDestroy removes pending messages with what 1, which is the what value those
    		// messages carry.
    		if (((String)msg.obj).equals("From FileObserverThread")) {
    			Bundle param = msg.getData();
    			onNotify(ArcKeyDef.NOTIFY_ALL_SYSEVENT_FILECHANGE, new ArcNotifyParam(param));
    		}
    	}
    }
		
	/**
	 * Folder names that CheckAndExtractAssets will descend into. Any other asset entry without a
	 * dot is skipped.
	 */
	protected final String[] assetDir = new String[]{"ve_template","ve_music",""};
	protected final String[] basicDir = new String[]{"ve_template",""};
	protected final String[] basicFileArray = new String[] { "0201000000000000.pkg" ,"0201000000000000.spk" ,""};
	protected int basicfilecopyCount = 0;
	/**
	 * Asset names that CopyAssetDataFile routes to the download music folder instead of the data
	 * folder. defaultmusiccopyCount counts the matches, and once it reaches the array length of 3
	 * the name comparison is skipped.
	 */
	protected final String[] defaultmusicArray = new String[] { "Whistle Away.mp3" ,"Lift Me Up.mp3",""};
	protected int defaultmusiccopyCount = 0;
	/**
	 * Holds the checked video paths from the launching intent. retrieveIntentInfo reuses and
	 * clears it, getCurMediaPathList exposes it, and onDestroy clears it.
	 */
	protected ArrayList<String> mCurMediaPathList = null;
	/**
	 * Result code handed to setResult in finishEvent. It is set to 4 on engine init failure, 5 on
	 * a rejected file and 18 on asset extraction failure. finish() passes a null intent, which
	 * makes finishEvent replace this code with RESULT_CANCELED, so a stored code reaches the
	 * caller only through finishWithIntent.
	 */
	protected int m_iIntentResultCode = Activity.RESULT_OK;
	
	/**
	 * Set through setTextureBindRect. getTextureBindRect returns it when the intent does not carry
	 * a complete rectangle.
	 */
	private MRect mTextureBindRect = null;
	
	/**
	 * Shared cloud SDK context. onCreate calls addReference on it, and onDestroy calls
	 * subReference and then DestroyInstance.
	 */
	private APPCloudSDKContext mAPPCloudSDKContext = null;
	/**
	 * versionName from the package manager, or null if the lookup throws. It is passed to the
	 * cloud SDK Init.
	 */
	private String mStrversion = null;
	
	/**
	 * Walks the asset tree from fileName, where "" means the root. A name without a dot is treated
	 * as a folder and recursed into only when it appears in assetDir. A name with a dot is copied
	 * through CopyAssetDataFile using its path relative to the root. For example, root entry
	 * "ve_music" recurses with "ve_music", and its child "a.mp3" is copied with target
	 * "ve_music/a.mp3". An IOException from listing this level returns false.
	 */
	private boolean CheckAndExtractAssets(String fileName)
	{
		try
		{
			String [] fileList = getAssets().list(fileName); 
			for (int i = 0; i < fileList.length; ++i)
			{
				// entries without an extension are folders: only listed ones are extracted
				if (fileList[i].lastIndexOf(".")<0)
				{
					for (int j = 0; j < assetDir.length; ++j)
					{
						if (assetDir[j].equals(fileList[i]))
						{
							// At the root the child path is the bare name, so no leading "/"
							// appears in the relative path.
							if (TextUtils.isEmpty(fileName))
							{
								CheckAndExtractAssets(fileList[i]);
							}
							else
							{
								CheckAndExtractAssets(fileName +"/" + fileList[i]);
							}
							// A folder name can match only one assetDir entry, so the scan stops
							// at the first match.
							break;
						}
					}
				}
				else if (!fileList[i].equals("ve_template"))
				{
					String strTargetFileName = "";
					// Same root rule as above: top-level files keep their bare name as the
					// relative target.
					if (fileName.isEmpty())
					{
						strTargetFileName = fileList[i];
					}
					else
					{
						strTargetFileName = fileName + File.separator + fileList[i];
					}
					CopyAssetDataFile(fileList[i], strTargetFileName);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Rebuilds the asset path from the directory part of targetFileName plus fileName. For
	 * "ve_music/a.mp3", lastIndexOf("/") is 8, so the prefix is "ve_music/". For a top-level
	 * "b.dat" it is -1, and adding 1 gives an empty prefix. The destination is APP_DATA_PATH plus
	 * the relative path. An existing destination is left untouched and true is returned without
	 * any copy.
	 */
	private boolean CopyAssetDataFile(String fileName, String targetFileName) {
		try {
			String sAssetFile = targetFileName.substring(0, targetFileName.lastIndexOf("/")+1).concat(fileName);
			String strTargetFile = m_AppContext.mArcPathDef.APP_DATA_PATH.concat(targetFileName);
			File targetFile = new File(strTargetFile);
			if (!targetFile.exists()) {
				File fileParent = targetFile.getParentFile();
				if (!fileParent.exists()) {
					fileParent.mkdirs();
				}
				// The empty target is created before the asset is opened. A default music file
				// later deletes it again.
				targetFile.createNewFile();
				String temptemp = sAssetFile;
				InputStream inputStream = getAssets().open(temptemp);
				if (inputStream == null) {
					return false;
				}
				byte[] stream = new byte[1024];			
				FileOutputStream fileOutputStream = null;
				boolean isMustRunFinish = false;
				// Each default music name goes to APP_DOWNLOAD_MUSIC_PATH only, and the data-path
				// placeholder is deleted. The counter still increments when the download copy
				// already exists, so it counts matches rather than copies.
				if (defaultmusiccopyCount < defaultmusicArray.length) { // only copy default music while have.
					for(int i = 0; i < defaultmusicArray.length; i++)
					{
						if (defaultmusicArray[i].equals(fileName))
						{
							String downloadPath = m_AppContext.mArcPathDef.APP_DOWNLOAD_MUSIC_PATH + fileName;
							File downloadMusicfile = new File(downloadPath);
							if(!downloadMusicfile.exists()){
								File filetemp = downloadMusicfile.getParentFile();				
								if (!filetemp.exists()) {
									filetemp.mkdirs();
								}
								downloadMusicfile.createNewFile();
								int temp = 0;
								// Append mode on a file that was just created empty, so the bytes
								// start at offset 0.
								FileOutputStream musicOutputStream = new FileOutputStream(downloadPath, true);
								byte[] stream2 = new byte[1024];
								while ((temp = inputStream.read(stream2)) != -1) {
									musicOutputStream.write(stream2, 0, temp);
								}
								musicOutputStream.flush();
								musicOutputStream.close();
							}
							defaultmusiccopyCount++;
							targetFile.delete();
							isMustRunFinish = true;
						}		
					}
					// A file that is not default music is streamed into the data-path target in 1
					// KB chunks.
					if(!isMustRunFinish){
						int temp = 0;
						fileOutputStream = new FileOutputStream(
								strTargetFile, true);
						while ((temp = inputStream.read(stream)) != -1) {
							fileOutputStream.write(stream, 0, temp);
						}
					}
				}else{
					// Once all default music names have been counted, every remaining file is
					// copied straight to the data path with no name check.
					int temp = 0;
					fileOutputStream = new FileOutputStream(strTargetFile, true);
					while ((temp = inputStream.read(stream)) != -1) {
						fileOutputStream.write(stream, 0, temp);
					}
				}
				// This stream is still null on the music branch, because that branch wrote through
				// its own stream.
				if (fileOutputStream != null) {
					fileOutputStream.flush();
				}
				inputStream.close();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Property names looked up in the ve_config.dat asset by loadRunConfig. Each non-empty value
	 * found replaces the matching RuntimeConfig static.
	 */
	private static final String KEY_HARDWARE_SOLUTION = "HW_Solution";
	private static final String KEY_OUTPUT_LOG = "Output_Log";
	private static final String KEY_OUTPUT_ADK_LOG_LEVEL = "Output_Adk_Log_Level";
	private static final String KEY_PRESERVED_SPACE = "Preserved_Space";
	private static final String KEY_DRAWING_MAX_LAYER_COUNT = "Drawing_Max_Layer_Count";
	private static final String KEY_DRAWING_PEN_ONLY = "Drawing_Pen_Only";
	private static final String KEY_DRAWING_FULLSCREEN_REFRESH = "Drawing_FullScreen_Refresh";
	private static final String KEY_DRAWING_PRESSURE_ENABLE = "Drawing_Pressure_Enable";
	private static final String KEY_RELEASE_HW_PAUSE_PRODUCE_IN_BACKGROUND = "Release_HW_And_Pause_Produce_In_Background";
	private static final String KEY_SUPPORT_ALL_EFFECT = "Support_All_Effect";
	private static final String KEY_SUPPROT_SMART_RENDER = "Support_Smart_render";
	private static final String KEY_SUPPRORT_VIDEO_CODEC = "Support_Video_Codec";
	private static final String KEY_OUTPUT_ADK_LOG_BENCHMARK = "Output_Adk_Log_Benchmark";
	private static final String KEY_USE_TEST_URL = "use_test_url";
	private static final String KEY_SUPPORT_FULL_SENSOR = "Support_Full_Sensor";
	private static final String KEY_OUTPUT_RESOL_WIDTH = "Output_Resolution_Width";
	private static final String KEY_OUTPUT_RESOL_HEIGHT = "Output_Resolution_Height";
	private static final String KEY_MAX_RESOL_WIDTH = "Max_Resolution_Width";
	private static final String KEY_MAX_RESOL_HEIGHT = "Max_Resolution_Height";
	
	/**
	 * Combines the configuration's orientation with the display rotation to pick an ActivityInfo
	 * constant. Portrait at ROTATION_0 or ROTATION_270 gives PORTRAIT, and otherwise
	 * REVERSE_PORTRAIT. Landscape at ROTATION_0 or ROTATION_90 gives LANDSCAPE, and otherwise
	 * REVERSE_LANDSCAPE. For example, landscape at ROTATION_270 gives REVERSE_LANDSCAPE. Any other
	 * configuration orientation gives UNSPECIFIED.
	 */
	static public int getScreenOrientation(Activity activity)   
	{    
	    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation(); 
	    int orientation = activity.getResources().getConfiguration().orientation;    
	    
	    if (orientation == Configuration.ORIENTATION_PORTRAIT) 
	    {
	    	if (rotation == Surface.ROTATION_0	|| rotation == Surface.ROTATION_270) 
	    	{
	    		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	    	}
	    	else
	    	{
	    		return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	    	}
	    }
	    else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {
	    	
	        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
	        {
	        	return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	        }
	        else 
	        {
	        	return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	        }
	    }
	    
	    return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;     
	}    
	
	/**
	 * Reads ACCELEROMETER_ROTATION, where 1 means auto-rotate is on. Any other value, including
	 * the -1 left when the setting is missing, reports a fixed orientation.
	 */
	public boolean isSettingFixOrientation()
	{
		int orientation = -1;
		
		try
		{
			orientation = android.provider.Settings.System.getInt(
						this.getContentResolver(),
  					    android.provider.Settings.System.ACCELEROMETER_ROTATION);
		} catch(Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		
		UtilFunc.Log(LOG_TAG, "orientation = " + orientation);
		
		return orientation != 1;
	}

	private String getVersionName(){
		
		String versionName = null;
		try {
			 versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return versionName;
		
	}

	/**
	 * Every call takes a reference on the AppContext singleton, and onDestroy releases it. The
	 * setup block runs only when the context is not yet initialized, so an already-initialized
	 * engine is reused as it stands. The method returns 0, or the unexpected-exception string id
	 * when Init fails, in which case the result code is set to 4.
	 */
	private int initEngineSettings() {
		int nRetStringID = 0;
		m_AppContext = AppContext.GetInstance();
		m_AppContext.addReference();
		
		boolean bVEEngineJniCreated = m_AppContext.isInited();
		
		if (bVEEngineJniCreated)
		{
		    // do nothing.
		}
		else
		{
			m_iIntentResultCode = Activity.RESULT_OK;
			
			/// Get screen size
            WindowManager wm = getWindowManager();
            
            Point p = new Point();
            // getRealSize includes system decorations. The values are kept in static fields for
            // all users of AppContext.
            wm.getDefaultDisplay().getRealSize(p);

            AppContext.SCREEN_WIDTH = p.x;
            AppContext.SCREEN_HEIGHT = p.y;
            
            String deviceid = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();

			m_AppContext.SetDeviceId(deviceid);

			ContentResolver cv = getContentResolver();
			String strTimeFormat = android.provider.Settings.System.getString(
					cv, android.provider.Settings.System.DATE_FORMAT);
			if (TextUtils.isEmpty(strTimeFormat)) {
				// If the user has not defined a custom format in the settings,
				// use the default.
				strTimeFormat = new String("yyyy-MM-dd");
			}

			String strTimeFormatHour = android.provider.Settings.System.getString(cv,
					android.provider.Settings.System.TIME_12_24);
			// An empty TIME_12_24 value or "24" selects "kk:mm:ss", and anything else selects
			// "hh:mm:ss a". With the default date format the result is "yyyy-MM-dd kk:mm:ss".
			if (TextUtils.isEmpty(strTimeFormatHour) || strTimeFormatHour.equals("24")) {
				strTimeFormatHour = new String("kk:mm:ss");
			} else {
				strTimeFormatHour = new String("hh:mm:ss a");
			}
			m_AppContext.SetDateFormat(strTimeFormat + " " + strTimeFormatHour);
			// The resource is looked up by name. Integer.valueOf throws NumberFormatException if
			// its text is not a decimal number.
			String strLangId = getResources().getString(UtilFunc.getResId(this,"VE_IDS_APP_LOCALIZATION_ID_DECIMAL", "string"));			
			m_AppContext.setThemeLangId(Integer.valueOf(strLangId));
						
			Constants.CPUINFO = UtilFunc.checkCPU();			

			// RuntimeConfig.HW_SOLUTION is read here, which is why launchProgram runs
			// loadRunConfig before this method.
			if (m_AppContext.Init(this, RuntimeConfig.HW_SOLUTION) != 0)
			{
				m_iIntentResultCode = 4;
				nRetStringID = UtilFunc.getResId(this,"VE_IDS_MSG_UNEXPECTED_APP_EXCEPTION", "string");
			}
		}
		return nRetStringID;
	}
	
	/**
	 * Creates the SystemEventManager, starts screen lock and unlock monitoring, builds the
	 * file-change handler, and registers this activity as the listener that receives OnSystemEvent
	 * calls. It returns 0 when both objects exist.
	 */
	private int initSystemEventSettings()
	{
		int nRetStringID = 0;
		m_SystemEventManager = new SystemEventManager(this);
		m_SystemEventManager.openScreenLockUnlockMonitor();
		m_FOEventHandle = new FileObserverEventHandler(Looper.myLooper());
		if(m_SystemEventManager == null || m_FOEventHandle == null){
			nRetStringID = UtilFunc.getResId(this,"VE_IDS_MSG_UNEXPECTED_APP_EXCEPTION", "string");
		}else{
			m_SystemEventManager.init();
			m_SystemEventManager.setSystemEventListener(this);
		}
		return nRetStringID;
	}
	
    /**
     * When the installed version code is newer than the saved one, deletes the cache, temp,
     * download music and default database folders. The paths are valid because onCreate already
     * ran initArcPathDef. The version is not recorded here, so isFirstlanch stays true until
     * copyResources calls setNotFirstlanch. The method always returns 0.
     */
    private int copyBasicfiles(String relativePath) {
    	if ( isFirstlanch()){
    		UtilFunc.DeleteDirectory(m_AppContext.mArcPathDef.APP_CACHE_PATH);
    		UtilFunc.DeleteDirectory(m_AppContext.mArcPathDef.APP_VE_TEMP_PATH);
    		UtilFunc.DeleteDirectory(m_AppContext.mArcPathDef.APP_DOWNLOAD_MUSIC_PATH);
    		UtilFunc.DeleteDirectory(m_AppContext.mArcPathDef.APP_DATABASE_PATH_DEFAULT);
    	}

		return 0;
	}
    
    /**
     * After a version change, extracts the listed assets from the root and then stores the current
     * version code, so later launches skip extraction. If extraction fails, it sets code 18 and
     * returns the load-failure string id without saving the version, so the next launch tries
     * again.
     */
    public int copyResources() {

		if (isFirstlanch()) {
			if(!CheckAndExtractAssets("")){
				m_iIntentResultCode = 18;
				return UtilFunc.getResId(this, "VE_IDS_MSG_LOAD_RESOURCE_FAIL", "string");		
			}
			
			
			setNotFirstlanch();
		}

		return 0;
	}


	private String getRealPathFromURI(Uri contentUri) {
		  String scheme = contentUri.getScheme().toString();
		  String realPath = null;
		  
		  if (scheme.compareTo("content") == 0) {
			  String[] proj = { MediaStore.Video.Media.DATA };
			  CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
			  Cursor cursor = loader.loadInBackground();
		  				  
			  if (cursor != null) {
				  int column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
				  if (column_index >= 0 && cursor.moveToFirst()) {
					  realPath = cursor.getString(column_index);
				  }
				  cursor.close();
			  }
		  } else if (scheme.compareTo("file") == 0) {
			  realPath = contentUri.toString().replace("file://", "");
		  }
		 
		  return realPath;
	}

	/**
	 * The layout and view are looked up by name. The surface callbacks below fire only after
	 * addCallback has registered this activity.
	 */
	protected void initLayout() {
		setContentView(UtilFunc.getResId(this,"ve_activity_editor", "layout"));

		mSurfaceView = (SurfaceView) findViewById(UtilFunc.getResId(this,"VE_Editor_SurfaceView", "id"));
		mSurfaceView.getHolder().addCallback(this);
	}
	
	/**
	 * Removes one fixed temporary output file and its database entry. It runs on a worker thread
	 * at launch and again in onDestroy.
	 */
	protected void DeleteAllTempFiles(){
		String strFile = m_AppContext.mArcPathDef.APP_TARGET_PATH + "mve_tmp_file_example_mgl_888.mp4";
		UtilFunc.DeleteFile(strFile);
		UtilFunc.deleteInDataBase(this, strFile);
	}

	/**
	 * The error id is loaded in advance so any rejection can return it. A data URI takes priority,
	 * and the FILE_PATH_LIST and FILE_PATH extras are read only when there is none. List entries
	 * are added first, then the single path. The first path that fails checkFile sets code 5 and
	 * returns, and any paths already added stay in the list. Finding no path at all still returns
	 * 0.
	 */
	private int retrieveIntentInfo() {
		int nRetStringID = 0;
		nRetStringID = UtilFunc.getResId(this,"VE_IDS_MSG_INVALID_FILE", "string");
		
		Intent intent = getIntent();
		
		if ( mCurMediaPathList == null )
		{
			mCurMediaPathList = new ArrayList<String>();
		}
		else
		{
			mCurMediaPathList.clear();
		}
		
		if(m_LaunchMode == 2){
			m_AppContext.SetThumbFileName(intent.getStringExtra("COVER_FILE_NAME"));
			m_AppContext.SetCoverPosition(intent.getIntExtra("COVER_POSITION", 0));
		}
		if(m_LaunchMode == 0){
			m_OffsetPropotion = intent.getIntExtra("OFFSET_PROPORTION", 5000);
		}
		Uri uri = intent.getData();
		ArrayList<String> arrayList = null;
		String fileName = null;
		
		if (uri != null) {
			UtilFunc.Log(LOG_TAG, "intent Uri: " + uri);
			fileName = getRealPathFromURI(uri);
		} else {
			arrayList = intent.getStringArrayListExtra("FILE_PATH_LIST");
			fileName = intent.getStringExtra("FILE_PATH");
		}

		if (arrayList != null) {
			for (int i = 0; i < arrayList.size(); ++i) {
				String sTemp = arrayList.get(i);
				// Null list entries are skipped without failing.
				if (sTemp != null) {
					if (checkFile(sTemp))
					{
						UtilFunc.Log(LOG_TAG, "intent name: " + sTemp);

						mCurMediaPathList.add(sTemp);
					} else {
						m_iIntentResultCode = 5;
						return nRetStringID;
					}
				}
			}
		}
		if (fileName != null ) {
			if (checkFile(fileName)) {
				UtilFunc.Log(LOG_TAG, "intent name: " + fileName);

				mCurMediaPathList.add(fileName);
			} else {
				m_iIntentResultCode = 5;
				return nRetStringID;
			}
		}
		return 0;
	}

	/**
	 * Each step returns 0 or a string resource id, and any positive id stops the sequence.
	 */
	private int launchProgram()
	{
		int nRetStringID = 0;

		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		             WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature must come before setContentView, which initLayout calls, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		m_CurOriention = this.getResources().getConfiguration().orientation;
		
		// Must run before initEngineSettings, because AppContext.Init reads
		// RuntimeConfig.HW_SOLUTION.
		loadRunConfig();

		initLayout();
		
		nRetStringID = initSystemEventSettings();
		if (nRetStringID > 0)
		{
			return nRetStringID;
		}
		
		nRetStringID = copyBasicfiles("");
		if (nRetStringID > 0)
		{
			return nRetStringID;
		}
		
		nRetStringID = initEngineSettings();
		if (nRetStringID > 0)
		{
			return nRetStringID;
		}

		nRetStringID = retrieveIntentInfo();
		if (nRetStringID > 0)
		{
			return nRetStringID;
		}
		// init APPCloudSDKContext
		if(RuntimeConfig.SUPPORT_CLOUD_SDK){
			mAPPCloudSDKContext.Init(this,mStrversion);
			APPCloudSDKContext.GetInstance().getAllList();
			if(isFirstlanch() == false){
				APPCloudSDKContext.GetInstance().getLocalList();			
			}
		}
		
		// The field is assigned before Init finishes on the new thread, so the dispatch methods
		// below can reach the manager while its Init is still running.
		mVideoEditorMgr = new VideoEditorMgr(this);
		new Thread(new Runnable(){
			 public void run(){
			 	mVideoEditorMgr.Init();
			 }
		}).start();
		
		new Thread(new Runnable(){
			 public void run(){
			 	DeleteAllTempFiles();
			 }
		}).start();
		return 0;
	}
	
	/**
	 * Tells the manager that a result arrived and then lifts its input block by sending
	 * IGNORE_USER_INPUT with false.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UtilFunc.Log(LOG_TAG, "onActivityResult requestCode = " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		mVideoEditorMgr.onNotify(ArcKeyDef.NOTIFY_ALL_ACTIVITY_RESULT, null);
		mVideoEditorMgr.onNotify(ArcKeyDef.NOTIFY_ALL_IGNORE_USER_INPUT, new ArcNotifyParam(false));
	}

	/**
	 * initArcPathDef must run before launchProgram, because copyBasicfiles uses the path
	 * definitions before initEngineSettings. A failure toast uses the returned resource id, and
	 * finish then goes through finishEvent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilFunc.LOGP("onCreate", 0);
		
		m_AppContext = AppContext.GetInstance();
		m_AppContext.initArcPathDef(this);

		mAPPCloudSDKContext = APPCloudSDKContext.GetInstance();
		mAPPCloudSDKContext.addReference();
		mStrversion = getVersionName();
		
		int nRetStringID = launchProgram();
		if (nRetStringID > 0)
		{
			Toast.makeText(this, nRetStringID, Toast.LENGTH_SHORT).show();
			this.finish();
		}
		UtilFunc.LOGP("onCreate", 1);
	}

	/**
	 * Builds dialogs by id: 1 for low memory, 2 for low battery, 3 for storage card unavailable
	 * and 4 for edit file unavailable. OnSystemEvent shows id 2 for event 4 and id 1 for event 5.
	 * Dialogs 1 and 2 finish only on Yes. Dialogs 3 and 4 cannot be cancelled and always finish on
	 * OK.
	 */
	@Override
	protected Dialog onCreateDialog(int nDialog) {
		int btnId;
		switch (nDialog) {
		case 1:
			btnId = UtilFunc.getResId(this,"VE_IDS_CMD_YES", "string");
			return new AlertDialog.Builder(this).setTitle(null).setMessage(UtilFunc.getResId(this,"VE_IDS_MSG_LOW_MEMORY", "string"))
					.setPositiveButton(btnId, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							// Forwards notification 5 with an empty bundle so the manager hears
							// about it before the activity finishes.
							BaseActivity.this.onNotify(5, new Bundle());
							
							BaseActivity.this.finish();
						}
					})
					.setNegativeButton(UtilFunc.getResId(this,"VE_IDS_CMD_NO", "string"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// Consumes the search and camera keys while the dialog is shown, and
							// lets all other keys through.
							if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_CAMERA)
								return true;
							return false;
						}
					})
					.create();
		case 2:
			btnId = UtilFunc.getResId(this,"VE_IDS_CMD_YES", "string");
			return new AlertDialog.Builder(this).setTitle(null).setMessage(UtilFunc.getResId(this,"VE_IDS_MSG_LOW_BATTERY", "string"))
					.setPositiveButton(btnId, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							BaseActivity.this.onNotify(4, new Bundle());
							
							BaseActivity.this.finish();
						}
					})
					.setNegativeButton(UtilFunc.getResId(this,"VE_IDS_CMD_NO", "string"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_CAMERA) {
								return true;
							}
							return false;
						}
					}).create();
		case 3:
			btnId = UtilFunc.getResId(this,"VE_IDS_CMD_OK", "string");
			return new AlertDialog.Builder(this)
					.setCancelable(false)
					.setTitle(null)
					.setMessage(UtilFunc.getResId(this,"VE_IDS_MSG_SDCARD_UNAVAILABLE", "string"))
					.setPositiveButton(btnId, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							BaseActivity.this.finish();
						}					
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_CAMERA) {
								return true;
							}
							return false;
						}
					}).create();
		case 4:
			btnId = UtilFunc.getResId(this,"VE_IDS_CMD_OK", "string");
			return new AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(null)
            .setMessage(UtilFunc.getResId(this, "VE_IDS_MSG_EDITFILE_UNAVAILABLE", "string"))
            .setPositiveButton(btnId, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                        int whichButton) {
                	BaseActivity.this.finish();
                }                   
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog,
                        int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_CAMERA) {
                        return true;
                    }
                    return false;
                }
            }).create();
		default:
			return null;
		}
	}

	/**
	 * Uninitializes the manager before setting the result. A null intent becomes an empty intent
	 * with RESULT_CANCELED. overridePendingTransition(0, 0) removes the exit animation.
	 */
	private void finishEvent(Intent intent){
		UtilFunc.Log(LOG_TAG,"finish");
		if(mVideoEditorMgr != null){
			mVideoEditorMgr.UnInit();
			mVideoEditorMgr = null;
		}
		
		if(intent == null){
			m_iIntentResultCode = Activity.RESULT_CANCELED;
			intent = new Intent();
		}
		
		setResult(m_iIntentResultCode, intent);
		super.finish();
		overridePendingTransition(0, 0);
	}
	
	public void SetIntentResultCode(int iResultCode){
		UtilFunc.Log(LOG_TAG,"SetIntentResultCode, iResultCode=" + iResultCode);
		m_iIntentResultCode = iResultCode;
	}

	/**
	 * Returns the chosen cover frame to the caller and keeps the current m_iIntentResultCode.
	 */
	public void finishWithIntent(String strCoverFileName,int iCurCoverPosition){
		Intent intent = new Intent();
		intent.putExtra("COVER_POSITION", iCurCoverPosition);
		intent.putExtra("COVER_FILE_NAME", strCoverFileName);
		finishEvent(intent);
	}
	
	@Override
	public void finish() {
		finishEvent(null);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {	
		// The manager sees the event first. The default handling runs when the manager is null or
		// returns false.
		return (mVideoEditorMgr != null && mVideoEditorMgr.dispatchKeyEvent(event))
				|| super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return (mVideoEditorMgr != null && mVideoEditorMgr.dispatchTouchEvent(ev))
				|| super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent event) {
		return (mVideoEditorMgr != null && mVideoEditorMgr.OnKeyDown(nKeyCode, event)) || super.onKeyDown(nKeyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int nKeyCode, KeyEvent event) {
		return (mVideoEditorMgr != null && mVideoEditorMgr.OnKeyUp(nKeyCode, event)) || super.onKeyUp(nKeyCode, event);
	}
	
	/**
	 * Accepts a path only when its media type is a video type and the file exists.
	 */
	private boolean checkFile(String path) {
		int iType = MediaFileUtils.GetFileMediaType(path);
		if (MediaFileUtils.IsVideoFileType(iType)
				&& UtilFunc.IsFileExisted(path) ) {
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Maps event ids onto onNotify ids, dialogs and observer changes, and always returns 0.
	 * onPause and onResume call it directly with ids 12 and 13.
	 */
	@Override
	public int OnSystemEvent(int nEventId, Bundle param, Bundle bundle) {
		switch (nEventId) {
		case 1:
			this.onNotify(ArcKeyDef.NOTIFY_ALL_SYSEVENT_DISKCHANGE, new ArcNotifyParam(param));
			break;
		case 2:
			// a watched file changed: forward it to the handler and stop watching moved or deleted paths
			{
                if (m_FOEventHandle != null) {
                    // Message what 1 with the marker text as obj, which is what
                    // FileObserverEventHandler checks. The bundle is read again after sending to
                    // decide whether this path stops being observed.
                    Message msg = m_FOEventHandle.obtainMessage(1, 1, 1, "From FileObserverThread");
                    msg.setData(bundle);
                    m_FOEventHandle.sendMessage(msg);
                    long id = bundle.getLong("filechange_eventid");
                    String path = bundle.getString("filechange_item_name");
                    if ( (1L == id) || (2L == id) )
                    {
                        m_SystemEventManager.removeMediaFileObserverPath(path);
                    }
                }
			}
			break;
		case 4:
			showDialog(2);
			break;
		case 5:
			showDialog(1);
			break;
		case 9:
			if (m_SystemEventManager != null)
			{
				m_SystemEventManager.removeAllDefaultFileObeserverPath();
			}
			break;
		case 10:
			if (m_SystemEventManager != null)
			{
				m_SystemEventManager.addAllDefaultFileObeserverPath();
			}
			break;
		case 12:
			// sent from onPause
			this.onNotify(ArcKeyDef.NOTIFY_ALL_SYSEVENT_ONPAUSE, new ArcNotifyParam());
			break;
		case 13:
			// sent from onResume
			this.onNotify(ArcKeyDef.NOTIFY_ALL_SYSEVENT_ONRESUME, new ArcNotifyParam());
			break;
		case 15:
			this.onNotify(ArcKeyDef.NOTIFY_ALL_SYSEVENT_LOCKUNLOCK, new ArcNotifyParam(param));
			break;
		// Sends a Wi-Fi status notification first. Then it reloads the cloud list when the network
		// is connected or the access point is open, and shows a toast when it is not connected.
		case 16:
			onNotify(ArcKeyDef.NOTIFY_WIFI_STATUS_CHANGED, new ArcNotifyParam());
				boolean networkConnected = param.getBoolean("networkConnected");
				
				boolean wifiAPOpened = param.getBoolean("wifiAPOpened");
				
				if (m_SystemEventManager != null && (networkConnected || wifiAPOpened))
				{
					APPCloudSDKContext.GetInstance().getAllList();
				}
				else
				{
					if(!networkConnected)
					{
						Toast.makeText(this, 
								UtilFunc.getResId(this,"VE_IDS_WIFI_DISCONNECTED_EXCEPTION", "string"), Toast.LENGTH_SHORT)
						.show();
					}
				}
			break;
		default:
			break;
		}
		return 0;
	}
	
	public ArrayList<String> getCurMediaPathList()
	{
		return mCurMediaPathList;
	}

	/**
	 * With full-sensor support off, always pins portrait. With it on, a locked rotation setting
	 * keeps m_CurOriention, permission to rotate selects the full sensor, and otherwise the
	 * current screen orientation is pinned.
	 */
	public void setOrientation(boolean allowLandOrPortUse){
		if (RuntimeConfig.SUPPORT_FULL_SENSOR)
		{
			if (isSettingFixOrientation()) {
				setRequestedOrientation(m_CurOriention);
			}
			else if (allowLandOrPortUse) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			} else {
				setRequestedOrientation(getScreenOrientation(this));
			}
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * Handles the add and remove observer-path ids here. These take effect only when the parameter
	 * is an ArcNotifyParam whose first object is a String, and are ignored otherwise. Every
	 * notification, these two included, is then passed to the manager if one exists. Always
	 * returns 0.
	 */
	@Override
	public int onNotify(int iNotifyId, Object objParam) {
		UtilFunc.LOGP("onNotify " + iNotifyId, 0);
		
		if (iNotifyId == ArcKeyDef.NOTIFY_SYSTEMEVENT_ADD_OBSERVER_PATH)
		{
			if (objParam != null && objParam instanceof ArcNotifyParam)
			{
				Object objFirst = ((ArcNotifyParam)objParam).getObjFirst();
				if (objFirst != null && objFirst instanceof String)
				{
					String sPath = (String)objFirst;
					m_SystemEventManager.addMediaFileObserver(sPath);
				}
			}
		}
		else if (iNotifyId == ArcKeyDef.NOTIFY_SYSTEMEVENT_REMOVE_OBSERVER_PATH)
		{
			if (objParam != null && objParam instanceof ArcNotifyParam)
			{
				Object objFirst = ((ArcNotifyParam)objParam).getObjFirst();
				if (objFirst != null && objFirst instanceof String)
				{
					String sPath = (String)objFirst;
					m_SystemEventManager.removeMediaFileObserverPath(sPath);
				}
			}	
		}
		
		if (mVideoEditorMgr != null)
		{
			mVideoEditorMgr.onNotify(iNotifyId, objParam);
		}

		UtilFunc.LOGP("onNotify " + iNotifyId, 1);
		return 0;
	}
	
	/**
	 * Pending file-change messages are removed before the observers and manager are torn down, so
	 * none are delivered afterwards. The singletons drop this activity's reference and then have
	 * DestroyInstance called.
	 */
	@Override
	protected void onDestroy() {
		DeleteAllTempFiles();
		if (m_FOEventHandle != null) {
			m_FOEventHandle.removeMessages(1);
			m_FOEventHandle = null;			
		}
		if (m_SystemEventManager != null)
		{
			m_SystemEventManager.closeScreenLockUnlockMonitor();			
			m_SystemEventManager.destoryMediaFileObserver();
			m_SystemEventManager.destroy();
			m_SystemEventManager = null;
		}

		if (mVideoEditorMgr != null){
			mVideoEditorMgr.UnInit();
			mVideoEditorMgr = null;
		}
		if (m_AppContext != null) {
			m_AppContext.subReference();
			AppContext.DestroyInstance();
			m_AppContext = null;
		}

		if (mAPPCloudSDKContext != null) {
			
			mAPPCloudSDKContext.subReference();
			APPCloudSDKContext.DestroyInstance();
			mAPPCloudSDKContext = null;
		}

		if (mCurMediaPathList != null) {
			mCurMediaPathList.clear();
			mCurMediaPathList = null;
		}
		
		mTextureBindRect = null;

		super.onDestroy();
	}
	
	/**
	 * A changed surface tells the manager to resume producing frames. surfaceDestroyed releases
	 * that surface.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (mVideoEditorMgr != null){
			mVideoEditorMgr.resumeProduceSurface();
		}
		UtilFunc.Log(LOG_TAG,"surfaceChanged");
	}

	/**
	 * The engine gets the holder only when AppContext is still held, which is the case until
	 * onDestroy.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		UtilFunc.Log(LOG_TAG,"surfaceCreated");
		if (m_AppContext != null) {
			m_AppContext.GetVEEngine().setSurfaceHolder(holder);
		}	
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mVideoEditorMgr != null){
			mVideoEditorMgr.releaseProduceSurface();
		}
		UtilFunc.Log(LOG_TAG,"surfaceDestroyed");
	}
	
	/**
	 * Stores an ActivityInfo orientation constant from getScreenOrientation, not a Configuration
	 * value.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		m_CurOriention = getScreenOrientation(this);
	}

	@Override
	protected void onPause() {
		mIsPaused = true;
		
		// Event 12 is sent before super.onPause, so the manager receives
		// NOTIFY_ALL_SYSEVENT_ONPAUSE synchronously.
		OnSystemEvent(12, new Bundle(), new Bundle());
		
		super.onPause();
	}

	public int getLaunchMode()
	{
		return m_LaunchMode;
	}
	public int getOffsetPropotion()
	{
		return m_OffsetPropotion;
	}

	@Override
	protected void onResume() {
		if (mIsPaused) {
			setOrientation(true);
			
			mIsPaused = false;
			
			OnSystemEvent(13, new Bundle(), new Bundle());	
		}
		
		super.onResume();
	}
	
	/**
	 * A missing ve_config.dat returns early and leaves every RuntimeConfig default in place.
	 * Missing or empty values are skipped. Boolean.parseBoolean treats anything other than "true"
	 * in any letter case as false. Integer.parseInt throws NumberFormatException on non-numeric
	 * text, and this method does not catch it.
	 */
	private void loadRunConfig()
	{
		Properties runCfg = new Properties();
		try	
		{
			InputStream is = getAssets().open("ve_config.dat");
			if ( is != null ) 
			{
				runCfg.load(is);
				is.close();
			}
		} 
		catch (IOException e) 
		{      
			return;
		} 
		
		String valueStr = runCfg.getProperty(KEY_HARDWARE_SOLUTION);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.HW_SOLUTION = Boolean.parseBoolean(valueStr);
		}
		valueStr = runCfg.getProperty(KEY_OUTPUT_LOG);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.DEBUG = Boolean.parseBoolean(valueStr);
		}

		valueStr = runCfg.getProperty(KEY_OUTPUT_ADK_LOG_LEVEL);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.ADK_LOG_LEVEL = Integer.parseInt(valueStr);
		}
		
		valueStr = runCfg.getProperty(KEY_PRESERVED_SPACE);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.PRESERVERED_SPACE = Integer.parseInt(valueStr);
		}
		
		valueStr = runCfg.getProperty(KEY_DRAWING_FULLSCREEN_REFRESH);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.DRAWING_FULLSCREEN_REFRESH = Boolean.parseBoolean(valueStr);
		}
		
		valueStr = runCfg.getProperty(KEY_DRAWING_PRESSURE_ENABLE);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.DRAWING_PRESSURE_ENABLE = Boolean.parseBoolean(valueStr);
		}
		valueStr = runCfg.getProperty(KEY_DRAWING_PEN_ONLY);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.DRAWING_PEN_ONLY = Boolean.parseBoolean(valueStr);
		}
		
		valueStr = runCfg.getProperty(KEY_DRAWING_MAX_LAYER_COUNT);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.DRAWING_MAX_LAYER_COUNT = Integer.parseInt(valueStr);
		}
		
		valueStr = runCfg.getProperty(KEY_RELEASE_HW_PAUSE_PRODUCE_IN_BACKGROUND);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.RELEASE_HW_AND_PAUSE_PRODUCE_IN_BACKGROUND = Boolean.parseBoolean(valueStr);
		}
		
		valueStr = runCfg.getProperty(KEY_SUPPROT_SMART_RENDER);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.SUPPORT_SMART_RENDER = Boolean.parseBoolean(valueStr);
		}
		
		valueStr = runCfg.getProperty(KEY_SUPPRORT_VIDEO_CODEC);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.SUPPORT_VIDEO_CODEC = Integer.parseInt(valueStr);
		}
		
		valueStr = runCfg.getProperty(KEY_OUTPUT_ADK_LOG_BENCHMARK);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.ADK_LOG_BENCHMARK = Boolean.parseBoolean(valueStr);
		}
		
		valueStr = runCfg.getProperty(KEY_USE_TEST_URL);
		if ( valueStr != null && valueStr.length() > 0) 
		{
			RuntimeConfig.ADK_LOG_BENCHMARK = Boolean.parseBoolean(valueStr);
		}
	}

	public int getCurOriention()
	{
		return m_CurOriention;
	}
	
	public void setTextureBindRect(MRect rect){
		mTextureBindRect = rect;
	}
	
	/**
	 * The intent rectangle is used only when TRIM_SWITH_TO_VE is true and all four extras are
	 * present, because -1 marks a missing one. Otherwise the stored rectangle object itself is
	 * returned, or a new 0..10000 rectangle on both axes when none is stored.
	 */
	public MRect getTextureBindRect(){
		MRect rect = new MRect();
		if(getIntent().getBooleanExtra("TRIM_SWITH_TO_VE",false)){
			rect.left = getIntent().getIntExtra("RECT_LEFT",-1);
			rect.top  = getIntent().getIntExtra("RECT_TOP",-1);
			rect.right = getIntent().getIntExtra("RECT_RIGHT",-1);
			rect.bottom = getIntent().getIntExtra("RECT_BOTTOM",-1);
			if(rect.left != -1 &&  rect.top != -1 && rect.right != -1 &&  rect.bottom != -1){
				return rect;
			}
		}
		if( mTextureBindRect == null ){
			rect.left = 0;
			rect.right = 10000;
			rect.top = 0;
			rect.bottom = 10000;
		}else{
			rect = mTextureBindRect;
		}
		return rect;
	}
	
	public SurfaceHolder getSurfaceHolder(){		
		return mSurfaceView != null ? mSurfaceView.getHolder():null;
	}
	public SystemEventManager getSystemEventManager(){
		return m_SystemEventManager;
	}

	/**
	 * True when the installed versionCode is greater than the "version" preference, whose default
	 * is 0. This covers a fresh install as well as an upgrade. Returns false if the package lookup
	 * fails.
	 */
	public boolean isFirstlanch() {

		PackageInfo mPackageInfo = null;
		try {
			mPackageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		final int mPackageCode = mPackageInfo.versionCode;
		
		final android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		if (mPackageCode > prefs.getInt("version", 0))
		{
			return true;
		} else
		{
			return false;
		}

	}
	
	/**
	 * Saves the current versionCode under "version". apply writes to disk asynchronously, but
	 * later isFirstlanch calls read the updated in-memory value.
	 */
	private void setNotFirstlanch() {
	
		PackageInfo mPackageInfo = null;
		try {
			mPackageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		final int mPackageCode = mPackageInfo.versionCode;
	
		final android.content.SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		android.content.SharedPreferences.Editor ed = prefs.edit();
		ed.putInt("version", mPackageCode).apply();
	}
}

/*
 * Runs a video editor screen on top of a storyboard session from the editing engine. Init fills
 * the storyboard from the activity's media paths, or from the newest gallery video, and hands it
 * to ToolPanelMgr; UnInit releases both. onNotify handles input blocking, export, delayed resends
 * and the jump to the next activity, and forwards other keys to the tool panel. Delayed and
 * cross-thread work goes through ArcStoryBoardMgrhandler, which passes params back to the
 * activity's onNotify. While m_bIgnoreUserInput is set, the key and touch dispatch methods swallow
 * input, and while an export is running (mProduceVideo non-null) it takes over the back key.
 */
package com.arcsoft.videoeditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.ArcKeyDef;
import com.arcsoft.videoeditor.util.ArcNotifyParam;
import com.arcsoft.videoeditor.util.IBase;
import com.arcsoft.videoeditor.util.IBaseEvent;
import com.arcsoft.videoeditor.util.IHasOptionsMenu;
import com.arcsoft.videoeditor.util.RuntimeConfig;
import com.arcsoft.videoeditor.util.UtilFunc;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import evmetia.platform.MAndroidBitmapFactory;
import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.mediasrc.IGetMediaSrcBindRectCallback;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.thumbnail.MVideoThumbnail;
import evmetia.veenginev4.veutils.MUtils;
import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;
import evmetia.utils.MRect;

public class VideoEditorMgr implements IBase, IBaseEvent, IHasOptionsMenu
{
	private final String LOG_TAG = "VideoEditorMgr";

	// sub view manager
	ToolPanelMgr mToolPanelMgr = null;

	Activity mActivity = null;
	/**
	 * Written only by onNotify under key NOTIFY_ALL_IGNORE_USER_INPUT; dispatchKeyEvent and
	 * dispatchTouchEvent read it to decide whether to block input.
	 */
	protected boolean m_bIgnoreUserInput = false;

	/**
	 * Non-null only while an export dialog is up; the cancel and dismiss listeners set it back to
	 * null, and the back key is routed to it in the meantime.
	 */
	ProduceVideo mProduceVideo = null;
	public MStoryboardSession m_Storyboard = null;
	/**
	 * Path of the JPEG cover for the exported video, set when an export is dismissed or when the
	 * next activity is launched, and cleared by UnInit.
	 */
	String mCoverFileName = null;

	// handler msg ID def
	private final int MSG_ON_THEME_APPLIED            = 0;
	private final int MSG_ON_THEME_APPLIED_FAIL       = 1;
	private final int MSG_ON_SEND_NOTIFY_MSG          = 2;


	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created this manager; the session listener and onNotify post here to move work onto that
	 * thread or to delay it.
	 */
	Handler ArcStoryBoardMgrhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg == null)
			{
				return;
			}

			switch (msg.what)
			{
				case MSG_ON_THEME_APPLIED:

					if (mToolPanelMgr != null)
					{
						mToolPanelMgr.updatedFadeOutMode();
					}

					break;
				case MSG_ON_SEND_NOTIFY_MSG:
					Object objParam = msg.obj;
					if (objParam != null && objParam instanceof ArcNotifyParam)
					{
						// The param carries its own notify key, so the activity receives it under
						// that key rather than under NOTIFY_ALL_SEND_NOTIFY_MSG.
						int notifyKey = ((ArcNotifyParam)objParam).getNotifyKey();
						((BaseActivity)mActivity).onNotify(notifyKey, objParam);
					}
					break;
				default:
					break;
			}
		}
	};


	protected ISessionStatusListener m_SessionStatusListener = new ISessionStatusListener()
	{
		@Override
		public void onSessionStatus(MProcessData status)
		{
			if (status != null)
			{
				UtilFunc.Log(LOG_TAG, "status.mStatus:" + status.mStatus + " status.mCurTime:" + status.mCurTime + " status.mDuration:" + status.mDuration);
				// error handling
				if (status.mErrorCode != 0)
				{
					// Enable user input
					EnableUserInput(true);
					// Any nonzero error code re-enables input at once, so a failed operation does
					// not leave the screen blocked, and then posts MSG_ON_THEME_APPLIED_FAIL.
					Message message = ArcStoryBoardMgrhandler.obtainMessage();
					message.what = MSG_ON_THEME_APPLIED_FAIL;
					ArcStoryBoardMgrhandler.sendMessage(message);
				}

				// status 4: let the tool panel refresh its fade-out mode
				if (4 == status.mStatus)
				{
					// Posting rather than calling the tool panel here moves the fade-out update
					// onto the handler's thread.
					Message message = ArcStoryBoardMgrhandler.obtainMessage();
					message.what = MSG_ON_THEME_APPLIED;
					ArcStoryBoardMgrhandler.sendMessage(message);
				}
			}
		}

	};

	/**
	 * Every clip is created with this callback; whatever the index, it returns the activity's
	 * current texture bind rect, which createStroyboard sets from the first media file.
	 */
	private final IGetMediaSrcBindRectCallback mGetMediaSrcBindRectCallback = new IGetMediaSrcBindRectCallback() {
		@Override
		public MRect onGetMediaSrcBindRect(int iIndex) {
			return ((BaseActivity)mActivity).getTextureBindRect();
		}
	};


	public VideoEditorMgr(Activity act)
	{
		mActivity = act;

		mToolPanelMgr = new ToolPanelMgr(mActivity);
	}

	/**
	 * The flag is inverted because the param carries "ignore input". onNotify case NOTIFY_ALL_IGNORE_USER_INPUT
	 * copies that Boolean into m_bIgnoreUserInput.
	 */
	final void EnableUserInput(boolean bEnable)
	{
		((BaseActivity)mActivity).onNotify(ArcKeyDef.NOTIFY_ALL_IGNORE_USER_INPUT, new ArcNotifyParam(!bEnable));
	}

	/**
	 * The param is routed through key NOTIFY_ALL_SEND_NOTIFY_MSG, which posts it to the handler after
	 * getDelayTime() milliseconds and then delivers it under key NOTIFY_ALL_IGNORE_USER_INPUT. For example, (true,
	 * 300) clears the ignore flag 300 ms later.
	 */
	private void EnableUserInput(boolean bEnable, int lDelayTime)
	{
		ArcNotifyParam param = new ArcNotifyParam(!bEnable);
		param.setNotifyKey(ArcKeyDef.NOTIFY_ALL_IGNORE_USER_INPUT);
		param.setDelayTime(lDelayTime);

		// sent again after the delay
		((BaseActivity)mActivity).onNotify(ArcKeyDef.NOTIFY_ALL_SEND_NOTIFY_MSG, param);
	}

	/**
	 * Builds a session on the shared engine context with m_SessionStatusListener attached; if init
	 * throws, the trace is printed and the session is still returned.
	 */
	private MStoryboardSession InitStoryboard()
	{
		MContext veContext = AppContext.GetInstance().GetVEEngine();

		MStoryboardSession storyboard = new MStoryboardSession();
		try
		{
			storyboard.init(veContext, m_SessionStatusListener);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return storyboard;
	}

	/**
	 * Load data from MediaPathList
	 * Add the clip of the data into storyboard
	 */
	private boolean createStroyboard()
	{
		int launchMode = ((BaseActivity)mActivity).getLaunchMode();
		ArrayList<String> curMediaPathList = ((BaseActivity)mActivity).getCurMediaPathList();
		// An empty path list gets the newest gallery video added; a null list is left alone and no
		// clips are inserted.
		if(curMediaPathList != null && curMediaPathList.size() <= 0){
			curMediaPathList.add(getData());
		}

		// Only launch modes 0 and 1 build a storyboard; any other mode returns true with
		// m_Storyboard untouched.
		switch(launchMode) {
			case 0:
			case 1:
				if(m_Storyboard == null)
					m_Storyboard = InitStoryboard();
				if(curMediaPathList != null){
					String fileDir = null;
					// Walks the list from last to first, passing index 0 to insertClip for each
					// path. After the loop fileDir holds the first path, e.g. [a, b, c] ends with
					// fileDir = a, and that file's frame size sets the bind rect. A single
					// non-editable file returns false at once, leaving clips already inserted in
					// place.
					for(int index = curMediaPathList.size() - 1;index >= 0;index--){
						fileDir = curMediaPathList.get(index);
						if(!UtilFunc.isFileEditable(fileDir))
							return false;
						insertFileToStoryboard(fileDir);
					}
					MFileInfo mFileInfo = MUtils.getFileInfo(AppContext.GetInstance().GetVEEngine(),fileDir);
					int offsetPropotion = ((BaseActivity)mActivity).getOffsetPropotion();

					((BaseActivity)mActivity).setTextureBindRect(
							mFileInfo != null ? UtilFunc.calcCenterBindRect(mFileInfo.mFrameWidth,mFileInfo.mFrameHeight,offsetPropotion) : null);
				}
				break;
		}

		return true;
	}

	/**
	 * Get the path of the most recently modified video from the gallery
	 * */
	private String getData(){
		// Queries external video for MP4, 3GPP and 3GPP2 MIME types, newest DATE_MODIFIED first,
		// and reads column 2 of the projection, MediaColumns.DATA, from the first row; returns
		// null when the query fails or matches nothing.
		Cursor cursor = mActivity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { BaseColumns._ID, MediaStore.Video.VideoColumns.TITLE, MediaColumns.DATA, MediaStore.Video.VideoColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.RESOLUTION, MediaStore.Video.VideoColumns.MIME_TYPE },
				"mime_type = ? OR mime_type = ? OR mime_type = ?", new String[] { "video/mp4", "video/3gpp", "video/3gpp2" }, MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC");
		if (cursor == null)
			return null;
		String data = null;
		if (cursor.moveToFirst())
			data = cursor.getString(2);
		cursor.close();
		return data;
	}

	private void handleFileChangeEvent(Object obj)
	{
		Bundle param = null;
		if((obj != null) && (obj instanceof ArcNotifyParam))
		{
			Object objParam = ((ArcNotifyParam)obj).getObjFirst();
			if ((objParam != null) && (objParam instanceof Bundle))
			{
				param = (Bundle)objParam;
			}
		}

		if(param != null)
		{
			param.getLong("filechange_eventid");
		}
	}



	/**
	 * Only one export runs at a time: while mProduceVideo is set, further export requests do
	 * nothing.
	 */
	private void handle_Notify_All_Export_Video(MStoryboardSession story, boolean bChange2NewEngine)
	{
		if (mProduceVideo == null)
		{
			UtilFunc.LOGP("Export_Video", 0);

			mProduceVideo = new ProduceVideo(mActivity, story, bChange2NewEngine);
			mProduceVideo.setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialog)
				{
					UtilFunc.LOGP("Export_Video", 1);
					if (mProduceVideo != null)
					{
						mProduceVideo = null;
					}

					((BaseActivity)mActivity).onNotify(ArcKeyDef.NOTIFY_EXPORT_END, null);
				}
			});
			mProduceVideo.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				public void onDismiss(DialogInterface dialog)
				{
					UtilFunc.LOGP("Export_Video", 1);

					Intent data = null;
					String produceFileName = null;
					Bitmap tmpBmp = null;

					// If the cancel listener already cleared mProduceVideo, data stays null, so
					// the NOTIFY_ALL_GOTO_NEXT_ACTIVITY case finds no Intent and sends
					// NOTIFY_EXPORT_END.
					if(mProduceVideo != null){
						produceFileName = mProduceVideo.getProduceFileName();
						mProduceVideo = null;

						if (produceFileName != null)
						{
							// The cover JPEG is written here, so key NOTIFY_ALL_GOTO_NEXT_ACTIVITY finds
							// mCoverFileName already on disk and does not build the cover again.
							data = new Intent("xigua.compose.video");
							data.putExtra("FILE_PATH", produceFileName);
							// The frame at position 0, sized to the output resolution, becomes the
							// cover, and the stored cover position is reset to 0 to match. It is
							// saved as JPEG at quality 80 under a free name in APP_TARGET_PATH.
							tmpBmp = getVideoThumbnailFromFilePosBySystem(produceFileName,RuntimeConfig.OUTPUT_RESOLUTION_WIDTH,RuntimeConfig.OUTPUT_RESOLUTION_HEIGHT,0);
							AppContext.GetInstance().SetCoverPosition(0);
							mCoverFileName = UtilFunc.getFreeMediaFileName(AppContext.GetInstance().mArcPathDef.APP_TARGET_PATH, ".jpg");
							if(tmpBmp != null && !tmpBmp.isRecycled())
							{
								FileOutputStream out;
								try
								{
									out = new FileOutputStream(mCoverFileName);
									tmpBmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
									out.flush();
									out.close();
								}catch(FileNotFoundException e)
								{
									e.printStackTrace();
								}catch (IOException e)
								{
									e.printStackTrace();
								}
							}
						}
					} else
					{
						produceFileName = null;
					}

					// The result goes out through key NOTIFY_ALL_SEND_NOTIFY_MSG with a delay of 0. The launch
					// under key NOTIFY_ALL_GOTO_NEXT_ACTIVITY therefore runs from the handler after onDismiss
					// returns.
					ArcNotifyParam param = new ArcNotifyParam(data,produceFileName);
					param.setNotifyKey(ArcKeyDef.NOTIFY_ALL_GOTO_NEXT_ACTIVITY);

					((BaseActivity)mActivity).onNotify(ArcKeyDef.NOTIFY_ALL_SEND_NOTIFY_MSG, param);
				}
			});
			int ret = mProduceVideo.ShowDialog();
			// When the dialog shows (return 0), input is blocked at once and unblocked 300 ms
			// later, so touches made while the dialog opens are dropped.
			if ( ret == 0 )
			{
				EnableUserInput(false);
				EnableUserInput(true, 300);
			}
		}
	}

	/**
	 * Returns false for a null path or when no clip can be built. If the storyboard refuses the
	 * clip, the clip is uninitialised here since it was not added.
	 */
	private boolean insertFileToStoryboard(String strVideoFilePath)
	{
		boolean bRet = false;
		MClip clip = null;
		if( strVideoFilePath != null )
		{
			clip = UtilFunc.CreateClipByFile(strVideoFilePath, 1,false, mGetMediaSrcBindRectCallback);
			if(clip==null)
			{
				return bRet;
			}
			bRet = UtilFunc.insertClip(m_Storyboard, clip, 0, false);
			if(bRet==false)
			{
				try
				{
					clip.unInit();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return bRet;
	}

	/**
	 * Destroys all clips and music; only with clearUndoRedoStack true is the session itself
	 * uninitialised and dropped. An exception from an earlier step skips the rest and leaves
	 * m_Storyboard set.
	 */
	private void releaseStoryboard(boolean clearUndoRedoStack)
	{
		if (m_Storyboard != null)
		{
			try
			{
				UtilFunc.destoryAllClip(m_Storyboard);
				UtilFunc.releaseAllMusic(m_Storyboard);

				if (clearUndoRedoStack)
				{
					m_Storyboard.unInit();
					m_Storyboard = null;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public int Enter()
	{
		return 0;
	}

	@Override
	public void Init()
	{
		// Disable user input
		EnableUserInput(false);

		// Input stays blocked until one of the branches re-enables it on the UI thread. A failed
		// build shows a toast and finishes the activity.
		if(createStroyboard() == false){
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					EnableUserInput(true);
					Toast.makeText(mActivity,
							UtilFunc.getResId(mActivity,"VE_IDS_MSG_INVALID_OR_UNSUPPORTED_FILE","string"), 0).show();
				}
			});
			((BaseActivity)mActivity).finish();
		}else if(((BaseActivity)mActivity).getLaunchMode() == 1 && m_Storyboard.getDuration() < 3000){
			// Launch mode 1 also rejects a storyboard shorter than 3000; a duration of 2500, for
			// example, shows the duration toast and finishes the activity.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					EnableUserInput(true);
					Toast.makeText(mActivity,
							UtilFunc.getResId(mActivity,"VE_IDS_MSG_INVALID_VIDEO_DURATION","string"), 0).show();
				}
			});
//			视频长度小于3秒
			((BaseActivity)mActivity).finish();
		}else{
			// Tool panel setup runs on the UI thread before input is re-enabled, so the panel is
			// ready before the user can touch it.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mToolPanelMgr.Init(m_Storyboard);
					EnableUserInput(true);
				}
			});
		}
	}

	@Override
	public int Leave()
	{
		return 0;
	}

	@Override
	public int UnInit()
	{
		// The tool panel is released before the storyboard it was given.
		if (mToolPanelMgr != null)
		{
			mToolPanelMgr.UnInit();
			mToolPanelMgr = null;
		}

		if (m_Storyboard != null)
		{
			releaseStoryboard(true);
		}

		mCoverFileName = null;

		return 0;
	}

	@Override
	public void OnConfigurationChanged(Configuration newConfig)
	{
	}

	@Override
	public void OnActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public boolean OnKeyDown( int keyCode, KeyEvent event )
	{
		boolean bRet = false;
		// While an export is active, back key-down is consumed so that OnKeyUp alone acts on it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mProduceVideo != null)
			{
				bRet = true;
			}
		}

		return bRet;
	}

	@Override
	public boolean OnKeyUp( int keyCode, KeyEvent event )
	{
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back during an export asks the export to exit; otherwise the tool panel decides
			// whether back is consumed.
			if (mProduceVideo != null)
			{
				mProduceVideo.exitProduce();

				bRet = true;
			}
			else if (mToolPanelMgr != null)
			{
				bRet = mToolPanelMgr.onKeyUp(keyCode, event);
			}
		}

		return bRet;
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Returns the ignore flag, so key events count as consumed exactly while input is blocked.
		return m_bIgnoreUserInput;
	}

	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean bRet = false;
		// While blocked, ACTION_UP is rewritten to ACTION_CANCEL and returns false, so the gesture
		// can still end as a cancel; every other action returns true and is swallowed.
		if (m_bIgnoreUserInput)
		{
			switch (ev.getAction())
			{
				case MotionEvent.ACTION_UP:
					ev.setAction(MotionEvent.ACTION_CANCEL);
					break;
				default:
					bRet = true;
			}
		}

		return bRet;
	}

	@Override
	public boolean OnTouchEvent(MotionEvent event)
	{
		return false;
	}

	@Override
	public boolean OnCreateOptionsMenu(Menu menu)
	{
		return false;
	}

	@Override
	public boolean OnPrepareOptionsMenu(Menu menu)
	{
		return false;
	}

	@Override
	public boolean OnOptionsItemSelected(MenuItem item)
	{
		return false;
	}

	@Override
	public void OnOptionsMenuClosed(Menu menu)
	{

	}

	/**
	 * 方法描述：从一个视频文件中获得一帧缩略图
	 *
	 * @param filePath
	 *            ：文件路径
	 * @param width
	 *            ：缩略图的宽度
	 * @param height
	 *            ：缩略图的高度
	 * @param iPos
	 *            ：缩略图在视频中的位置
	 * @return Bitmap
	 *
	 * */
	public Bitmap getVideoThumbnailFromFilePosBySystem(String filePath,int width,
			int height, int iPos)
	{
		Bitmap bitmap = null;
		if ((filePath != null) && (filePath.length() > 0))
		{
			UtilFunc.LOGP("VideoCover", 0);
			// Odd sizes are rounded down to even, e.g. 721 x 405 gives a 720 x 404 RGB565 buffer.
			MBitmap tempMBitmap = MBitmapFactory.createMBitmapBlank((width-width%2),(height-height%2),
					MColorSpace.MPAF_RGB16_R5G6B5);
			MVideoThumbnail thumbnail = new MVideoThumbnail(AppContext.GetInstance()
					.GetVEEngine());
			thumbnail.setDataSource(filePath);
			thumbnail.getThumbnail(tempMBitmap, iPos, 0, 2);

			// Converted to an Android Bitmap before the engine thumbnail and the native buffer are
			// released; the caller owns the returned Bitmap. A null or empty path returns null.
			bitmap = MAndroidBitmapFactory.createBitmapFromMBitmap(tempMBitmap, false);

			// To release the MVideoThumbnail
			thumbnail.realse();

			tempMBitmap.recycle();
			UtilFunc.LOGP("VideoCover", 1);
		}

		return bitmap;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		return false;
	}

	@Override
	public int onNotify(int notifyKey, Object obj)
	{
		int iRet = 0;

		// Keys that break rather than return, including NOTIFY_ALL_IGNORE_USER_INPUT and a successful NOTIFY_ALL_GOTO_NEXT_ACTIVITY,
		// are also passed on to the tool panel.
		switch (notifyKey)
		{
			case ArcKeyDef.NOTIFY_ALL_IGNORE_USER_INPUT:
				// Only a Boolean first object changes the flag; anything else leaves it as it was,
				// and the key still reaches the tool panel.
				if (obj != null && obj instanceof ArcNotifyParam)
				{
					Object objParam = ((ArcNotifyParam)obj).getObjFirst();
					if (objParam != null && objParam instanceof Boolean)
					{
						m_bIgnoreUserInput = (Boolean)objParam;
					}
				}
				break;
			case ArcKeyDef.NOTIFY_ALL_EXPORT_VIDEO:
				handle_Notify_All_Export_Video(m_Storyboard, false);
				return iRet;
			// resend the param's own notify key after its delay
			case ArcKeyDef.NOTIFY_ALL_SEND_NOTIFY_MSG:
				// The param itself becomes the message object, and its delay (0 when obj is not an
				// ArcNotifyParam) decides when the handler hands it back to the activity.
				Message message = ArcStoryBoardMgrhandler.obtainMessage(MSG_ON_SEND_NOTIFY_MSG, obj);

				int iDelayTime = 0;
				if(obj != null && obj instanceof ArcNotifyParam){
					iDelayTime = ((ArcNotifyParam)obj).getDelayTime();
				}

				ArcStoryBoardMgrhandler.sendMessageDelayed(message, iDelayTime);
				return iRet;
			// launch the intent that carries the exported video
			case ArcKeyDef.NOTIFY_ALL_GOTO_NEXT_ACTIVITY:

				if (obj != null && obj instanceof ArcNotifyParam)
				{
					Object objParam = ((ArcNotifyParam)obj).getObjFirst();
					if (objParam != null && objParam instanceof Intent)
					{
						String filePath = ((Intent)objParam).getStringExtra("FILE_PATH");
						// Cover extras are added only in launch mode 0. A cover file left by the
						// dismiss step is reused; otherwise the cover is built here the same way.
						if(((BaseActivity)mActivity).getLaunchMode() == 0)
						{
							if (mCoverFileName != null && UtilFunc.IsFileExisted(mCoverFileName))
							{
								((Intent)objParam).putExtra("COVER_FILE_NAME", mCoverFileName);
								int coverPos = AppContext.GetInstance().GetCoverPosition();
								((Intent)objParam).putExtra("COVER_POSITION", coverPos);
							}
							else
							{
								Bitmap tmpBmp = getVideoThumbnailFromFilePosBySystem(filePath,RuntimeConfig.OUTPUT_RESOLUTION_WIDTH,RuntimeConfig.OUTPUT_RESOLUTION_HEIGHT,0);
								AppContext.GetInstance().SetCoverPosition(0);
								mCoverFileName = UtilFunc.getFreeMediaFileName(AppContext.GetInstance().mArcPathDef.APP_TARGET_PATH, ".jpg");
								if(tmpBmp != null && !tmpBmp.isRecycled())
								{
									FileOutputStream out;
									try
									{
										out = new FileOutputStream(mCoverFileName);
										tmpBmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
										out.flush();
										out.close();
									}catch(FileNotFoundException e)
									{
										e.printStackTrace();
									}catch (IOException e)
									{
										e.printStackTrace();
									}
								}

								((Intent)objParam).putExtra("COVER_FILE_NAME", mCoverFileName);
								int coverPos = AppContext.GetInstance().GetCoverPosition();
								((Intent)objParam).putExtra("COVER_POSITION", coverPos);
							}
						}

						try
						{
							// The launch mode doubles as the request code. Mode 0 slides the new
							// screen in and other modes use no animation; input is then blocked
							// and this method does not unblock it.
							mActivity.startActivityForResult((Intent)objParam,((BaseActivity)mActivity).getLaunchMode());
							if(((BaseActivity)mActivity).getLaunchMode() == 0)
								mActivity.overridePendingTransition(UtilFunc.getResId(mActivity,"ve_push_left_in","anim"), 0);
							else
								mActivity.overridePendingTransition(0, 0);
							EnableUserInput(false);
							// A missing activity or a malformed param sends NOTIFY_EXPORT_END to the
							// activity, the same key sent when the export is cancelled.
							break;
						} catch (ActivityNotFoundException ex) {
							Log.e(LOG_TAG, ex.toString());

							((BaseActivity)mActivity).onNotify(ArcKeyDef.NOTIFY_EXPORT_END, null);
						}

						return iRet;
					}
				}

				((BaseActivity)mActivity).onNotify(ArcKeyDef.NOTIFY_EXPORT_END, null);

				return iRet;

			case ArcKeyDef.NOTIFY_ALL_SYSEVENT_FILECHANGE:
				handleFileChangeEvent(obj);
				return iRet;
			default:
				break;
		}

		if (mToolPanelMgr != null)
		{
			iRet = mToolPanelMgr.onNotify(notifyKey, obj);
		}

		return iRet;
	}

	/**
	 * 释放生产时所使用的Surface.
	 * <p>
	 * 使用之前判断是否为硬编，此方法只适合硬编
	 */
	public void releaseProduceSurface(){
		// Both surface methods act only while an export is running and the hardware solution flag
		// is set; otherwise they do nothing.
		if(mProduceVideo != null && RuntimeConfig.HW_SOLUTION)
			mProduceVideo.suspendContext();
	}

	/**
	 * 重设生产时所使用的Surface.
	 * <p>
	 * 使用之前判断是否为硬编，此方法只适合硬编
	 */
	public void resumeProduceSurface(){
		if(mProduceVideo != null && RuntimeConfig.HW_SOLUTION)
			mProduceVideo.resumeContext();
	}
}

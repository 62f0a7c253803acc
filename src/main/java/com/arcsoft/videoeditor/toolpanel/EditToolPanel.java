/*
 * Drives a video edit screen that previews one storyboard session, lets the user pick a filter
 * template from a horizontal gallery, choose background music and mute the source audio, and then
 * either reuses an earlier output or asks the activity to export. initGallery must run before
 * Init, because Init attaches a mask view to the gallery that initGallery looks up. initGallery
 * then either copies resources on a worker thread or fills the gallery at once. Two handlers,
 * bound to the thread that builds the panel, carry the work. mHandler turns cloud download
 * callbacks into music view updates, and mHandlerCopySource finishes resource copying and applies
 * a tapped filter one message later. onNotify handles export and navigation events by changing the
 * clip range, the source audio level, the player stream binding and the wait mask, all on the
 * shared mStoryboard.
 */
package com.arcsoft.videoeditor.toolpanel;

import app.cloud.MediaItem;
import app.cloud.MusicItem;
import app.io.DownloadListener;
import app.io.ErrorInfo;
import app.io.ProgressListener;
import app.io.TaskListener;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.videoeditor.BaseActivity;
import com.arcsoft.videoeditor.util.APPCloudSDKContext;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.ArcEditOutputInfo;
import com.arcsoft.videoeditor.util.ArcKeyDef;
import com.arcsoft.videoeditor.util.ArcNotifyParam;
import com.arcsoft.videoeditor.util.RuntimeConfig;
import com.arcsoft.videoeditor.util.UtilFunc;
import com.arcsoft.videoeditor.view.PreviewMaskAnim;
import com.arcsoft.videoeditor.view.VEMusicView;
import com.arcsoft.videoeditor.view.VEPlayerView;
import com.arcsoft.videoeditor.widget.HorizontalListView;
import com.arcsoft.videoeditor.widget.HorizontalListViewAdapter;
import com.arcsoft.videoeditor.widget.MaskView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.template.MTemplateFinder;
import evmetia.veenginev4.template.MTemplateProcessor;

public class EditToolPanel extends BaseToolPanel {
	
	/**
	 * Codes 1, 2, 5 and 15 are handled by mHandler. Codes 3 and 4 are also posted to it but fall
	 * into its default branch. Codes 11 to 14 go to mHandlerCopySource.
	 */
	private static final int MSG_ON_TASK_END = 1;
	private static final int MSG_ON_DOWNLOAD_PROGRESS = 2;
	private static final int MSG_ON_DEFAULT_MUSIC_PROGRESS = 3;
	private static final int MSG_ON_THUMBNAIL_INDEX_DOWNLOADED = 4;
	private static final int MSG_ON_LIST_TYPE_DOWNLOADED = 5;
	private static final int MSG_AUDIO_STATE_TOAST_HIDE = 15;
	private static final int MSG_COPYSOURCE_START = 11;
	private static final int MSG_COPYSOURCE_END = 12;
	private static final int MSG_DELAY_APPLYEFFECT = 13;
	private static final int MSG_DELAY_HIDEMASK = 14;
	
	private HorizontalListView mGallery;
	private HorizontalListViewAdapter mHorizontalListViewAdapter = null;
	/**
	 * Gallery cell size in pixels, scaled from dimension resources in Init and zero until then.
	 */
	private int mCellWidth = 0;
	private int mCellHeight = 0;
	private View mBtnMusic = null;
	private View mSourceAudioBtn = null;


	VEPlayerView mVEPlayerView = null;
	VEMusicView mVEMusicView = null;
	/**
	 * Gallery data: a leading none entry followed by filter template MediaItems, reordered by
	 * sortFilter. refreshUI hands this list object to the adapter.
	 */
	private ArrayList<Object> mElementList = null;

	/**
	 * Marker stored as the local_path of the none entry; HandleSelectEffect turns it into a null
	 * theme path.
	 */
	public final String NONE = "NONE";
	
	
	MStoryboardSession mStoryboard = null;
	/**
	 * Guards unbindStreamForProduce and bindStreamAfterProduce so that each runs once per export,
	 * even if start or end notifications repeat.
	 */
	private boolean mIsExportStart = false;

	/**
	 * Whether the clip's own audio should play. The source audio button flips it, and hasEdited,
	 * the output info and setStoryboardSourceAudio all read it.
	 */
	boolean mIsSourceAudioOpen = true;
	/**
	 * Original clip audio level, read on a background thread in Init. It is used to restore the
	 * level and stays 0 until that thread has run.
	 */
	long mSourceAudio = 0;

	private PreviewMaskAnim mPreviewMaskAnim = null;
	private PreviewMaskAnim mVEPlayerMaskAnim = null; 

	/**
	 * True while a gallery tap is being applied. onGalleryItemClick refuses further taps until
	 * mHandlerCopySource clears it, and onReadytoPlay posts the mask hide only while it is set.
	 */
	boolean bApplyTheming = false;

	AlertDialog mDialog = null;
	RelativeLayout mAudioStateView = null;

	/**
	 * Holds the last produced file and the inputs behind it, which checkProduced compares against
	 * the current state.
	 */
	private ArcEditOutputInfo mOutputInfo = null;
	/**
	 * Starting state of the edit, filled by initOutputInfo.
	 */
	private ArcEditOutputInfo mOrigalOutputInfo = null;

	boolean mIsMusicShow = false;
	/**
	 * Whether the preview was playing when the music view opened, so that closing the view can
	 * resume playback.
	 */
	boolean mIsPlayerPlaying = false;
	/**
	 * True once the user has confirmed a music choice; it stops later filter changes from clearing
	 * that music.
	 */
	boolean mbMusicViewSelected = false;
	/**
	 * Read by the no-argument updatedFadeOutMode to decide whether the music fades are added back.
	 */
	boolean mbIshaveBGMusic = false;
	
	/**
	 * Gallery position of the latest accepted tap, read when MSG_DELAY_APPLYEFFECT arrives.
	 */
	int miSelectEffectItem = 0;
	private String mStrtheme_name = null;
	private String mStrfilter_name = null;
	/**
	 * Display name of the current music; Init resets it to the none string.
	 */
	String mStrmusic_name = null;
	
	private List<String> mReferList = null;

	public EditToolPanel(Activity activity) {
		super(activity);

		// Display order of the filter templates in the gallery
		mReferList = new ArrayList<String>(Arrays.asList(
			m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_FILTER_NONE", "string")),
			m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_FILTER_COLOR_ENHANCEMENT", "string")),
			m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_FILTER_COLOR_OVERLAY", "string")),
			m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_FILTER_GOLDEN", "string")),
			m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_FILTER_WEDDING_WARM", "string")),
			m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_FILTER_ICE", "string")),
			m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_FILTER_LOMO", "string")),
			m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_FILTER_SEPIA", "string")),
			m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_FILTER_FISH_EYE", "string")),
			m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_FILTER_KALEIDEA", "string"))));
	}

	/**
	 * Applies the filter at gallery position iSelPos to the storyboard. An out-of-range position
	 * or a null list leaves strPath null, so the storyboard still receives applyTheme(null).
	 * Choosing a filter resets the theme name. Unless the user picked music in the music view, it
	 * also resets the music name and releases music group 1. Afterwards the player is told to play
	 * again and the storyboard is flagged as changed. The method always returns true.
	 */
	final boolean HandleSelectEffect(int iSelPos) {
		String strPath = null;
		String strInfo2 = null;
		
		if (mElementList != null && iSelPos >=0 && iSelPos < mElementList.size()) {
			MediaItem mediaItem = (MediaItem)mElementList.get(iSelPos);

			if (mediaItem != null) {
				strPath = mediaItem.local_path;
				strInfo2 = mediaItem.name;
				mStrfilter_name = strInfo2;
				mStrtheme_name = m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_THEME_NONE", "string"));
				
				if(mbMusicViewSelected == false)
				{
					mStrmusic_name = m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_MUSIC_NONE", "string"));
				}
			}
		}
		
		// The none entry carries the NONE marker rather than a file, so it is passed on as null.
		if (strPath != null && strPath.equals(NONE)) {
            strPath = null;
        }

		// This runs before applyEffectAll, so the default group 1 music is released before the
		// theme is applied. Music chosen by the user is kept.
		if(mbMusicViewSelected == false)
		{
			UtilFunc.releaseGroupMusic(mStoryboard, 1); 
		}
		applyEffectAll(strPath);
		
		if (mVEPlayerView != null) {
			mVEPlayerView.setNeedPlayPlayer(true);
			mVEPlayerView.setStoryboardChangeFlag(0);
		}
		return true;
	}

	/**
	 * Shared click handler for the title bar, the element buttons and the music view's title
	 * buttons; it picks the branch by comparing the view id with resource ids.
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// m_bIgnoreUserInput comes from the base panel. While it is set, every click here is
			// dropped, for example right after the cancel dialog opens.
			if (m_bIgnoreUserInput == true) {  
				return ; 
			}
			
			int id = v.getId();
			if (id == UtilFunc.getResId(m_Activity, "VE_Element_Music_Iv", "id")) {
				// The playing state is saved before pausing, so closing the music view resumes
				// playback only if the preview was playing.
				mIsPlayerPlaying = false;
				if(mVEPlayerView != null){
					mIsPlayerPlaying = mVEPlayerView.isPlayerPlaying();
					mVEPlayerView.doPlayerPause();
					mVEPlayerView.setNeedPlayPlayer(false);
				}
				
				showMusicview();

			} else if (id == UtilFunc.getResId(m_Activity, "VE_Element_Source_Audio_Iv", "id")) {
				// The icon shows the state the tap switches to: while the audio is open the close
				// icon is set, then the flag flips and changeOriginalAudio applies the new state.
				if (v != null) {
					if (mIsSourceAudioOpen) {
						((ImageView) v).setImageDrawable(m_Activity.getResources().getDrawable(UtilFunc.getResId(m_Activity, "ve_source_audio_close_icon", "drawable")));
					} else {
						((ImageView) v).setImageDrawable(m_Activity.getResources().getDrawable(UtilFunc.getResId(m_Activity, "ve_source_audio_open_icon", "drawable")));
					}
					
					mIsSourceAudioOpen = !mIsSourceAudioOpen;
					changeOriginalAudio(mIsSourceAudioOpen);
				}
				
			} else if (id == UtilFunc.getResId(m_Activity, "VE_Edit_TitleBar_Back_Icon", "id")) {
				backEvent();
				
			} else if (id == UtilFunc.getResId(m_Activity, "VE_Edit_Title_Next", "id")) {
				// An existing produced file with matching inputs is reused. Otherwise the activity
				// is asked to export, with a false flag in the notify parameter.
				if (IsNormalClick()) {
					String strProducedFilePath = checkProduced();
					
					if (strProducedFilePath != null) {
						gotoPublish(strProducedFilePath);
					} else {
						BaseActivity baseActivity = (BaseActivity)m_Activity;
						baseActivity.onNotify(ArcKeyDef.NOTIFY_ALL_EXPORT_VIDEO, new ArcNotifyParam(Boolean.valueOf(false)));
					}
				}
				
			} else if (id == UtilFunc.getResId(m_Activity, "ve_edit_music_title_back", "id")) {
				// Back in the music view discards the selection and resumes playback only if the
				// preview was playing when the view opened.
				hideMusicView();
				
				if(mVEPlayerView != null && mIsPlayerPlaying)
				{
					mVEPlayerView.onPlayerPlay();
				}
				
			} else if (id == UtilFunc.getResId(m_Activity, "ve_edit_music_title_next", "id")) {
				if (mVEMusicView != null) {

					// A null selected path means no music was chosen. Both branches release music
					// group 1 first, so at most one background track remains.
					String strMusicPath = mVEMusicView.getSelectedPath();
					if(strMusicPath != null)
					{
						mbMusicViewSelected = true;
						mbIshaveBGMusic = true;
						mStrmusic_name = mVEMusicView.getSelectedName();
						
						UtilFunc.releaseGroupMusic(mStoryboard, 1);
						// The chosen file becomes background music in group 1, then
						// updatedFadeOutMode adds the one-second fade in and fade out on audio
						// track 1.
						UtilFunc.SetStoryboardBGMusic(mStoryboard, strMusicPath, 0, 0, -1, 1, false);
						updatedFadeOutMode(true, mStoryboard);

					}
					else
					{
						mbMusicViewSelected = false;
						mbIshaveBGMusic = false;
						mStrmusic_name = m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_MUSIC_NONE", "string"));
						
						UtilFunc.releaseGroupMusic(mStoryboard, 1);
						updatedFadeOutMode(false, mStoryboard);
					}

					
					if (mVEPlayerView != null) {
						mVEPlayerView.setNeedPlayPlayer(true);
						mVEPlayerView.setStoryboardChangeFlag(0);
					}

				}
				
				hideMusicView();
			}
		}
	};

	/**
	 * Template type passed to the template finder when listing filter templates.
	 */
	private final int AMVE_TEMPLATE_MODE_MVFILTER = 22;
	/**
	 * Creates the adapter and fills the gallery. On first launch the list stays empty until
	 * copyResources finishes on a worker thread and MSG_COPYSOURCE_END calls refreshUI; on later
	 * launches refreshUI runs at once. This must run before Init, which sets a mask view on
	 * mGallery.
	 */
	public void initGallery() {


		mElementList = new ArrayList<Object>();
		mGallery = (HorizontalListView) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_Gallery", "id"));
		mHorizontalListViewAdapter = new HorizontalListViewAdapter(m_Activity, mGallery, mCellWidth, mCellHeight);
		mHorizontalListViewAdapter.setSceneAdapterListener(mOnSceneAdapterListener);

		if (((BaseActivity) m_Activity).isFirstlanch()) {

			starCopyResource();
			UtilFunc.Log("BaseToolPanel", "EditToolPanel Init Firstlanch !!!");
		} else {
			refreshUI();
			UtilFunc.Log("BaseToolPanel", "EditToolPanel Init Not Firstlanch !!!");

		}
	}

	
    /**
     * Applies a theme or filter file to the whole storyboard. It returns false only when there is
     * no storyboard. An exception from applyTheme is printed and the method still returns true.
     */
    private boolean applyEffectAll(String effectPath) {
        
        if (mStoryboard == null)
        	return false;
        
        try {
        	mStoryboard.applyTheme(effectPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        UtilFunc.Log("BaseToolPanel", "applyEffectAll   strPath = " + effectPath);
        return true;
    }
	
   
    /**
     * onReadytoPlay hides the second wait mask and starts playback, but only while a gallery tap
     * is being applied.
     */
    private final VEPlayerView.IVEPlayerStateListener mVEPlayerStateListener = new VEPlayerView.IVEPlayerStateListener() {

		@Override
		public void onReadytoPlay() {
			if (bApplyTheming == true) {
				mHandlerCopySource.sendEmptyMessage(MSG_DELAY_HIDEMASK);
			}
		}

		@Override
		public void onPlayCompletion() {

		}

		@Override
		public void onPlayButtonClicked() {
		}
	};
	
	/**
	 * Only gallery taps are handled here; the other adapter callbacks do nothing.
	 */
	private final HorizontalListViewAdapter.OnSceneAdapterListener mOnSceneAdapterListener = new HorizontalListViewAdapter.OnSceneAdapterListener() {

		@Override
		public void onRename(String path) {
		}

		@Override
		public void onPlay(String path) {
		}

		@Override
		public void onPass(String path) {
		}

		@Override
		public void onExport(String path) {
            
		}

		@Override
		public void onDelete(String path) {
		}

		@Override
		public void onProjectLoad(String path) {
		}

		@Override
		public void onGetGalleryLayoutPoint(int x, int y) {
		}
		
		
		@Override
		public boolean onGalleryItemClick(int position, int resId) {
			
			// A tap that arrives while another is pending is refused by returning false. The
			// filter is applied on a later mHandlerCopySource message, not inside this adapter
			// callback.
			if (bApplyTheming == true) {
				return false ;
			}
				
			miSelectEffectItem = position;
			bApplyTheming = true;
			mHandlerCopySource.sendEmptyMessage(MSG_DELAY_APPLYEFFECT);
			
			return true; 
		}

		@Override
		public void onGalleryItemLongClick(int position, int resId) {
		}

	};
	
	
	/**
	 * Back handling shared by the title back icon and the back key. An open music view is closed
	 * first, and playback resumes if it was playing. Otherwise the screen closes at once when
	 * nothing has been edited, or after the user confirms the cancel dialog.
	 */
	final void backEvent() {
		
		if (mIsMusicShow == true) {
			hideMusicView();
			if(mVEPlayerView != null && mIsPlayerPlaying)
			{
				mVEPlayerView.doPlayerPlay();
			}
			return;
		}

		if (hasEdited()) {
			if(mVEPlayerView != null)
			{
				mVEPlayerView.doPlayerPause();
			}
			showCancelDialog();
		} else {
			if (mVEPlayerView != null) {
				mVEPlayerView.preReleasePlayer();
			}
			((BaseActivity) m_Activity).finish();
		}
	}
	
	
	/**
	 * Applies the source audio switch to the preview and shows a toast with the new state. The
	 * player receives the negation of bOpen. The toast slides up by its own height over 300 ms.
	 * Removing any pending hide message first restarts the 3000 ms countdown, so quick repeated
	 * taps keep the toast up until 3 seconds after the last tap.
	 */
	final void changeOriginalAudio(boolean bOpen) {
		
		if (mVEPlayerView == null || mStoryboard == null){
			return;
		}
		
		UtilFunc.LOGP("changeOriginalAudio", 0);
		
		mVEPlayerView.enableSrcTrackAudio(!bOpen);
		
		UtilFunc.LOGP("changeOriginalAudio", 1);

		int iTsvId = bOpen ? UtilFunc.getResId(m_Activity, "VE_IDS_MSG_SOURCE_AUDIO_OPEN", "string") : UtilFunc.getResId(m_Activity, "VE_IDS_MSG_SOURCE_AUDIO_CLOSE", "string");

		if (iTsvId > 0) {
			// The toast view is looked up and sized once and reused after that.
			if (mAudioStateView == null) {
				mAudioStateView = (RelativeLayout) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_Audio_State_Layout", "id"));

				mAudioStateView.getLayoutParams().height = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_AUDIO_OPENOFF_SATTE_TOAST_HEIGHT", "dimen"));
			}

			TextView tV = (TextView) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_Audio_State_Text", "id"));
			
			tV.setText(iTsvId);
			tV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_AUDIO_TOAST_TEXT_SIZE", "dimen")));
			tV.setTextColor(m_Activity.getResources().getColor(UtilFunc.getResId(m_Activity, "ve_edit_audio_state_toast_color", "color")));

			ObjectAnimator objAnimatorInAudioStateView = ObjectAnimator.ofFloat(mAudioStateView, "translationY", -UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_AUDIO_OPENOFF_SATTE_TOAST_HEIGHT", "dimen")));
			objAnimatorInAudioStateView.setDuration(300);
			objAnimatorInAudioStateView.start();

			mHandler.removeMessages(MSG_AUDIO_STATE_TOAST_HIDE);
			mHandler.sendEmptyMessageDelayed(MSG_AUDIO_STATE_TOAST_HIDE, 3000);
		}
	}
	
	
	/**
	 * Shows a yes or no confirmation that setCancelable(false) keeps from being cancelled without
	 * a choice. It is built only while mDialog is null, so repeated back presses never stack
	 * dialogs. Both buttons reset mDialog so the next back press builds a new one. Yes releases
	 * the player and finishes the activity.
	 */
	private void showCancelDialog() {
		
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(m_Activity).setCancelable(false).setTitle(null).setMessage(UtilFunc.getResId(m_Activity, "VE_IDS_MSG_CANCEL_EDIT", "string"))
					.setPositiveButton(UtilFunc.getResId(m_Activity, "VE_IDS_CMD_YES", "string"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mDialog = null;
							if (mVEPlayerView != null) {
								mVEPlayerView.preReleasePlayer();
							}
							((BaseActivity) m_Activity).finish();

						}
					}).setNegativeButton(UtilFunc.getResId(m_Activity, "VE_IDS_CMD_NO", "string"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mDialog = null;

						}
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
							// Search and camera keys are consumed while the dialog is up; every
							// other key passes through.
							if (i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_CAMERA) {
								return true;
							}

							return false;
						}
					}).create();

			mDialog.show();

			// Clicks are blocked right after the dialog opens, then re-enabled through the base
			// class with a delay argument of 300.
			EnableUserInput(false);
			EnableUserInput(true, 300);
		}
	}
	
	/**
	 * Reports whether the storyboard differs from the plain source. It checks, in order: a current
	 * theme id, background music, a muted source, any video frame of the data clip whose first
	 * source has type 32, and a non-empty effect on clip 0. A theme counts even without a data
	 * clip, but a null data clip makes every later check report unedited. A null storyboard also
	 * reports unedited.
	 */
	private boolean hasEdited() {
		
		if (mStoryboard != null) {

			if (mStoryboard.getCurThemeID() != null) {
				return true;
			}
			
			MClip seClip = mStoryboard.getDataClip();
			
			if(seClip == null){
				return false;
			}

			if (UtilFunc.getMusicSource(mStoryboard) != null) {
				return true;
			}

			if (!mIsSourceAudioOpen) {
				return true;
            }
			
			int iVideoFrameCount = seClip.getVideoFrameCount(0);
			for (int i = 0; i < iVideoFrameCount; i++) {
				MMediaSrc mediaSrc = seClip.getVideoFrame(0, i).getSource(0);
				if (32 == mediaSrc.getSourceType()) {
					return true;
				}
			}
			
			MClip clip = mStoryboard.getClip(0);
			
			if (clip != null) {
				String strEffect = clip.getMainScene().getEffect();
				if (strEffect != null && !strEffect.equals("")) {
					return true;
				}
			}
			
			return false;
		}
		return false;
	}
	
	/**
	 * Derives a template thumbnail path by replacing the text from the last dot onward with
	 * ".thumbnail". For example, "/t/f.xyt" becomes "/t/f.thumbnail". A path with no dot, or whose
	 * last dot is its first character, is returned unchanged, and null gives null.
	 */
	private String getThumbFilePath(String filePath) {
		if (filePath == null) {
			return null;
		}
		String savedFilePath = filePath;
		int istart = 0;
		istart = filePath.lastIndexOf(".");
		if (istart > 0) {
			savedFilePath = filePath.substring(0, istart);
			savedFilePath += ".thumbnail";
		}
		return savedFilePath;
	}
	
	/**
	 * Builds the publish intent with the output path and the cover position from AppContext, and
	 * hands it to the activity through NOTIFY_ALL_GOTO_NEXT_ACTIVITY.
	 */
	final void gotoPublish(String strOutPutPath) {
		
		Intent publishI = new Intent("xigua.compose.video");
		
		publishI.putExtra("FILE_PATH", strOutPutPath);
		publishI.putExtra("COVER_POSITION",  AppContext.GetInstance().GetCoverPosition());

		ArcNotifyParam saveparam = new ArcNotifyParam(publishI);
		BaseActivity baseActivity = (BaseActivity)m_Activity;
		baseActivity.onNotify(ArcKeyDef.NOTIFY_ALL_GOTO_NEXT_ACTIVITY, saveparam);
		
	}

	

	/**
	 * Returns the path of a previously produced file that can be reused, or null to force an
	 * export. It collects the current inputs the same way recordOutputInfo does, but with a null
	 * info file name, and compares them with mOutputInfo. A match counts only if the recorded file
	 * still exists. The activity's media list must hold at least one path, since index 0 is read.
	 */
	final String checkProduced() {
		
		String strProducedFilePath = null;
		
		ArcEditOutputInfo volumeInfo = new ArcEditOutputInfo();
		String strOutFileName = null;

		ArrayList<String> mediaPathList = ((BaseActivity) m_Activity).getCurMediaPathList();
		strOutFileName = mediaPathList.get(0);
		
		
		if(mStoryboard != null)
		{
			
			String strCurTheme = mStoryboard.getCurThemeID();
			String strMusicPath = UtilFunc.getMusicSource(mStoryboard);

			String strInfoFileName = null;
			
			String strMosaic = null;
			MClip seClip = mStoryboard.getDataClip();
			int iVideoFrameCount = (seClip != null) ? seClip.getVideoFrameCount(0) : 0;
			// When several frames carry a type 32 source, the last one wins, the same as in
			// recordOutputInfo.
			for (int i = 0; i < iVideoFrameCount; i++) {
				MMediaSrc mediaSrc = seClip.getVideoFrame(0, i).getSource(0);
				if (32 == mediaSrc.getSourceType()) {
					strMosaic = (String) mediaSrc.getSource().mSource;
				}
			}
			
			MClip clip = mStoryboard.getClip(0);
			String strEffect = null;
			if(clip != null){
				strEffect = clip.getMainScene().getEffect();
			}
			volumeInfo.setParam(strOutFileName, strInfoFileName, strCurTheme, strMusicPath, strEffect, strMosaic, mIsSourceAudioOpen);
		}
        
        // Reuse the last produced file if the input has not changed and the file still exists
        if ((mOutputInfo != null) && mOutputInfo.isSameInput(volumeInfo)) {
        	String outFile = mOutputInfo.mOutFileName;
        	if (UtilFunc.IsFileExisted(outFile)) {
        		strProducedFilePath = outFile;
            }
        }

		return strProducedFilePath;
	}
	
	

	/**
	 * Slides the toast back to translation 0 over 300 ms. mAudioStateView must already exist.
	 */
	final void hideAudioStateView() {
		ObjectAnimator objAnimatorOutAudioStateView = ObjectAnimator.ofFloat(mAudioStateView, "translationY", 0);
		objAnimatorOutAudioStateView.setDuration(300);
		objAnimatorOutAudioStateView.start();
	}
	

	/**
	 * Plays the slide-out animation and removes the music view only when that animation ends.
	 * mIsMusicShow is cleared at once, so a second call during the animation does nothing.
	 */
	final void hideMusicView() {
		
		if ((mVEMusicView != null) && (mIsMusicShow == true)) {

			Animation anim = AnimationUtils.loadAnimation(m_Activity, UtilFunc.getResId(m_Activity, "ve_push_bottom_out", "anim"));
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {

					// If the panel layout is gone when the animation ends, the view is left as it
					// is.
					ViewGroup rootView = GetLayout();
					if (rootView == null) {
						return;
					}

					if (mVEMusicView != null) {
						mVEMusicView.setVisibility(View.INVISIBLE);
						mVEMusicView.unInit();

						if (rootView.indexOfChild(mVEMusicView) >= 0) {
							rootView.removeView(mVEMusicView);
						}
						mVEMusicView = null;
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			mVEMusicView.clearAnimation();
			mVEMusicView.startAnimation(anim);

			mIsMusicShow = false;
		}
	}


	
	/**
	 * Records the starting state: the first media path, the clip 0 effect and the source audio
	 * flag, with theme, music and mosaic left null. It needs mStoryboard, so Init calls it after
	 * storing the session.
	 */
	private void initOutputInfo(){
	        
		if (mOrigalOutputInfo == null) {
			mOrigalOutputInfo = new ArcEditOutputInfo();
		}
			
		ArrayList<String> mediaPathList = ((BaseActivity) m_Activity).getCurMediaPathList();
		String strFileName = mediaPathList.get(0);
		MClip clip = mStoryboard.getClip(0);
		String strEffect = null;
		
		if (clip != null) {
			strEffect  = clip.getMainScene().getEffect();
		}
	            
		mOrigalOutputInfo.setParam(strFileName, null, null, null, strEffect, null, mIsSourceAudioOpen);
	}

	
	/**
	 * Stores the inputs behind the file at strOutFileName so that checkProduced can offer it for
	 * reuse. The fields are filled only when a storyboard exists; otherwise mOutputInfo keeps its
	 * earlier values.
	 */
	private void recordOutputInfo(String strOutFileName){
	        
		if (mOutputInfo == null) {
			mOutputInfo = new ArcEditOutputInfo();
		}
			
		ArrayList<String> mediaPathList = ((BaseActivity) m_Activity).getCurMediaPathList();
	        
	    String strFileName =  mediaPathList.get(0);
	        
		if (mStoryboard != null) {
			String strCurTheme  = mStoryboard.getCurThemeID();
			String strMusicPath = UtilFunc.getMusicSource(mStoryboard);
			String strMosaic    = null;
			MClip seClip        = mStoryboard.getDataClip();
			int iVideoFrameCount = seClip.getVideoFrameCount(0);
			for (int i = 0; i < iVideoFrameCount; i++) {
				MMediaSrc mediaSrc = seClip.getVideoFrame(0, i).getSource(0);
				if (32 == mediaSrc.getSourceType()) {
					strMosaic = (String) mediaSrc.getSource().mSource;
				}
			}
			
			MClip clip = mStoryboard.getClip(0);
			String strEffect = null;
			
			if (clip != null) { 
				strEffect = clip.getMainScene().getEffect();
			}
			
			mOutputInfo.setParam(strFileName, strOutFileName, strCurTheme, strMusicPath, strEffect, strMosaic,mIsSourceAudioOpen);
			
		}
	}
	

	
	/**
	 * Rebuilds the gallery list: clears it, adds the none entry and the local filter templates,
	 * then reorders it by mReferList and hands it to the adapter. Without an adapter the list is
	 * filled but left unsorted.
	 */
	final void refreshUI() {
		
		if (mElementList != null) {
			mElementList.clear();
		}

		findEffectTemplates();
		
		if (mHorizontalListViewAdapter != null) {
			mElementList = sortFilter(mElementList);
			mHorizontalListViewAdapter.SetData(mElementList);
			mGallery.setAdapter(mHorizontalListViewAdapter);
		}

	}
	
	/**
	 * Sets the play range of clip 0. A null range means the whole clip: position 0 with length -1.
	 */
	private void setClipRange(MPositionRange range) {

		if (mStoryboard != null) {

			MClip seClip = mStoryboard.getClip(0);
			if (seClip == null) {
				return;
			}

			if (range == null) {
				range = new MPositionRange();
				range.mPos = 0;
				range.mLen = -1;
			}

			UtilFunc.setClipRange(seClip, range);
		}
	}
	
	
	/**
	 * Sets the data clip's audio level. The saved mSourceAudio is used when the source is open or
	 * bReverApplySourceAudio is true; otherwise the clip is muted. Export start passes false so a
	 * mute choice goes into the output, while export end and navigation pass true to restore the
	 * level for preview. Exceptions are printed and ignored.
	 */
	private void setStoryboardSourceAudio(boolean bReverApplySourceAudio) {
		if (mStoryboard != null) {

			try {

				MClip seClip = mStoryboard.getDataClip();

				if (seClip != null) {
					if (mIsSourceAudioOpen || bReverApplySourceAudio) {
						seClip.setClipAudioDB((int) mSourceAudio);
					} else {
						// -96 dB mutes the source audio
						seClip.setClipAudioDB(-96);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows the music picker. It reuses or creates the view and attaches it to the panel layout
	 * once. It then initialises the view with the current background music path and wires its
	 * title buttons to the shared click handler before sliding it in. mIsMusicShow becomes true at
	 * once, but the view is set visible only when the animation ends.
	 */
	final void showMusicview() {
		ViewGroup rootLayout = GetLayout();
		if (rootLayout == null) {
			return;
		}
		if (mVEMusicView == null) {
			mVEMusicView = new VEMusicView(m_Activity);
		}

		if (rootLayout.indexOfChild(mVEMusicView) < 0) {
			rootLayout.addView(mVEMusicView);
		}

		String strMusicPath = UtilFunc.getMusicSource(mStoryboard);

		mVEMusicView.init(m_Activity, strMusicPath);
		mVEMusicView.setProgressListener(APPCloudSDKContext.GetInstance().getOnProgressDownloadListener());
	
		mVEMusicView.findViewById(UtilFunc.getResId(m_Activity, "ve_edit_music_title_back", "id")).setOnClickListener(mOnClickListener);
		mVEMusicView.findViewById(UtilFunc.getResId(m_Activity, "ve_edit_music_title_next", "id")).setOnClickListener(mOnClickListener);

		Animation anim = AnimationUtils.loadAnimation(m_Activity, UtilFunc.getResId(m_Activity, "ve_push_bottom_in", "anim"));
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mVEMusicView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		mVEMusicView.clearAnimation();
		mVEMusicView.startAnimation(anim);

		mIsMusicShow = true;
	}
	
	
	/**
	 * Second wait mask, separate from the one in showWaitMask, created lazily at full size in the
	 * panel layout. Showing it hides the player button and sets bApplyTheming; hiding it reverses
	 * both.
	 */
	final void showWaitMask2(boolean bShow) {
		
		if (bShow) {
			if (mVEPlayerMaskAnim == null) {
				mVEPlayerMaskAnim = new PreviewMaskAnim(m_Activity);
				GetLayout().addView(mVEPlayerMaskAnim, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}

			mVEPlayerMaskAnim.ShowMaskAnim();

			if (mVEPlayerView != null) {
				mVEPlayerView.setPlayerButtonVisible(false);
			}

			bApplyTheming = true;
		} else {

			if (mVEPlayerMaskAnim != null) {
				mVEPlayerMaskAnim.HideMaskAnim();

			}

			if (mVEPlayerView != null) {
				mVEPlayerView.setPlayerButtonVisible(true);
			}

			bApplyTheming = false;
		}
	}
	
	
	/**
	 * The result follows mReferList order, and source order is kept among equal names. Every
	 * element must be a MediaItem; one with a null name is dropped. With 10 reference names and 12 items, this
	 * does 120 comparisons.
	 */
	private ArrayList<Object> sortFilter(ArrayList<Object> listSrc) {

		ArrayList<Object> listSortFilter = new ArrayList<Object>();

		for (int i = 0; i < mReferList.size(); i++) {
			for (int j = 0; j < listSrc.size(); j++) {
				MediaItem mediaItem = (MediaItem) listSrc.get(j);
				if (mReferList.get(i).equals(mediaItem.name) == true) {
					listSortFilter.add(listSrc.get(j));
				}
			}
		}
		
		return listSortFilter;
	}

	
	/**
	 * Receives the cloud SDK callbacks forwarded by the listeners at the end of the class and runs
	 * them on this handler's thread. It overrides dispatchMessage, so every message sent to it is
	 * handled here.
	 */
	final Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_ON_TASK_END:
				
				if (msg.obj != null && msg.obj instanceof ErrorInfo) {

					ErrorInfo errorInfo = (ErrorInfo) msg.obj;
					switch (errorInfo.category) {
					// A task end for category 103 with code 60000 reloads the open music view with
					// the current music path.
					case 103:
						if (errorInfo.errorCode == 60000) {
							if (mVEMusicView != null && mIsMusicShow == true) {
								mVEMusicView.unInit();
								String musicPath = UtilFunc.getMusicSource(mStoryboard);
								mVEMusicView.init(m_Activity, musicPath);
							}
						}
						
						break;
					case 111:
						
						// For category 111, detail is an item id that is mapped to a list index in
						// category 103. The item is marked downloaded, as a success only for code
						// 60000, and code 60200 also shows the wifi dialog.
						int musicIndex = APPCloudSDKContext.GetInstance().getIndexById(103, errorInfo.detail);
						if (musicIndex >= 0) {
							if (mVEMusicView != null) {
								mVEMusicView.ItemDownloaded(musicIndex, (errorInfo.errorCode == 60000) ? true : false); 
							}
						}
						if (errorInfo.errorCode == 60200 && mVEMusicView != null) {

							mVEMusicView.showWifiExceptionDialog();
						}

						break;
					default:
						break;
					}

				}
				break;
			case MSG_ON_DOWNLOAD_PROGRESS:
				
				// arg1 carries the category, arg2 the item id and obj the progress Integer, as
				// packed by mOnProgressDownloadListener.
				if (111 == msg.arg1 && mVEMusicView != null) {
					int musicIndex = APPCloudSDKContext.GetInstance().getIndexById(103, msg.arg2);
					if (musicIndex >= 0) {
						mVEMusicView.updateItemProgress(musicIndex, (Integer) msg.obj);
					}
				}
				break;
			case MSG_ON_LIST_TYPE_DOWNLOADED:
				int categoryId = (Integer) msg.arg1;
				// arg1 carries the category whose list has arrived.
				APPCloudSDKContext.GetInstance().getCloudSDKManager().executeOrCancel(categoryId, true);
				break;
			case MSG_AUDIO_STATE_TOAST_HIDE:
				if (mAudioStateView != null) {
					hideAudioStateView();
				}
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * Worker thread that runs the activity's copyResources. The field is non-null once started, so
	 * starCopyResource starts at most one thread until stopCopyResource clears the field.
	 */
	private Thread mThreadCopyResource = null;
	final void starCopyResource() {
		
		if (mThreadCopyResource == null) {
			Runnable r = new Runnable() {

				@Override
				public void run() {
					BaseActivity baseActivity = (BaseActivity)m_Activity;  
					baseActivity.copyResources();
					// Posting to mHandlerCopySource moves the UI refresh back to that handler's
					// thread.
					mHandlerCopySource.sendEmptyMessage(MSG_COPYSOURCE_END);
				}
			};
			mThreadCopyResource = new Thread(r);
			mThreadCopyResource.setName("CopyResourceRunnable");
			mThreadCopyResource.start();
			
		}

	}

	private void stopCopyResource() {
		// Only drops the reference. A copy that is already running continues and still posts
		// MSG_COPYSOURCE_END.
		mThreadCopyResource = null;
	}
	
	
	/**
	 * Adds or removes the music fades on the data clip. With enable, audio track 1 fades from 50
	 * to 100 percent over the first 1000 units of the storyboard duration, and from 100 to 0 over
	 * the last 1000. For a duration of 30000, the fade out range starts at 29000. Without enable,
	 * removeAudioTrackFade is called with -1. Exceptions, including those from a null clip, are
	 * printed and ignored.
	 */
	final void updatedFadeOutMode(boolean enable, MStoryboardSession story) {
		
		if (story != null) {

			MClip clip = story.getDataClip();

			if (enable == true) {
				MPositionRange startRange = new MPositionRange();
				startRange.mPos = 0;
				startRange.mLen = 1000;

				MPositionRange endRange = new MPositionRange();
				endRange.mPos = story.getDuration() - 1000;
				endRange.mLen = 1000;

				MFade fadeIn = new MFade();
				fadeIn.mStartPercent = 50;
				fadeIn.mEndPercent = 100;

				MFade fadeOut = new MFade();
				fadeOut.mStartPercent = 100;
				fadeOut.mEndPercent = 0;

				try {
					clip.setAudioTrackFade(1, startRange, fadeIn);
					clip.setAudioTrackFade(1, endRange, fadeOut);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				try {
					clip.removeAudioTrackFade(-1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}
	
	@Override
	protected ArcKeyDef.ToolPanel GetCurrentPanelID() {
		return ArcKeyDef.ToolPanel.TOOLPANEL_EDIT;
	}

	@Override
	protected int GetCurrentPanelLayoutID() {
		return UtilFunc.getResId(m_Activity, "VE_RelativeLayout_Edit_ToolPanel", "id");
	}

	@Override
	protected int GetCurrentPanelLayoutXMLID() {
		return UtilFunc.getResId(m_Activity, "ve_edit_toolpanel", "layout");
	}

	/**
	 * Prepares the panel for one storyboard session and returns the base Init result. The session
	 * is stored before initOutputInfo and the player init, which both read it. The cloud SDK
	 * listeners are registered only when cloud support is on, and UnInit clears them under the
	 * same condition.
	 */
	public int Init(MStoryboardSession curProject) {
		mCellWidth = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Edit_Gallery_Item_Selected_Width", "dimen"));
		mCellHeight = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Edit_Gallery_Height", "dimen"));

		MaskView galleryMaskView = (MaskView) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_MaskView", "id"));

		mGallery.setMaskView(galleryMaskView);
		mBtnMusic = m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Element_Music_Iv", "id"));
		mSourceAudioBtn = m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Element_Source_Audio_Iv", "id"));

		mBtnMusic.setOnClickListener(mOnClickListener);
		mSourceAudioBtn.setOnClickListener(mOnClickListener);

		mStoryboard = curProject;
		// Read the original source audio level in the background
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (mStoryboard != null) {
					MClip seClip = mStoryboard.getDataClip();
					if (seClip != null) {
						mSourceAudio = seClip.getClipAudioDB();
					}
				}
			}
		}).start();

		initOutputInfo();
		
		mVEPlayerView = (VEPlayerView) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_Surface", "id"));

		mVEPlayerView.init(m_Activity, curProject, true);
		mVEPlayerView.setVEPlayerStateListener(mVEPlayerStateListener);
		mVEPlayerView.setVEPlayerListener(mVEPlayerListener);
		mVEPlayerView.needtrimFunction(false);
		mVEPlayerView.hideProgressBar();
		mVEPlayerView.setVisibility(View.VISIBLE);
		
		if (RuntimeConfig.SUPPORT_CLOUD_SDK) {
			APPCloudSDKContext.GetInstance().setOnListGottenListener(mOnlistGottenListener);
			APPCloudSDKContext.GetInstance().setOnTaskEndListener(mOnTaskEndListener);
			APPCloudSDKContext.GetInstance().setOnProgressDownloadListener(mOnProgressDownloadListener);
		}
		
		// Resets the display names to the none strings for the new session.
		mStrtheme_name = m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_THEME_NONE", "string"));
		mStrfilter_name = m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_FILTER_NONE", "string"));
		mStrmusic_name = m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_MUSIC_NONE", "string"));

		return super.Init();
	}

	@Override
	public void OnConfigurationChanged(Configuration newConfig) {	 
	}

	@Override
	public boolean OnKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed on key down and acted on at key up, so backEvent runs once per press.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}

		return super.OnKeyDown(keyCode, event);
	}

	@Override
	public boolean OnKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			backEvent();
			return true;
		}

		return super.OnKeyUp(keyCode, event);
	}

	@Override
	public int OnSystemEvent(int what, Bundle in, Bundle out) {
		return 0;
	}

	@Override
	public void Refresh() {
	}

	/**
	 * Releases the music view, adapter, player, list, session reference, masks and dialog, stops
	 * the toast, and clears the cloud listeners. The two masks are only dropped from their fields;
	 * they are not removed from the layout.
	 */
	@Override
	public int UnInit() {

		if (mVEMusicView != null) {
			mVEMusicView.setVisibility(View.INVISIBLE);
			mVEMusicView.clearAnimation();
			mVEMusicView.unInit();
			mVEMusicView = null;
			mIsMusicShow = false;
		}

		if (mHorizontalListViewAdapter != null) {
			mHorizontalListViewAdapter.Uninit();
			mHorizontalListViewAdapter = null;
		}

		if (mVEPlayerView != null) {
			mVEPlayerView.unInit();
			mVEPlayerView = null;
		}

		if (mElementList != null) {
			mElementList.clear();
			mElementList = null;
		}

		mStoryboard = null;

		if (mPreviewMaskAnim != null) {
			mPreviewMaskAnim = null;
		}

		if (mVEPlayerMaskAnim != null) {
			mVEPlayerMaskAnim = null;
		}

		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		if (mAudioStateView != null) {
			mHandler.removeMessages(MSG_AUDIO_STATE_TOAST_HIDE);
			hideAudioStateView();
		}

		if (RuntimeConfig.SUPPORT_CLOUD_SDK) {
			APPCloudSDKContext.GetInstance().setOnListGottenListener(null);
			APPCloudSDKContext.GetInstance().setOnTaskEndListener(null);
			APPCloudSDKContext.GetInstance().setOnProgressDownloadListener(null);
		}
		
		stopCopyResource();

		return super.UnInit();
	}
	
    /**
     * Puts the none entry first and then appends the local filter templates. Does nothing before
     * initGallery creates the list.
     */
    protected void findEffectTemplates() {
    	
        if (mElementList == null) {
            return;
        }
        
        MediaItem mediaItem = new MediaItem();
		mediaItem.local_path = NONE;
		mediaItem.name = m_Activity.getResources().getString(UtilFunc.getResId(m_Activity, "VE_IDS_EDIT_TAB_FILTER_NONE", "string"));
        mElementList.add(mediaItem);
        findGeneralTemplate(mElementList, AMVE_TEMPLATE_MODE_MVFILTER, 0L);
    }
    
    
	/**
	 * Appends one MediaItem for each template the finder lists under the template data path for
	 * the given type. If the finder fails to initialise, nothing is added. A template whose
	 * processor throws is still added, keeping whatever fields were set before the exception.
	 */
	protected void findGeneralTemplate(ArrayList<Object> elementList, int iTemplateType, long lThemeType) {

		if (elementList == null) {
			return;
		}

		MTemplateFinder templateFinder = new MTemplateFinder();
		MTemplateProcessor templateProcessor = new MTemplateProcessor();

		try {
			templateFinder.init(AppContext.GetInstance().mArcPathDef.APP_TEMPLATE_DATA_PATH, iTemplateType, lThemeType);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		int iCount = templateFinder.getTemplateCount();
		UtilFunc.Log("BaseToolPanel", "Local template count: " + iCount);
		int langId = AppContext.GetInstance().getThemeLangId();

		for (int i = 0; i < iCount; i++) {
			MediaItem mediaItem = new MediaItem();
			mediaItem.local_path = templateFinder.getTemplateFileName(i);

			try {
				templateProcessor.init(mediaItem.local_path);
				mediaItem.name = templateProcessor.getTitle(langId);
				mediaItem.thumbnail_local_path = getThumbFilePath(mediaItem.local_path);
				templateProcessor.unInit();
			} catch (Exception e) {
				e.printStackTrace();
			}

			elementList.add(mediaItem);
			UtilFunc.Log("BaseToolPanel", "Local template param: name = " + mediaItem.name + " " + mediaItem.local_path);
		}

		try {
			templateFinder.unInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles export and navigation events, then forwards every event type to the player and the
	 * music view, and finally to the base panel.
	 */
	@Override
	public int onNotify(int type, Object param) {
		
		switch (type) {

		case ArcKeyDef.NOTIFY_EXPORT_START:
			
			// When the screen was opened from trimming, the intent's range, defaulting to -1
			// values, limits clip 0 for the export; export end clears it again.
			if (((BaseActivity)m_Activity).getIntent().getBooleanExtra("TRIM_SWITH_TO_VE", false)) {
				MPositionRange range = new MPositionRange();
				range.mPos = ((BaseActivity)m_Activity).getIntent().getIntExtra("RANGE_POS", -1);
				range.mLen = ((BaseActivity)m_Activity).getIntent().getIntExtra("RANGE_LEN", -1);
				setClipRange(range);
			}
			
			// Applies the mute choice to the clip before producing.
			setStoryboardSourceAudio(false);
			
			if(mVEPlayerView != null && !mIsExportStart){
				UtilFunc.Log("BaseToolPanel", "NOTIFY_EXPORT_START");
				mVEPlayerView.unbindStreamForProduce();
				mIsExportStart = true;
			}
			
			showWaitMask(true);
			break;

		case ArcKeyDef.NOTIFY_EXPORT_END:
			
			if (((BaseActivity)m_Activity).getIntent().getBooleanExtra("TRIM_SWITH_TO_VE", false)) {
				setClipRange(null);
			}
			
			setStoryboardSourceAudio(true);
			if(mVEPlayerView != null && mIsExportStart){
				UtilFunc.Log("BaseToolPanel", "NOTIFY_EXPORT_END");
				mVEPlayerView.bindStreamAfterProduce();
				mVEPlayerView.setNeedPlayPlayer(false);
				mVEPlayerView.enableMaskView(false);
				mIsExportStart = false;
			}
			
			showWaitMask(false);
			break;
			
		case ArcKeyDef.NOTIFY_ALL_SYSEVENT_ONPAUSE:
			if (mHorizontalListViewAdapter != null) {
				mHorizontalListViewAdapter.savePosition();
			}
			break;
			
		case ArcKeyDef.NOTIFY_ALL_GOTO_NEXT_ACTIVITY:
            
			UtilFunc.Log("BaseToolPanel", "NOTIFY_ALL_GOTO_NEXT_ACTIVITY");
            
            // When the parameter's second object is a String, it is taken as the produced file
            // path and recorded so checkProduced can reuse it.
            if (param != null && param instanceof  ArcNotifyParam) {
            	Object obj = ((ArcNotifyParam)param).getObjSecond();
            	if (obj != null && obj instanceof String) {	
            		recordOutputInfo((String)obj);
            	}
            }
            
            if(mVEPlayerView != null){
				mVEPlayerView.preReleasePlayer();
            }
            
            
          	mIsExportStart = false;
          	// Restores the source level for preview after leaving, since export start may have
          	// muted it.
          	setStoryboardSourceAudio(true);

          	// Hides the mask 300 ms later through the NOTIFY_ALL_AFTER_GOTO_NEXT_ACTIVITY case.
          	postNotifyMessage(ArcKeyDef.NOTIFY_ALL_AFTER_GOTO_NEXT_ACTIVITY, null, 300);
			break;
			
		case ArcKeyDef.NOTIFY_ALL_AFTER_GOTO_NEXT_ACTIVITY:

			if(mVEPlayerView != null){
				mVEPlayerView.enableMaskView(false);
			}
			
			showWaitMask(false);

            break;
		}
		
		if(mVEPlayerView != null){
			mVEPlayerView.onSystemEvent(type);
		}

		if(mVEMusicView != null){
			mVEMusicView.onSystemEvent(type);
		}
        
		return super.onNotify(type, param);
	}
	
	/**
	 * Releases the player ahead of UnInit. UnInit then skips the player because the field is
	 * already null.
	 */
	public void preUnInit() {
		if(mVEPlayerView != null){
			mVEPlayerView.unInit();
			mVEPlayerView = null;
		}
	}
	
	/**
	 * Main wait mask, shown by initUILayout and at export start. Player readiness, resource copy
	 * completion and export end hide it. It is created lazily at full size in the panel layout,
	 * and the player button is hidden while it shows.
	 */
	public void showWaitMask(boolean bShow) {
		if (bShow) {
			if (mPreviewMaskAnim == null) {
				mPreviewMaskAnim = new PreviewMaskAnim(m_Activity);
				GetLayout().addView(mPreviewMaskAnim, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}

			mPreviewMaskAnim.ShowMaskAnim();
			
			if (mVEPlayerView != null) {
				mVEPlayerView.setPlayerButtonVisible(false);
			}
		} else {
			if (mPreviewMaskAnim != null) {
				mPreviewMaskAnim.HideMaskAnim();
			}

			if (mVEPlayerView != null) {
				mVEPlayerView.setPlayerButtonVisible(true);
			}
		}
	}
	

	/**
	 * Rebuilds the music fades: it removes the existing ones, then adds them again if background
	 * music is set, so the fade out range follows the current duration.
	 */
	public void updatedFadeOutMode() {
		if (mStoryboard != null) {
			MClip clip = mStoryboard.getDataClip();

			try {
				clip.removeAudioTrackFade(-1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			updatedFadeOutMode(mbIshaveBGMusic, mStoryboard);
		}
	}


	/**
	 * Handles resource copy completion and deferred filter application on the thread that built
	 * the panel.
	 */
	final Handler mHandlerCopySource = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COPYSOURCE_START:
				starCopyResource();
				break;
				
			case MSG_COPYSOURCE_END:
				// After copying, it hides the wait mask shown by initUILayout, reloads the local
				// cloud list and fills the gallery.
				showWaitMask(false);
				APPCloudSDKContext.GetInstance().resetLocalListStatus();
				APPCloudSDKContext.GetInstance().getLocalList();
				refreshUI();
				break;
				
			case MSG_DELAY_APPLYEFFECT:
				
				// bApplyTheming is cleared only after the filter has been applied, which reopens
				// the gallery to taps.
				HandleSelectEffect(miSelectEffectItem);
				bApplyTheming = false;
				break;
				
			case MSG_DELAY_HIDEMASK:
				showWaitMask2(false);
				
				if (mVEPlayerView != null) {
					mVEPlayerView.doPlayerPlay();
				}
				break;
			}
		}
	};
	
	/**
	 * Hides the main wait mask once the player reports ready; the other callbacks do nothing.
	 */
	private VEPlayerView.IVEPlayerListener mVEPlayerListener = new VEPlayerView.IVEPlayerListener() {

		@Override
		public void onPlayerReady() {
			showWaitMask(false);
		}

		@Override
		public void onUpdateProgress(int progress) {
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return false;
		}

		@Override
		public boolean blockPlayer() {
			
			return false;
		}
	};
	
	/**
	 * Sizes the title bar, the preview and the control row from dimension resources, and shows the
	 * main wait mask. The preview is square, with a side of SCREEN_WIDTH minus any navigation bar
	 * height: a 1080 px width with no bar gives 1080 by 1080. The control row icons sit 8 percent
	 * of the screen width from the edges, which is 86 px on a 1080 px screen after integer
	 * division.
	 */
	public void initUILayout() {
		
		showWaitMask(true);

		int iIcon_W = 0;
		int iIcon_H = 0;

		RelativeLayout layoutTitleRoot = (RelativeLayout) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_Title_Layout", "id"));

		int titleHeight = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Height", "dimen"));
		RelativeLayout.LayoutParams lpTitleRoot = (RelativeLayout.LayoutParams) layoutTitleRoot.getLayoutParams();
		lpTitleRoot.height = titleHeight;
		layoutTitleRoot.setLayoutParams(lpTitleRoot);

		iIcon_W = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Icon_Width", "dimen"));
		iIcon_H = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Icon_Height", "dimen"));
		ImageView imageBack = (ImageView) layoutTitleRoot.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_TitleBar_Back_Icon", "id"));
		RelativeLayout.LayoutParams lpImageBack = (RelativeLayout.LayoutParams) imageBack.getLayoutParams();
		lpImageBack.width = iIcon_W;
		lpImageBack.height = iIcon_H;
		lpImageBack.addRule(RelativeLayout.CENTER_VERTICAL);
		lpImageBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpImageBack.leftMargin = 0;
		imageBack.setOnClickListener(mOnClickListener);

		TextView textNextView = (TextView) layoutTitleRoot.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_Title_Next", "id"));
		textNextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Next_Text_Size", "dimen")));
		RelativeLayout.LayoutParams lpNextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, titleHeight);
		lpNextView.addRule(RelativeLayout.CENTER_VERTICAL);
		lpNextView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpNextView.rightMargin = 0;

		int titleMargin_Right = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Text_Margin_Right", "dimen"));
		textNextView.setPadding(titleMargin_Right, 0, titleMargin_Right, 0);
		textNextView.setLayoutParams(lpNextView);
		textNextView.setOnClickListener(mOnClickListener);

		TextView textView = (TextView) layoutTitleRoot.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_Title_Text", "id"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Text_Size", "dimen")));
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		View surface_Layout = m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_surface_Layout", "id"));

		RelativeLayout.LayoutParams lpSurface = (RelativeLayout.LayoutParams) surface_Layout.getLayoutParams();
		int navigationBarHeight = UtilFunc.checkDeviceHasNavigationBar(m_Activity) ? UtilFunc.getNavigationBarHeight(m_Activity) : 0;
		int widthEx = AppContext.SCREEN_WIDTH - navigationBarHeight;
		lpSurface.height = widthEx;
		lpSurface.width = widthEx;
		lpSurface.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpSurface.addRule(RelativeLayout.BELOW, UtilFunc.getResId(m_Activity, "VE_Edit_Title_Layout", "id"));
		surface_Layout.setLayoutParams(lpSurface);

		RelativeLayout layoutControl = (RelativeLayout) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_Control_Layout", "id"));
		ViewGroup.LayoutParams lpLayoutControl = layoutControl.getLayoutParams();
		lpLayoutControl.height = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Edit_Gallery_Item_Control_Layout_Height", "dimen"));

		ImageView imageView = (ImageView) layoutControl.findViewById(UtilFunc.getResId(m_Activity, "VE_Element_None_Iv", "id"));
		RelativeLayout.LayoutParams lpImageView = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

		int iVe_Edit_Element_Icon_Margin = AppContext.SCREEN_WIDTH * 8 / 100;
		int iVe_CurrentInstructionDimen = 0;

		iIcon_W = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Edit_Type_Icon_Width_Height", "dimen"));
		iIcon_H = iIcon_W;

		lpImageView.height = iIcon_H;
		lpImageView.width = iIcon_W;
		lpImageView.addRule(RelativeLayout.CENTER_VERTICAL);
		lpImageView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpImageView.leftMargin = iVe_Edit_Element_Icon_Margin;
		imageView.setLayoutParams(lpImageView);

		imageView = (ImageView) layoutControl.findViewById(UtilFunc.getResId(m_Activity, "VE_Element_Music_Iv", "id"));
		lpImageView = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		lpImageView.height = iIcon_H;
		lpImageView.width = iIcon_W;
		imageView.setLayoutParams(lpImageView);

		imageView = (ImageView) layoutControl.findViewById(UtilFunc.getResId(m_Activity, "VE_Element_Source_Audio_Iv", "id"));
		lpImageView = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		lpImageView.height = iIcon_H;
		lpImageView.width = iIcon_W;
		lpImageView.addRule(RelativeLayout.CENTER_VERTICAL);
		lpImageView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpImageView.rightMargin = iVe_Edit_Element_Icon_Margin;
		imageView.setLayoutParams(lpImageView);

		iVe_CurrentInstructionDimen = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Edit_Current_Instruction_Width", "dimen"));
		int iVe_CurrentInstruction_H = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Edit_Current_Instruction_Height", "dimen"));
		imageView = (ImageView) layoutControl.findViewById(UtilFunc.getResId(m_Activity, "VE_Element_Current_Instruction", "id"));
		lpImageView = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		lpImageView.height = iVe_CurrentInstruction_H;
		lpImageView.width = iVe_CurrentInstructionDimen;
		lpImageView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpImageView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Center the indicator under the first icon
		lpImageView.leftMargin = iVe_Edit_Element_Icon_Margin + (iIcon_W / 2) - (iVe_CurrentInstructionDimen / 2);
		// With an edge margin of 86, an icon width of 100 and an indicator width of 40, the left
		// margin is 86 + 50 - 20 = 116.
		imageView.setLayoutParams(lpImageView);

		RelativeLayout layoutGalleryParent = (RelativeLayout) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Edit_Gallery_Parent", "id"));
		RelativeLayout.LayoutParams lpLayoutGalleryParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lpLayoutGalleryParent.addRule(RelativeLayout.BELOW, UtilFunc.getResId(m_Activity, "VE_Edit_Control_Layout", "id"));
		layoutGalleryParent.setLayoutParams(lpLayoutGalleryParent);
	}
	
	/**
	 * The cloud listeners only post to mHandler, so all view updates happen on that handler's
	 * thread.
	 */
	private final TaskListener mOnTaskEndListener = new TaskListener() {
		@Override
		public void onTaskEnd(ErrorInfo errorInfo) {
			if (mHandler != null && errorInfo != null) {
				mHandler.obtainMessage(MSG_ON_TASK_END, errorInfo).sendToTarget();
			}
		}
	};

	private final ProgressListener mOnProgressDownloadListener = new ProgressListener() {

		@Override
		public void onProgressDownload(int category, int itemId, int progress, long total) {
			// Progress for category 111 is also written into the cached MusicItem, so a music view
			// built later can show it.
			if (111 == category) {
				int musicIndex = APPCloudSDKContext.GetInstance().getIndexById(103, itemId);
				if (musicIndex >= 0) {
					MusicItem musicItem = APPCloudSDKContext.GetInstance().getCloudMusicInfo(musicIndex);
					if (musicItem != null) {
						musicItem.download_progress = progress;
					}
				}
			}
			mHandler.obtainMessage(MSG_ON_DOWNLOAD_PROGRESS, category, itemId, Integer.valueOf(progress)).sendToTarget();
		}

		@Override
		public void onDefaultMusicProgressDownload(int category, int itemId, int progress, long total) {
			mHandler.obtainMessage(MSG_ON_DEFAULT_MUSIC_PROGRESS, category, itemId, Integer.valueOf(progress)).sendToTarget();
		}
	};

	/**
	 * Forwards list and thumbnail events to mHandler; the item download start event is ignored.
	 */
	private final DownloadListener mOnlistGottenListener = new DownloadListener() {

		@Override
		public void OnListGotten(int category) {
			if (mHandler != null) {
				mHandler.obtainMessage(MSG_ON_LIST_TYPE_DOWNLOADED, category, 0).sendToTarget();
			}
		}

		@Override
		public void OnThumbnailDownloadIndex(int category, int index, String filePath) {
			if (mHandler != null) {
				mHandler.obtainMessage(MSG_ON_THUMBNAIL_INDEX_DOWNLOADED, category, index, filePath).sendToTarget();
			}
		}

		@Override
		public void OnItemDownloadStart(int category, int index) {
		}
	};
	
}

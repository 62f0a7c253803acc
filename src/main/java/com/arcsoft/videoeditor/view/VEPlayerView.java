/*
 * Shows an MStoryboardSession through a PlaybackModule on a square SurfaceView, with a play
 * button, a mask image and a drawn progress bar stacked in this layout. init wires the child views
 * and listeners. surfaceCreated creates the player, the first surfaceChanged binds the stream
 * (applying any trim range passed in the intent), surfaceDestroyed suspends the context and a
 * later surfaceChanged resumes it. Player events come back on PlaybackEventHandler, which redraws
 * progress and reacts to ready, stop and restart-complete. Storyboard changes go through mHandler
 * to a RestartPlayerThread that unbinds and rebinds the stream. Trim dragging runs a
 * TrickPlayRunnable thread that keeps seeking to the latest handle position until a delayed
 * trim-end message stops it.
 */
package com.arcsoft.videoeditor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.scenenavigator.BaseIdentifier;
import com.arcsoft.scenenavigator.IDecoderHelper;
import com.arcsoft.videoeditor.BaseActivity;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.ArcKeyDef;
import com.arcsoft.videoeditor.util.PlaybackModule;
import com.arcsoft.videoeditor.util.PlaybackModule.CURFRAME_TYPE;
import com.arcsoft.videoeditor.util.UtilFunc;

import java.util.Calendar;

import evmetia.platform.MAndroidBitmapFactory;
import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.utils.MBitmap;
import evmetia.utils.MRect;
import evmetia.utils.MRectF;

public class VEPlayerView extends RelativeLayout implements SurfaceHolder.Callback, View.OnClickListener, IDecoderHelper {
    /**
     * Action codes for syncPlayerAction, which first cancels any pending trim-stop and
     * stream-recreate messages whatever the code.
     */
    public static final int TRIM_ACTION = 1;
    public static final int REBUILD_ACTION = 2;
    public static final int PLAY_ACTION = 3;
    public static final int UNINIT_ACTION = 4;
    private static final String LOG_TAG = "VEPlayerView";
    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder = null;
    /**
     * True until surfaceChanged binds the storyboard; preReleasePlayer sets it again so the next
     * surface change rebinds.
     */
    private boolean mNeedSetStream = true;
    PlaybackModule mPlayer = null;
    private MDisplayContext mDisplayContext = null;
    private ImageButton mPlayBtn = null;
    private ImageView mProgressView = null;
    private int mProgressBarHeight;
    private int mProgressBarSepWidth;
    Activity mActivity;
    private MStoryboardSession mStoryboard = null;
    private RestartPlayerThread mRestartPlayerThread = null;
    IVEPlayerListener mVEPlayerListener = null;
    IVEPlayerStateListener mVEPlayerStateListener = null;
    private final Paint mPaint = new Paint();
    private final int PROGRESS_BAR_BKG_COLOR = 0xff3c3c3c;
    private final int PROGRESS_BAR_COLOR = 0xff00ffa9;
    /**
     * Posted by bindStream on mPlayerEventHandler, where it is matched by the literal case 0.
     */
    private final int RESTARTPLAYER_COMPLETE = 0;
    PlaybackEventHandler mPlayerEventHandler;
    /**
     * Position the stream is bound at; unbindStream saves the player time here and bindStream(-1)
     * reuses it.
     */
    int mCurPosition = 0;
    private int mRestartPlayerPos = 0;
    long mLastTime = 0;
    private boolean mDisableAudio = false;
    /**
     * Set by surfaceDestroyed and cleared when surfaceChanged resumes the context; while set,
     * restart requests are deferred and READY events are ignored.
     */
    boolean mIsSuspend = false;
    /**
     * Marks that unbindStream stopped a running player, so the STOPPED event that follows is not
     * reported as playback completion.
     */
    boolean mStoryChanged = false;
    private boolean mNeedResetPlayer = false;
    /**
     * One-shot flag: when false at restart-complete the player stays paused with the button shown,
     * and the flag returns to true.
     */
    boolean mNeedPlayPlayer = true;
    private boolean mUnshowPlayButton = false;
    private ImageView mMaskView = null;
    /**
     * Taps whose down-to-up time is at most this many milliseconds count as play or pause clicks.
     */
    private final int TOUCH_TIME = 300;
    /**
     * The trick-play thread holds this lock for its whole loop, so stopTrickPlay, which also takes
     * it, waits until that loop has ended.
     */
    final Object mObjTrickPlaySync = new Object();
    boolean mDoingTrickPlay = false;
    private Thread mThreadTrickPlay = null;
    /**
     * Target seek time from the trim handle; -1 means no target yet.
     */
    int mTrickPlaySeekTime = -1;
    /**
     * Last time the trick thread seeked to, -1 before the first seek; doTrimEndEvent compares
     * against it to skip a repeated seek.
     */
    int mOldTrickPlaySeekTime = -1;
    /**
     * Minimum gap between target and last seek before seeking again; with 1, any change triggers a
     * seek.
     */
    private final int TRICK_SEEK_INTERVAL = 1;
    /**
     * Right-handle trims play from this far before the range end, e.g. range pos 1000 and len 5000
     * start at 4000.
     */
    private final int PRE_PLAY_TIME = 2000;
    MPositionRange mTrimRange = null;
    protected int mTrimEndPos = 0;
    /**
     * False while a trim drag is in progress; syncPlayerAction uses it to finish an interrupted
     * trim.
     */
    protected boolean mIsTrimEnd = false;
    /**
     * Down records the time and moves within TOUCH_TIME are swallowed. A quick up that the
     * listener does not block starts a stopped player or pauses a playing one. Everything else
     * goes to the listener's onTouchEvent, or returns false when there is none.
     */
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handle = true;
            long time = Calendar.getInstance().getTimeInMillis();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastTime = time;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (time - mLastTime <= TOUCH_TIME) {
                        return handle;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (time - mLastTime <= TOUCH_TIME
                            && (mVEPlayerListener == null || !mVEPlayerListener.blockPlayer())) {
                        if(mPlayer != null && !isPlayerPlaying()) {
                            onPlayerPlay();
                            return handle;
                        }

                        // Reached when there is no player or it is already playing; syncing first
                        // stops trick play and a pending restart before pausing.
                        syncPlayerAction(PLAY_ACTION);
                        
                        if (isPlayerPlaying()) {
                            doPlayerPause();
                            // mPlayer is non-null here because isPlayerPlaying returned true.
                            mCurPosition = mPlayer.getCurTime();
                        }
                        return handle;
                    }
                    break;
                default:
                    break;
            }
            handle = mVEPlayerListener != null ? mVEPlayerListener.onTouchEvent(event) : false;
            return handle;
        }
    };
    private final int MSG_TRIM_STOP = 1;
    private final int MSG_RECREATE_STREAM = 2;
    private final int MSG_RECREATE_STREAM_START = 3;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view. Stream recreation takes two steps: RECREATE joins any running restart thread, then
     * START drops stale restart-complete and stopped events and launches a new restart thread.
     * TRIM_STOP calls doTrimEndEvent with the range in obj and the handle side in arg1.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case MSG_TRIM_STOP: {
        		doTrimEndEvent((MPositionRange)msg.obj, msg.arg1);
        	}
        	break;
        	case MSG_RECREATE_STREAM: {
    			// Blocks this thread until an earlier restart has finished, so two restarts never
    			// overlap.
    			unInitRestartPlayerThread();
    			mHandler.removeMessages(MSG_RECREATE_STREAM_START);
    			Message msg_ = mHandler.obtainMessage(MSG_RECREATE_STREAM_START);
    			msg_.arg1 = msg.arg1;
				mHandler.sendMessage(msg_);
        	}
        	break;
        	case MSG_RECREATE_STREAM_START: {
    			// Removes a completion posted by the previous restart so that it cannot trigger
    			// playback for the new one.
    			mPlayerEventHandler.removeMessages(RESTARTPLAYER_COMPLETE);
    			mPlayerEventHandler.removeMessages(PlaybackModule.MSG_PLAYER_STOPPED);
    			initRestartPlayerThread(msg.arg1);
        	}
        	break;
        	}
            super.handleMessage(msg);
        }
    };
    public VEPlayerView(Context context) {
        super(context, null);
    }

    public VEPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A negative position rebinds at mCurPosition; a position of 0 or more is stored and used. For
     * example, bindStream(-1) after mCurPosition became 3000 binds at 3000. The audio flag is
     * reapplied to the new stream, then completion is posted so the event handler can start
     * playback.
     */
    private void bindStream(final int postion) {
        if (null != mPlayer) {
            synchronized (mPlayer) {
            	int seekPos = postion;
                if (postion < 0) {
                	seekPos = this.mCurPosition;
                } else {
                	this.mCurPosition = postion;
                }
                
                mPlayer.setStream(mStoryboard, seekPos);
                enableSrcTrackAudio(mDisableAudio);

                mPlayerEventHandler.sendEmptyMessage(RESTARTPLAYER_COMPLETE);
            }
        }
    }

    /**
     * Does nothing once a player exists and always returns 0. The display context is built first
     * because PlaybackModule.init takes it, and mActivity must be a BaseActivity for the cast.
     */
    private int createPlayer() {
        if (null == mPlayer) {
            initDisplayContext();
            mPlayer = new PlaybackModule();
            mPlayer.init(AppContext.GetInstance().GetVEEngine(),
            		mDisplayContext,
                    mPlayerEventHandler,
                    ((BaseActivity)mActivity).getSystemEventManager());
            mStoryChanged = false;
        }
        return 0;
    }

    /**
     * Runs on mHandler after the trimEnd delay. It ends trick play and returns if no stream is
     * bound. A left-handle end (1) seeks to the range start and shows the button. A right-handle
     * end seeks PRE_PLAY_TIME before the range end and plays. Either seek is skipped when trick
     * play already sought there.
     */
    final void doTrimEndEvent(MPositionRange trimsPos, int trimEndEvent) {
    	UtilFunc.LOGP("trimEndEvent", 0);
    	stopTrickPlay();
    	if(null == mPlayer || !mPlayer.isStreamBinded()) {
    		return;
    	}
    	setPlayerRange(trimsPos);
    	if(1 == trimEndEvent) {
    		if(mOldTrickPlaySeekTime != trimsPos.mPos) {
    			doPlayerSeekTo(trimsPos.mPos);
    		}
    		setPlayerButtonVisible(true);
    	}else {
    		int curPos = (trimsPos.mPos + trimsPos.mLen) - PRE_PLAY_TIME;
    		if(mOldTrickPlaySeekTime != curPos) {
    			doPlayerSeekTo(curPos);
    		}
    		doPlayerPlay();
    	}
    	mIsTrimEnd = true;
    	UtilFunc.LOGP("trimEndEvent", 1);
    }

    /**
     * Converts the player's MBitmap into an Android Bitmap and recycles the MBitmap; returns null
     * without a player or frame.
     */
    private Bitmap getCurFrame(CURFRAME_TYPE type) {
    	if(null == mPlayer) {
    		return null;
    	}
        Bitmap ret = null;
        MBitmap mb = mPlayer.getCurFrame(type);
        if (mb != null) {
            ret = MAndroidBitmapFactory.createBitmapFromMBitmap(mb, false);
            mb.recycle();
        }
        return ret;
    }

    /**
     * Square render area: screen width minus the navigation bar height when one exists, e.g. 1080
     * - 126 gives 954x954; init sizes the SurfaceView the same way.
     */
    private void initDisplayContext() {
    	int viewWidth = AppContext.SCREEN_WIDTH;
    	if(UtilFunc.checkDeviceHasNavigationBar(mActivity)) {
    		viewWidth -= UtilFunc.getNavigationBarHeight(mActivity);
    	}
    	mSurfaceView.getHolder().setFixedSize(viewWidth, viewWidth);
    	MRect contextRect = new MRect(0, 0, viewWidth, viewWidth);
    	mDisplayContext = MDisplayContext.newInstance(contextRect, mSurfaceView.getHolder());
    }
    
    /**
     * Clears both seek times and starts a thread only when none is referenced; the caller sets the
     * first target afterwards.
     */
    private void startTrickPlay() {
    	mDoingTrickPlay = true;
    	mTrickPlaySeekTime = -1;
    	mOldTrickPlaySeekTime = -1;
    	if(null == mThreadTrickPlay) {
    		mThreadTrickPlay = new Thread(new TrickPlayRunnable(this));
    		mThreadTrickPlay.setName("TrickPlayRunnable");
    		mThreadTrickPlay.start();
    	}
    }
    
    /**
     * Clearing the flag ends the runnable's loop, and taking the lock waits for that before the
     * thread reference is dropped.
     */
    private void stopTrickPlay() {
    	mDoingTrickPlay = false;
    	synchronized (mObjTrickPlaySync) {
			mThreadTrickPlay = null;
		}
    }
    
    /**
     * Saves the current time into mCurPosition for the rebind. A player not in status 4
     * (completed) is stopped first and mStoryChanged is set, so its STOPPED event is not treated
     * as completion.
     */
    private void unbindStream() {
        if (null != mPlayer) {
            synchronized (mPlayer) {
            	mCurPosition = mPlayer.getCurTime();
                if (4 != mPlayer.getCurStatus()) {
                	mStoryChanged = true;
                    mPlayer.stop();
                }
                mPlayer.unbindStream();
            }
        }
    }

    /**
     * Forwards the position to the listener, then redraws the bar if it is not GONE. The redraw
     * paints the background, a fill up to the position, and black separators at each clip end
     * except the last. Example: width 1080 and clips of 4000 and 6000 put the separator at 432,
     * and position 5000 fills to 540. Positions of 0 or less, such as the -1 from pause, draw no
     * fill. The bitmap is created once, then erased and reused.
     */
    final void updateProgress(int position) {
        if (null != mVEPlayerListener) {
            mVEPlayerListener.onUpdateProgress(position);
        }
        if (null != mStoryboard && View.GONE != mProgressView.getVisibility()) {
            int clipNum = mStoryboard.getClipCount();
            if (0 == clipNum) {
                return;
            }
            
            float[] clipEnds = new float[clipNum];
            int dur = mStoryboard.getDuration();
            int ed = 0;

            for (int i = 0; i < clipNum; i++) {
                MClip clip = mStoryboard.getClip(i);
                ed += (null == clip) ? 0 : clip.getDuration();
                clipEnds[i] = (AppContext.SCREEN_WIDTH * ed) / dur;
            }

            Bitmap bmp;
            BitmapDrawable bd = (BitmapDrawable) mProgressView.getDrawable();
            if (null == bd) {
                bmp = Bitmap.createBitmap(AppContext.SCREEN_WIDTH, mProgressBarHeight, Config.ARGB_8888);
            } else {
                bmp = bd.getBitmap();
                bmp.eraseColor(Color.TRANSPARENT);
            }

            Canvas canvas = new Canvas(bmp);
            canvas.save();
            canvas.drawColor(PROGRESS_BAR_BKG_COLOR);
            canvas.restore();
            if (position > 0) {
                int pos = (AppContext.SCREEN_WIDTH * position) / dur;
                mPaint.setColor(PROGRESS_BAR_COLOR);
                canvas.drawRect(new Rect(0, 0, pos, mProgressBarHeight), mPaint);
            }

            mPaint.setStrokeWidth(mProgressBarSepWidth);
            mPaint.setColor(Color.BLACK);
            // The last clip end is the bar's right edge, so it gets no separator.
            for (int i = 0; i < clipNum - 1; i++) {
                canvas.drawLine(clipEnds[i], 0, clipEnds[i], mProgressBarHeight, mPaint);
            }
            
            // The first bitmap must be attached to the view; a reused one only needs invalidating.
            if (null == bd) {
                mProgressView.setImageBitmap(bmp);
            } else {
                mProgressView.invalidate();
            }
        }
    }

    /**
     * Rebinds at the mCurPosition saved by unbindStreamForProduce.
     */
    public void bindStreamAfterProduce(){
        bindStream(-1);
    }

    @Override
    public Bitmap decodeFrame(BaseIdentifier id) {
        return null;
    }

    /**
     * Clears the progress fill before pausing; the button appears only if the player was actually
     * playing.
     */
    public void doPlayerPause() {
        updateProgress(-1);
        if (null != mPlayer && mPlayer.isPlaying()) {
            mPlayer.pause();
            setPlayerButtonVisible(true);
        }
    }

    /**
     * Clears the first-press flag so onPlayerPlay later plays directly. In TRIM_SWITH_TO_VE mode
     * every play reapplies mTrimRange and seeks to its start, so mTrimRange must already be set.
     */
    public void doPlayerPlay() {
        if (null != mPlayer && !mPlayer.isPlaying()) {
			if(bFirstButtonPlay) {
				bFirstButtonPlay = false;
			}
            if (mActivity.getIntent().getBooleanExtra("TRIM_SWITH_TO_VE", false)) {
                mPlayer.setPlayerRange(mTrimRange);
                mPlayer.seekTo(mTrimRange.mPos);
            }
            mPlayer.play();
            setPlayerButtonVisible(false);
        }
    }

    /**
     * Skips seeks to the current time and negative targets, such as the -1 that trimStart leaves
     * in mTrimEndPos.
     */
    public void doPlayerSeekTo(int pos) {
        if (null != mPlayer && pos != mPlayer.getCurTime() && pos>=0) {
        	UtilFunc.Log(LOG_TAG, "doPlayerSeekTo in " + pos);
            mPlayer.seekTo(pos);
        }
    }

    /**
     * Unlike doPlayerSeekTo, this does not reject negative positions.
     */
    public void doPlayerSyncSeekTo(int pos) {
        if (null != mPlayer && pos != mPlayer.getCurTime()) {
        	UtilFunc.Log(LOG_TAG, "doPlayerSyncSeekTo in " + pos);
            mPlayer.syncSeekTo(pos);
        }
    }

    /**
     * Hides the mask, or shows the current original frame over the surface. The frame is taken
     * under the player lock so it does not overlap a bind or unbind. Nothing is shown without a
     * player.
     */
    public void enableMaskView(boolean enable) {
        if (null != mMaskView) {
            if (!enable) {
                mMaskView.setVisibility(GONE);
                return;
            }

            if (null != mPlayer) {
	            synchronized (mPlayer) {
	                Bitmap b = getCurFrame(CURFRAME_TYPE.ORIGINAL);
	                mMaskView.setImageBitmap(b);
	            }
	            mMaskView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The flag is kept even without a player, so bindStream and surfaceChanged can reapply it to
     * each new stream.
     */
    public void enableSrcTrackAudio(boolean disable) {
        if (null != mPlayer) {
            synchronized (mPlayer) {
            		mPlayer.enableSrcTrackAudio(disable);
            }
        }
        mDisableAudio = disable;
    }
    
    public boolean getNeedPlayPlayer() {
    	return mNeedPlayPlayer;
    }

    public int getPlayerCurTime() {
    	UtilFunc.Log(LOG_TAG, "getPlayerCurTime in");
        return null == mPlayer ? 0 : mPlayer.getCurTime();
    }
    
    public MPositionRange getPlayerRange() {
    	return mPlayer != null ? mPlayer.getPlayerRange() : null;
    }
    
    public int getPlayerVolume() {
    	return mPlayer != null ? mPlayer.getPlayerVolume() : 0;
    }

    public void hideProgressBar() {
        if (null != mProgressView) {
            mProgressView.setVisibility(GONE);
        }
    }

    /**
     * Returns silently on a null argument. The event handler is bound to the caller's looper, so
     * player events run there. Child views are found by resource name, so the layout must already
     * be inflated. The surface is sized square like the display context and centred.
     */
    public void init(Activity activity, MStoryboardSession stroyboard, boolean needCreate /* not work here */) {
        if (null == stroyboard || null == activity) {
            return;
        }
        mActivity = activity;
        mStoryboard = stroyboard;
        mPlayerEventHandler = new PlaybackEventHandler(this, Looper.myLooper());
        mProgressBarHeight = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_Player_Progress_Height", "dimen"));
        mProgressBarSepWidth = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_Player_Progress_Seperator_Width", "dimen"));

        mPlayBtn = (ImageButton) findViewById(UtilFunc.getResId(mActivity, "VE_Player_Play_Button", "id"));
        mPlayBtn.setOnClickListener(this);
        mProgressView = (ImageView) findViewById(UtilFunc.getResId(mActivity, "VE_Player_Progress", "id"));
        mProgressView.setVisibility(View.GONE);
        mMaskView = (ImageView) findViewById(UtilFunc.getResId(mActivity, "VE_Player_Mask_View", "id"));
        mMaskView.setVisibility(View.GONE);

        mSurfaceView = (SurfaceView) findViewById(UtilFunc.getResId(mActivity, "VE_Player_Surface", "id"));
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.setOnTouchListener(mOnTouchListener);
        mSurfaceView.setOnClickListener(this);
        mSurfaceView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        int viewWidth = AppContext.SCREEN_WIDTH;
        if(UtilFunc.checkDeviceHasNavigationBar(mActivity)) {
        	viewWidth -= UtilFunc.getNavigationBarHeight(mActivity);
        }
        rlp.width = viewWidth;
        rlp.height = rlp.width;
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(rlp);
        
        mSurfaceView.setZOrderMediaOverlay(false);
    }

    /**
     * While suspended, the position is stored and mNeedResetPlayer is set so surfaceChanged can
     * retry after resuming. Otherwise the stored position is cleared and a thread starts only if
     * none is referenced, so a call made while a restart is pending is dropped.
     */
    protected void initRestartPlayerThread(int postion) {
    	UtilFunc.Log(LOG_TAG, "initRestartPlayerThread  "+(mIsSuspend ? "mIsSuspend = true" : "mIsSuspend = false"));
    	if(mIsSuspend) {
    		mNeedResetPlayer = true;
    		mRestartPlayerPos = postion;
    		return;
    	}
    	mRestartPlayerPos = -1;
    	if(null == mRestartPlayerThread) {
    		mRestartPlayerThread = new RestartPlayerThread(this);
    		mRestartPlayerThread.startpos = postion;
    		mRestartPlayerThread.start();
    	}
    }

    public boolean isPlayerPlaying() {
        if (null == mPlayer) {
            return false;
        }
        synchronized (mPlayer) {
        	UtilFunc.Log(LOG_TAG, "isPlayerPlaying in");
            return mPlayer.isPlaying();
        }
    }

    /**
     * true marks a trim as pending, so the next syncPlayerAction applies the trim range.
     */
    public void needtrimFunction(boolean b){
        if(b){
            mIsTrimEnd = false;
        }else{
            mIsTrimEnd = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == UtilFunc.getResId(mActivity, "VE_Player_Play_Button", "id")) {
        	if (mVEPlayerListener != null) {
                if (mVEPlayerListener.blockPlayer()) {
                    return;
                }
            }
        	
            onPlayerPlay();
			
			if (mVEPlayerStateListener != null) {
				mVEPlayerStateListener.onPlayButtonClicked();
			}
        } else if (id == UtilFunc.getResId(mActivity, "VE_Player_Surface", "id")) {
        	if (mVEPlayerListener != null) {
                if (mVEPlayerListener.blockPlayer()) {
                    return;
                }
            }
            syncPlayerAction(PLAY_ACTION);
        	doPlayerPause();
            mCurPosition = mPlayer.getCurTime();
        }
    }

    /**
     * After syncing, a completed player (status 4) is rewound: to the trim start in
     * TRIM_SWITH_TO_VE mode, else to the player range start, or to 0 when there is no range or its
     * length is not positive. A first press while the status is 3 recreates the stream through
     * setStoryboardChangeFlag instead of playing directly.
     */
    public void onPlayerPlay() {
    	syncPlayerAction(PLAY_ACTION);
    	// status 4: playback completed, rewind before playing again
    	if(null != mPlayer && 4 == mPlayer.getCurStatus()) {
    		if (mActivity.getIntent().getBooleanExtra("TRIM_SWITH_TO_VE", false)) {
                mPlayer.setPlayerRange(mTrimRange);
                mPlayer.seekTo(mTrimRange.mPos);
            } else {
            	MPositionRange range = mPlayer.getPlayerRange();
            	if(null == range || 0 >= range.mLen) {
            		mPlayer.seekTo(0);
            	}else {
            		mPlayer.seekTo(range.mPos);
            	}
            }
    	}
        
        if(null != mPlayer && 3 == mPlayer.getCurStatus() && bFirstButtonPlay) {
			setStoryboardChangeFlag(-1);
			bFirstButtonPlay = false;
        } else if (null != mPlayer && !mPlayer.isPlaying()) {
        	mPlayer.play();
            setPlayerButtonVisible(false);
        }
    }

    /**
     * Pauses when the activity pauses; on an activity result with a live surface, it makes sure a
     * player exists and rebinds at mCurPosition.
     */
    public void onSystemEvent(int event) {
        switch (event) {
        case ArcKeyDef.NOTIFY_ALL_SYSEVENT_ONPAUSE:
        	syncPlayerAction(PLAY_ACTION);
            doPlayerPause();
            break;

        case ArcKeyDef.NOTIFY_ALL_ACTIVITY_RESULT:
            if (mHolder != null) {
            	createPlayer();
            	mPlayer.setStream(mStoryboard, mCurPosition);
                enableSrcTrackAudio(mDisableAudio);
            }
            break;

        default:
            break;
        }
    }
    
    /**
     * Resets the resume position to the trim start, or to 0, and sets mNeedSetStream so the next
     * surface change rebinds from there before the player is released.
     */
    public void preReleasePlayer() {
    	syncPlayerAction(UNINIT_ACTION);
    	if(null != mTrimRange) {
    		mCurPosition = mTrimRange.mPos;
    	} else {
    		mCurPosition = 0;
    	}
    	mNeedSetStream = true;
    	doPlayerPause();
    	releasePlayer();
    }

    @Override
    public void prepareDecoder() {
    }

    @Override
    public void releaseDecoder() {
    }

    public void releasePlayer() {
        if (null != mPlayer) {
            synchronized (mPlayer) {
                mPlayer.stop();
                mPlayer.unInit();
                mPlayer = null;
            }
        }
    }

    /**
     * Called from RestartPlayerThread. A negative position means the current time. Unbind and bind
     * run under one player lock so no other locked call sees the player half-rebuilt.
     */
    public void restartPlayer(int pos) {
    	if(null != mPlayer) {
    		UtilFunc.Log(LOG_TAG, "restartPlay in");
	        synchronized (mPlayer) {
	        	if(pos < 0) {
	        		pos = mPlayer.getCurTime();
	        	}
	        	mNeedResetPlayer = false;
	            unbindStream();
	            bindStream(pos);
	        }
    	}
    }

	public void setNeedPlayPlayer(boolean isNeedPlayer) {
    	mNeedPlayPlayer = isNeedPlayer;
    }
	
	public void setPlayButtonUnshow(boolean isUnShow) {
		mUnshowPlayButton = isUnShow;
	}

    /**
     * mUnshowPlayButton overrides a show request; INVISIBLE keeps the button's layout space.
     */
    public void setPlayerButtonVisible(boolean isVisible) {
        if (null != mPlayBtn) {
            mPlayBtn.setVisibility(isVisible && !mUnshowPlayButton ? VISIBLE : INVISIBLE);
        }
    }

	public void setPlayerRange(MPositionRange range) {
		if(null != mPlayer && null != range) {
			mPlayer.setPlayerRange(range);
		}
	}
	
	public void setPlayerSeekDirection(boolean isRight) {
		UtilFunc.Log(LOG_TAG, "setPlayerSeekDirection  isRight = " + isRight);
		if(null != mPlayer) {
			mPlayer.setPlayerSeekDirection(isRight);
		}
	}
	
	public void setPlayerVolume(int volume) {
		if(null != mPlayer) {
			mPlayer.setPlayerVolume(volume);
			UtilFunc.Log(LOG_TAG, "setPlayerVolume  volume= " + volume);
		}
	}
	
	/**
	 * Drops pending recreate messages so that only the latest request runs; -1 rebinds at the
	 * current time.
	 */
	public void setStoryboardChangeFlag(int position) {
		if(null != mHandler) {
			mHandler.removeMessages(MSG_RECREATE_STREAM_START);
			mHandler.removeMessages(MSG_RECREATE_STREAM);
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RECREATE_STREAM;
			msg.arg1 = position;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Converts the integer rect to the MRectF the player takes.
	 */
	public void setTextureBindRect(MRect rect) {
		if(null != mPlayer) {
			mPlayer.setTextureBindRect(new MRectF(rect.left, rect.top, rect.right, rect.bottom));
		}
	}

    public void setVEPlayerListener(IVEPlayerListener listener) {
        mVEPlayerListener = listener;
    }
    
	public void setVEPlayerStateListener(IVEPlayerStateListener stateListener) {
		mVEPlayerStateListener = stateListener;
	}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	UtilFunc.Log(LOG_TAG, "VEPlayerView surfaceChanged");
        if (null != mSurfaceView && mSurfaceView.getHolder() == holder) {
        	if(mNeedSetStream) {
        		mPlayer.setStream(mStoryboard, mCurPosition);
	            enableSrcTrackAudio(mDisableAudio);

	            if (mActivity.getIntent().getBooleanExtra("TRIM_SWITH_TO_VE", false)) {
	                int pos = mActivity.getIntent().getIntExtra("RANGE_POS", -1);
	                int len = mActivity.getIntent().getIntExtra("RANGE_LEN", -1);
	                if (pos != -1 && len != -1) {
	                    mTrimRange = new MPositionRange();
	                    mTrimRange.mPos = pos;
	                    mTrimRange.mLen = len;
	                    mPlayer.setPlayerRange(mTrimRange);
	                    mPlayer.seekTo(pos);
	                    mCurPosition = mTrimRange.mPos;
	                }
	            }
        		mNeedSetStream = false;
        	}
            if (mIsSuspend && null != mPlayer) {
                mPlayer.resumeContext(holder);
                mIsSuspend = false;
            	if(mNeedResetPlayer) {
            		initRestartPlayerThread(mRestartPlayerPos);
            	}
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	UtilFunc.Log(LOG_TAG, "VEPlayerView surfaceCreated");
        if (null != mSurfaceView && mSurfaceView.getHolder() == holder) {
            mHolder = holder;
            createPlayer();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	UtilFunc.Log(LOG_TAG, "VEPlayerView surfaceDestroyed");
        if (null != mSurfaceView && mSurfaceView.getHolder() == holder) {
        	doPlayerPause();
            if (null != mPlayer) {
                mPlayer.suspendContext();
                mIsSuspend = true;
            }
            mHolder = null;
        }
    }

	/**
	 * Cancelling the pending messages keeps a delayed trim end or rebuild from firing after the
	 * user has acted. TRIM joins any restart and pauses. REBUILD and PLAY also stop trick play,
	 * and if a drag ended without trimEnd they apply mTrimRange and seek to mTrimEndPos. UNINIT
	 * stops both and shows the button for an unfinished trim.
	 */
	public void syncPlayerAction(int nAction) {
		UtilFunc.Log(LOG_TAG, "syncPlayerAction  action= " + nAction);
		mHandler.removeMessages(MSG_TRIM_STOP);
		mHandler.removeMessages(MSG_RECREATE_STREAM);
		mHandler.removeMessages(MSG_RECREATE_STREAM_START);
		switch (nAction) {
		case TRIM_ACTION:
			unInitRestartPlayerThread();
			doPlayerPause();
			if (!mIsTrimEnd) {
				mIsTrimEnd = true;
			}
			break;
		case REBUILD_ACTION:
		case PLAY_ACTION:
			unInitRestartPlayerThread();
			stopTrickPlay();
			if (!mIsTrimEnd) {
				setPlayerRange(mTrimRange);
				doPlayerSeekTo(mTrimEndPos);
				setPlayerButtonVisible(true);
				mIsTrimEnd = true;
			}
			break;
		case UNINIT_ACTION:
			unInitRestartPlayerThread();
			stopTrickPlay();
			if (!mIsTrimEnd) {
				setPlayerButtonVisible(true);
				mIsTrimEnd = true;
			}
			break;
		default:
			break;
		}
		UtilFunc.Log(LOG_TAG, "syncPlayerAction End");
    }
    
    /**
     * Updates the target the trick thread seeks to and cancels a pending trim stop, so a drag
     * resumed within the delay stays active.
     */
    public void trimChange(int nVal) {
    	mHandler.removeMessages(MSG_TRIM_STOP);
    	mTrickPlaySeekTime = nVal;
	}

    /**
     * Stores the range and schedules the trim end 500 ms later; a new call replaces the pending
     * one. A left handle seeks to the range start (arg1 1). A right handle seeks PRE_PLAY_TIME
     * before the end, e.g. 1000 + 5000 - 2000 = 4000.
     */
    public void trimEnd(MPositionRange xRange, boolean bLeft) {
    	mTrimRange = xRange;
    	mIsTrimEnd = true;
    	mHandler.removeMessages(MSG_TRIM_STOP);
    	final int TRIM_DELAY_TIME = 500;
		Message msg = Message.obtain();
		msg.what = MSG_TRIM_STOP;
		if(bLeft) {
			mTrimEndPos = mTrimRange.mPos;
			msg.arg1 = 1;
		}else {
			mTrimEndPos = mTrimRange.mPos + mTrimRange.mLen - PRE_PLAY_TIME;
			msg.arg1 = 0;
		}
		msg.obj = mTrimRange;
		mHandler.sendMessageDelayed(msg, TRIM_DELAY_TIME);
    }
    
    /**
     * Clears the previous range, pauses, hides the button, starts the trick thread and seeds its
     * target, then marks the trim as unfinished.
     */
    public void trimStart(int nCurValue) {
    	mTrimRange = null;
    	mTrimEndPos = -1;
    	UtilFunc.LOGP("trimStart", 0);
    	syncPlayerAction(TRIM_ACTION);
    	setPlayerButtonVisible(false);
    	startTrickPlay();
    	mTrickPlaySeekTime = nCurValue;
    	mIsTrimEnd = false;
    	UtilFunc.LOGP("trimStart", 1);
    }

    /**
     * The player is released here only in TRIM_SWITH_TO_VE mode; the references are cleared in
     * every case.
     */
    public void unInit() {
    	syncPlayerAction(UNINIT_ACTION);
    	if(mActivity.getIntent().getBooleanExtra("TRIM_SWITH_TO_VE", false)) {
        	releasePlayer();
        }
        mDisplayContext = null;
        mStoryboard = null;
        mSurfaceView = null;
        mPlayerEventHandler = null;
        mTrimRange = null;
    }
    
	/**
	 * Blocks the caller until the restart thread ends; an interrupt is printed and the reference
	 * is still dropped.
	 */
	public void unInitRestartPlayerThread() {
		if (null != mRestartPlayerThread) {
			try {
				mRestartPlayerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mRestartPlayerThread = null;
		}
	}
    
    /**
     * Saves the position, stops trick play and restart, and unbinds; bindStreamAfterProduce
     * rebinds at that position.
     */
    public void unbindStreamForProduce() {
    	syncPlayerAction(REBUILD_ACTION);
    	updateProgress(-1);
        unbindStream();
    }

	/**
	 * True until the first play; onPlayerPlay then takes the stream-recreate path once.
	 */
	private boolean bFirstButtonPlay = true;

	/**
	 * Holds the view and ignores every message once the player is released. RUNNING passes arg2 to
	 * the player and arg1 to the progress bar. READY is ignored while suspended. Case 0 is
	 * RESTARTPLAYER_COMPLETE. STOPPED reports completion unless mStoryChanged marks a rebind.
	 */
	static class PlaybackEventHandler extends Handler {
		final VEPlayerView owner;

		public PlaybackEventHandler(VEPlayerView widget, Looper looper) {
			super(looper);
			this.owner = widget;
		}

		@Override
		public void handleMessage(Message msg) {
			if (null == owner.mPlayer || null == msg) {
				return;
			}

			switch (msg.what) {
			case PlaybackModule.MSG_PLAYER_RUNNING:
				owner.mPlayer.OnPlaying(msg.arg2);
				owner.updateProgress(msg.arg1);
				break;
			case PlaybackModule.MSG_PLAYER_READY:
				UtilFunc.Log("VEPlayerView", "ready");
				if (owner.mIsSuspend) {
					return;
				}
				owner.mPlayer.OnReady(false);
				if (null != owner.mVEPlayerListener) {
					owner.mVEPlayerListener.onPlayerReady();
				}
				break;
			case 0: // restart player complete
				UtilFunc.Log("VEPlayerView", "RESTARTPLAYER_COMPLETE");
				if (null != owner.mVEPlayerStateListener) {
					owner.mVEPlayerStateListener.onReadytoPlay();
				}
				
				// The restart thread posted this from bindStream, so joining it here waits only
				// for it to exit.
				owner.unInitRestartPlayerThread();
				if(owner.mNeedPlayPlayer) {
					owner.doPlayerPlay();
				}else {
					owner.mNeedPlayPlayer = true;
					owner.setPlayerButtonVisible(true);
				}
				break;
			case PlaybackModule.MSG_PLAYER_PAUSED:
				UtilFunc.Log("VEPlayerView", "MSG_PLAYER_PAUSED");
				owner.mPlayer.OnPaused();
				break;
			case PlaybackModule.MSG_PLAYER_STOPPED:
				UtilFunc.Log("VEPlayerView", "MSG_PLAYER_STOPPED");
				if (!owner.mStoryChanged) {
					owner.mPlayer.OnStopped(false);
					if (null != owner.mVEPlayerStateListener) {
						owner.mVEPlayerStateListener.onPlayCompletion();
					}
					owner.updateProgress(-1);
					
					owner.setPlayerButtonVisible(true);
				}
				owner.mStoryChanged = false;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	public interface IVEPlayerListener {
	    public boolean blockPlayer();

	    public boolean onTouchEvent(MotionEvent event);
	    
	    public void onPlayerReady();
	    
	    public void onUpdateProgress(int progress);
	}

	public interface IVEPlayerStateListener {
	    public void onReadytoPlay();
	    public void onPlayCompletion();
	    public void onPlayButtonClicked();
	}

	/**
	 * Restarts at startpos. In TRIM_SWITH_TO_VE mode a trim range starting after 0 overrides it.
	 */
	public static final class RestartPlayerThread extends Thread {
		final VEPlayerView owner;
	    public int startpos = -1;

	    protected RestartPlayerThread(VEPlayerView widget) {
	        this.owner = widget;
	    }

	    @Override
	    public void run() {
	    	MPositionRange trimRange = owner.mTrimRange;
	    	if(owner.mActivity.getIntent().getBooleanExtra("TRIM_SWITH_TO_VE", false)
					&& null != trimRange && trimRange.mPos > 0) {
	        	startpos = trimRange.mPos;
	        }
	    	owner.restartPlayer(startpos);
	    }
	}

	/**
	 * Loops under the shared lock while trick play is on. When the target differs from the last
	 * seek, the direction is set against the current time on the first seek, or else against the
	 * previous target, and the player seeks. Example: old 3000 and target 2500 seeks left to 2500.
	 * Otherwise it sleeps 20 ms; the starting -1/-1 pair waits this way for a target.
	 */
	static class TrickPlayRunnable implements Runnable {
	    final VEPlayerView owner;
	    
	    TrickPlayRunnable(VEPlayerView widget) {
	        owner = widget;
	    }

		@Override
		public void run() {
			long sleepTime = -1;
			synchronized(owner.mObjTrickPlaySync) {
				while (owner.mDoingTrickPlay) {
					// After a seek it sleeps 0 ms, yielding without a delay so the next target is
					// picked up at once.
					sleepTime = 0;
					if(Math.abs(owner.mOldTrickPlaySeekTime - owner.mTrickPlaySeekTime) >= owner.TRICK_SEEK_INTERVAL) {
						if(-1 == owner.mOldTrickPlaySeekTime) {
							if(null != owner.mPlayer) {
								int curTime = owner.mPlayer.getCurTime();
								if(owner.mTrickPlaySeekTime >= curTime) {
									owner.setPlayerSeekDirection(true);
								}else {
									owner.setPlayerSeekDirection(false);
								}
							}
						}else {
							if(owner.mTrickPlaySeekTime >= owner.mOldTrickPlaySeekTime) {
								owner.setPlayerSeekDirection(true);
							}else {
								owner.setPlayerSeekDirection(false);
							}
						}
						
						owner.mOldTrickPlaySeekTime = owner.mTrickPlaySeekTime;
						owner.doPlayerSeekTo(owner.mOldTrickPlaySeekTime);
					}else {
						sleepTime = 20;
					}

					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}

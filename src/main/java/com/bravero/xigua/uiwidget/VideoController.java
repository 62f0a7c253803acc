/*
 * A video overlay that shows a play/progress button and a refresh button over an anchor view,
 * toggles a MediaPlayerControl from key presses, and reports refresh requests to a
 * DownloadControlListener. setAnchorView has to run first: it inflates the layout, binds both
 * buttons and attaches this view to the anchor, and show, hide, reset and setProgress use the play
 * button without a null check. mProgress, mProgressing and mShowFresh are shared state that
 * updatePausePlay reads to decide what the button shows. While a progress value from 1 to 99 is
 * active, pause/resume requests return true without touching the player.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import com.bravero.xigua.R;

public class VideoController extends FrameLayout implements
		View.OnClickListener {
	private MediaController.MediaPlayerControl mPlayer;
	private ViewGroup mAnchor;
	private ProgressView mPlayButton;
	private View mRoot;
	private ImageView mRefreshButton;

	private Context mContext;
	private DownloadControlListener mDownloadControler;
	/**
	 * Set by setProgress for values strictly between 0 and 100 and cleared by hide; it also
	 * disables the play button in updatePausePlay.
	 */
	private boolean mProgressing;
	private boolean mShowFresh;
	/**
	 * Last value given to setProgress; updatePausePlay reads it when no new value arrives.
	 */
	private int mProgress = 0;
	private boolean isSuspend = false;

	private OnClickListener mRefreshListener = new RefreshClickListener(this);

	public VideoController(Context context) {
		this(context, null);

	}

	public VideoController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Clearing mShowFresh stops updatePausePlay from re-showing the refresh image while playing;
	 * the listener may be unset, so it is null-checked.
	 */
	final void doRefresh() {
		mShowFresh = false;
		setRefreshImageVisibility(View.GONE);
		mPlayButton.setVisibility(View.VISIBLE);
		if (mDownloadControler != null) {
			mDownloadControler.reFresh();
		}
	}

	private void initControllerView(View v) {

		mPlayButton = (ProgressView) v.findViewById(R.id.play_progress);
		if (mPlayButton != null) {
			mPlayButton.requestFocus();
		}

		mRefreshButton = (ImageView) v.findViewById(R.id.vedio_refresh);
		if (mRefreshButton != null) {
			mRefreshButton.requestFocus();
			mRefreshButton.setOnClickListener(mRefreshListener);
		}

		// The view itself becomes the click listener, so clicks reach onClick below, which matches
		// on the refresh id.
		mRefreshButton.setOnClickListener(this);
		mRefreshButton.setVisibility(View.GONE);
	}

	private void setRefreshImageVisibility(int visibility) {
		if (mRefreshButton != null) {
			mRefreshButton.setVisibility(visibility);
		}
	}

	/**
	 * With no player attached, every key is consumed. Play/pause keys act only on the first down
	 * (repeat count 0), so holding space toggles once, yet their up and repeat events are still
	 * consumed. Keys not matched show the controller and then go through normal dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mPlayer == null) {
			return true;
		}

		int keyCode = event.getKeyCode();
		final boolean uniqueDown = event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				|| keyCode == KeyEvent.KEYCODE_SPACE) {
			if (uniqueDown) {
				doPauseResume();
				show();
				if (mPlayButton != null) {
					mPlayButton.requestFocus();
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			if (uniqueDown) {
				hide();
			}
			return true;
		} else {
			show();
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Returns false only when no player is attached; pausing shows the controls, starting clears
	 * the suspend flag and hides them.
	 */
	public boolean doPauseResume() {

		if (mProgressing) {
			return true;
		}

		if (mPlayer == null) {
			return false;
		} else if (mPlayer.isPlaying()) {

			mPlayer.pause();
			show();
		} else {

			mPlayer.start();
			setSusPend(false);
			hide();
		}

		return true;
	}

	/**
	 * Clearing mProgressing here lets the next toggle reach the player until setProgress reports
	 * progress again.
	 */
	public void hide() {
		setVisibility(View.GONE);
		mPlayButton.setVisibility(View.GONE);
		mProgressing = false;
	}

	public boolean isSuspend() {
		return isSuspend;
	}

	protected View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRoot = inflate.inflate(R.layout.media_controller, null);

		initControllerView(mRoot);

		return mRoot;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.vedio_refresh:
			doRefresh();
			break;
		}
	}

	@Override
	public void onFinishInflate() {
		if (mRoot != null)
			initControllerView(mRoot);
	}

	/**
	 * Dropping the player makes updatePausePlay return early until setMediaPlayer is called again.
	 */
	public void reset() {
		mPlayer = null;
		mShowFresh = false;
		setSusPend(false);
		mPlayButton.setProgress(0);
		mPlayButton.setVisibility(View.VISIBLE);
		mPlayButton.invalidate();
		setVisibility(View.GONE);
		mRefreshButton.setVisibility(View.GONE);
		setEnabled(true);
	}

	/**
	 * Each call removes the old children and inflates a fresh layout, and this view is detached
	 * from any current parent before joining the anchor, so it is never added twice.
	 */
	public void setAnchorView(ViewGroup view) {
		mAnchor = view;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		removeAllViews();
		View v = makeControllerView();
		addView(v, frameParams);

		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		mAnchor.addView(this);
	}

	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	/**
	 * Both 0 and 100 mean no download is running: setProgress(100) resets the button and clears
	 * mProgressing, while setProgress(40) sets it and draws 40.
	 */
	public void setProgress(int progress) {
		mProgress = progress;

		if (progress == 0 || progress == 100) {
			mPlayButton.reset();
			mProgressing = false;
		} else {
			mProgressing = true;
			updatePausePlay();
			mPlayButton.setProgress(progress);
		}
	}

	public void setRefreshListener(DownloadControlListener l) {
		mDownloadControler = l;
	}

	public void setSusPend(boolean susPend) {
		isSuspend = susPend;
	}

	/**
	 * The controller only becomes visible once an anchor is set; the play button is made visible
	 * either way.
	 */
	public void show() {
		mPlayButton.setVisibility(View.VISIBLE);
		if (mAnchor != null) {
			if (mPlayButton != null) {
				mPlayButton.requestFocus();
			}

			setVisibility(View.VISIBLE);
		}

		updatePausePlay();
	}

	public void showRefresh() {
		// mShowFresh stays set until refresh or reset, so later updates while playing keep showing refresh.
		mShowFresh = true;
		setRefreshImageVisibility(View.VISIBLE);
		mPlayButton.setVisibility(View.GONE);
	}

	/**
	 * An active progress from 1 to 99 takes precedence; otherwise a paused player gets a reset
	 * play button, and a playing one hides it or shows refresh when flagged.
	 */
	public void updatePausePlay() {
		if (mRoot == null || mPlayer == null) {
			return;
		}

		if (0 < mProgress && mProgress < 100) {
			mPlayButton.setProgress(mProgress);

		} else if (!mPlayer.isPlaying()) {

			mPlayButton.reset();
			mPlayButton.setVisibility(View.VISIBLE);
			mRefreshButton.setVisibility(View.GONE);
		} else {
			if (mShowFresh) {
				showRefresh();
			} else {
				mPlayButton.setVisibility(View.GONE);
			}
		}

		mPlayButton.setEnabled(!mProgressing);
	}

	public interface DownloadControlListener {
		public void cancel();

		public void reFresh();

		public void start();
	}
}

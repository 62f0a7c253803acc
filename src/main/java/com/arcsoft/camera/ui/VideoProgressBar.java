/*
 * Shows the recorded length of a multi-segment video as a seek bar whose maximum is the view width
 * in pixels, advanced by a handler-posted timer. init sets the total time, builds the views and
 * lists, resets, and starts the thumb blink. After that, start and pause alternate, and each pause
 * stores the segment's length in progress units and draws a block with a divider. A long press
 * marks a block, and delete removes the marked block's length. mRecorderLayout, mRecorderRect and
 * mRecorderTime share indices, which are also the blocks' tags.
 */
package com.arcsoft.camera.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.UiCmdListener;

import java.util.ArrayList;

public class VideoProgressBar extends RelativeLayout implements View.OnLongClickListener {
    private final String TAG = "VideoProgressBar";
    private Context mContext = null;
    private final int NO_SIGN = -1;

    public ArrayList<String> mVideoPath = null;
    /**
     * Index of the marked segment in the parallel lists, or NO_SIGN when none is marked.
     */
    private int mSignIndex = NO_SIGN;
    /**
     * Progress at the end of the last stored segment; the next pause subtracts it to get the new
     * segment's length.
     */
    private int mCurrentMaxProgress;

    /**
     * True from startProgress until pause; TwinkleRunnable also reads it to stop blinking while
     * recording.
     */
    boolean mProgressState = false;
    /**
     * Milliseconds between progress steps, recomputed on each UpdateRunnable tick and used by
     * getTotalTime to turn units back into time.
     */
    int mlPeriod = 0;
    /**
     * Maximum recording length in milliseconds, given to init.
     */
    int mAllTimeLength;

    private final int DELAY_START_UPDATE_PROGRESS = 0;
    private final int VIDEO_PROG_BAR_BG = 0xffffffff;
    private final int VIDEO_PROG_DIVID_LINE_BG = 0xff353535;

    private int mVideoProgBarHeight = 0;
    private int mWidth;

    SeekBar mSeekBar;
    private ArrayList<RelativeLayout> mRecorderLayout;
    private ArrayList<View> mRecorderRect;
    /**
     * Length of each stored segment in progress units, which equal pixels because the bar's
     * maximum is its width.
     */
    private ArrayList<Integer> mRecorderTime;
    private LinearLayout mLinearLayout;
    /**
     * Created in initLayout, but added to the bar only by SeekBarLayoutListener once the seek
     * bar's height is known.
     */
    View mThreeSecondLine;
    /**
     * 延时开始拍摄动作
     */
    boolean mbStartDelaying = false;
    /**
     * Set by pause while a delayed start is pending, so ProgressHandler drops that start instead
     * of running it.
     */
    boolean mbAbandonDelaying = false;
    RelativeLayout.LayoutParams paramThrSec = null;
    /**
     * Zero until the first layout pass; the segment rects use it as their height.
     */
    int mSeekBarHeight = 0;

    /**
     * thumb alpha twinkle
     */
    Drawable mThumb;
    /**
     * Gates TwinkleRunnable; cleared while recording or while a segment is marked, and set again
     * by pause, delete and exchangeSign.
     */
    boolean bThumbTwink = true;
    int mThumbAlpha;
    /**
     * True while the blink fades out, false while it fades in.
     */
    boolean mThumbTwinkleState;

    UpdateRunnable mUpdateRunnable = null;
    TwinkleRunnable mTwinkleRunnable = null;
    /**
     * Runs mUpdateRunnable only on the first start; later starts call the runnable directly.
     */
    private Thread mUpdateThread = null;
    private Thread mTwinkleThread = null;

    /**
     * Bound to the constructing thread's looper; both runnables repost themselves here, and
     * ProgressHandler handles the delayed-start and time-out messages.
     */
    Handler mHandler = new ProgressHandler(this);
    UiCmdListener mListener;

    public VideoProgressBar(Context c) {
        super(c);
        mContext = c;
    }

    private void deleteTimePeriod(int index) {
        bThumbTwink = true;
        // Subtracting this segment's length keeps progress equal to the sum of the remaining
        // segments.
        mSeekBar.setProgress(mSeekBar.getProgress() - mRecorderTime.get(index));
        mLinearLayout.removeView(mRecorderLayout.get(index));
        mRecorderRect.remove(index);
        mRecorderLayout.remove(index);

        // Renumbers the tags after the removed index so each tag still equals its list index for
        // onLongClick.
        for (int i = index; i < mRecorderLayout.size(); i++) {
            mRecorderLayout.get(i).setTag(i);
        }

        // The new last block hides its divider (child 1); startProgress shows it again when
        // recording resumes.
        if (mRecorderLayout.size() > 0)
            mRecorderLayout.get(mRecorderLayout.size() - 1).getChildAt(1).setVisibility(View.INVISIBLE);
        mRecorderTime.remove(index);
        // The next pause measures its segment from this reduced progress.
        mCurrentMaxProgress = mSeekBar.getProgress();
        mSignIndex = NO_SIGN;
    }

    /**
     * draw the vertical line between each 2 recording
     */
    private void drawVerticalLine(int pw) {
        // add record length layout
        RelativeLayout l1 = new RelativeLayout(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, mVideoProgBarHeight);
        // Block width in pixels equals the newest segment's progress length, so a 120-unit segment
        // gets a 120 px block.
        int width = mRecorderTime.get(mRecorderTime.size() - 1);
        lp.width = width;
        l1.setLayoutParams(lp);
        // The tag is the block's list index, read back by onLongClick and renumbered by
        // deleteTimePeriod.
        l1.setTag(mRecorderTime.size() - 1);
        l1.setOnLongClickListener(this);

        // add record rect
        View v = new View(mContext);
        // The rect leaves 2 scaled pixels at the right for the divider placed at leftMargin width
        // minus 2.
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(width - ScaleUtils.scale(2), mSeekBarHeight);
        v.setLayoutParams(l);
        l1.addView(v, l);

        // add record vertical line
        View v1 = new View(mContext);
        Bitmap bitmap = Bitmap.createBitmap(ScaleUtils.scale(2), ScaleUtils.scale(16), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(VIDEO_PROG_DIVID_LINE_BG);
        v1.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(ScaleUtils.scale(2), ScaleUtils.scale(16));
        v1.setLayoutParams(l2);
        l2.addRule(RelativeLayout.CENTER_VERTICAL);
        l2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        l2.leftMargin = width - ScaleUtils.scale(2);
        // Hidden until startProgress begins a new segment, so the block at the bar's tip shows no
        // divider.
        v1.setVisibility(View.INVISIBLE);
        l1.addView(v1, l2);

        // Blocks are laid out left to right, so their positions follow their order in the lists.
        mLinearLayout.addView(l1);
        mRecorderLayout.add(l1);
        mRecorderRect.add(v);
    }

    /**
     * init the progress bar layout
     *
     */
    private void initLayout() {
        // Builds mThumb, in its wide idle form, before setThumb below needs it.
        resetThumb(true);

        mVideoProgBarHeight = ScaleUtils.scale(16);
        View bg = new View(mContext);
        LayoutParams bgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mVideoProgBarHeight);
        bg.setBackgroundColor(0xff222222);

        /**
         * background
         */
        this.addView(bg, bgLayoutParams);

        /**
         * seek bar
         */
        mSeekBar = new SeekBar(mContext, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ScaleUtils.scale(16));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mSeekBar.setLayoutParams(params);
        mSeekBar.setThumb(mThumb);
        mSeekBar.setProgressDrawable(getResources().getDrawable(getResources().getIdentifier("video_progressbar",
                "drawable", mContext.getPackageName())));
        this.addView(mSeekBar, params);
        mSeekBar.setOnTouchListener(new TouchBlocker(this));

        /**
         * record split vertical line
         */
        mLinearLayout = new LinearLayout(mContext);
        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mVideoProgBarHeight);
        // Added after the seek bar, so the segment blocks draw over it.
        this.addView(mLinearLayout, lineLayoutParams);

        mThreeSecondLine = new View(mContext);
        Bitmap bmp = Bitmap.createBitmap(ScaleUtils.scale(2), ScaleUtils.scale(16), Bitmap.Config.ARGB_8888);
        Canvas cs = new Canvas(bmp);
        cs.drawColor(VIDEO_PROG_DIVID_LINE_BG);
        mThreeSecondLine.setBackground(new BitmapDrawable(mContext.getResources(), bmp));
        mThreeSecondLine.setId(0x08A00027);

        // The listener adds mThreeSecondLine once the seek bar has a height.
        mSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new SeekBarLayoutListener(this));
    }

    /**
     * pause launching time
     */
    private void pauseProgress() {
        // Ends the update chain, which otherwise keeps reposting itself.
        mHandler.removeCallbacks(mUpdateRunnable);
        bThumbTwink = true;
        // A segment's length is the progress gained since the last pause, so pauses at 120 and 300
        // store 120, then 180.
        if (mRecorderTime.size() == 0) {
            mRecorderTime.add(mSeekBar.getProgress());
        } else {
            mRecorderTime.add(mSeekBar.getProgress() - mCurrentMaxProgress);
        }
        mCurrentMaxProgress = mSeekBar.getProgress();
        drawVerticalLine(mSeekBar.getProgress());

        // Long clicks are re-enabled on all blocks; startProgress turns them off.
        for (RelativeLayout l : mRecorderLayout) {
            l.setLongClickable(true);
        }
    }

    /**
     * start launching time
     *
     */
    private void startProgress() {
        // Does nothing when the bar is already full.
        if (mSeekBar.getProgress() != mSeekBar.getMax()) {

            // Starting clears any mark by making its rect transparent.
            if (NO_SIGN != mSignIndex) {
                mRecorderRect.get(mSignIndex).setBackgroundColor(0x00000000);
                mSignIndex = NO_SIGN;
            }

            // Shows the previous last block's divider, separating it from the segment about to
            // grow.
            if (mRecorderLayout.size() != 0)
                mRecorderLayout.get(mRecorderLayout.size() - 1).getChildAt(1).setVisibility(View.VISIBLE);

            for (RelativeLayout l : mRecorderLayout) {
                l.setLongClickable(false);
            }

            // The first start runs mUpdateRunnable once on a new thread, and from then on it
            // reposts through mHandler. Later starts run it directly on the calling thread.
            if (null == mUpdateThread) {
                if (null == mUpdateRunnable) {
                    mUpdateRunnable = new UpdateRunnable(this);
                }

                mUpdateThread = new Thread(mUpdateRunnable);
                mUpdateThread.start();
            } else {
                mUpdateRunnable.run();
            }

            bThumbTwink = false;
            // The recording thumb is the narrow variant at full alpha, and bThumbTwink false keeps
            // TwinkleRunnable from fading it.
            resetThumb(false);
            mThumb.setAlpha(255);
            mSeekBar.setThumb(mThumb);
            mThumbTwinkleState = true;
            mProgressState = true;
        }
    }

    /**
     * Uses the same 1, 3 or 2 unit step rules as UpdateRunnable's period. setProgress clamps to
     * the max, so 999 + 2 on a 1000 bar lands on 1000 and triggers pause.
     */
    final void updateProgress() {
        int step;
        int progress = mSeekBar.getProgress();
        if (ScaleUtils.SCREEN_DPI < ScaleUtils.SCALE_BASE_DPI) {
            step = 1;
        } else if (mSeekBar.getMax() > ScaleUtils.SCALE_BASE_Y) {
            step = 3;
        } else {
            step = 2;
        }
        mSeekBar.setProgress(progress + step);
        if (mSeekBar.getProgress() == mSeekBar.getMax()) {
            pause();
        }
    }

    /**
     * add recorded video path array
     *
     * @param path the path of the cached recorded video
     */
    public void addRecordVideoPath(String path) {
        mVideoPath.add(path);
    }

    /**
     * delay start launching progress
     */
    public void delayUpdateProgress() {
        Message m = new Message();
        // delayed-start message, handled by ProgressHandler
        m.what = UIGlobalDef.CAMAPP_DELAY_START_UPDATE_PROGRESS;
        // Even with zero delay the start runs on a later handler turn, so a pause in between can
        // set mbAbandonDelaying.
        mHandler.sendMessageDelayed(m, 0);

        mbStartDelaying = true;
        mbAbandonDelaying = false;
    }

    /**
     * delete the current selected time
     *
     * @param length index of the time period to delete
     */
    public void delete(int length) {
        // Deletes only when length names the marked segment. Otherwise exchangeSign with the
        // current mark clears it, and with nothing marked nothing happens.
        if (NO_SIGN != mSignIndex && length == mSignIndex) {
            deleteTimePeriod(mSignIndex);
        } else if (NO_SIGN != mSignIndex && length != mSignIndex) {
            exchangeSign(mSignIndex);
        }
    }

    public void deleteLast(int length){
        // Removes the segment at the given index whether or not it is marked.
        deleteTimePeriod(length);
    }

    /**
     * destroy progress view, remove all views, and if these were something on
     * the progress, stop it and update state
     */
    public void destroy() {
        resetProgress(true);
    }

    /**
     * exchange sign
     *
     * @param sign index of the time period to sign
     */
    public void exchangeSign(int sign) {
        bThumbTwink = true;
        // Needs a current mark, because its rect is made transparent first.
        mRecorderRect.get(mSignIndex).setBackgroundColor(0x00000000);

        // signTimePeriod widened the last rect to its full length, so here it is narrowed back by
        // 2 scaled pixels to uncover the divider space.
        if (mSignIndex == mRecorderTime.size() - 1) {
            View v = mRecorderRect.get(mSignIndex);
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(mRecorderTime.get(mSignIndex)
                    - ScaleUtils.scale(2), mSeekBarHeight);
            l.addRule(RelativeLayout.CENTER_VERTICAL);
            v.setLayoutParams(l);
        }

        // The same index toggles the mark off; a different index moves the mark there.
        if (mSignIndex != sign) {
            mSignIndex = sign;
            signTimePeriod(sign);
        } else {
            mSignIndex = NO_SIGN;
        }
    }

    public int getLastVideoIndex() {
        // Returns -1 when no segment is stored.
        return mRecorderTime.size() - 1;
    }

    public int getSelectedVideoIndex() {
        return mSignIndex;
    }

    public String getSelectedVideoPath(int index) {
        return mVideoPath.get(index);
    }

    /**
     * get the total recorded video time
     *
     * @return the sum of all recorded periods as time
     */
    public long getTotalTime() {
        long time = 0;
        int length = mRecorderTime.size();
        if (0 != length) {
            for (int count = 0; count < length; count++) {
                // Turns units back into ms using mlPeriod, which covers 1, 3 or 2 units per step:
                // 120 units with mlPeriod 30 and step 2 give 120*30/2 = 1800 ms. The result is 0
                // until UpdateRunnable has set mlPeriod.
                if (ScaleUtils.SCREEN_DPI < ScaleUtils.SCALE_BASE_DPI) {
                    time += mRecorderTime.get(count) * mlPeriod;
                } else if (mSeekBar.getMax() > ScaleUtils.SCALE_BASE_Y) {
                    time += mRecorderTime.get(count) * mlPeriod / 3;
                } else {
                    time += mRecorderTime.get(count) * mlPeriod / 2;
                }

            }
        }
        return (time);
    }

    public int getVideoFileSize() {
        // Returns 0 before initRecorderFilePara creates the lists.
        if (null != mRecorderTime) {
            return mRecorderTime.size();
        }
        return 0;
    }

    public ArrayList<String> getVideoPath() {
        return mVideoPath;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mWidth = getWidth();
        // Setting the max to the width in pixels is what lets progress units double as block
        // widths.
        mSeekBar.setMax(mWidth);
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag is the block's list index set in drawVerticalLine.
        int index = (Integer) ((RelativeLayout) v).getTag();
        // With no mark, marks this block; otherwise exchangeSign toggles or moves the mark.
        if (-1 == mSignIndex) {
            signTimePeriod(index);
        } else {
            exchangeSign(index);
        }
        if (null != mListener) {
            // The listener gets the resulting index, which is NO_SIGN after toggling off.
            mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_SELECTED_VIDEO, mSignIndex);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * pause launching progress
     *
     * @return false if a delayed start is pending, else true
     */
    public boolean pause() {
        boolean ret = false;
        // A segment is stored only when recording was running.
        if (mProgressState) {
            pauseProgress();
            mProgressState = false;
            // On a full bar, the time-out notice waits for the time integer division lost. In the
            // step-2 branch, 15000 ms on a 1080 px bar gives a 27 ms period, and 27*540 = 14580,
            // so the delay is 420 ms.
            if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                Message m = new Message();
                // out-of-time message, handled by ProgressHandler
                m.what = UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_STOP_RECORDER;
                if (ScaleUtils.SCREEN_DPI < ScaleUtils.SCALE_BASE_DPI) {
                    mHandler.sendMessageDelayed(m, mAllTimeLength - (mAllTimeLength / mSeekBar.getMax()) * mSeekBar.getMax());
                } else if (mSeekBar.getMax() > ScaleUtils.SCALE_BASE_Y) {
                    mHandler.sendMessageDelayed(m, mAllTimeLength - (mAllTimeLength * 3 / mSeekBar.getMax()) * (mSeekBar.getMax() / 3));
                } else {
                    mHandler.sendMessageDelayed(m, mAllTimeLength - (mAllTimeLength * 2 / mSeekBar.getMax()) * (mSeekBar.getMax() / 2));
                }
            }
        }

        // A pending delayed start is marked to be dropped, and false tells the caller the pause
        // landed during that delay.
        if (mbStartDelaying) {
            mbAbandonDelaying = true;
        } else {
            ret = true;
        }

        return ret;
    }

    public void removeDeleteVideoPath(int index) {
        mVideoPath.remove(index);
    }

    /**
     * reset progress view and update the video file data
     *
     * @param clearThreads if true -> force to delete all the update progress and twinkle thread
     */
    public void resetProgress(boolean clearThreads) {
        // Pausing first stores any running segment, and its block is then wiped with the rest.
        pause();
        mLinearLayout.removeAllViews();
        mRecorderLayout.clear();
        mRecorderRect.clear();
        mRecorderTime.clear();
        mVideoPath.clear();
        mSeekBar.setProgress(0);
        mCurrentMaxProgress = 0;
        mSignIndex = NO_SIGN;
        resetThumb(true);
        // Interrupting does not remove callbacks already posted; nulling the runnable fields is
        // what stops both chains at their next null check.
        if (clearThreads) {
            if (null != mUpdateThread) {
                mUpdateThread.interrupt();
                mUpdateThread = null;
                mUpdateRunnable = null;
            }

            if (null != mTwinkleThread) {
                mTwinkleThread.interrupt();
                mTwinkleThread = null;
                mTwinkleRunnable = null;
            }
        }
    }

    public void resetThumb(boolean normalThumb) {
        int h = ScaleUtils.scale(16);
        Bitmap bmp;
        // With h = 16 scaled pixels, the idle thumb is 32 by 16 and the recording thumb 8 by 16;
        // the new drawable shows only once passed to setThumb.
        if (normalThumb) {
            bmp = Bitmap.createBitmap(h * 2, h, Bitmap.Config.ARGB_8888);
        } else {
            bmp = Bitmap.createBitmap(h / 2, h, Bitmap.Config.ARGB_8888);
        }
        Canvas cs = new Canvas(bmp);
        cs.drawColor(0xffffffff);
        mThumb = new BitmapDrawable(mContext.getResources(), bmp);
    }

    public void setListener(UiCmdListener listener) {
        mListener = listener;
    }

    /**
     * sign from the selected time period to back
     *
     * @param length index of the time period to sign
     */
    public void signTimePeriod(int length) {
        // The last rect is widened to its full segment length to cover the hidden divider space.
        if (length == mRecorderTime.size() - 1) {
            View v = mRecorderRect.get(length);
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(mRecorderTime.get(length), mSeekBarHeight);
            l.addRule(RelativeLayout.CENTER_VERTICAL);
            v.setLayoutParams(l);
        }
        mRecorderRect.get(length).setBackgroundColor(0xffff0000);
        mSignIndex = length;

        // Hides the thumb and stops its blink while a segment is marked.
        bThumbTwink = false;
        mThumb.setAlpha(0);
        mSeekBar.setThumb(mThumb);
    }

    /**
     * start progress
     */
    public void start() {
        // Ignored while already recording.
        if (!mProgressState) {
            startProgress();
        }
    }

    public void videoSelectEnabled(boolean can) {
        // Does nothing before initRecorderFilePara creates the list.
        if (null != mRecorderLayout) {
            for (RelativeLayout l : mRecorderLayout) {
                l.setLongClickable(can);
            }
        }
    }

    public void onBackToVideo(int duration) {
        // Fades the view from its current alpha to fully opaque over duration ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", this.getAlpha(), 1);
        alpha.setDuration(duration);
        alpha.start();
    }

    /**
     * init thumb twinkle thread
     *
     */
    public void initVPThumbTwinkleThread() {
        // The thread runs the runnable once; later ticks come through mHandler every 50 ms.
        mTwinkleRunnable = new TwinkleRunnable(this);
        mTwinkleThread = new Thread(mTwinkleRunnable);
        mTwinkleThread.start();
    }

    /**
     * to see if the record video time had reached full or not
     *
     * @return true if full, else false
     */
    public boolean isRecordfull() {
        int progress = mSeekBar.getProgress();
        int progressMax = mSeekBar.getMax();
        if (progress == progressMax) {
            return true;
        }
        return false;
    }

    /**
     * init record video file parameters
     *
     */
    public void initRecorderFilePara() {
        // Replaces all four lists, dropping any stored segments.
        mRecorderLayout = new ArrayList<>();
        mRecorderRect = new ArrayList<>();
        mRecorderTime = new ArrayList<>();
        mVideoPath = new ArrayList<>();
    }

    /**
     * init video progress bar
     *
     */
    public void init(int allTimeLength) {
        // The order matters: initLayout creates the views and initRecorderFilePara the lists, and
        // resetProgress needs both. mAllTimeLength must be set before the first layout pass
        // divides by it.
        mAllTimeLength = allTimeLength;
        initLayout();
        initRecorderFilePara();
        resetProgress(true);
        initVPThumbTwinkleThread();
    }
}

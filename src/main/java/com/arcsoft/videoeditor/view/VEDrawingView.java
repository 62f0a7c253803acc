/*
 * Puts a drawing layer over video playback. It places a DrawingSurfaceView over the player and
 * feeds it pen settings as its IDrawingDelegate, while driving the player through
 * IVEDrawingViewListener. Touches on the surface are sorted into taps, which toggle play and
 * pause, and strokes. For a stroke, the buffered down event and the later moves go to the surface
 * and the pen buttons are hidden. Pen changes from the two VEPenSettingView panels are stored in
 * fields and repainted onto the button icons through Handler messages. init must run before most
 * methods, since they use the views it finds. unInit releases the views and saves pen color and
 * stroke to the activity's preferences.
 */
package com.arcsoft.videoeditor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.arcsoft.drawingkit.listener.IDrawingDelegate;
import com.arcsoft.drawingkit.view.DrawingSurfaceView;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.UtilFunc;

import java.util.Calendar;

/**
 * Not a View itself: it holds views looked up by id in the activity layout, and it receives
 * callbacks both from the drawing surface and from the pen setting panels.
 */
@SuppressLint("ClickableViewAccessibility")
public class VEDrawingView implements IDrawingDelegate, VEPenSettingView.IVEPenSettingListener{
    private final String LOG_TAG = "VEDrawingView";
    
    /**
     * Host-side player controls; every call goes through mVEDrawingViewListener, which may be null
     * until setVEDrawingViewListener is called.
     */
    public interface IVEDrawingViewListener {
        void setPlayButtonVisibility(boolean show);
        void doPlayerPause();
        void doPlayerPlay();
        void setPlayButtonUnshow(boolean show);
        boolean isPlayerPlaying();
        int getPlayerCurrentTime();
        void seekTo(int msec);
        void deleteDrawing();
    }
    
    /**
     * While null, getProgress returns 0, isPlaying returns false, and clicks are ignored.
     */
    IVEDrawingViewListener mVEDrawingViewListener = null;
    DrawingSurfaceView mDrawingSurfaceView = null;
    private RelativeLayout mDrawingPenLayout = null;
    private RelativeLayout mDrawingSurfaceLayout = null;
    private SharedPreferences mSharedPreferences = null;
    
    VEPenSettingView mVEPenSettingColor = null;
    VEPenSettingView mVEPenSettingStroke = null;
    ImageButton mPenSettingColorButton = null;
    ImageButton mPenSettingStrokeButton = null;
    ImageButton mDrawingCancelButton = null;

    private Activity mActivity = null;
    /**
     * Copy of the ACTION_DOWN event, held until the gesture is known to be a tap or a stroke; null
     * once a stroke has started or when no down is pending.
     */
    MotionEvent mDownEvent = null;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Wall-clock time of the last down, checked against the 100 ms tap limit on each move.
     */
    long mLastTime = 0;
    private int mPenColor = 0;
    private int mPenStroke = 0;
    /**
     * Right margin given to the cancel button when no drawing exists, computed in updateUI.
     */
    private int mCancelButtonMarginRight = 0;
    /**
     * Set when a stroke starts during playback; onPlayCompletion uses it to restart playback and
     * lock the drawing. Cancel, handleNextEvent and completion clear it.
     */
    boolean mNeedPlayAgain = false;
    /**
     * When true, the pen buttons are hidden, only cancel shows, and touches no longer start
     * strokes.
     */
    boolean mHasDrawing = false;
    
    private final int MSG_PLAY_COMPLETION = 0;
    private final int MSG_CHANGE_BUTTON_COLOR = 1;
    private final int MSG_CHANGE_BUTTON_STROKE = 2;
    private final int MSG_SHOW_BUTTONS = 3;
    
    /**
     * A no-argument Handler uses the Looper of the thread that builds this object, so icon
     * repaints requested from onPenChanged run there in order.
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
            // Posted 300 ms after a playback pass that held a stroke; it replays the video and
            // shows the play button again.
            case MSG_PLAY_COMPLETION: {
                if (mVEDrawingViewListener != null) {
                    mVEDrawingViewListener.doPlayerPlay();
                    mVEDrawingViewListener.setPlayButtonUnshow(false);
                }
                break;
            }
            // A new color recolors both button icons and the stroke panel's preview, so all three
            // match the pen.
            case MSG_CHANGE_BUTTON_COLOR: {
                int color = msg.arg1;
                changeStrokeButtonImageColor(color);
                changeColorButtonImage(color);
                if (mVEPenSettingStroke != null) {
                    mVEPenSettingStroke.updateImageColor(color);
                }
                break;
            }
            case MSG_CHANGE_BUTTON_STROKE: {
                int stroke = msg.arg1;
                int color = msg.arg2;
                changeStrokeButtonImage(stroke, color);
                break;
            }
            // Posted 500 ms after a stroke ends; a new stroke or a playback completion removes it
            // first, so buttons come back only after drawing pauses.
            case MSG_SHOW_BUTTONS: {
                updateButtonsVisibility(true);
                break;
            }
            default:
                break;
            }
        }
    };
    
    /**
     * Recolors the stroke icon's current bitmap. If the helper returns the same instance, the
     * drawable already holds it and only a redraw is needed; otherwise the new bitmap is
     * installed. Assumes the button's drawable is a BitmapDrawable.
     */
    final void changeStrokeButtonImageColor(int col) {
        if (mPenSettingStrokeButton != null) {
            BitmapDrawable bd = (BitmapDrawable) mPenSettingStrokeButton.getDrawable();
            if (bd != null) {
                Bitmap src = bd.getBitmap();
                Bitmap bitmap = UtilFunc.changeBitmapColor(src, col);
                if (bitmap == src) {
                    mPenSettingStrokeButton.invalidate();
                } else {
                    mPenSettingStrokeButton.setImageBitmap(bitmap);
                }
            }
        }
    }
    
    /**
     * Same recolor step as above, applied to the color button's icon.
     */
    final void changeColorButtonImage(int col) {
        if (mPenSettingColorButton != null) {
            BitmapDrawable bd = (BitmapDrawable) mPenSettingColorButton.getDrawable();
            if (bd != null) {
                Bitmap src = bd.getBitmap();
                Bitmap bitmap = UtilFunc.changeBitmapColor(src, col);
                if (bitmap == src) {
                    mPenSettingColorButton.invalidate();
                } else {
                    mPenSettingColorButton.setImageBitmap(bitmap);
                }
            }
        }
    }
    
    /**
     * Draws the stroke icon as a filled circle of diameter stroke in the pen color, centered on
     * the bitmap. Example: stroke 20 on a 60-pixel bitmap gives radius 10 at (30, 30). With no
     * drawable yet, it decodes only the bounds of the ve_pen_stroke_bar resource and builds a
     * square bitmap whose side is that resource's width.
     */
    final void changeStrokeButtonImage(int stroke, int color) {
        if (mPenSettingStrokeButton != null) {
            BitmapDrawable bd = (BitmapDrawable) mPenSettingStrokeButton.getDrawable();
            Bitmap bitmap = null;
            if (bd == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(mActivity.getResources(), UtilFunc.getResId(mActivity, "ve_pen_stroke_bar", "drawable"), options);
                bitmap = Bitmap.createBitmap(options.outWidth, options.outWidth, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = bd.getBitmap();
            }
            // Clears the earlier circle so that a smaller stroke does not leave a larger circle
            // showing around it.
            bitmap.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmap);
            mPaint.setColor(color);
            mPaint.setStyle(Style.FILL);
            canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, stroke / 2f, mPaint);
            // A new bitmap has to be installed on the button, while one drawn in place only needs
            // a redraw.
            if (bd == null) {
                mPenSettingStrokeButton.setImageBitmap(bitmap);
            } else {
                mPenSettingStrokeButton.invalidate();
            }
        }
    }
    
    /**
     * The color and stroke buttons pause the player and toggle their panel. Cancel discards the
     * drawing. Any other view that reaches here resumes playback and hides both panels.
     */
    final OnClickListener mOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            if (mVEDrawingViewListener == null) {
                return;
            }

            if (v == mPenSettingColorButton) {
                mVEDrawingViewListener.doPlayerPause();
                boolean isDisplayed = mVEPenSettingColor.getVisibility() == View.VISIBLE;
                mVEPenSettingColor.setVisibility(isDisplayed ? View.GONE : View.VISIBLE);
            } else if (v == mPenSettingStrokeButton) {
                mVEDrawingViewListener.doPlayerPause();
                boolean isDisplayed = mVEPenSettingStroke.getVisibility() == View.VISIBLE;
                mVEPenSettingStroke.setVisibility(isDisplayed ? View.GONE : View.VISIBLE);
            } else if(v == mDrawingCancelButton) {
                // Cancel returns to the pen-button state. If the surface holds strokes, it rewinds
                // to 0 and clears them; otherwise the host is asked to delete the record.
                mNeedPlayAgain = false;
                setHasDrawing(false);
                if (mDrawingSurfaceView != null && mDrawingSurfaceView.hasContent()) {
                    mVEDrawingViewListener.doPlayerPause();
                    mVEDrawingViewListener.seekTo(0);
                    mDrawingSurfaceView.clearAll();
                    // Tells the surface the playhead is now at 0, matching the seekTo above.
                    mDrawingSurfaceView.onSeekEnd(0);
                } else {
                    // Delete this record.
                    mVEDrawingViewListener.deleteDrawing();
                }
            } else {
                mVEDrawingViewListener.doPlayerPlay();
                mVEPenSettingStroke.setVisibility(View.INVISIBLE);
                mVEPenSettingColor.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Needs init to have found the buttons. With a drawing, only cancel shows, at right margin 0.
     * Without one, cancel is hidden, but its margin is set so that when updateButtonsVisibility
     * later shows it, it sits left of both pen buttons.
     */
    final void setHasDrawing(boolean hasDrawing) {
        mHasDrawing = hasDrawing;
        LayoutParams lp = (LayoutParams) mDrawingCancelButton.getLayoutParams();
        if (mHasDrawing) {
            mPenSettingColorButton.setVisibility(View.GONE);
            mPenSettingStrokeButton.setVisibility(View.GONE);
            mDrawingCancelButton.setVisibility(View.VISIBLE);
            lp.rightMargin = 0;
        } else {
            mPenSettingColorButton.setVisibility(View.VISIBLE);
            mPenSettingStrokeButton.setVisibility(View.VISIBLE);
            mDrawingCancelButton.setVisibility(View.GONE);
            lp.rightMargin = mCancelButtonMarginRight;
        }
    }
    
    /**
     * Does nothing while a drawing exists, so the cancel-only state survives strokes and timers.
     * Hiding also closes both panels. The play button is changed only while the player is paused.
     */
    final void updateButtonsVisibility(boolean show) {
        if (mHasDrawing) {
            return;
        }

        if (!show) {
            mVEPenSettingColor.setVisibility(View.INVISIBLE);
            mVEPenSettingStroke.setVisibility(View.INVISIBLE);
        }

        mPenSettingColorButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mPenSettingStrokeButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mDrawingCancelButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (mVEDrawingViewListener != null && !mVEDrawingViewListener.isPlayerPlaying()) {
            mVEDrawingViewListener.setPlayButtonVisibility(show);
        }
    }

    /**
     * Tells taps from strokes. A move becomes a stroke when no drawing exists and the finger has
     * moved more than 20 px on either axis or more than 100 ms have passed. Example: a down at
     * (100,100) and a move at (110,105) after 50 ms is still a tap; a move to (130,100) starts a
     * stroke. Returning true keeps the whole gesture coming here.
     */
    final OnTouchListener mOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = true;
            long currentTime = Calendar.getInstance().getTimeInMillis();
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownEvent = MotionEvent.obtain(event);
                mLastTime = currentTime;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!mHasDrawing && (mDownEvent == null
                        || currentTime - mLastTime > 100
                        || !(Math.abs(event.getX() - mDownEvent.getX()) <= 20f)
                        || !(Math.abs(event.getY() - mDownEvent.getY()) <= 20f))) {
                    // The stored down is replayed first so the stroke begins where the finger
                    // landed. Moves made while the gesture was still a possible tap are not
                    // forwarded.
                    if (mDownEvent != null) {
                        UtilFunc.Log(LOG_TAG, "Handle touch down event, start drawing!");
                        mHandler.removeMessages(MSG_SHOW_BUTTONS);
                        updateButtonsVisibility(false);
                        mDrawingSurfaceView.onTouchEvent(mDownEvent);
                        mDownEvent = null;
                        mNeedPlayAgain = true;
                        if (mVEDrawingViewListener != null) {
                            mVEDrawingViewListener.setPlayButtonUnshow(true);
                        }
                    }

                    // Forwards moves only after a stroke has begun in this pass; once
                    // onPlayCompletion clears the flag, further moves are dropped.
                    if (mNeedPlayAgain) {
                        mDrawingSurfaceView.onTouchEvent(event);
                    }
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A pending down at release means no stroke began, so the gesture is a tap that
                // toggles play and pause. This also runs while a drawing exists.
                if (mDownEvent != null) {
                    UtilFunc.Log(LOG_TAG, "Handle click event!");
                    if (mVEDrawingViewListener != null) {
                        if (mVEDrawingViewListener.isPlayerPlaying()) {
                            mVEDrawingViewListener.doPlayerPause();
                        } else {
                            mVEDrawingViewListener.doPlayerPlay();
                            mVEPenSettingStroke.setVisibility(View.INVISIBLE);
                            mVEPenSettingColor.setVisibility(View.INVISIBLE);
                        }
                    }
                    mDownEvent = null;
                } else if (mNeedPlayAgain) {
                    if (mVEDrawingViewListener != null) {
                        mVEDrawingViewListener.setPlayButtonUnshow(false);
                    }
                    mDrawingSurfaceView.onTouchEvent(event);
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_BUTTONS, 500);
                }
                break;
            }
            default: {
                break;
            }                
            }
            return handled;
        }
    };

    /**
     * Sizes come from UtilFunc.getDimensRelativeHeight. The pen layout gets the same value as top
     * and right padding, and both panels get one shared top margin. The cancel margin is twice the
     * button margin plus twice the button width. Example: margin 10 and width 40 give 100, which
     * puts cancel left of the two pen buttons.
     */
    private void updateUI() {
        // update the top position setting
        int penColorMarginTop = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_DRAWING_PEN_COLOR_BUTTON_MARGIN", "dimen"));
        mDrawingPenLayout.setPadding(0, penColorMarginTop, penColorMarginTop,0);
        penColorMarginTop = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_DRAWING_PEN_SETTING_MARGIN_TOP", "dimen"));
        RelativeLayout penColorSettingLayout =  (RelativeLayout) mActivity.findViewById(
                UtilFunc.getResId(mActivity, "VE_Drawing_Pen_Setting_Color_Layout", "id"));
        LayoutParams lp = (LayoutParams) penColorSettingLayout.getLayoutParams();
        lp.topMargin = penColorMarginTop;
        penColorSettingLayout = (RelativeLayout) mActivity.findViewById(
                UtilFunc.getResId(mActivity, "VE_Drawing_Pen_Setting_Stroke_Layout", "id"));
        lp = (LayoutParams) penColorSettingLayout.getLayoutParams();
        lp.topMargin = penColorMarginTop;
        // update the right margin
        int penStrokeSettingLayoutRightMargin = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_DRAWING_PEN_SETTING_BUTTON_MARGIN", "dimen"));
        RelativeLayout penStrokeSettingLayout = (RelativeLayout) mActivity.findViewById(
                UtilFunc.getResId(mActivity, "VE_Drawing_Pen_Set_Stroke_Layout", "id"));
        lp = (LayoutParams) penStrokeSettingLayout.getLayoutParams();
        lp.rightMargin = penStrokeSettingLayoutRightMargin;
        mCancelButtonMarginRight = penStrokeSettingLayoutRightMargin * 2;
        penStrokeSettingLayoutRightMargin = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_DRAWING_PEN_SETTING_BUTTON_WIDTH", "dimen"));
        mCancelButtonMarginRight += penStrokeSettingLayoutRightMargin * 2;
    }

    @Override
    public long getAvailMem() {
        ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    @Override
    public int getPenColor() {
        return mPenColor;
    }

    /**
     * Pen is always fully opaque, and the pen type is fixed at 0.
     */
    @Override
    public int getPenOpacity() {
        return 255;
    }

    @Override
    public int getPenType() {
        return 0;
    }

    @Override
    public float getPenWidth() {
        return mPenStroke;
    }

    /**
     * The player's current position in milliseconds, or 0 with no listener.
     */
    @Override
    public int getProgress() {
        return mVEDrawingViewListener != null ? mVEDrawingViewListener.getPlayerCurrentTime() : 0;
    }

    /**
     * Returns null before init or after unInit.
     */
    public Bitmap getThumbnail(int w, int h, int currentTime) {
        return mDrawingSurfaceView != null ? mDrawingSurfaceView.getThumbnail(w, h, currentTime) : null;
    }

    /**
     * Only acts when the surface has strokes: it clears them, ends any pending replay, and
     * switches to cancel-only mode.
     */
    public void handleNextEvent() {
        if (mDrawingSurfaceView != null && mDrawingSurfaceView.hasContent()) {
            mDrawingSurfaceView.clearAll();
            mNeedPlayAgain = false;
            setHasDrawing(true);
        }
    }
    
    public boolean hasDrawingContent() {
        return mDrawingSurfaceView != null ? mDrawingSurfaceView.hasContent() : false;
    }

    /**
     * A null activity leaves everything unset. Stored pen values are read before updateUI and
     * before the panels and icons are set up with them. The default color is HSV(180, 1, 1), full
     * cyan, and the default stroke is 20.
     */
    public void init(Activity activity, boolean hasDrawings) {
        if (activity != null) {
            mDrawingPenLayout = (RelativeLayout) activity.findViewById(UtilFunc.getResId(activity, "VE_Drawing_Pen_Layout", "id"));
            mActivity = activity;
            mHasDrawing = hasDrawings;
            mSharedPreferences = mActivity.getPreferences(0);
            mPenColor = mSharedPreferences.getInt("pen_color", Color.HSVToColor(new float[] { 180, 1.0f, 1.0f }));
            mPenStroke = mSharedPreferences.getInt("pen_stroke", 20);
            updateUI();

            mDrawingSurfaceLayout = (RelativeLayout) activity.findViewById(UtilFunc.getResId(activity, "VE_Drawing_View_Layout", "id"));
            mDrawingSurfaceView = new DrawingSurfaceView(activity, null);
            // The surface is added to its parent before its layout params are used below, since
            // they exist only after addView.
            mDrawingSurfaceLayout.addView(mDrawingSurfaceView);
            mDrawingSurfaceView.init(null, this); 
   
            // The surface is square, with each side equal to AppContext.SCREEN_WIDTH.
            mDrawingSurfaceView.getLayoutParams().width = 
                    mDrawingSurfaceView.getLayoutParams().height = AppContext.SCREEN_WIDTH;
            mDrawingSurfaceView.setOnTouchListener(mOnTouchListener);
            mDrawingSurfaceView.setZOrderMediaOverlay(true);
            // These are static fields, so they affect every DrawingSurfaceView in the process, not
            // just this one.
            DrawingSurfaceView.MAX_LAYER_COUNT = Integer.MAX_VALUE;
            DrawingSurfaceView.SUPPORT_PRESSURE = false;
            DrawingSurfaceView.PEN_ONLY = false;

            mVEPenSettingColor = (VEPenSettingView) activity.findViewById(UtilFunc.getResId(activity, "VE_Drawing_Pen_Setting_Color", "id"));
            // Type 0 is the color panel and type 1 the stroke panel, matching onPenChanged, where
            // 0 means color and any other value means stroke.
            mVEPenSettingColor.init(activity, this, 0, mPenColor);
            mVEPenSettingColor.setVisibility(View.GONE);
            mVEPenSettingStroke = (VEPenSettingView) activity.findViewById(UtilFunc.getResId(activity, "VE_Drawing_Pen_Setting_Stroke", "id"));
            mVEPenSettingStroke.init(activity, this, 1, mPenStroke);
            mVEPenSettingStroke.updateImageColor(mPenColor);
            mVEPenSettingStroke.setVisibility(View.GONE);

            mPenSettingColorButton = (ImageButton) activity.findViewById(UtilFunc.getResId(activity, "VE_Drawing_Pen_Color_Button", "id"));
            mPenSettingColorButton.setOnClickListener(mOnClickListener);
            mPenSettingStrokeButton = (ImageButton) activity.findViewById(UtilFunc.getResId(activity, "VE_Drawing_Pen_Stroke_Button", "id"));
            mPenSettingStrokeButton.setOnClickListener(mOnClickListener);
            
            mDrawingCancelButton = (ImageButton) activity.findViewById(UtilFunc.getResId(activity, "VE_Drawing_Cancel_Button", "id"));
            mDrawingCancelButton.setOnClickListener(mOnClickListener);
            
            // Icons are painted from the stored values before setHasDrawing, which needs all three
            // buttons found.
            changeColorButtonImage(mPenColor);
            changeStrokeButtonImage(mPenStroke, mPenColor);
            setHasDrawing(mHasDrawing);
        }
    }

    @Override
    public boolean isPlaying() {
        return mVEDrawingViewListener != null ? mVEDrawingViewListener.isPlayerPlaying() : false;
    }

    @Override
    public void notEnoughMemory() {
    }

    /**
     * Ignored until init has found both buttons. Any pending message of the same kind is removed
     * first, so a burst of changes repaints only the latest value. A stroke message also carries
     * the current color so the circle is drawn in it.
     */
    @Override
    public void onPenChanged(int type, int value) {
        if (mPenSettingColorButton != null && mPenSettingStrokeButton != null) {
            if (type == 0) {
                mPenColor = value;
                Message msg = Message.obtain();
                msg.what = MSG_CHANGE_BUTTON_COLOR;
                msg.arg1 = value;
                mHandler.removeMessages(MSG_CHANGE_BUTTON_COLOR);
                mHandler.sendMessage(msg);
            } else {
                mPenStroke = value;
                Message msg = Message.obtain();
                msg.what = MSG_CHANGE_BUTTON_STROKE;
                msg.arg1 = value;
                msg.arg2 = mPenColor;
                mHandler.removeMessages(MSG_CHANGE_BUTTON_STROKE);
                mHandler.sendMessage(msg);
            }
        }
    }
    
    public void onPlayButtonClicked() {
        mVEPenSettingStroke.setVisibility(View.INVISIBLE);
        mVEPenSettingColor.setVisibility(View.INVISIBLE);
    }
    
    /**
     * After a pass with no stroke, it rewinds to 0 only if the surface is empty. After a pass with
     * a stroke, it schedules a replay in 300 ms, keeps the play button hidden, gives the surface
     * the end time, and locks into cancel-only mode.
     */
    public void onPlayCompletion() {
        if (mVEDrawingViewListener != null && mDrawingSurfaceView != null) {
            if (!mNeedPlayAgain) {
                if (!mDrawingSurfaceView.hasContent()) {
                    mVEDrawingViewListener.seekTo(0);
                }
            } else {
                mHandler.removeMessages(MSG_SHOW_BUTTONS);
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_COMPLETION, 300);
                mNeedPlayAgain = false;
                mVEDrawingViewListener.setPlayButtonUnshow(true);
                mDrawingSurfaceView.onPlayCompletion(mVEDrawingViewListener.getPlayerCurrentTime());
                setHasDrawing(true);
            }
        }
    }

    /**
     * Hides the surface but keeps it and its strokes.
     */
    public void preUnit() {
        if (mDrawingSurfaceView != null) {
            mDrawingSurfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false for a null name or when no surface exists.
     */
    public boolean save(String fileName) {
        return fileName == null || mDrawingSurfaceView == null ? false : mDrawingSurfaceView.save(fileName);
    }

    public void setVEDrawingViewListener(IVEDrawingViewListener listener) {
        mVEDrawingViewListener = listener;
    }

    /**
     * Uses GONE, so hidden views take no layout space, unlike preUnit's INVISIBLE.
     */
    public void setVisibility(boolean show) {
        if (mDrawingSurfaceView != null) {
            mDrawingSurfaceView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (mDrawingPenLayout != null) {
            mDrawingPenLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Needs init to have run, since the preferences are written without a null check. The pen
     * values are saved here so the next init starts from them.
     */
    public void unInit() {
        if (mVEPenSettingColor != null) {
            mVEPenSettingColor.unInit();
            mVEPenSettingColor = null;
        }
        if (mVEPenSettingStroke != null) {
            mVEPenSettingStroke.unInit();
            mVEPenSettingStroke = null;
        }
        if (mDrawingSurfaceView != null) {
            if (mDrawingSurfaceLayout.indexOfChild(mDrawingSurfaceView) >= 0) {
                mDrawingSurfaceLayout.removeView(mDrawingSurfaceView);     
            } 
            mDrawingSurfaceView.release();
            mDrawingSurfaceView = null;
        }
        
        mSharedPreferences.edit().putInt("pen_color", mPenColor).commit();
        mSharedPreferences.edit().putInt("pen_stroke", mPenStroke).commit();
    }
}

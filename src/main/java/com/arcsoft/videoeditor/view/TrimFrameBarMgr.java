/*
 * Drives a horizontal strip of video thumbnails with two draggable trim buttons that select a time
 * window of a storyboard, where mMaxGalleryWidth pixels stand for MAX_TRIM_LEN milliseconds. init
 * must run first: it sizes the cells from resources, derives the pixel-to-time scale, the
 * thumbnail count and the last cell's width, lays out the buttons, masks, progress marker and time
 * label, and sets the starting range. Button drags (mOnTouchListener) and gallery scrolls
 * (mOnGalleryMoveListener) both rewrite the shared mTrimRange through convertPosToTime and
 * convertTimeToPos. They then report start, change and end to the TrimFrameBarListener. Cells are
 * filled by updateGalleryThumbnail from the parent's thumbnail manager, with a gray placeholder
 * until an image exists.
 */
package com.arcsoft.videoeditor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.scenenavigator.ArcGallery.OnGalleryMoveListener;
import com.arcsoft.scenenavigator.ArcGallery.OnLayoutListener;
import com.arcsoft.scenenavigator.HierarchyAlterableGallery;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.UtilFunc;
import com.arcsoft.videoeditor.widget.FrameBarManager;

import java.io.File;

import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.session.MStoryboardSession;

/**
 * @ClassName: TrimFrameBarMgr
 * @Description: manager class of trim framebar.
 */
public class TrimFrameBarMgr extends FrameBarManager {

    /**
     * Callbacks fired by the touch and gallery-move handlers and by onPlayerReady; each range
     * handed out is a fresh copy of mTrimRange, so a listener that edits it does not move the
     * selection.
     */
    public interface TrimFrameBarListener extends FrameBarManager.OnFrameBarListener {
        // when gallery trim start.
        void onGalleryTrimStart(boolean isRightTrim, int startTime);

        // when gallery trim end.
        void onGalleryTrimEnd(final MPositionRange timeRange, boolean isLeftButton);

        // when gallery trim changed
        void onGalleryTrimChanged(int time);

        // when player ready ,and should reset player range .
        void onResetPlayerRange(MPositionRange timeRange);
    }

    private final String LOG_TAG = "TrimFrameBarMgr";

    // MIN_TRIM_LEN is in storyboard/clip scope
    private final static int MIN_TRIM_LEN = 3000; // ms
    /**
     * Time covered by mMaxGalleryWidth pixels; both conversion methods scale by this ratio, and a
     * storyboard longer than this starts with a window of exactly this length.
     */
    private final static int MAX_TRIM_LEN = 15000; // ms

    // every thumbnail's duration , dynamic.
    public static int TRIM_SEPERATOR_DURATION = 1500; // ms

    private MStoryboardSession mStoryboard = null;
    TrimFrameBarListener mTrimFrameBarListener = null;
    private String mFileName = null;

    private Bitmap mDefaultClipBitmap = null;

    ImageButton mLeftTrimButton = null; // trim button.
    ImageButton mRightTrimButton = null; // trim button.
    ImageView mLeftTrimMask = null; // mast.
    ImageView mRightTrimMask = null; // mast.
    ImageView mTrimProgress = null; // progress for play mode.
    private TextView mTrimTimeText = null;

    /**
     * Current selection in storyboard milliseconds: mPos is the start and mLen the length, and
     * several handlers treat mPos + mLen - 1 as the last selected millisecond.
     */
    final MPositionRange mTrimRange = new MPositionRange();

    private final Paint mPaint = new Paint();

    /**
     * Recorded from event.getX(), which is relative to the touched button; because the button
     * itself moves during a drag, later deltas measure how far the finger has moved from the point
     * where it grabbed the button.
     */
    int mTouchDownX = 0; // move x position when touch down.
    /**
     * Intrinsic width of the left trim drawable; it is the padding before the first cell and after
     * the last one, and the inset on both sides of the time-to-pixel scale.
     */
    int mGalleryOffsetX = 0; // Gallery offset X position.
    /**
     * Pixels standing for MAX_TRIM_LEN, i.e. screen width minus mGalleryOffsetX on each side; with
     * a 1080 px screen and a 40 px offset this is 1000.
     */
    int mMaxGalleryWidth = 0; // all thumbnails display maximum width.
    int mStoryboardDuration = 0; // storyboard duration
    /**
     * Width the whole storyboard would take at the same scale; for 20000 ms and a 1000 px maximum
     * this is 1333.
     */
    int mTotalGalleryWidth = 0; // all thumbnails total width.
    /**
     * Running sum of every onMoving offset; onMoveStop compares it with mMaxGalleryWidth -
     * mTotalGalleryWidth to detect scrolling past the storyboard end.
     */
    int mDistance;

    /**
     * Number of gallery cells, ceil(duration / TRIM_SEPERATOR_DURATION); the last cell is drawn
     * narrower so the strip ends exactly at mTotalGalleryWidth.
     */
    private int seperatorCount = 0; // thumbnails count

    public TrimFrameBarMgr(Activity activity, int recBmpCount) {
        super(activity, recBmpCount);
    }

    /**
     * Frees the parent's resources and the placeholder bitmap; with mStoryboard cleared, both
     * conversion methods return 0 until init is called again.
     */
    public void Uninit() {
        super.recycleResource();

        mStoryboard = null;
        if (mDefaultClipBitmap != null && !mDefaultClipBitmap.isRecycled()) {
            mDefaultClipBitmap.recycle();
        }

        mDefaultClipBitmap = null;

    }

    /**
     * Keeps a typed reference for the trim callbacks and also passes the listener to the parent so
     * its own frame-bar events still arrive.
     */
    public void setOnFrameBarListener(TrimFrameBarListener listener) {
        this.mTrimFrameBarListener = listener;
        super.setOnFrameBarListener(listener);
    }

    @Override
    protected void waitForSurfaceChangeComplete(Message msg) {

    }

    @Override
    protected View getAdapterView(int position, View convertView, ViewGroup parent,
            Context context) {
        // Views are recycled, so padding is reset first; only the first cell gets left padding and
        // only the last gets right padding, which centres the strip between the trim buttons. The
        // ImageView is kept in the tag because updateGalleryThumbnail reads it from there.
        View view = convertView;
        if (view == null) {
            view = View.inflate(m_Activity,
                    UtilFunc.getResId(m_Activity, "ve_trim_gallery_item", "layout"), null);
            ImageView imageView = (ImageView) view.findViewById(UtilFunc.getResId(m_Activity,
                    "VE_Trim_GalleryItem_Image", "id"));
            view.setTag(imageView);
        }
        view.setPadding(0, 0, 0, 0);
        // left boundary
        if (position == 0) {
            view.setPadding(mGalleryOffsetX, 0, 0, 0);
        }
        // right boundary
        if (m_iGalleryFrameCount - 1 == position) {
            view.setPadding(0, 0, mGalleryOffsetX, 0);
        }

        updateGalleryThumbnail(view, position, false);
        return view;
    }

    @Override
    protected void onGalleryItemClick(View view, int index) {

    }

    @Override
    protected boolean drawChildView(View view, int index) {
        // don't need to draw border.
        return false;
    }

    @Override
    protected void onGalleryChildReLocation(View view, int index, int offset, int length) {
    }

    /**
     * Maps a screen x coordinate to a storyboard time. It finds the x of cell 0 (the first visible
     * child's left, plus the padding when that child is cell 0, minus firstPos cells), takes the
     * distance from it and scales by MAX_TRIM_LEN / mMaxGalleryWidth. Example: firstPos 0, child
     * left 0, offset 40, pos 540 gives diff 500 and 500 * 15000 / 1000 = 7500 ms. Returns 0 before
     * init or when the gallery has no children.
     */
    final int convertPosToTime(int posInPixel) {
        int timeValue = 0;
        HierarchyAlterableGallery hgallery = getGallery();
        if (hgallery == null || mStoryboard == null)
            return timeValue;// error.
        View child = hgallery.getChildAt(0); // get first visile item. !!!
        if (child == null)
            return timeValue; // no view item.
        int left = child.getLeft();
        int firstPos = hgallery.getFirstVisiblePosition();
        if (firstPos == 0) {
            left += mGalleryOffsetX;
        }

        int diff = posInPixel - left + (firstPos * m_iGalleryCellWidth);
        // calculate time position within storyboard; the maximum gallery width spans MAX_TRIM_LEN.
        timeValue = (int) ((long) diff * MAX_TRIM_LEN / mMaxGalleryWidth);
        return timeValue;
    }

    /**
     * Inverse of convertPosToTime: the time becomes an absolute strip offset, is split into a cell
     * index and an offset within that cell, and is placed relative to the first visible child.
     * Example: 7500 ms gives 500 px, cell 5 with offset 0 if cells are 100 px wide, and with
     * firstPos 0 and the child at 0 the result is 40 + 500 = 540. Returns 0 when no child is laid
     * out.
     */
    final int convertTimeToPos(int time) {
        int posValue = 0;
        HierarchyAlterableGallery hgallery = getGallery();
        if (hgallery == null || mStoryboard == null)
            return posValue;// error.
        int absPos = (int) ((long) time * mMaxGalleryWidth / MAX_TRIM_LEN);
        int indexPos = (int) (absPos / m_iGalleryCellWidth);
        int childOffset = (int) (absPos % m_iGalleryCellWidth);

        View child = hgallery.getChildAt(0);
        if (child != null) {
            int left = child.getLeft();
            int firstPos = hgallery.getFirstVisiblePosition();
            if (firstPos == 0) {
                left += mGalleryOffsetX;
            }

            posValue = left + ((indexPos - firstPos) * m_iGalleryCellWidth + childOffset);
        }
        // absolute x position.
        return posValue;
    }

    /**
     * Returns early when the marker is already in the requested state, so repeated calls during a
     * drag do not restart the show or hide animation.
     */
    final void setProgressVisible(boolean isVisible) {
        if (mTrimProgress == null)
            return;
        if ((isVisible && mTrimProgress.getVisibility() == View.VISIBLE)
                || (!isVisible && View.INVISIBLE == mTrimProgress.getVisibility()))
            return;

        int animResId = isVisible ? UtilFunc.getResId(m_Activity, "ve_trim_progress_show", "anim")
                : UtilFunc.getResId(m_Activity, "ve_trim_progress_hide", "anim");
        Animation anim = AnimationUtils.loadAnimation(m_Activity, animResId);
        mTrimProgress.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mTrimProgress.clearAnimation();
        mTrimProgress.startAnimation(anim);
    }

    /**
     * The left margin is the x position of every view placed here, since init aligns them all to
     * the parent's left; negative values are ignored, which keeps the progress marker in place
     * when offsetX - width drops below zero. The view must use RelativeLayout.LayoutParams.
     */
    final void setLeftMargin(View inView, int value) {
        if (inView == null || value < 0)
            return;

        RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) inView
                .getLayoutParams();
        rlLayoutParams.leftMargin = value;
        inView.setLayoutParams(rlLayoutParams);
    }

    final int getLeftMargin(View inView) {
        if (inView == null)
            return 0;
        RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) inView
                .getLayoutParams();
        return rlLayoutParams.leftMargin;
    }

    // init default thumbnail bitmap.
    private void initDefaultBitmap() {
        // create default thumbnail bitmap.
        mDefaultClipBitmap = Bitmap.createBitmap(m_iGalleryCellWidth, m_iGalleryCellHeight,
                Config.ARGB_8888);
        mDefaultClipBitmap.eraseColor(Color.GRAY);
        Canvas canvas = new Canvas(mDefaultClipBitmap);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(2);
        // draw 2 line on left ///right ///
        canvas.drawLine(0, 0, 0, m_iGalleryCellHeight, mPaint);
        canvas.drawLine(m_iGalleryCellWidth, 0, m_iGalleryCellWidth, m_iGalleryCellHeight, mPaint);
    }

    // init time TextView
    private void initTimeTextView() {
        // The label shows the selection length, not a position; every caller passes
        // mTrimRange.mLen or the initial length.
        mTrimTimeText = (TextView) m_Activity.findViewById(UtilFunc.getResId(m_Activity,
                "VE_Trim_Time_Text", "id"));

        mTrimTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UtilFunc.getDimensRelativeHeight(
                m_Activity, UtilFunc.getResId(m_Activity, "VE_Trim_Time_Text_Size", "dimen")));
        mTrimTimeText.setText("00:0");
        mTrimTimeText.getLayoutParams().width = AppContext.SCREEN_WIDTH;
        mTrimTimeText.getLayoutParams().height = UtilFunc.getDimensRelativeHeight(m_Activity,
                UtilFunc.getResId(m_Activity, "VE_Trim_Time_Text_Height", "dimen"));
        RelativeLayout layout = (RelativeLayout) m_Activity.findViewById(UtilFunc.getResId(
                m_Activity, "VE_Trim_Time_Layout", "id"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout
                .getLayoutParams();
        params.height = UtilFunc.getDimensRelativeHeight(m_Activity,
                UtilFunc.getResId(m_Activity, "VE_Trim_Time_Layout_Height", "dimen"));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

    }

    // update gallery thumb cache image.
    private void updateGalleryThumbnail(View view, int position, boolean isForce) {
        if (view == null || mThumbnailMgr == null)
            return;

        ImageView child = (ImageView) view.getTag();
        Bitmap bmp = mThumbnailMgr.getThumbnail(position);

        // update default bitmap.
        if (bmp == null || bmp.isRecycled() || isForce) {
            bmp = mDefaultClipBitmap;
            if (bmp == null || bmp.isRecycled()) {
                return; // 无效 !!!
            }
        }
        Bitmap reuseBmp = null;
        Drawable rec = (BitmapDrawable) child.getDrawable();
        reuseBmp = rec == null ? null : ((BitmapDrawable) rec).getBitmap();

        // re-used .
        if (reuseBmp != null && !reuseBmp.isRecycled()
                && reuseBmp.getWidth() >= m_iGalleryThumbWidth) {
            reuseBmp.eraseColor(Color.TRANSPARENT);
        } else {
            reuseBmp = null;
        }
        final boolean isReused = reuseBmp != null;
        if (!isReused) {
            // create thumbnail bitmap for first time .
            if (position != seperatorCount - 1) {
                reuseBmp = Bitmap.createBitmap(m_iGalleryCellWidth, m_iGalleryCellHeight,
                        Config.ARGB_8888);
            } else { // the last thumbnail should process specially.
                int restWidth = m_iGalleryCellWidth + mTotalGalleryWidth - m_iGalleryCellWidth
                        * seperatorCount;
                restWidth = (restWidth < 1 ? 1 : restWidth);
                reuseBmp = Bitmap.createBitmap(restWidth, m_iGalleryCellHeight, Config.ARGB_8888);
            }
            if (reuseBmp == null) {
                return;
            }
        }
        // Drawing in place changes pixels without telling the view, so a reused bitmap needs
        // invalidate(), while a new one is attached with setImageBitmap.
        Canvas canvas = new Canvas(reuseBmp);
        canvas.drawBitmap(bmp, 0, 0, null);
        if (!isReused) {
            child.setImageBitmap(reuseBmp);
        } else { // invalidate trigers onDraw.
            child.invalidate();
        }
    }

    // time is in storyboard scope
    final void updateTimeText(int time) {
        if (mTrimTimeText == null)
            return;

        // Truncates to tenths: 12345 ms becomes "12.3s".
        int secondValue = time / 1000;
        int tenthValue = (time % 1000) / 100;

        String strTime = String.format("%d.%d", secondValue, tenthValue);
        strTime += "s";
        mTrimTimeText.setText(strTime);
    }

    public boolean isGalleryFling() {
        HierarchyAlterableGallery hgallery = getGallery();

        // Counts both a user fling and the gallery's own auto-scroll as moving.
        return hgallery == null ? false : hgallery.isFling() || hgallery.isAutoScrollStarted();
    }

    public void init(MStoryboardSession storyboard) {
        if (storyboard == null)
            return;
        if (mThumbnailMgr != null) {
            mThumbnailMgr.clearTodoListandCache();
        }

        // must get margin first! depend on resources.
        mGalleryOffsetX = ((BitmapDrawable) m_Activity.getResources().getDrawable(
                UtilFunc.getResId(m_Activity, "ve_trim_left", "drawable"))).getIntrinsicWidth();

        mStoryboard = storyboard;
        // get clip path
        MClip clip = mStoryboard.getClip(0);
        mFileName = UtilFunc.GetClipFileName(clip);

        mStoryboardDuration = storyboard.getDuration();

        m_iGalleryCellHeight = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(
                m_Activity, "VE_Trim_Gallery_Item_Height", "dimen"));

        m_iGalleryCellWidth = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(
                m_Activity, "VE_Trim_Gallery_Item_Width", "dimen"));

        m_iGalleryThumbWidth = m_iGalleryCellWidth;
        m_iGalleryThumbHeight = m_iGalleryCellHeight;
        // Order matters from here: cell width, then the scale, then the per-cell duration, then
        // the cell count. Example with 1000 px, 100 px cells and 20000 ms: TRIM_SEPERATOR_DURATION
        // = ceil(15000 * 100 / 1000) = 1500, seperatorCount = ceil(20000 / 1500) = 14.
        mMaxGalleryWidth = AppContext.SCREEN_WIDTH - mGalleryOffsetX * 2;
    
        mTotalGalleryWidth = (int) (mMaxGalleryWidth * (float) mStoryboardDuration / MAX_TRIM_LEN);
        TRIM_SEPERATOR_DURATION = (int) Math.ceil((double) MAX_TRIM_LEN * m_iGalleryThumbWidth / mMaxGalleryWidth);
        seperatorCount = (int) (Math.ceil((double) mStoryboardDuration / TRIM_SEPERATOR_DURATION));

        // update storyboard range.
        setClipRange(0, mStoryboardDuration);
        initDefaultBitmap();

        super.init(3, true);

        HierarchyAlterableGallery hgallery = getGallery();
        if (hgallery == null)
            return;
        hgallery.setChildWidth(m_iGalleryCellWidth);
        hgallery.enablePinchZoomEvent(true);
        hgallery.enableLongClick(false);
        hgallery.setOnGalleryMoveListener(mOnGalleryMoveListener);
        hgallery.setOnLayoutListener(mOnLayoutListener);
        // Both buttons are aligned to the parent's left and to the top of the gallery layout, so
        // their left margin alone sets their x position. The negative top margin shifts them up by
        // the VE_Trim_LR_Margin_Top dimension.
        setDataCount(seperatorCount);
        // register trim button listener.
        mLeftTrimButton = (ImageButton) m_Activity.findViewById(UtilFunc.getResId(m_Activity,
                "VE_Trim_Left_Button", "id"));
        int trimButtonMaskWidth = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(
                m_Activity, "VE_Trim_LR_Mask_Width", "dimen"));
        int trimButtonMaskHeight = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(
                m_Activity, "VE_Trim_LR_Mask_Height", "dimen"));
        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
                trimButtonMaskWidth, trimButtonMaskHeight);
        // add rules and margin
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnLayoutParams.addRule(RelativeLayout.ALIGN_TOP,
                UtilFunc.getResId(m_Activity, "VE_Trim_Gallery_Layout", "id"));
        btnLayoutParams.leftMargin = 0; // left
        // used for compensating the
                                        // margin bottom.
        btnLayoutParams.topMargin = -UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc
                .getResId(m_Activity, "VE_Trim_LR_Margin_Top", "dimen"));

        mLeftTrimButton.setLayoutParams(btnLayoutParams);
        mLeftTrimButton.setOnTouchListener(mOnTouchListener);
        // add right button
        mRightTrimButton = (ImageButton) m_Activity.findViewById(UtilFunc.getResId(m_Activity,
                "VE_Trim_Right_Button", "id"));

        RelativeLayout.LayoutParams btnRightLayoutParams = new RelativeLayout.LayoutParams(
                trimButtonMaskWidth, trimButtonMaskHeight);
        btnRightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnRightLayoutParams.addRule(RelativeLayout.ALIGN_TOP,
                UtilFunc.getResId(m_Activity, "VE_Trim_Gallery_Layout", "id"));
        btnRightLayoutParams.leftMargin = 0; // if storyboard duration <
                                             // 15000ms , then use real width.
        // used for compensating the margin
                                             // bottom.
        btnRightLayoutParams.topMargin = -UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc
                .getResId(m_Activity, "VE_Trim_LR_Margin_Top", "dimen"));

        mRightTrimButton.setLayoutParams(btnRightLayoutParams);
        mRightTrimButton.setOnTouchListener(mOnTouchListener);

        // initialize mask layout params
        mLeftTrimMask = (ImageView) m_Activity.findViewById(UtilFunc.getResId(m_Activity,
                "VE_Trim_Left_Mask", "id"));
        mRightTrimMask = (ImageView) m_Activity.findViewById(UtilFunc.getResId(m_Activity,
                "VE_Trim_Right_Mask", "id"));
        mTrimProgress = (ImageView) m_Activity.findViewById(UtilFunc.getResId(m_Activity,
                "VE_Trim_Progress", "id"));
        mTrimProgress.setVisibility(View.INVISIBLE);
        mRightTrimButton.setVisibility(View.VISIBLE);
        mLeftTrimButton.setVisibility(View.VISIBLE);
        // initial srogress.
        final int pgWidth = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(
                m_Activity, "VE_Trim_Progress_Width", "dimen"));
        final int pgHeight = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(
                m_Activity, "VE_Trim_Progress_Height", "dimen"));
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
                pgWidth, pgHeight);
        progressLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        Bitmap bitmapProgress = Bitmap.createBitmap(pgWidth, pgHeight, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapProgress);
        Paint paint1 = new Paint();
        paint1.setStyle(Style.FILL);
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        // The marker is a white bar with corner radius half its width, giving rounded ends.
        canvas.drawRoundRect(new RectF(0, 0, pgWidth, pgHeight), pgWidth / 2, pgWidth / 2, paint1);
        mTrimProgress.setImageBitmap(bitmapProgress);
        mTrimProgress.setLayoutParams(progressLayoutParams);

        initTimeTextView();

        // update trim buttons position;
        if (mStoryboardDuration <= MAX_TRIM_LEN) {
            int rightPosX = mStoryboardDuration >= 15000 ? AppContext.SCREEN_WIDTH
                    - mGalleryOffsetX : (mGalleryOffsetX + mTotalGalleryWidth);
            setLeftMargin(mRightTrimButton, rightPosX);
            mRightTrimMask.getLayoutParams().width = AppContext.SCREEN_WIDTH
                    - getLeftMargin(mRightTrimButton);
            updateTimeText(mStoryboardDuration);
            mTrimRange.mPos = 0;
            mTrimRange.mLen = mStoryboardDuration;
        } else {
            mLeftTrimMask.getLayoutParams().width = mGalleryOffsetX;
            mRightTrimMask.getLayoutParams().width = mGalleryOffsetX;
            setLeftMargin(mRightTrimButton, AppContext.SCREEN_WIDTH - mGalleryOffsetX);
            updateTimeText(MAX_TRIM_LEN);
            mTrimRange.mPos = 0;
            mTrimRange.mLen = MAX_TRIM_LEN;
        }

    }

    /**
     * A negative position hides the marker; a time inside [mPos, mPos + mLen] moves it; any other
     * time leaves it where it is.
     */
    public void onUpdateProgress(final int posToUpdate) {
        if (posToUpdate < 0) {
            setProgressVisible(false);
        } else if (posToUpdate >= mTrimRange.mPos
                && posToUpdate <= mTrimRange.mPos + mTrimRange.mLen) {
            int pos = convertTimeToPos(posToUpdate);
            setLeftMargin(mTrimProgress, pos);
            setProgressVisible(true);
        }

    }

    /**
     * Passes a copy of the current selection so the player can be limited to it.
     */
    public void onPlayerReady() {
        if (mTrimFrameBarListener != null && mTrimRange != null) {
            MPositionRange timeRange = new MPositionRange();
            timeRange.mPos = mTrimRange.mPos;
            timeRange.mLen = mTrimRange.mLen;
            mTrimFrameBarListener.onResetPlayerRange(timeRange);
        }
    }

    @Override
    public String getFilePath(int gridIndex) {

        String strFilePath = null;
        if (mFileName == null || mStoryboard == null || m_iGalleryFrameCount == 0) {
            return strFilePath;
        }
        File file = new File(mFileName);
        long lasModity = file.exists() ? file.lastModified() : 0;
        int startTime = (int) (((long) gridIndex * mStoryboardDuration) / m_iGalleryFrameCount);
        strFilePath = mFileName + ":" + startTime + "-" + lasModity;
        return strFilePath;
    }

    /**
     * Returns a copy, so callers cannot change the live selection.
     */
    public MPositionRange getClipRange() {
        MPositionRange timeRange = null;
        if (mTrimRange != null) {
            timeRange = new MPositionRange();
            timeRange.mPos = mTrimRange.mPos;
            timeRange.mLen = mTrimRange.mLen;
        }
        return timeRange;
    }

    @Override
    public boolean setGridItemThumb(int gridIndex, boolean isForce) {
        boolean bSuccess = false;
        HierarchyAlterableGallery hgallery = getGallery();
        if (hgallery == null || mThumbnailMgr == null)
            return bSuccess;
        int firstPos = hgallery.getFirstVisiblePosition();
        int lastPos = firstPos + hgallery.getChildCount();
        if (gridIndex < firstPos || gridIndex > lastPos)
            return bSuccess;

        View view = hgallery.getChildAt(gridIndex - firstPos);
        if (view != null) {
            updateGalleryThumbnail(view, gridIndex, isForce);
            bSuccess = true;
        }
        return bSuccess;
    }

    /**
     * Reads the first clip's range, replaces position and length, and writes it back.
     */
    private void setClipRange(int position, int duration) {
        if (mStoryboard == null)
            return;
        MClip clip = mStoryboard.getClip(0);
        MPositionRange timeRange = UtilFunc.getClipRange(clip);
        timeRange.mPos = position;
        timeRange.mLen = duration;
        UtilFunc.setClipRange(clip, timeRange);
    }

    /**
     * Declaration of touch on trim button listener.
     */
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true for every action consumes the gesture, so this listener keeps
            // receiving the MOVE and UP events of a drag.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = (int) event.getX();
                if (mTrimFrameBarListener != null) {
                    boolean isRightTrim = v.getId() != UtilFunc.getResId(m_Activity,
                            "VE_Trim_Left_Button", "id");
                    // A right-button drag starts at the last selected millisecond, a left-button
                    // drag at the first.
                    int startTime = isRightTrim ? mTrimRange.mPos + mTrimRange.mLen - 1
                            : mTrimRange.mPos;
                    mTrimFrameBarListener.onGalleryTrimStart(isRightTrim, startTime);
                }
                // show position.
                setProgressVisible(true);
                // The marker is placed at the left trim edge (button margin plus offset) or just
                // inside the right button.
                int x = UtilFunc.getResId(m_Activity, "VE_Trim_Left_Button", "id") == v.getId() ? getLeftMargin(mLeftTrimButton)
                        + mGalleryOffsetX
                        : getLeftMargin(mRightTrimButton) - mTrimProgress.getWidth();
                setLeftMargin(mTrimProgress, x);
                break;

            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) event.getX() - mTouchDownX;
                if (offsetX == 0)
                    break;
                if (UtilFunc.getResId(m_Activity, "VE_Trim_Left_Button", "id") == v.getId()) {
                    // Skips a move past the left limit and any inward move once the selection is
                    // at MIN_TRIM_LEN. The new margin is the old margin plus the delta, clamped at
                    // 0, and finalLeft is the screen x of the trim edge.
                    if (!(getLeftMargin(mLeftTrimButton) == 0 && offsetX < 0)) {
                        if (mTrimRange.mLen == MIN_TRIM_LEN && offsetX > 0)
                            break;
                        offsetX = ((offsetX + getLeftMargin(mLeftTrimButton)) >= 0 ? (offsetX + getLeftMargin(mLeftTrimButton))
                                : 0);
                        int finalLeft = offsetX + mGalleryOffsetX;
                        final int finalRight = mTrimRange.mPos + mTrimRange.mLen;
                        // With the left button at 0, the right button at the screen edge and a
                        // long storyboard, the length is set to exactly MAX_TRIM_LEN instead of
                        // being converted, so pixel rounding cannot shorten the full window.
                        if (offsetX == 0
                                && AppContext.SCREEN_WIDTH == getLeftMargin(mRightTrimButton) + mGalleryOffsetX
                                && mStoryboardDuration >= MAX_TRIM_LEN) {
                             mTrimRange.mLen = MAX_TRIM_LEN;
                             mTrimRange.mPos = finalRight - MAX_TRIM_LEN;
                        } else {
                            mTrimRange.mPos =  convertPosToTime(finalLeft);  
                            
                            mTrimRange.mLen = finalRight - mTrimRange.mPos;
                            
                            // Too short a selection pins the start MIN_TRIM_LEN before the end and
                            // moves the button back to that time. Example: end 9000, finger at
                            // 7000 gives length 2000, so mPos becomes 6000 and finalLeft becomes
                            // convertTimeToPos(6000).
                            if (mTrimRange.mLen < MIN_TRIM_LEN) {
                                mTrimRange.mPos = finalRight - MIN_TRIM_LEN;
                                mTrimRange.mLen = MIN_TRIM_LEN;
                                finalLeft = convertTimeToPos(mTrimRange.mPos);
                                offsetX = finalLeft - mGalleryOffsetX;
                            } 
                            
                        }
                        int newTime = mTrimRange.mPos;
                        setLeftMargin(mLeftTrimButton, offsetX);
                        // The left mask covers everything left of the trim edge.
                        mLeftTrimMask.getLayoutParams().width = finalLeft;
                        setLeftMargin(mTrimProgress, finalLeft);
                        updateTimeText(mTrimRange.mLen);
                        if (mTrimFrameBarListener != null) {
                            mTrimFrameBarListener.onGalleryTrimChanged(newTime);
                        }
                    }
                } else {
                    // The right limit is the screen edge, or for a short storyboard the end of its
                    // cells. With 4 cells of 100 px and a 40 px offset this is 480, which matches
                    // the initial right margin of 440 plus the offset.
                    int galleryRightX = AppContext.SCREEN_WIDTH;
                    if (mStoryboardDuration <= MAX_TRIM_LEN) { // storyboard duration less than 15s
                        galleryRightX = mGalleryOffsetX * 2 + m_iGalleryFrameCount
                                * m_iGalleryCellWidth;
                    }
                    if (getLeftMargin(mRightTrimButton) + mGalleryOffsetX == galleryRightX
                            && offsetX > 0) {
                        break;
                    }
                    if (mTrimRange.mLen == MIN_TRIM_LEN && offsetX < 0) {
                        break;
                    }

                    // Converts the delta into a new right margin: old margin plus offset plus
                    // delta, capped at the limit, then minus the offset again.
                    offsetX = offsetX + (getLeftMargin(mRightTrimButton) + mGalleryOffsetX);
                    offsetX = (offsetX <= galleryRightX ? offsetX : galleryRightX);

                    offsetX = offsetX - mGalleryOffsetX;
                    int newRightTime = 0;
                    if (getLeftMargin(mLeftTrimButton) == 0 && galleryRightX == offsetX + mGalleryOffsetX
                         && mStoryboardDuration >= MAX_TRIM_LEN) {
                        mTrimRange.mLen = 15000;
                        newRightTime = mTrimRange.mPos + mTrimRange.mLen - 1;
                    } else {
                        // The end is kept inside the storyboard (at most duration - 1) and counted
                        // inclusively, so the length is end - start + 1; a length below
                        // MIN_TRIM_LEN moves the end to start + 2999.
                        newRightTime = convertPosToTime(offsetX);
                        if (newRightTime >= mStoryboardDuration) {
                            newRightTime = mStoryboardDuration - 1;
                            offsetX = convertTimeToPos(newRightTime);
                        }
                        mTrimRange.mLen = newRightTime - mTrimRange.mPos + 1;

                        if (mTrimRange.mLen < MIN_TRIM_LEN) {
                            mTrimRange.mLen = MIN_TRIM_LEN;
                            newRightTime = mTrimRange.mPos + MIN_TRIM_LEN - 1;
                            offsetX = convertTimeToPos(newRightTime);
                        }

                    }

                    setLeftMargin(mRightTrimButton, offsetX);

                    // The right mask covers everything from the button to the screen edge.
                    mRightTrimMask.getLayoutParams().width = AppContext.SCREEN_WIDTH - offsetX;

                    updateTimeText(mTrimRange.mLen);

                    // progress sits just left of the right trim button.
                    setLeftMargin(mTrimProgress, offsetX - mTrimProgress.getWidth());
                    if (mTrimFrameBarListener != null) {
                        mTrimFrameBarListener.onGalleryTrimChanged(newRightTime);
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTrimFrameBarListener != null) {
                    boolean isLeftButton = UtilFunc.getResId(m_Activity, "VE_Trim_Left_Button",
                            "id") == v.getId();
                    // Only a left-button release hides the marker; after a right drag it stays
                    // beside the right button.
                    if (isLeftButton) {
                        // hide progress bar
                        setProgressVisible(false);
                    }

                    MPositionRange timeRange = new MPositionRange();
                    timeRange.mPos = mTrimRange.mPos;
                    timeRange.mLen = mTrimRange.mLen;
                    mTrimFrameBarListener.onGalleryTrimEnd(timeRange, isLeftButton);
                }
                break;
            default:
                break;
            }
            return true;
        }
    };

    /**
     * Declaration of Gallery layout listener.
     */
    private final OnLayoutListener mOnLayoutListener = new OnLayoutListener() {

        // Each reported layout pass turns gallery layout off through enableLayout(false).
        @Override
        public void onLayout(View v) {
            UtilFunc.Log(LOG_TAG, "Gallery onLayout");
            HierarchyAlterableGallery hgallery = getGallery();
            if (null != hgallery) {
                hgallery.enableLayout(false);
            }
        }
    };

    /**
     * Declaration of movement of GridView listener.
     */
    private final OnGalleryMoveListener mOnGalleryMoveListener = new OnGalleryMoveListener() {
        @Override
        public void onMoveStart(View v) {
            // Scrolling moves the strip under fixed buttons, so it is reported as a left-side trim
            // starting at the current start time, and the marker goes to the left trim edge.
            if (mTrimFrameBarListener != null) {
                mTrimFrameBarListener.onGalleryTrimStart(false, mTrimRange.mPos);
            }
            // show progress bar
            setProgressVisible(true);
            // update progress position;
            int offset = getLeftMargin(mLeftTrimButton) + mGalleryOffsetX;
            setLeftMargin(mTrimProgress, offset);
        }

        @Override
        public void onMoveStop(View v) {

            // mDistance sums every scroll offset since init and is never reset. When the window
            // has scrolled past the storyboard end (with 1000 px shown of 2000, below -1000), the
            // gallery is scrolled back so the window ends at the storyboard's end, and the start
            // is taken from the left button's place in that window.
            if (mDistance < mMaxGalleryWidth - mTotalGalleryWidth) {
                HierarchyAlterableGallery hgallery = getGallery();
                // Example: maximum 1000 px and total 1333 px give a limit of -333; a sum of -400
                // scrolls by 67. The new start is the duration minus MAX_TRIM_LEN plus the time
                // under the left button: with 20000 ms and a 100 px margin, 5000 + 1500 = 6500.
                hgallery.scroll(mMaxGalleryWidth - mTotalGalleryWidth - mDistance);
                mTrimRange.mPos = mStoryboardDuration - MAX_TRIM_LEN
                        + (int) ((long) getLeftMargin(mLeftTrimButton) * MAX_TRIM_LEN / mMaxGalleryWidth);
            }

            // The end of a scroll is reported as a left-button trim end, so the listener treats it
            // like a changed start.
            if (mTrimFrameBarListener != null) {
                // remember reset the player range .
                MPositionRange newRange = new MPositionRange();
                newRange.mPos = mTrimRange.mPos;
                newRange.mLen = mTrimRange.mLen;
                mTrimFrameBarListener.onGalleryTrimEnd(newRange, true);
            }
            // hide progress bar
            setProgressVisible(false);
        }

        @Override
        public void onMoving(View v, int offset) {
            // The start time is read from the pixel under the left trim edge. If the window would
            // end past the storyboard, the start is pulled back: 15000 ms selected in 20000 ms
            // with a start of 5500 gives an end of 20499, so the start becomes 20000 - 15000 + 1 =
            // 5001.
            mDistance += offset;
            int leftTime = convertPosToTime(getLeftMargin(mLeftTrimButton) + mGalleryOffsetX);
            mTrimRange.mPos = leftTime;
            int rightTime = leftTime + mTrimRange.mLen - 1;
            if (rightTime > mStoryboardDuration) {
                mTrimRange.mPos = mStoryboardDuration - mTrimRange.mLen + 1;
            }
            if (mTrimFrameBarListener != null) {
                mTrimFrameBarListener.onGalleryTrimChanged(mTrimRange.mPos);
            }
        }
    };
}

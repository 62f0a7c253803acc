/*
 * Draws two pinned section headers over a scrolling list and consumes touches that land on them.
 * The host calls init with the row and header heights, then passes the list's scroll offset
 * through setScrollY, which redraws. onDraw turns that offset into header positions, and
 * onTouchEvent rebuilds hit rectangles from the same offset on each event. The first header shows
 * the recommend label, or the all label when there are no recommended items. The second header,
 * with the all label, appears only when recommended items exist, and it pushes the first header up
 * as it reaches the top.
 */
package com.arcsoft.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.UtilFunc;

public class VEMaskImageView extends ImageView {
    private final Paint mPaint_text = new Paint();
    private final Paint mPaint_bg = new Paint();
    private int mTitleHeight = 0;
    private int mItemHeight = 0;
    private int mRecommendCount = 0;
    /**
     * Scroll offset of the list beneath, in pixels; it is set only through setScrollY.
     */
    private int mScrollY = 0;

    private Context mContext = null;
    private int mTitleTextMarginLeft = 0;
    private int mTitleTextSize = 0;
    private String mRecommendStr = null;
    private String mAllStr = null;
    private int mTitleLayoutMarginRight = 0;
    private int mTitleTextHeight = 0;

    /** constructor
     * 
     * @param context
     */
    public VEMaskImageView(Context context) {
        super(context);
    }

    public VEMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VEMaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** initialize mask view
     * 
     * @param context
     * @param recommendCount : recommend item count
     * @param headHeight : title | category title
     * @param itemHeight : height of every item
     */
    public void init(Context context, int recommendCount, int headHeight, int itemHeight) {
        // Resources are looked up by name at runtime through UtilFunc.getResId. Until this runs
        // the header height is zero, so the first header's range check in onDraw cannot pass.
        mContext = context;
        mTitleTextMarginLeft = UtilFunc.getDimensRelativeHeight(mContext,
                UtilFunc.getResId(mContext, "VE_Edit_Music_Item_Margin_Left_Right", "dimen"));
        mTitleTextSize = UtilFunc.getDimensRelativeHeight(mContext, UtilFunc.getResId(mContext,
                "VE_Edit_Music_Item_Title_Text_Size", "dimen"));
        mTitleLayoutMarginRight = UtilFunc.getDimensRelativeHeight(mContext,
                UtilFunc.getResId(mContext, "VE_Edit_Music_Item_Layout_Margin_Right", "dimen"));

        mTitleHeight = headHeight;
        mItemHeight = itemHeight;
        mRecommendCount = recommendCount;

        mRecommendStr = mContext.getResources().getString(UtilFunc.getResId(mContext, "VE_IDS_MUSIC_RECOMMEND", "string"));
        mAllStr = mContext.getResources().getString(UtilFunc.getResId(mContext, "VE_IDS_MUSIC_ALL", "string"));

        mPaint_bg.setColor(mContext.getResources().getColor(UtilFunc.getResId(mContext, "black", "color")));

        mPaint_text.setColor(mContext.getResources().getColor(UtilFunc.getResId(mContext, "white", "color")));
        mPaint_text.setTextSize(UtilFunc.getDimensRelativeHeight(mContext,
                UtilFunc.getResId(mContext, "VE_Edit_Music_Item_Title_Text_Size", "dimen")));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Top of the first header in view coordinates. It sits just below the first row, so it
        // reaches the top of the view once scrollY exceeds one row height.
        int y1 = mItemHeight - mScrollY;
        // Top of the second header, placed below the first row, the recommended rows and the first
        // header. Example: row 100, header 60, three recommended and scrollY 430 give y1 -330 and
        // y2 30.
        int y2 = mItemHeight * (mRecommendCount + 1) + mTitleHeight - mScrollY; // recommend + title + category
                                                                                // title + all(title)
        if (y1 < 0)
            y1 = 0;
        // When the second header overlaps the top band, the first is pushed up to sit directly
        // above it. In the example y1 becomes 30 - 60 = -30, so half of it is hidden.
        if (0 != mRecommendCount && y2 < mTitleHeight) {
            y1 = y2 - mTitleHeight;
        }
        // Clamping to zero pins the second header at the top once it has scrolled past.
        if (y2 <= 0)
            y2 = 0;

        Paint.FontMetricsInt fontMetricsInt = mPaint_text.getFontMetricsInt();
        int h = mTitleHeight;
        // Baseline that centres the text vertically in a header. With top -30, bottom 8 and height
        // 60, (60 - 8 - 30) / 2 + 30 = 41, which leaves 11 px above and below the glyphs.
        int baseline = (h - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;

        // Drawn only while pinned (y1 clamped to 0) or being pushed out; once y1 reaches
        // -mTitleHeight the header is fully off screen and skipped.
        if (y1 <= 0 && y1 > -mTitleHeight) {
            canvas.save();
            canvas.translate(0, y1);
            // The opaque background hides the list rows under the header, and
            // mTitleLayoutMarginRight is left uncovered at the right edge.
            canvas.drawRect(0, 0, AppContext.SCREEN_WIDTH - mTitleLayoutMarginRight, mTitleHeight, mPaint_bg);
            canvas.drawText((mRecommendCount != 0 ? mRecommendStr : mAllStr), mTitleTextMarginLeft, baseline, mPaint_text);
            canvas.restore();
        }

        // Same condition that pushes the first header, so with no recommended items the second
        // header is never drawn.
        if (0 != mRecommendCount && y2 < mTitleHeight) {
            canvas.save();
            canvas.translate(0, y2);
            canvas.drawRect(0, 0, AppContext.SCREEN_WIDTH - mTitleLayoutMarginRight, mTitleHeight, mPaint_bg);
            canvas.drawText(mAllStr, mTitleTextMarginLeft, baseline, mPaint_text);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first hit rectangle starts at the first header's unpushed position, clamped to zero.
        int mask1_top = mItemHeight - mScrollY > 0 ? mItemHeight - mScrollY : 0;
        // Bottom edge of the second hit rectangle, never less than one header height so the
        // rectangle stays on screen.
        int mask2_top = (mItemHeight * (mRecommendCount + 1) + mTitleHeight * 2
                - mScrollY > mTitleHeight) ? mItemHeight * (mRecommendCount + 1) + mTitleHeight * 2 - mScrollY : mTitleHeight;
        Rect rectMask1 = new Rect(0, mask1_top, AppContext.SCREEN_WIDTH, mask1_top + mTitleHeight);
        Rect rectMask2 = new Rect(0, mask2_top - mTitleHeight, AppContext.SCREEN_WIDTH, mask2_top);
        // Touches inside a header are consumed by returning true and never reach the normal
        // handling. A null event or any other point goes to the superclass.
        return (null != event && (rectMask1.contains((int) event.getX(), (int) event.getY()) || (0 != mRecommendCount
                && rectMask2.contains((int) event.getX(), (int) event.getY())))) ? true : super.onTouchEvent(event);
    }

    /** set the count of recommend
     * 
     * @param count
     */
    public void setRecommendItemCount(int count) {
        // Does not invalidate; the new count shows on the next redraw, such as the one triggered
        // by setScrollY.
        mRecommendCount = count;
    }

    @Override
    public void setScrollY(int y) {
        // The superclass is not called, so the view's own content does not scroll; the value only
        // moves the drawn headers.
        mScrollY = y;
        invalidate();
    }
}

/*
 * Draws a vertical index bar of evenly spaced labels and reports which label a finger drags over.
 * Labels are "A" to "Z" by default, or the strings passed to setLetter. onMeasure splits the
 * padded height into itemCount equal slots. onDraw and onTouchEvent both depend on those slots, so
 * they rely on a measure pass having run first. While dragging, the touch y position is mapped to
 * a slot, and only a change of slot is sent to the listener. Lifting the finger clears the
 * selection and reports the end of the slide.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravero.xigua.R;

public class SlideLetterBar extends View {

    //字母条的字母列表
    private String[] mLetter;
    private OnSlideListener mListener;

    private Paint mPaint;
    /**
     * -1 means no label is selected; resetting it on release lets the next drag report even the
     * same label again.
     */
    private int mCurrentIndex = -1;

    private boolean isTouching;
    //背景圆形
    private RectF mBackgroundRect;
    //每个字母和上下的padding
    private int mItemPadding;
    //每个item的高度
    private int mItemHeight;
    //字母个数
    private int itemCount = 26;
    //主题字体大小
    private int settingTextSize;

    public SlideLetterBar(Context context) {
        super(context);
        init();
    }

    public SlideLetterBar(Context context, AttributeSet atts) {
        super(context, atts);
        init();
    }

    public SlideLetterBar(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        init();
    }

    private RectF getRectF(int height) {
        // Spans the full width; the bottom edge is the height minus both paddings.
        return new RectF(0, getPaddingTop(), getMeasuredWidth(), height - getPaddingTop() - getPaddingBottom());
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.main_gray));
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        settingTextSize = getResources().getDimensionPixelSize(R.dimen.slideletterbar_text_size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Saves the label colour so the background can be drawn in its own colour and the gray
        // restored for the text.
        int color = mPaint.getColor();
        if (isTouching) {
            // 设置点击的时候背景圆
            mPaint.setColor(Color.TRANSPARENT);
        } else {
            // 非触摸时的背景
            mPaint.setColor(Color.TRANSPARENT);
        }
        // A corner radius of half the width gives the background fully rounded ends.
        canvas.drawRoundRect(mBackgroundRect, getMeasuredWidth()/2, getMeasuredWidth()/2, mPaint);
        mPaint.setColor(color);

        // Caps the text at the slot height, e.g. slot 20 and setting 30 give 20.
        int textSize =  settingTextSize > mItemHeight ? mItemHeight : settingTextSize;
        mPaint.setTextSize(textSize);
        for (int i = 0; i < itemCount; i++) {
            // Baseline for slot i, e.g. top padding 0, slot 20, text 14, mItemPadding 3, i=2 gives
            // px 54 and py 57.
            int px = getPaddingTop() + mItemHeight * i + textSize;
            int py = px + mItemPadding;
            // Without setLetter this yields 'A'+i, so the default count of 26 gives A to Z.
            String text = mLetter == null ? String.valueOf((char) ('A' + i)) : mLetter[i];
            int width =  (int) mPaint.measureText(text);
            canvas.drawText(text, (getMeasuredWidth() - width) / 2, py, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division, e.g. height 520 with 10 px top and bottom padding over 26 items gives
        // 19, leaving 6 px unused at the bottom.
        mItemHeight = (height - getPaddingTop() - getPaddingBottom()) / itemCount;
        // Uses the paint's current text size, which is the Paint default until onDraw first sets
        // it.
        mItemPadding = (int) ((mItemHeight - mPaint.getTextSize()) / 2);
        setMeasuredDimension(getResources().getDimensionPixelSize(R.dimen.slideletterbar_width), heightMeasureSpec);
        mBackgroundRect = getRectF(height);
    }

    @SuppressLint("ClickableViewAccessibility") @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                // Maps y to a slot, e.g. y=65, top padding 10, slot 19 gives 55/19=2, which is "C"
                // by default.
                int index = ((int) event.getY() - getPaddingTop()) / mItemHeight;
                // Fires only on entering a new in-range slot, so moving within one label does not
                // repeat onSlide.
                if (index != mCurrentIndex && index < itemCount && index >= 0) {
                    mCurrentIndex = index;
                    if (mListener != null) {
                        if (mLetter == null) {
                            mListener.onSlide(String.valueOf((char) ('A' + mCurrentIndex)));
                        } else {
                            mListener.onSlide(mLetter[mCurrentIndex]);
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                mCurrentIndex = -1;
                if (mListener != null) {
                    mListener.slideFinish();
                }
                break;
        }
        // Redraws after every event and returns true so the view keeps receiving the rest of the
        // gesture.
        invalidate();
        return true;
    }

    /**
     * 设置slide letter， 主要还是要设置长度
     */
    public void setLetter(String[] letter) {
        mLetter = letter;
        // mItemHeight is recomputed only in onMeasure, so the spacing matches the new count after
        // the next measure pass.
        itemCount = mLetter.length;
        invalidate();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mListener = listener;
    }

    /**
     * onSlide receives the label under the finger each time it changes; slideFinish is called on
     * release.
     */
    public interface OnSlideListener {

        //滑动到字母
        public void onSlide(String key);
        //完成滑动
        public void slideFinish();

    }

}

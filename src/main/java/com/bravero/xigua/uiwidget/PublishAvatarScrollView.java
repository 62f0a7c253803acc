/*
 * Hosts a horizontally scrolling row of thumbnails that are added into a container supplied by
 * setContainer, which must be called before addAvatar. Each added item, and its small_avatar image
 * if it has one, gets wrapper listeners. On a click, the wrapper first scrolls the tapped item
 * fully into view and then forwards the click. Long clicks pass straight through to the caller's
 * listener.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.bravero.xigua.R;
import com.bravero.xigua.util.ScreenUtils;

/**
 * 发图的时候显示的图片列表
 *
 */
public class PublishAvatarScrollView extends HorizontalScrollView {
    private ViewGroup mContainer;


    public PublishAvatarScrollView(Context context) {
        this(context, null);
    }

    public PublishAvatarScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishAvatarScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each listener slot gets its own wrapper, but all of them share the same scroll view and
     * callbacks, so the behavior is the same whichever one fires.
     */
    private void wrapOnclickListener(View v, View.OnClickListener listener, View.OnLongClickListener onLongClickListener){
        ImageView avatar = (ImageView) v.findViewById(R.id.small_avatar);
        if(avatar != null) {
            avatar.setOnClickListener(new OnClickListenerWrapper(this, listener, onLongClickListener));
            avatar.setOnLongClickListener(new OnClickListenerWrapper(this, listener, onLongClickListener));
        }
        v.setOnClickListener(new OnClickListenerWrapper(this, listener,onLongClickListener));
        v.setOnLongClickListener(new OnClickListenerWrapper(this, listener,onLongClickListener));
    }

    public void addAvatar(View child, ViewGroup.LayoutParams params, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener){
        wrapOnclickListener(child, onClickListener, onLongClickListener);
        mContainer.addView(child, params);
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 这里主要是让新增加的item，能显示到其中的位置
        smoothScrollBy(1000, 0);
    }

    public void setContainer(ViewGroup container) {
        this.mContainer = container;
    }

    static class OnClickListenerWrapper implements View.OnClickListener, View.OnLongClickListener{

        private View.OnClickListener mOnClickListener;

        private View.OnLongClickListener mOnLongClickListener;

        final PublishAvatarScrollView scrollView;

        public OnClickListenerWrapper(PublishAvatarScrollView scrollView, View.OnClickListener mOnClickListener, View.OnLongClickListener onLongClickListener){
            this.scrollView = scrollView;
            this.mOnClickListener = mOnClickListener;
            this.mOnLongClickListener = onLongClickListener;
        }

        @Override
        public void onClick(View v) {

            // A negative screen x means the item's left edge is cut off on the left, and scrolling
            // by that negative amount moves it back into view.
            int[] location = new int[2];
            v.getLocationOnScreen(location);

            int x = location[0];
            if(x < 0){
                scrollView.scrollBy(x, 0);
            }else {
                int viewPathRightLocation = v.getWidth() + x;
                // The rightmost 60dp of the scroll view counts as covered, so an item must end
                // left of that line to be treated as visible.
                int rightButtonWidth = ScreenUtils.dipToPx(60f, scrollView.getContext());
                int viewRightLocation = scrollView.getWidth() - rightButtonWidth;
                if (viewPathRightLocation > viewRightLocation) {
                    // Example: the scroll view is 1000px wide and 60dp = 180px, so the limit is
                    // 820. An item 200px wide at x=700 ends at 900, so diff = 120, and scrolling
                    // right by 80 puts its right edge at 820.
                    int diff = viewRightLocation - x;
                    scrollView.scrollBy(v.getWidth() - diff, 0);
                }
            }
            if(mOnClickListener != null){
                mOnClickListener.onClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false when no long-click listener was given, so the long press is not
            // consumed.
            return mOnLongClickListener != null ? mOnLongClickListener.onLongClick(v) : false;
        }
    }


}

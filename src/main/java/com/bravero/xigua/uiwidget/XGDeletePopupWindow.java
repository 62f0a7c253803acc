/*
 * Shows a delete popup next to a list item and reports that item's position when the popup is
 * tapped. show marks the item selected, places the popup above or below it with a matching arrow
 * background, and schedules message 0 on mHandler to dismiss it after 3 seconds. A tap reports
 * mPosition to the listener and dismisses the popup. onDismiss runs for every dismissal: the
 * timer, a tap, or a touch outside. It clears the item's selection and cancels the pending timer,
 * so show must have set mItemView before any dismissal.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravero.xigua.R;

public class XGDeletePopupWindow extends PopupWindow implements Handler.Callback, View.OnClickListener, PopupWindow.OnDismissListener{
    /**
     * Built when the field is initialised, so it binds to the Looper of the thread that creates
     * the popup. Message 0 is the only message sent, and it is the auto-dismiss timer.
     */
    private Handler mHandler = new Handler(this);
    private OnDeleteClickListener mListener;
    private View mItemView;
    /**
     * Zero means the dimension resources have not been read yet; show loads them on its first
     * call.
     */
    private int mOffset = 0;
    private int mScreenWidth;
    private int mPosition;
    private int mPopHeight;
    private TextView mInnerView;
    private int mArrowHeight;

    public XGDeletePopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.delete_popup_window_layout, null);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background is what lets outside touches and the back key dismiss the popup on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        // The whole content view is the tap target, not just the text inside it.
        view.setOnClickListener(this);
        setOnDismissListener(this);

        ViewGroup group = (ViewGroup) view;
        // The layout's first child must be a TextView or this cast throws; calcPopupWindowY swaps
        // its background and padding on every show.
        mInnerView = (TextView) group.getChildAt(0);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mListener = listener;
    }

    public void show(int position, View itemview) {
        mPosition = position;
        mItemView = itemview;
        mItemView.setSelected(true);
        // Resource values are read once and cached; later calls reuse them.
        if (mOffset == 0) {
            mOffset = getContentView().getContext().getResources().getDimensionPixelSize(R.dimen.width_x158);
            mScreenWidth = getContentView().getContext().getResources().getDisplayMetrics().widthPixels;
            mPopHeight = getContentView().getContext().getResources().getDimensionPixelSize(R.dimen.height_x106);
            mArrowHeight = getContentView().getContext().getResources().getDimensionPixelSize(R.dimen.padding20);
        }
        int y = calcPopupWindowY(itemview);
        // x is half the screen width minus mOffset, so the popup's left edge sits mOffset left of
        // centre; a 1080 px screen with a 200 px offset gives x = 340.
        showAtLocation(itemview, Gravity.NO_GRAVITY, mScreenWidth / 2 - mOffset, y);
        // Removing before sending makes a repeated show restart the 3-second timer instead of
        // queuing a second dismiss.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    // Places the popup above the item if there is room, otherwise below it, and flips the arrow background
    private int calcPopupWindowY(View view) {
        int a[] = new int[2];
        int parentY, y, selfY;
        View parent = (View) view.getParent();
        parent.getLocationOnScreen(a);
        parentY = a[1];
        view.getLocationOnScreen(a);
        selfY = a[1];
        // Goes up only when the gap between the item's top and its parent's top is larger than the
        // popup. With selfY 500, parentY 100 and mPopHeight 106, the gap of 400 gives up and y =
        // 394. Otherwise y is the item's bottom minus the arrow height, so the arrow overlaps the
        // item.
        boolean up = selfY - parentY > mPopHeight;
        if (up) {
            y = selfY - mPopHeight;
        } else {
            y = selfY + view.getHeight() - mArrowHeight;
        }
        TextView textView = mInnerView;
        int left, right, top, bottom;
        // Left and right padding are read before the background changes and are put back
        // afterwards, because setting a background can replace padding with the drawable's own.
        left = textView.getPaddingLeft();
        right = textView.getPaddingRight();
        textView.setBackgroundResource(up ? R.drawable.personal_edit_arrow_up : R.drawable.personal_edit_arrow_down);
        // The padding on the arrow's side keeps the text clear of the arrow drawn into the
        // background.
        top = up ? 0 : mArrowHeight;
        bottom = up ? mArrowHeight : 0;
        textView.setPadding(left, top, right, bottom);
        return y;
    }

    @Deprecated
    public void show(View parent, int gravity, int y, int position, View itemview) {
        mPosition = position;
        mItemView = itemview;
        mItemView.setSelected(true);
        if (mOffset == 0) {
            mOffset = getContentView().getContext().getResources().getDimensionPixelSize(R.dimen.width_x158);
            mScreenWidth = getContentView().getContext().getResources().getDisplayMetrics().widthPixels;
        }
        showAtLocation(parent, Gravity.NO_GRAVITY, mScreenWidth / 2 - mOffset, y);
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        dismiss();
        return true;
    }

    @Override
    public void onClick(View v) {
        // The position is reported before dismiss, so the listener still sees the popup as
        // showing.
        if (null != mListener) {
            mListener.onDeleteClick(mPosition);
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        mItemView.setSelected(false);
        mHandler.removeMessages(0);
    }

    /**
     * Receives the position that was passed to show.
     */
    public interface OnDeleteClickListener {
        public void onDeleteClick(int position);
    }
}

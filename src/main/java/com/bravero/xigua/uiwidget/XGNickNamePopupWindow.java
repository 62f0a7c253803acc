/*
 * Shows a small popup under an anchor view with a user's nickname and a delete icon, placed so
 * that it points at the anchor. show() fills in the text, works out the horizontal offset and the
 * arrow's gravity and margins, opens the window, and queues a handler message that dismisses it
 * after three seconds. The queued message is cleared on each dismissal and again before each new
 * one is queued, so only the latest timer can close the window. Tapping the delete icon passes the
 * user from the last show() call to the registered listener and then closes the popup.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;

public class XGNickNamePopupWindow extends PopupWindow implements Handler.Callback, View.OnClickListener,
        PopupWindow.OnDismissListener {

    public interface OnDeleteClickListener {
        public void onDeleteClick(XGUser user);
    }

    /**
     * Created with this object as its callback, so the delayed message 0 from show() ends up in
     * handleMessage and dismisses the popup.
     */
    private Handler mHandler = new Handler(this);

    private ImageView mArrowImageView;
    private TextView mNickNameTextView;
    private ImageView mDeleteImageView;

    private XGUser mUser;
    private int mPadding;

    private OnDeleteClickListener mListener;

    private int mScreenWidth;
    private int mArrowImageWidth;

    public XGNickNamePopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popupwindow_nickname, null);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable is set so that, together with outside-touchable and focusable, a
        // touch outside the popup dismisses it.
        setBackgroundDrawable(new BitmapDrawable());

        mArrowImageView = (ImageView) view.findViewById(R.id.popupwindow_nickname_arrow_imageView);
        mNickNameTextView = (TextView) view.findViewById(R.id.popupwindow_nickname_nickname_textView);
        mDeleteImageView = (ImageView) view.findViewById(R.id.popupwindow_nickname_delete_imageView);
        mDeleteImageView.setOnClickListener(this);

        // Added to the measured text width in show() to get the popup's width.
        mPadding = (int) context.getResources().getDimension(R.dimen.activity_margin);

        setOnDismissListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        dismiss();
        return true;
    }

    /**
     * Passes the user from the last show() call to the listener, then closes the popup whether or
     * not a listener is set.
     */
    @Override
    public void onClick(View v) {
        if (this.mListener != null) {
            mListener.onDeleteClick(mUser);
        }

        dismiss();
    }

    @Override
    public void onDismiss() {
        mHandler.removeMessages(0);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.mListener = listener;
    }

    public void show(XGUser user, View parent, View anchorView) {
        this.mUser = user;

        String nickname = user.nickname;
        // Names over 20 characters are cut to their first 20 plus "...", so a 25-character name is
        // shown as 23 characters.
        if (nickname.length() > 20) {
            nickname = nickname.substring(0, 20).concat("...");
        }
        mNickNameTextView.setText(nickname);

        // Screen width and arrow width are read only on the first call and then kept in the
        // fields.
        if (mScreenWidth == 0) {
            mScreenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
            mArrowImageWidth = (int) mArrowImageView.getResources().getDimension(R.dimen.nickname_popupwindow_arrow_width);
        }

        int[] position = new int[2];
        anchorView.getLocationOnScreen(position);
        // The y position becomes the anchor's bottom edge, so the popup opens just below it.
        position[1] += anchorView.getHeight();

        int width = (int) mNickNameTextView.getPaint().measureText(mNickNameTextView.getText().toString()) + mPadding;
        // Centres the popup on the anchor: with the anchor at x=300, 80 wide, and a popup 200
        // wide, xOff = 300 + 40 - 100 = 240.
        int xOff = position[0] + anchorView.getWidth() / 2 - width / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mArrowImageView.getLayoutParams();
        // Picks where the arrow sits. If the anchor's left edge is less than half the popup width
        // from the screen edge, the arrow is left-aligned and given a left margin that puts its
        // centre over the anchor's centre. If the popup's right half still fits on screen, the
        // arrow is centred. Otherwise it is right-aligned, with a right margin measured back from
        // the screen width to the anchor's centre.
        if (position[0] < width / 2) {
            params.gravity = Gravity.LEFT;
            params.leftMargin = position[0] + anchorView.getWidth() / 2 - mArrowImageWidth / 2;
            params.rightMargin = 0;
        } else if (position[0] + width / 2 + anchorView.getWidth() / 2 < mScreenWidth) {
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.gravity = Gravity.CENTER;
        } else {
            params.gravity = Gravity.RIGHT;
            params.rightMargin = mScreenWidth - position[0] - anchorView.getWidth() / 2 - mArrowImageWidth / 2;
            params.leftMargin = 0;
        }

        showAtLocation(parent, Gravity.NO_GRAVITY, xOff, position[1]);

        // Restarts the three-second auto-dismiss timer, so calling show() again while the popup is
        // open gives it a full three seconds again.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 3 * 1000);
    }
}

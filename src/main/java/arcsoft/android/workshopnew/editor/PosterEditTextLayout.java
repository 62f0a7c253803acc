/*
 * Hosts a movable text box: a PosterEditText, a stroked frame behind it, a corner handle and an
 * extra background image. init sizes the frame and the text for one of three fixed style ids and
 * places them at the origin, and initDragSpace sets the bounds the box may move within. Dragging
 * the handle moves the whole group through updateViewPosition while keeping it inside those
 * bounds, and edit events from the text are passed on to the listener. onFinishInflate must have
 * run, and setListener must have been called, before init, any drag or any edit event.
 */
package arcsoft.android.workshopnew.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import arcsoft.android.workshopnew.Utils;

public class PosterEditTextLayout extends RelativeLayout implements View.OnTouchListener,
        PosterEditText.IPosterEditTextListener
{
    /**
     * Screen position of this layout, captured on ACTION_DOWN so that raw touch coordinates can be
     * turned into layout-local ones.
     */
    private int mLayoutPosX;
    private int mLayoutPosY;
    /**
     * Touch point inside the handle at ACTION_DOWN. It is subtracted during a move so the handle
     * does not jump under the finger.
     */
    private float mDragOffsetX = 0.0F;
    private float mDragOffsetY = 0.0F;
    /**
     * Allowed area for the box in this layout's coordinates, set by initDragSpace.
     */
    private int mDragSpaceLeft;
    private int mDragSpaceRight;
    private int mDragSpaceTop;
    private int mDragSpaceBottom;
    /**
     * Text size given to init, reused by the two-argument updateViewPosition.
     */
    private int mEditWidth;
    private int mEditHeight;
    private PosterEditText mEditText;
    private ImageView mEditBtnScale;
    private PosterEditTextBackground mEditBackground;
    private IPosterEditTextLayoutListener mListener;
    private ImageView mIvBackgroundT02;
    private int mFilterID;

    public PosterEditTextLayout(Context context)
    {
        super(context);
    }

    public PosterEditTextLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PosterEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The frame is the text size plus one line width on each side; for example, 200 by 60 with a
     * line of 3 becomes 206 by 66. The handle is shown and the extra background is hidden.
     */
    private void initT01(int editWidth, int editHeight, float insetX, float insetY)
    {
        ViewGroup.LayoutParams localLayoutParams =
                this.mEditBackground.getLayoutParams();
        localLayoutParams.width = (editWidth + 2 * this.mEditBackground.getLineWidth());
        localLayoutParams.height = (editHeight + 2 * this.mEditBackground.getLineWidth());
        this.mEditWidth = editWidth;
        this.mEditHeight = editHeight;
        this.mEditBackground.setLayoutParams(localLayoutParams);
        LayoutParams localLayoutParams1 = (LayoutParams) this.mEditText.getLayoutParams();
        localLayoutParams1.width = editWidth;
        localLayoutParams1.height = editHeight;
        this.mEditText.setLayoutParams(localLayoutParams1);
        updateViewPosition(0, 0, editWidth, editHeight);
        this.mEditBtnScale.setVisibility(View.VISIBLE);
        this.mIvBackgroundT02.setVisibility(View.INVISIBLE);
    }

    /**
     * Same frame and text sizing as initT01, but the handle is hidden and the extra background is
     * shown. The background is sized to the given size minus the inset on each side; for example,
     * a width of 400 with insetX 20 gives 360.
     */
    private void initT02(int editWidth, int editHeight, float insetX,
            float insetY, int backgroundWidth, int backgroundHeight) {
        ViewGroup.LayoutParams positionParams = mEditBackground.getLayoutParams();
        positionParams.width = (editWidth + 2 * this.mEditBackground.getLineWidth());
        positionParams.height = (editHeight + 2 * this.mEditBackground.getLineWidth());
        this.mEditWidth = editWidth;
        this.mEditHeight = editHeight;
        this.mEditBackground.setLayoutParams(positionParams);
        LayoutParams localLayoutParams = (LayoutParams) this.mEditText.getLayoutParams();
        localLayoutParams.width = editWidth;
        localLayoutParams.height = editHeight;
        this.mEditText.setLayoutParams(localLayoutParams);
        updateViewPosition(0, 0, editWidth, editHeight);
        this.mEditBtnScale.setVisibility(View.INVISIBLE);
        this.mIvBackgroundT02.setVisibility(View.VISIBLE);
        LayoutParams localLayoutParams1 = (LayoutParams) this.mIvBackgroundT02.getLayoutParams();
        localLayoutParams1.width = ((int)(backgroundWidth - 2.0F * insetX));
        localLayoutParams1.height = ((int)(backgroundHeight - 2.0F * insetY));
        this.mIvBackgroundT02.setLayoutParams(localLayoutParams1);
    }

    /**
     * Same sizing again, with both the handle and the extra background hidden, so the box cannot
     * be dragged.
     */
    private void initT03(int editWidth, int editHeight, float insetX,
                         float insetY, int backgroundWidth, int backgroundHeight) {
        ViewGroup.LayoutParams localLayoutParams =
                this.mEditBackground.getLayoutParams();
        localLayoutParams.width = (editWidth + 2 * this.mEditBackground.getLineWidth());
        localLayoutParams.height = (editHeight + 2 * this.mEditBackground.getLineWidth());
        this.mEditWidth = editWidth;
        this.mEditHeight = editHeight;
        this.mEditBackground.setLayoutParams(localLayoutParams);
        LayoutParams localLayoutParams1 = (LayoutParams) this.mEditText.getLayoutParams();
        localLayoutParams1.width = editWidth;
        localLayoutParams1.height = editHeight;
        this.mEditText.setLayoutParams(localLayoutParams1);
        updateViewPosition(0, 0, editWidth, editHeight);
        this.mEditBtnScale.setVisibility(View.INVISIBLE);
        this.mIvBackgroundT02.setVisibility(View.INVISIBLE);
    }

    private boolean onTouchEditBtnScale(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // These offsets are in the handle's own coordinates; mLayoutPosX and mLayoutPosY
                // convert the later raw screen coordinates into this layout's coordinates.
                mDragOffsetX = event.getX();
                mDragOffsetY = event.getY();
                int[] location = {0, 0};
                getLocationOnScreen(location);
                mLayoutPosX = location[0];
                mLayoutPosY = location[1];
                return true;
            case MotionEvent.ACTION_UP:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Where the handle's top-left now falls in this layout, with the grab offset
                // removed.
                float left = event.getRawX() - mDragOffsetX - mLayoutPosX;
                float top = event.getRawY() - mDragOffsetY - mLayoutPosY;
                // Reverses the handle placement in updateViewPosition, so the handle position
                // becomes the text's top-left. The handle's center sits at the text's bottom-right
                // corner.
                left += mEditBtnScale.getDrawable().getIntrinsicWidth() / 2 - mEditText.getWidth();
                top += mEditBtnScale.getDrawable().getIntrinsicHeight() / 2 - mEditText.getHeight();
                // Clamps left to between mDragSpaceLeft and mDragSpaceRight minus the frame width.
                // For example, with a space from 0 to 500 and a frame 206 wide, left ends between
                // 0 and 294. If the frame is wider than the space, the left edge takes precedence.
                left = Math.max(mDragSpaceLeft, left);
                left = Math.min(mDragSpaceRight - mEditBackground.getWidth(), left);
                if (mEditBackground.getWidth() > (mDragSpaceRight - mDragSpaceLeft)) {
                    left = mDragSpaceLeft;
                }
                // The same clamp vertically; the top edge takes precedence when the frame is
                // taller than the space.
                top = Math.max(mDragSpaceTop, top);
                top = Math.min(mDragSpaceBottom - mEditBackground.getHeight(), top);
                if (mEditBackground.getHeight() > (mDragSpaceBottom - mDragSpaceTop)) {
                    top = mDragSpaceTop;
                }
                updateViewPosition((int) left, (int) top);
                return true;
        }
        return false;
    }

    /**
     * Places the frame one line width up and to the left of the text so the text sits inside the
     * stroke, and puts the handle's center at the text's bottom-right corner, shifted by half a
     * line width.
     */
    private void updateViewPosition(int x, int y, int width, int height) {
        mEditBackground.setX(x - mEditBackground.getLineWidth());
        mEditBackground.setY(y - mEditBackground.getLineWidth());
        mEditText.setX(x);
        mEditText.setY(y);
        mEditBtnScale.setX(x + width - mEditBtnScale.getDrawable().getIntrinsicWidth() / 2 + mEditBackground.getLineWidth() / 2);
        mEditBtnScale.setY(y + height - mEditBtnScale.getDrawable().getIntrinsicHeight() / 2 + mEditBackground.getLineWidth() / 2);
    }

    /**
     * The frame plus half the handle, since the handle's center sits near the frame's corner and
     * half of it sticks out. It uses measured sizes, so it is 0 before layout.
     */
    public int getWidgetHeight() {
        return this.mEditBackground.getHeight() + this.mEditBtnScale.getHeight() / 2;
    }

    public int getWidgetWidth() {
        return this.mEditBackground.getWidth() + this.mEditBtnScale.getWidth() / 2;
    }

    /**
     * Chooses the layout by filterId. Any other id stores the id but leaves sizes and visibility
     * unchanged.
     */
    public void init(int editWidth, int editHeight, float insetX,
            float insetY, int filterId, int backgroundWidth, int backgroundHeight) {
        this.mFilterID = filterId;
        switch (this.mFilterID)
        {
            case 3075:
                initT01(editWidth, editHeight, insetX, insetY);
                break;
            case 3076:
                initT02(editWidth, editHeight, insetX,
                        insetY, backgroundWidth, backgroundHeight);
                break;
            case 3077:
                initT03(editWidth, editHeight, insetX,
                        insetY, backgroundWidth, backgroundHeight);
                break;
        }
    }

    /**
     * Bounds are in this layout's coordinates, and right and bottom are edge positions, not sizes.
     * Only handle drags use them.
     */
    public void initDragSpace(int left, int right, int top, int bottom)
    {
        this.mDragSpaceLeft = left;
        this.mDragSpaceRight = right;
        this.mDragSpaceTop = top;
        this.mDragSpaceBottom = bottom;
    }

    /**
     * Passes on events from the child PosterEditText, which calls back here because
     * onFinishInflate set this as its listener.
     */
    public void onBackToQuit()
    {
        mListener.onBackToQuit();
    }

    public void onFinishEdit(PosterEditText editText)
    {
        mListener.onFinishEdit(editText);
    }

    /**
     * Looks up the children by resource name, so the layout XML must contain these ids. Touches on
     * the handle are routed to onTouch.
     */
    protected void onFinishInflate()
    {
        mEditText = ((PosterEditText)findViewById(Utils.getResId(
                getContext(), "poster_editor_edit_text", "id")));
        mEditText.setListener(this);
        mEditBackground = ((PosterEditTextBackground)findViewById(Utils.getResId(
                getContext(), "poster_editor_edit_text_bg", "id")));
        mEditBtnScale = ((ImageView)findViewById(Utils.getResId(
                getContext(), "poster_editor_edit_text_btn_size", "id")));
        mEditBtnScale.setOnTouchListener(this);
        mIvBackgroundT02 = ((ImageView)findViewById(Utils.getResId(
                getContext(), "poster_editor_edit_t2_background", "id")));
    }

    /**
     * Only the handle registers this listener, so the id check just picks its handler; any other
     * view returns false.
     */
    public boolean onTouch(View view, MotionEvent event)
    {
        boolean result = false;
        int viewId = view.getId();
        if (viewId == mEditBtnScale.getId())
            result = onTouchEditBtnScale(view, event);
        return result;
    }

    public void setListener(IPosterEditTextLayoutListener listener)
    {
        mListener = listener;
    }

    /**
     * Moves the group using the size stored by init, so init must run first or the handle is
     * placed as if the text had zero size.
     */
    public void updateViewPosition(int x, int y)
    {
        updateViewPosition(x, y, mEditWidth, mEditHeight);
    }

    public abstract interface IPosterEditTextLayoutListener
    {
        public abstract void onBackToQuit();

        public abstract void onFinishEdit(PosterEditText editText);
    }
}

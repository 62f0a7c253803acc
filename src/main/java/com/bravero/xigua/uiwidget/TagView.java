/*
 * Shows a tag label inside a container view, with an arrow above or below it that points at a spot
 * in the container, and lets the user drag it in non-FEED modes. show() turns a screen point or a
 * fraction of the container size into container coordinates, measures the tag, clamps it inside
 * the container and either adds it or relays it out; getPosition() turns the arrow tip back into
 * fractions of the container size. During a drag, onTouchEvent records the grab offset on
 * ACTION_DOWN, and each single-finger ACTION_MOVE calls updateViewPosition. That method clamps the
 * tag between borders that init() computes on the first touch, slides the arrow along the tag
 * while the tag is pinned at a side, and flips the arrow below the tag near the bottom. A move
 * past TOUCH_SLOP notifies OnMoveListener, and a release with almost no movement fires the stored
 * click listener.
 */
package com.bravero.xigua.uiwidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;

@SuppressLint("NewApi")
public class TagView extends RelativeLayout {

    private static final int MARGIN_ARROW_SWITCH = 3;
    /**
     * Distance in pixels from the down position, on either axis, beyond which each further move
     * notifies mMoveListener.
     */
    private static final int TOUCH_SLOP = 20;
    /**
     * These three are static, so every TagView shares them; initView reloads them from dimension
     * resources on each show().
     */
    private static int PADDIND_RIGHT_LEFT;
    private static int VALUE_MARGIN; // 标签间距
    private static int VALUE_PADDING; // TagView 内间距
    /**
     * Selects how updateArrowViewPostion moves the arrow: LEFT or RIGHT while the tag is pinned at
     * that container border, ALL when the tag cannot move horizontally, and NONE when the arrow is
     * left where it is.
     */
    private static enum POSITION_TYPE {
        LEFT, RIGHT, ALL, NONE
    }

    private static enum ARROW_POSITION_TYPE {
        UP, DOWM
    }

    /**
     * PUBLISH makes show() take screen coordinates, while EDIT and FEED take fractions of the
     * container size; FEED also turns off dragging and uses the standard View click handling.
     */
    public static enum TAG_VIEW_MODE {
        PUBLISH, EDIT, FEED
    }

    private OnMoveListener mMoveListener;

    private TextView mTvContentView;
    private View mArrowUpView;
    private View mArrowDownView;
    private View mCurrentArrowView;
    private View mCurrentHideArrowView;
    private ImageView mIVTagDel;
    /**
     * Grab point inside the tag at ACTION_DOWN (view-local event.getX/Y), subtracted from the
     * finger position to get the tag's left and top margins.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Current finger position relative to the parent container's screen origin, reset on every
     * touch event and shifted by the multi-touch offset during drags.
     */
    private float x;
    private float y;
    /**
     * Finger position at ACTION_DOWN, used for the move threshold and for detecting a tap.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Borders are computed once on the first touch and are not recomputed later.
     */
    private boolean mIsInit = false;
    private OnClickListener mClickListener;
    /**
     * Allowed margin range inside the container: left and top are 0, right and bottom are the
     * container size minus the tag size.
     */
    private int mTopBorder;
    private int mLeftBorder;
    private int mRightBorder;
    private int mBottomBorder;
    private POSITION_TYPE mPositionType = POSITION_TYPE.NONE;
    private ARROW_POSITION_TYPE mArrowPositionType = ARROW_POSITION_TYPE.UP;
    /**
     * Arrow x minus the x it would have when centered in the tag; negative means the arrow is left
     * of center.
     */
    private float mDistanceArrowWithMiddle;
    /**
     * Arrow's screen x minus this.x, held fixed while the arrow slides so it follows the finger at
     * a constant offset.
     */
    private float mDistanceFingerWithArrow;
    /**
     * Vertical correction after an arrow flip: 0 means none, a positive value comes from a flip
     * downward and a negative value from a flip upward.
     */
    private int mArrowSwitchDistance;
    private TAG_VIEW_MODE mTagViewMode;
    private float mLastX = 0;
    private float mLastY = 0;
    /**
     * Multi-touch state for one gesture; resetMultiPointParams restores these defaults on
     * ACTION_UP.
     */
    private float mMultipleXDistance = -1f; // 两个手指距离的x轴和
    private float mMultipleYDistance = -1f; // 两个手指距离的y轴和
    private boolean mIsMultiPoint = false; // 是否是多点触控
    private int mMoveFlag = -1; // 判断是多点触控还是单点触控移动。0为多点触控，1为移动
    private int mIsExeMove = -1; // 判断是否执行单点触控移动 -1:一开始不执行 1:执行
    private boolean mIsExeMoveFlag = true; // 判断是否执行移动

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获得手指所在范围为左右两边时箭头的位置
     * 
     * @return
     */
    private float getArrowPositionAll() {
        // -1 means the arrow should stay where it is. The arrow's left edge follows the finger
        // plus mDistanceFingerWithArrow, clamped between PADDIND_RIGHT_LEFT and width - arrowWidth
        // - PADDIND_RIGHT_LEFT. For example, with the tag at screen x 100, width 300, arrow 20 and
        // padding 10: position 400 gives 270, 105 gives 10, and 200 gives 100.
        float resultPosition = -1;

        int[] location = new int[2];
        getLocationOnScreen(location);

        int left = location[0];
        // Screen x of the right-most allowed arrow left edge.
        int right = getWidth() + left - mCurrentArrowView.getWidth()
                - PADDIND_RIGHT_LEFT;
        float position = this.x + mDistanceFingerWithArrow;

        if (right < position) {
            // 手指 +距离 > 右侧
            resultPosition = right - location[0];
        } else if (left + PADDIND_RIGHT_LEFT > position) {
            // 手指 +距离 < 左侧
            resultPosition = PADDIND_RIGHT_LEFT;
        } else {
            // 手指 + 距离 位于左右之间时的x坐标位置
            resultPosition = position - location[0];
        }

        return resultPosition;
    }

    /**
     * 获得手指滑动到最左侧时箭头的位置
     * 
     * @return 箭头的位置
     */
    private float getArrowPositionLeft() {
        // The arrow slides with the finger until it would pass the centered position. At that
        // point the mode returns to NONE and -1 leaves the arrow unchanged, so later moves drag
        // the whole tag again.
        float resultPosition = -1;

        int[] location = new int[2];

        getLocationOnScreen(location);

        int left = location[0];
        // Screen x at which the arrow would be centered in the tag.
        int middle = left + (this.getWidth() - mCurrentArrowView.getWidth()) / 2;
        float position = this.x + mDistanceFingerWithArrow;

        if (left + PADDIND_RIGHT_LEFT > position) {
            // 手指+距离 小于 左侧
            resultPosition = PADDIND_RIGHT_LEFT;
        } else if (position > middle) {
            // 手指+距离 大于中间位置
            mPositionType = POSITION_TYPE.NONE;
        } else {
            // Converts the screen position to an x inside the tag.
            resultPosition = position - location[0];
        }

        return resultPosition;
    }

    /**
     * 获得手指滑动到最右侧时箭头的位置
     * 
     * @return
     */
    private float getArrowPositionRight() {
        // Mirror of getArrowPositionLeft: the arrow is clamped at the right padding, and moving
        // back left of center resets the mode to NONE and returns -1.
        float resultPosition = -1;

        int[] location = new int[2];

        getLocationOnScreen(location);

        int left = location[0];
        int middle = (this.getWidth() - mCurrentArrowView.getWidth()) / 2
                + left;
        int right = left + this.getWidth() - mCurrentArrowView.getWidth()
                - PADDIND_RIGHT_LEFT;
        float position = this.x + this.mDistanceFingerWithArrow;

        if (right < position) {
            // 手指+距离 大于 右侧
            resultPosition = right - location[0];
        } else if (position < middle) {
            // 中间位置大于手指+距离
            mPositionType = POSITION_TYPE.NONE;
        } else {
            resultPosition = position - location[0];
        }

        return resultPosition;
    }

    /**
     * Recaptures the arrow-to-finger offset at the moment the tag reaches a border, so the arrow
     * starts sliding from its current place instead of jumping.
     */
    private void getDistanceFingerWithArrow() {
        int[] location = new int[2];

        // getLocationOnScreen是在屏幕上的绝对坐标值
        mCurrentArrowView.getLocationOnScreen(location);
        mDistanceFingerWithArrow = location[0] - this.x;
    }

    /**
     * 获得标签的水平位置
     * 
     * @return 标签的水平位置
     */
    private float getViewPositionX() {
        // -1 tells updateViewPosition not to relayout; this happens when the tag is between the
        // borders while a LEFT, RIGHT or ALL mode is still active.
        float resultPosition = -1;

        // movePosition: 移动的位置
        int movePosition = (int) (this.x - this.mTouchX);

        // 左右边界都为0时，标签无法水平移动
        if (0 == this.mLeftBorder && 0 == this.mRightBorder) {
            // Both borders are 0 when the container is not wider than the tag, so the tag is fixed
            // at 0 and only the arrow moves.
            resultPosition = this.mLeftBorder;

            if (POSITION_TYPE.NONE == this.mPositionType) {
                this.mPositionType = POSITION_TYPE.ALL;
                getDistanceFingerWithArrow();
            }
        } else if (this.mLeftBorder - this.mDistanceArrowWithMiddle >= movePosition) {
            // 移动到最左端
            resultPosition = this.mLeftBorder;

            if (POSITION_TYPE.NONE == this.mPositionType) {
                this.mPositionType = POSITION_TYPE.LEFT;
                getDistanceFingerWithArrow();
            }
        } else if (movePosition >= this.mRightBorder
                - this.mDistanceArrowWithMiddle) {
            resultPosition = this.mRightBorder;

            if (POSITION_TYPE.NONE == this.mPositionType) {
                this.mPositionType = POSITION_TYPE.RIGHT;
                getDistanceFingerWithArrow();
            }
        } else {
            // 移动到中间
            if (POSITION_TYPE.NONE == this.mPositionType) {
                // Adding the offset while re-centering the arrow keeps the arrow's place in the
                // container. For example, movePosition 100 with offset -30 gives margin 70, and
                // the centered arrow lands where the offset arrow was.
                resultPosition = movePosition + this.mDistanceArrowWithMiddle;

                // 居中
                setArrowViewPosition((this.getWidth() - mCurrentArrowView
                        .getWidth()) / 2);
            }
        }

        return resultPosition;
    }

    /**
     * 获得标签的垂直距离
     * 
     * @return 标签的垂直距离
     */
    private float getViewPositionY() {
        // Uses movePosition minus mArrowSwitchDistance, so the tag does not jump after a flip. For
        // example, with height 80 and bottom border 500, reaching 500 flips the arrow down, places
        // the tag at 426 and stores 74, so movePosition 500 keeps mapping to 426.
        float resultPosition;
        // 手指位置-图片坐标
        int movePosition = (int) (this.y - this.mTouchY);

        // 判断是否碰到边界，若是则改变，防止显示不完整从而在container显示白色空白部分
        if (this.mTopBorder > movePosition - this.mArrowSwitchDistance) {
            // 最高的位置
            resultPosition = this.mTopBorder;
        } else if (movePosition - this.mArrowSwitchDistance >= this.mBottomBorder) {
            // The first time the bottom is reached with the arrow up, the arrow flips under the
            // tag and the tag is raised by nearly its height, so the arrow stays at the same spot.
            if (this.mArrowPositionType != ARROW_POSITION_TYPE.DOWM) {
                // 到达底部时将箭头切换到标注的下方
                switchArrowView(false);

                resultPosition = this.mBottomBorder - this.getHeight()
                        + 6;

                // A negative distance left over from an earlier upward flip is cancelled to 0
                // instead of being replaced, so a down flip and an up flip undo each other.
                if (this.mArrowSwitchDistance < 0) {

                    // 防止多次箭头进行翻转
                    this.mArrowSwitchDistance = 0;
                } else if (this.mArrowSwitchDistance == 0) {
                    this.mArrowSwitchDistance = this.getHeight()
                            - 6;
                }
            } else {
                resultPosition = this.mBottomBorder;
            }

        } else {
            // True when the space between the tag's current top and the bottom border is larger
            // than the tag's height.
            boolean needSwitch = this.mBottomBorder - getY() > getHeight();

            // 下方有足够空间时将箭头切回到标注的上方
            if (this.mArrowPositionType == ARROW_POSITION_TYPE.DOWM
                    && needSwitch) {
                if (this.mArrowSwitchDistance > 0) {
                    // 防止多次箭头进行翻转
                    this.mArrowSwitchDistance = 0;
                } else if (0 == this.mArrowSwitchDistance) {
                    this.mArrowSwitchDistance = -this.getHeight()
                            + 6;
                }

                switchArrowView(true);
            }

            // 减去箭头上翻后的距离
            resultPosition = movePosition - this.mArrowSwitchDistance;
        }

        return resultPosition;
    }

    /**
     * 第一次点击初始化widget显示状态
     */
    private void init() {
        // Runs only on the first touch, when the tag and its parent already have sizes.
        if (!mIsInit) {
            View container = (View) getParent();

            this.mTopBorder = 0;
            this.mLeftBorder = 0 ;
            this.mRightBorder = this.mLeftBorder + container.getWidth()
                    - this.getWidth() ;

            // A negative right border would make every position count as right-pinned; with 0,
            // both borders are 0 and getViewPositionX uses ALL mode.
            if (this.mRightBorder < 0) {
                this.mRightBorder = 0; // 父容器比标签窄时
            }

            this.mBottomBorder = this.mTopBorder + container.getHeight()
                    - this.getHeight();
            this.setClickable(true);
        }

        this.mIsInit = true;
    }

    private void initView() {
        // The arrow views are looked up only once, but the shared dimensions are reloaded on every
        // call.
        if (mArrowUpView == null || mArrowDownView == null) {
            mArrowUpView = this.findViewById(R.id.tv_arrow_up);
            mArrowDownView = this.findViewById(R.id.tv_arrow_down);
        }

        PADDIND_RIGHT_LEFT = (int) getResources().getDimension(
                R.dimen.value_arrow_paddind_from_edge);
        VALUE_MARGIN = (int) getResources().getDimension(
                R.dimen.value_padding_half);
        VALUE_PADDING = (int) getResources().getDimension(
                R.dimen.value_padding_two_point_five);
    }

    private void preparedShow(float x, float y, ViewGroup container, boolean isUpdate) {
        // Wrap-content params are set before measuring, so the measured size is the content size.
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // 测量自己
        this.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Measured sizes are used because a tag that has not been added yet has no laid-out width
        // or height.
        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        int halfMeasureWidth = measuredWidth / 2;
        int widthMax = container.getWidth();

        int heightMax = container.getHeight();

        int left = 0;
        // 位于最右侧时的左边距，始终以父为参考
        int leftTemp = left + widthMax - measuredWidth;

        if (leftTemp < 0) {
            leftTemp = 0;
        }

        int top = 0;
        int bottomMax = heightMax + top - measuredHeight;

        // 确定X轴的位置
        if (!(x - left < halfMeasureWidth)) {
            if (widthMax - x < halfMeasureWidth) {
                left = leftTemp;
            } else {
                left = (int) (x - halfMeasureWidth);
            }
        }

        // 确定Y轴位置
        boolean isTop;

        // A point at or above the top places the tag at 0 with the arrow up. Near the bottom, the
        // tag sits above the point (capped at bottomMax) with the arrow down. Otherwise the tag's
        // top is at y with the arrow up.
        if (y <= top) {
            isTop = true;
        } else if (y >= bottomMax) {
            top = (int) (y - measuredHeight);

            if (top >= bottomMax) {
                top = bottomMax;
            }

            isTop = false;
        } else {
            top = (int) y;
            isTop = true;
        }

        // 测量箭头
        View arrowView = this.mArrowUpView;
        // The up arrow's width is used for placing either arrow.
        arrowView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // 确定箭头的位置
        int arrowMeasureWidth = arrowView.getMeasuredWidth();
        // The arrow's left inside the tag is the point minus half the arrow width minus the tag's
        // left margin, so the arrow's center sits over the point.
        preparedShowArrow(isTop,
                (int) (x - arrowMeasureWidth / 2) - left, measuredWidth,
                arrowMeasureWidth);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;

        this.setLayoutParams(layoutParams);

        // On update the tag is already a child, so it is only redrawn; otherwise it is added to
        // the container with the new params.
        if (isUpdate) {
            // 更新文字标签
            this.invalidate();
        } else {
            container.addView(this);
        }
    }

    /**
     * Switches the arrows first, because mCurrentArrowView and mCurrentHideArrowView must point at
     * the right views before their margins are set.
     */
    private void preparedShowArrow(boolean isTop, int left, int measuredWidth, int arrowMeasureWidth) {
        // 确定箭头显示的位置
        switchArrowView(isTop);

        // 右侧边界点
        int measuredZeroWidth = measuredWidth - arrowMeasureWidth
                - PADDIND_RIGHT_LEFT;

        // 箭头左侧位置不大于 PADDIND_RIGHT_LEFT 时
        if (left <= PADDIND_RIGHT_LEFT) {
            left = PADDIND_RIGHT_LEFT; // 因为有==故要放在前面
        } else if (left > measuredZeroWidth) {
            left = measuredZeroWidth;
        }

        // 显示箭头的位置
        LayoutParams params = (LayoutParams) mCurrentArrowView
                .getLayoutParams();
        params.leftMargin = left; // 相对父类位置
        mCurrentArrowView.setLayoutParams(params);

        // 隐藏箭头的位置
        LayoutParams tempParams = (LayoutParams) mCurrentHideArrowView
                .getLayoutParams();
        // The hidden arrow gets the same margin so that a later flip keeps the arrow's x.
        tempParams.leftMargin = left;
        mCurrentHideArrowView.setLayoutParams(tempParams);
    }

    /**
     * After the delete icon is hidden, the tag is re-anchored only if its old right edge reached
     * the container edge: at 0 with narrowed text when the old width filled the container,
     * otherwise flush right using the new measured width.
     */
    private void processBorderWhenHiddenDel() {
        float layoutLeftMargin = getX();
        int layoutWidth = getWidth();
        int containerWidth = ((ViewGroup) getParent()).getWidth();

        this.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int measuredWidth = getMeasuredWidth();

        if (layoutLeftMargin + layoutWidth >= containerWidth) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            if (containerWidth - layoutWidth <= 0) {
                layoutParams.leftMargin = 0;
                mTvContentView.setWidth(containerWidth - VALUE_MARGIN * 2
                        - VALUE_MARGIN * 2);
            } else {
                layoutParams.leftMargin = containerWidth - measuredWidth;
            }
            // Keeps the current vertical position, since the new params replace the old margins.
            layoutParams.topMargin = (int) this.getY();

            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * After the delete icon is shown, the tag is wider. If it now runs past the right edge, it is
     * moved flush right, or, when wider than the container, pinned at 0 with the text narrowed by
     * the icon width and paddings.
     */
    private void processBorderWhenShowDel(ImageView ivTagDel) {
        float layoutLeftMargin = getX();
        float layoutTopMargin = getY();
        int containerWidth = ((View) getParent()).getWidth();

        this.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Reads the delete icon's width from the measure pass just above.
        int delWidth = mIVTagDel.getMeasuredWidth();
        int measureWidth = this.getMeasuredWidth();

        if (layoutLeftMargin + measureWidth > containerWidth) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            if (containerWidth - measureWidth < 0) {
                layoutParams.leftMargin = 0;
                mTvContentView.setWidth(containerWidth - delWidth - VALUE_PADDING
                        * 2 - VALUE_MARGIN * 2);
            } else {
                layoutParams.leftMargin = containerWidth - measureWidth;
            }
            layoutParams.topMargin = (int) layoutTopMargin;

            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * 重新设定箭头位置相关状态
     */
    private void resetArrowPositionState() {
        // Called on ACTION_DOWN to rebuild the arrow state from the current layout. For example,
        // with tag width 200 and arrow 20, the center position is 90; an arrow at 60 gives -30,
        // which selects LEFT.
        int centerPos = getWidth() / 2
                - mCurrentArrowView.getWidth() / 2;
        this.mDistanceArrowWithMiddle = mCurrentArrowView.getX() - centerPos;

        int[] location = new int[2];
        mCurrentArrowView.getLocationOnScreen(location);
        mDistanceFingerWithArrow = location[0] - this.x;

        // A tag that cannot move horizontally always uses ALL; otherwise an offset of up to 2 px
        // either way still counts as centered.
        if (mLeftBorder == 0 && mRightBorder == 0) {
            mPositionType = POSITION_TYPE.ALL;
        } else if (this.mDistanceArrowWithMiddle < -2) {
            mPositionType = POSITION_TYPE.LEFT;
        } else if (this.mDistanceArrowWithMiddle > 2) {

            // 容错2px
            mPositionType = POSITION_TYPE.RIGHT;

        } else {
            mPositionType = POSITION_TYPE.NONE; // 还原默认状态下
        }

        // Each drag starts with no vertical flip correction.
        this.mArrowSwitchDistance = 0;
    }

    /**
     * Restores the multi-touch defaults so the next gesture starts clean; touch coordinates are
     * left alone.
     */
    private void resetMultiPointParams() {
        mLastX = 0;
        mLastY = 0;
        mMultipleXDistance = -1f;
        mMultipleYDistance = -1f;
        mIsMultiPoint = false;
        mMoveFlag = -1;
        mIsExeMove = -1;
        mIsExeMoveFlag = true;
    }

    /**
     * Animates scaleX and scaleY together back to 1 over 100 ms.
     */
    private void scaleDownAnimation() {
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(this, "scaleX", 1f);

        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(this, "scaleY", 1f);

        scaleAnimX.setDuration(100);

        scaleAnimY.setDuration(100);

        AnimatorSet setScaleAnimUp = new AnimatorSet();
        setScaleAnimUp.play(scaleAnimX).with(scaleAnimY);

        setScaleAnimUp.start();
    }

    /**
     * Animates scaleX and scaleY together to 1.2 over 100 ms.
     */
    private void scaleUpAnimation() {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 1.2f);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1.2f);

        scaleXAnim.setDuration(100);
        scaleYAnim.setDuration(100);

        AnimatorSet setScaleAnimDown = new AnimatorSet();
        setScaleAnimDown.play(scaleXAnim).with(scaleYAnim);

        setScaleAnimDown.start();
    }

    public void setContent(String content) {
        // Looks up the text view again on each call, and leaves the existing text when content is
        // null or empty.
        mTvContentView = (TextView) findViewById(R.id.tv_content);

        if (mTvContentView != null && !TextUtils.isEmpty(content)) {
            mTvContentView.setText(content);
        }
    }

    /**
     * 设置显示的位置
     * 
     * @param x
     * @param y
     * @param tagViewMode 判断是发布商品模式还是编辑照片标签模式
     * @param container 容器view
     * @param isUpdate 是否需要更新
     */
    public final void show(float x, float y, TAG_VIEW_MODE tagViewMode,
            ViewGroup container, boolean isUpdate) {
        // The container's screen origin is used only in PUBLISH mode, where x and y are raw screen
        // coordinates.
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        int top = location[1];
        int left = location[0];
        this.mTagViewMode = tagViewMode;

        // 相对于父容器的坐标值
        float xRelative = 0;
        float yRelative = 0;

        if (this.mTagViewMode == TAG_VIEW_MODE.PUBLISH) {
            xRelative = x - left;
            yRelative = y - top;
        } else {
            // In EDIT and FEED modes x and y are fractions of the container size, the same format
            // getPosition returns; for example, 0.5 and 0.25 in a 400x300 container give 200 and
            // 75.
            xRelative = x * container.getWidth();
            yRelative = y * container.getHeight();
        }

        if (this.mTagViewMode == TAG_VIEW_MODE.FEED) {
            // Needed so super.onTouchEvent delivers clicks, since FEED mode skips the drag
            // handling.
            this.setClickable(true);
        }

        // initView must run before preparedShow, which needs the arrow views and the edge padding.
        initView();
        preparedShow(xRelative, yRelative, container, isUpdate);
    }

    public final void show(float x, float y, TAG_VIEW_MODE tagViewMode,
            ViewGroup container) {
        show(x, y, tagViewMode, container, false);

    }

    /**
     * Puts both arrows back at margin 0 and hides the tag with GONE; the tag stays in its parent.
     */
    public final void hide() {
        // 箭头重置到隐藏位置
        if (mArrowUpView != null) {
            LayoutParams layoutParams = (LayoutParams) mArrowUpView
                    .getLayoutParams();
            layoutParams.leftMargin = 0;
            mArrowUpView.setLayoutParams(layoutParams);
        }

        if (mArrowDownView != null) {
            LayoutParams layoutParams = (LayoutParams) mArrowDownView
                    .getLayoutParams();
            layoutParams.leftMargin = 0;
            mArrowDownView.setLayoutParams(layoutParams);
        }

        this.setVisibility(View.GONE);
    }

    /**
     * 设置当手指移动到边界和上下时箭头与标签位置
     */
    private void updateArrowViewPostion() {
        // A -1 result from any position helper leaves the arrow where it is; NONE does nothing.
        switch (mPositionType) {
        case LEFT:
            float left = getArrowPositionLeft();

            if (left != -1) {
                setArrowViewPosition(left);
            }

            break;
        case RIGHT:
            float right = getArrowPositionRight();

            if (right != -1) {
                setArrowViewPosition(right);
            }

            break;
        case ALL:
            float allPosition = getArrowPositionAll();

            if (allPosition != -1) {
                setArrowViewPosition(allPosition);
            }

            break;
        default:
            break;
        }
    }

    /**
     * 设置 TagView 的位置
     */
    private void updateViewPosition() {
        // 坐标位置
        float leftPosition = getViewPositionX();

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (leftPosition != -1) {
            // 设置位置
            layoutParams.leftMargin = (int) leftPosition; // 相对容器
        }

        // 垂直距离
        float topPosition = getViewPositionY();

        if (topPosition != -1) {
            // 设置位置
            layoutParams.topMargin = (int) topPosition; // 相对容器
        }

        if (leftPosition != -1 && topPosition != -1) {
            this.setLayoutParams(layoutParams);
        }

        // Runs after the layout step, because getViewPositionX may have just set mPositionType and
        // the arrow offset.
        updateArrowViewPostion();
    }

    /**
     * 获得标签的位置信息
     * 
     * @return String 标签位置信息
     */
    public final String getPosition() {
        // The reverse of show() for EDIT and FEED: the arrow's center x, and either the tag's top
        // or, with the arrow down, its bottom, as fractions of the parent size. For example, a tag
        // at 100,50 in a 400x300 parent with an arrow at x 40 and width 20 gives 150/400 and
        // 50/300, returned as "0.375;0.16666667".
        int top = 0;
        View parent = (View) getParent();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int yStart = location[1];
        int xStart = location[0];

        int[] locationTemp = new int[2];
        getLocationOnScreen(locationTemp);
        float locationXTemp = locationTemp[0];
        float locationYTemp = locationTemp[1];

        float x = locationXTemp - xStart;
        float y = locationYTemp - yStart;
        View arrow;

        if (this.mArrowPositionType == ARROW_POSITION_TYPE.UP) {
            arrow = this.mArrowUpView;
        } else {
            arrow = this.mArrowDownView;
            // With the arrow under the tag, the marked point is at the tag's bottom edge.
            top = this.getHeight();
        }

        // 相对于父View的坐标加上箭头所在位置及箭头宽度的一半
        float arrowLeft = arrow.getX();
        int arrowHalfWidth = arrow.getWidth();
        // Arrow left plus half its width (integer-halved) is the arrow's center inside the tag.
        float xRealLeftMargin = arrowLeft + arrowHalfWidth / 2;
        float realLeft = x + (int) xRealLeftMargin;
        float realTop = y + top;
        float centerX = realLeft / parent.getWidth();
        float centerY = realTop / parent.getHeight();

        return centerX + ";" + centerY;
    }

    /**
     * Clears touch and multi-touch state only; borders, mIsInit and the arrow state are kept.
     */
    public void resetAllParams() {
        mTouchX = 0;
        mTouchY = 0;
        x = 0;
        y = 0;
        mStartX = 0;
        mStartY = 0;
        mLastX = 0;
        mLastY = 0;
        mMultipleXDistance = -1f;
        mMultipleYDistance = -1f;
        mIsMultiPoint = false;
        mMoveFlag = -1;
        mIsExeMove = -1;
        mIsExeMoveFlag = true;
    }

    @Override
    public final void setOnClickListener(OnClickListener clickListener) {
        // mTagViewMode is set by show(), so calling this before show() stores the listener for tap
        // detection even in FEED.
        if (mTagViewMode == TAG_VIEW_MODE.FEED) {
            super.setOnClickListener(clickListener);
        } else {
            // The stored listener is fired by onTouchEvent when ACTION_UP ends almost where
            // ACTION_DOWN began.
            mClickListener = clickListener;
        }
    }

    public void setOnMoveListener(OnMoveListener moveListener) {
        mMoveListener = moveListener;
    }

    public void showOrHiddenDelTag(boolean isShow) {
        // Does nothing if the layout has no delete icon.
        mIVTagDel = (ImageView) findViewById(R.id.iv_del);

        if (mIVTagDel != null) {
            mIVTagDel.setVisibility(isShow ? View.VISIBLE : View.GONE);

            if (isShow) {
                processBorderWhenShowDel(mIVTagDel);
            } else {
                processBorderWhenHiddenDel();
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        boolean isTouch = true;

        // FEED mode uses the standard View handling and no dragging.
        if (mTagViewMode == TAG_VIEW_MODE.FEED) {
            isTouch = super.onTouchEvent(event);
        } else {
            // 移动时禁止父View拦截触摸事件，抬起或取消时恢复
            if (this.getParent() != null) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once a move starts, the parent is kept from taking over the gesture, for
                    // example to scroll.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }

            }

            // Borders must exist before any position math below.
            init();

            View parent = (View) getParent();
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            int yStart = location[1];
            int xStart = location[0];

            // 记录当前触摸位置
            this.x = event.getRawX() - xStart;
            this.y = event.getRawY() - yStart;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.mTouchX = event.getX();
                this.mTouchY = event.getY();
                this.mStartX = this.x;
                this.mStartY = this.y;

                // 重设元素对象状态
                resetArrowPositionState();

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks the gesture as multi-touch, which blocks single-finger
                // dragging until a later move clears the flag.
                mMoveFlag = 0;
                mIsMultiPoint = true;

                break;
            case MotionEvent.ACTION_MOVE:

                // With two or more fingers the offsets are set to 0, to be measured on the next
                // single-finger move. If no drag has started yet in this gesture, dragging stays
                // off until ACTION_UP.
                if (event.getPointerCount() >= 2) {// 两个或两个以上手指
                    mMultipleXDistance = 0;
                    mMultipleYDistance = 0;
                    mIsMultiPoint = false;
                    mMoveFlag = 0;

                    if (mIsExeMove == -1) {
                        mIsExeMoveFlag = false;
                    }
                } else if (event.getPointerCount() == 1 && !mIsMultiPoint
                        && mIsExeMoveFlag) {
                    mMoveFlag = 1; // 移动
                    mIsExeMove = 1;

                    // On the first single-finger move after a multi-touch phase, the jump since
                    // the last drag position is stored and subtracted from later positions, so the
                    // tag does not leap to the remaining finger.
                    if (mMultipleXDistance == 0) {
                        mMultipleXDistance = this.x - mLastX;
                    }

                    if (mMultipleYDistance == 0) {
                        mMultipleYDistance = this.y - mLastY;
                    }

                    this.x -= mMultipleXDistance;
                    this.y -= mMultipleYDistance;
                    mLastX = this.x;
                    mLastY = this.y;
                    updateViewPosition();
                }

                // With TOUCH_SLOP 20, a finger 25 px from its start on either axis notifies the
                // listener on this and every later move.
                boolean isMovedByX = Math.abs(this.mStartX - this.x) > TOUCH_SLOP;
                boolean isMovedByY = Math.abs(this.mStartY - this.y) > TOUCH_SLOP;

                // 移动超过阈值时通知监听
                if ((isMovedByX || isMovedByY) && null != mMoveListener) {
                    mMoveListener.onMove();
                }

                break;
            case MotionEvent.ACTION_UP:

                // Repeats the last drag step with the same offset so the final position matches
                // the release point.
                if ((mMoveFlag != -1) && (mMoveFlag == 1)) {
                    if (!mIsMultiPoint && mIsExeMoveFlag) {
                        this.x -= mMultipleXDistance;
                        this.y -= mMultipleYDistance;
                        updateViewPosition();
                    }
                }

                this.mTouchX = 0;
                this.mTouchY = 0;

                // 几乎没有移动时视为点击
                boolean isMoved = (Math.abs(this.x - this.mStartX) < 5 && (Math
                        .abs(this.y - this.mStartY) < 5));

                if (isMoved && null != this.mClickListener) {
                    this.mClickListener.onClick(this);
                }

                resetMultiPointParams();

                break;
            default:

                break;
            }
        }

        return isTouch;
    }

    /**
     * Requires the parent to be a ViewGroup.
     */
    public final void remove() {
        ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * x is relative to the tag; both arrows are moved so a flip keeps the horizontal position.
     */
    private void setArrowViewPosition(float x) {
        // 使箭头所在位置不改变
        mCurrentArrowView.setX(x);
        mCurrentHideArrowView.setX(x);
    }

    /**
     * The hidden arrow is set to INVISIBLE, which, unlike GONE, keeps it taking up layout space.
     */
    private void switchArrowView(boolean isTop) {
        if (isTop) {
            mCurrentArrowView = mArrowUpView;
            mCurrentHideArrowView = mArrowDownView;
            mArrowPositionType = ARROW_POSITION_TYPE.UP;
        } else {
            mCurrentArrowView = mArrowDownView;
            mCurrentHideArrowView = mArrowUpView;
            mArrowPositionType = ARROW_POSITION_TYPE.DOWM;
        }

        mCurrentArrowView.setVisibility(View.VISIBLE);
        mCurrentHideArrowView.setVisibility(View.INVISIBLE);
    }

    /**
     * Called on every ACTION_MOVE once the finger is past TOUCH_SLOP, so it can fire many times
     * per drag.
     */
    public interface OnMoveListener {
        public void onMove();
    }
}

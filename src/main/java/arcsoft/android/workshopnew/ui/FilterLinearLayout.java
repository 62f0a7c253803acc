/*
 * Lets the user reorder filter items in this horizontal LinearLayout by long-press dragging. A
 * long press on any child other than the first or last copies a snapshot of it into a separate
 * floating ImageView, removes it, and widens the next child's left margin to leave a gap, held by
 * the child called the faker. While in drag mode, touches reach the bound HorizontalScrollView's
 * listener, which moves the floating image, moves the gap to the child under the image's centre,
 * and auto-scrolls near the edges through a repeating Handler message. On release the dragged view
 * is reinserted at the gap and the listener receives the dragged id and the replaced id.
 * bindDragItem, bindScrollView, initSize and setListener must all be called before the first long
 * press. mAnimMap and mAnimTypeMap are keyed by child index, not by view.
 */
package arcsoft.android.workshopnew.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import arcsoft.android.workshopnew.FilterInfo;

import java.util.HashMap;

/**
 * @Description 图片编辑界面中滤镜列表的布局
 */
public class FilterLinearLayout extends LinearLayout {
	
	
	/**
	 * onDragStart fires once the item has been lifted out. onDragEnd gets the dragged view's id
	 * and either the faker's id, MOVE_TO_LAST_FLAG, or -1 when no gap remained. requestFilterInfo
	 * is queried during moves, and its mChecked flag decides which children can take the gap.
	 */
	public interface IFilterLinearLayoutListener{
		void onDragStart();
		void onDragEnd(int dragFilterId, int replaceFilterId);
		FilterInfo requestFilterInfo(int filterId);
	}
	
	/**
	 * 指定将当前拖动的View移动到所有View的最后方，始终使View拥有大边距的flag
	 */
	public static final int MOVE_TO_LAST_FLAG = -101;	
	
	/**
	 * 记录拖动开始时选中的View
	 */
	View mDragOriginalItem;
	
	/**
	 * 记录拖动开始时右侧预留拖动位置(Faker)的原位置的View（即：选中View的原位置右侧的View）
	 */
	View mCurrentFaker;
	
	/**
	 * 记录拖动开始时选中的View在所有View中的索引
	 */
	int mDragOriginalIndex;
	
	/**
	 * 实现拖动效果的左侧正在拖动的View
	 */
	ImageView mDragItem;
	
	/**
	 * 外层水平ScrollView
	 */
	HorizontalScrollView mScrollView;
	
	/**
	 * 是否为拖动模式
	 */
	boolean mIsDragMode;
	
	/**
	 * 手指点击在原Item上时的x方向上的偏移量
	 */
	float mTouchOffsetX;
	
	/**
	 * 手指点击在原Item上时的y方向上的偏移量
	 */
	float mTouchOffsetY;
	
	/**
	 * 当前手指点击在当前FilterLinearLayout中的RawX
	 */
	float mTouchCurRawX;
	
	/**
	 * Recorded together with mTouchCurRawX on every event that reaches the scroll view.
	 */
	float mTouchCurRawY;
	
	/**
	 * mAnimTypeMap的ValueAnimator对应的View改变方式
	 */
	enum AnimType{
		/**
		 * NONE means no margin animation is running at that index, INCREASE means the margin is
		 * widening into a gap, and RESET means it is shrinking back.
		 */
		NONE,
		INCREASE,
		RESET
	}
	
	/**
	 * 最终的拖动效果View的缩放比例
	 */
	private final float TOUCH_FINAL_SCALE = 0.95f;
	
	/**
	 * 缓存在进行放大和缩小动画的View
	 */
	HashMap<Integer, ValueAnimator> mAnimMap;
	
	/**
	 * 记录mAnimMap中的ValueAnimator对应的上次View的改变方式
	 */
	HashMap<Integer, AnimType> mAnimTypeMap;
	
	/**
	 * 进行平滑动画的时长
	 */
	private final int MOVE_ANIM_DURATION = 160;
	
	/**
	 * child的长按事件回调接口，长按首尾以外的child时开始拖动
	 */
	private View.OnLongClickListener mItemOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// mDragOriginalIndex is written before the edge check, so a rejected long press on the
			// first or last child still overwrites it.
			int position = getChildPosition(v);
			mDragOriginalIndex = position;
			//首尾的View不能拖动
			if(position == 0 || position == getChildCount()-1){
				return false;
			}
			mDragOriginalItem = v;
			mIsDragMode = true;
			mDragItem.setVisibility(View.VISIBLE);
			
			//将选中View的截图作为拖动效果的图片
			v.setDrawingCacheEnabled(true);
			// The copy outlives the drawing cache, which is turned off on the next line.
			Bitmap bitmap = v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
			v.setDrawingCacheEnabled(false);
			mDragItem.setImageBitmap(bitmap);
			
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			mDragItem.setX(location[0]);
			mDragItem.setY(location[1]);
			
			//选中View右侧的View作为Faker，预留出选中View的位置
			mCurrentFaker = getChildAt(position + 1);
			increaseFakerMargin(mCurrentFaker, false);
			removeView(v);
			
			// The maps are rebuilt for the reduced child count, one NONE entry per index from 0 to
			// count-1.
			mAnimMap.clear();
			mAnimTypeMap.clear();
			for (int i = 0; i < getChildCount(); i++) {
				mAnimMap.put(i, null);
				mAnimTypeMap.put(i, AnimType.NONE);
			}
			// Starts the auto-scroll loop, which keeps re-posting itself until mIsDragMode is
			// cleared.
			mHandler.sendEmptyMessage(MSG_SCROLL);
			mListener.onDragStart();
			return true;
		}
	};
	
	/**
	 * child的触摸事件回调接口
	 */
	private View.OnTouchListener mItemOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			// During a drag, events that land on a child are forwarded so that
			// mScrollViewOnTouchListener drives every drag step.
			if(mIsDragMode){
				mScrollView.dispatchTouchEvent(event);
				return true;
			}
			// Press feedback: the item shrinks to 0.95 over 300 ms, then snaps back to 1.0 when
			// each animation ends.
			if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
				//按下时的缩放效果，结束后复原
				ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, TOUCH_FINAL_SCALE);
				scaleXAnim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						v.setScaleX(1.0f);
					}
				});
				scaleXAnim.setDuration(300);
				ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, TOUCH_FINAL_SCALE);
				scaleYAnim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						v.setScaleY(1.0f);
					}
				});
				scaleYAnim.setDuration(300);
				scaleXAnim.start();
				scaleYAnim.start();
			}
			// The finger's offset inside the item is refreshed on every event outside drag mode,
			// so the value from just before the long press is what onTouchMove uses to keep the
			// snapshot under the finger. Returning false lets click and long-click handling
			// continue.
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			mTouchOffsetX = event.getRawX() - location[0];
			mTouchOffsetY = event.getRawY() - location[1];
			mDragItem.setX(location[0]);
			mDragItem.setY(location[1]);
			return false;
		}
	};
	
	/**
	 * 回调接口实现通知委托类
	 */
	IFilterLinearLayoutListener mListener;
	
	/**
	 * 左侧拖动的图片View定位需要依赖初始View时，包括动画，固定宽高和左右边距
	 */
	private int mWidgetWidth;
	/**
	 * Set by initSize. A gap margin is mWidgetWidth + 2*mWidgetLeftMargin, and a normal margin is
	 * mWidgetLeftMargin.
	 */
	private int mWidgetLeftMargin;
	
	
	public FilterLinearLayout(Context context) {
		super(context);
		init();
	}

	public FilterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FilterLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Cancels any running margin animator stored at the view's current index and returns the
	 * leftMargin it reached, so the next animation starts from there. Cancelling also fires
	 * onAnimationEnd, which sets that index back to NONE.
	 */
	private int cancelViewAnim(View view){
		int position = getChildPosition(view);
		ValueAnimator va = mAnimMap.get(position);
		if(va != null && va.isRunning()){
			va.cancel();
		}
		return ((LayoutParams)view.getLayoutParams()).leftMargin;
	}

	/**
	 * Identity search over the children, returning -1 when the view is not a child.
	 */
	final int getChildPosition(View child){
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) == child) {
				return i-0;
			}
		}
		return -1;
	}
	
	/**
	 * The instant form is used when a drag starts. The animated form records INCREASE or NONE
	 * under the index captured at start, which may no longer match the view if children move.
	 */
	final void increaseFakerMargin(final View view, boolean anim){
		if(anim == false){
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			lp.leftMargin = mWidgetWidth + mWidgetLeftMargin*2;
			view.setLayoutParams(lp);
		}else{
			int startLeft = cancelViewAnim(view);
			final int position = getChildPosition(view);
			// Example: width 100 and left margin 10 animate from the current margin to 120 over
			// 160 ms.
			ValueAnimator animator = ValueAnimator.ofInt(startLeft, mWidgetWidth + mWidgetLeftMargin*2);
			animator.setDuration(MOVE_ANIM_DURATION);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					mAnimTypeMap.put(position, AnimType.INCREASE);
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					mAnimTypeMap.put(position, AnimType.NONE);
				}
			});
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator a) {
					Integer val = (Integer) a.getAnimatedValue();
					LayoutParams lp = (LayoutParams) view.getLayoutParams();
					lp.leftMargin = val;
					view.setLayoutParams(lp);
				}
			});
			
			mAnimMap.put(position, animator);
			animator.start();
		}
	}
	
	@SuppressLint("UseSparseArrays")
	private void init(){
		mAnimMap = new HashMap<Integer, ValueAnimator>();
		mAnimTypeMap = new HashMap<Integer, FilterLinearLayout.AnimType>();
		// setFrameDelay is static, so it affects every ValueAnimator in the process, not only this
		// view's.
		ValueAnimator.setFrameDelay(1);
	}

	private final int MSG_SCROLL = 1;
	private final float SCROLL_AREA_WIDTH_PERCENT = 0.1f;
	private final float SCROLL_MAX_SPEED = 50.0f;
	private final int SCROLL_DELAY = 5;
	/**
	 * Runs onHandleScroll every SCROLL_DELAY ms. When mIsDragMode turns false, the check fails and
	 * no further message is posted, which ends the loop.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(mIsDragMode && msg.what == MSG_SCROLL){
				//水平方向满足一定条件后自动滚动HorizontalScrollView
				onHandleScroll();
				sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
			}
		};
	};
	
	
	/**
	 * Each edge zone is 10% of the scroll view's width, and speed grows toward the edge. Example:
	 * width 1000 gives a 100-px zone. rawX 25 gives rate 0.75 and scrolls by -37. rawX 950 gives
	 * rate 0.5 and scrolls by 25. Raw screen X is compared with bounds measured from 0.
	 */
	final void onHandleScroll() {
		int scollWidth = (int) (mScrollView.getWidth() * SCROLL_AREA_WIDTH_PERCENT);
		int scrollStartLeft = scollWidth;
		int scrollStartRight = mScrollView.getWidth() - scollWidth;
		
		if(mTouchCurRawX < scrollStartLeft){
			float speedRate = 1.0f - mTouchCurRawX / scollWidth;
			int scrollX = (int) (-SCROLL_MAX_SPEED * speedRate);
			mScrollView.scrollBy(scrollX, 0);
		}else if(mTouchCurRawX > scrollStartRight){
			float diffIn = mTouchCurRawX - scrollStartRight;
			float diffAll = mScrollView.getWidth() - scrollStartRight;
			float speedRate = diffIn / diffAll;
			int scrollX = (int) (SCROLL_MAX_SPEED * speedRate);
			mScrollView.scrollBy(scrollX, 0);
		}
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////水平滚动拖动事件相关///////////////////////////////////////////////////////////////////
	private View.OnTouchListener mScrollViewOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Raw coordinates are stored on every event, drag or not. In drag mode every event is
			// consumed.
			mTouchCurRawX = event.getRawX();
			mTouchCurRawY = event.getRawY();
			if(mIsDragMode){
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						onTouchDown(event);
						break;
					case MotionEvent.ACTION_UP:
						onTouchUp(event);
						break;
					case MotionEvent.ACTION_MOVE:
						onTouchMove(event);
						break;
				}
				return true;
			}
			return false;
		}
	};

	final void onTouchDown(MotionEvent event) {
	}

	final void onTouchMove(MotionEvent event) {
		//拖动效果的View跟随手指移动
		float dragItemPosX = event.getRawX() - mTouchOffsetX;
		float dragItemPosY = event.getRawY() - mTouchOffsetY;
		mDragItem.setX(dragItemPosX);
		mDragItem.setY(dragItemPosY);
		
		int[] resultLocation = new int[2];
		getLocationInWindow(resultLocation);
		
		//竖直方向向上拖动不到一定距离后，右侧预留位置回归原位置
		if(dragItemPosY + mDragItem.getDrawable().getIntrinsicHeight() < resultLocation[1]){
			if(mCurrentFaker != null){
				resetFakerMargin(mCurrentFaker, true);
				mCurrentFaker = null;
			}
		}
		
		//竖直方向向下拖动，右侧位置往拖动的Item中心点靠拢
		if(dragItemPosY + mDragItem.getDrawable().getIntrinsicHeight() > resultLocation[1]){
			//getX()获取的值不包括两边margin
			float dragItemMidPos = dragItemPosX + (mDragItem.getDrawable().getIntrinsicWidth() / 2);
			if(mCurrentFaker == null){
				//获取dragItemMidPos对应的child的索引
				int midChildIndex = -1;
				// Hit spans include each child's margins and are shifted by the layout's window X
				// into window coordinates. Index 0 is then refused as a gap holder.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					float lp_left = child.getX() + resultLocation[0] - lp.leftMargin;
					float lp_right = child.getX() + child.getWidth() + lp.rightMargin + resultLocation[0];
					if((lp_left < dragItemMidPos) && (lp_right > dragItemMidPos)){
						midChildIndex = i;
						break;
					}
				}
				//如果有效且当前没有Faker移动过来，则将中间的View尝试移开后显示出来
				if (mCurrentFaker == null && midChildIndex != -1 && midChildIndex != 0 && midChildIndex < getChildCount()) {
					mCurrentFaker = getChildAt(midChildIndex);
					increaseFakerMargin(mCurrentFaker, true);
				}
			}else{
				// Only children from index 1 on are examined, and only the last child or those
				// whose filter is checked may take the gap.
				int fakerIndex = getChildPosition(mCurrentFaker);
				//检索当前拖动位置向左侧能移动过来的View的下标
				int matchChildIndex = -1;
				for (int i = 1; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if(i == getChildCount()-1 || mListener.requestFilterInfo(child.getId()).mChecked){
						ValueAnimator va = mAnimMap.get(i);
						boolean isChildAnim = false;
						if(va != null){
							isChildAnim = va.isRunning();
						}
						AnimType childAnimType = mAnimTypeMap.get(i);
						// For the faker itself, the hit span starts at its own left edge, past the
						// gap. A midpoint over the faker's body moves the gap to the next child.
						// This branch is skipped while its margin animation runs.
						if(fakerIndex == i){
							if(isChildAnim == true && childAnimType != AnimType.NONE){
								continue;
							}
							//左侧Item的坐标不变，向右移动Faker的位置，就需要判断Faker位置的x坐标，而非Faker的中心点
							LayoutParams lp = (LayoutParams) child.getLayoutParams();
							float lp_left = child.getX() + resultLocation[0] - lp.leftMargin;
							float lp_right = child.getX() + child.getWidth() + lp.rightMargin + resultLocation[0];
							if((lp_left + lp.leftMargin < dragItemMidPos) && (dragItemMidPos < lp_right)){
								matchChildIndex = fakerIndex + 1;
								break;
							}
						}else{
							LayoutParams lp = (LayoutParams) child.getLayoutParams();
							float lp_left = child.getX() + resultLocation[0] - lp.leftMargin;
							float lp_right = child.getX() + child.getWidth() + lp.rightMargin + resultLocation[0];
							if((lp_left < dragItemMidPos) && (dragItemMidPos < lp_right)){
								// Children still shrinking back are ignored, so the gap does not
								// jump straight back onto a view that is mid-reset.
								if(childAnimType != AnimType.RESET){
									matchChildIndex = i;
									break;
								}
							}
						}
					}
				}
				//如果拖动位置进入了一个其他View，则复位原有括弧位置，并在新位置显示出来
				if (matchChildIndex != -1 && matchChildIndex != 0 && matchChildIndex < getChildCount()) {
					resetFakerMargin(mCurrentFaker, true);
					mCurrentFaker = getChildAt(matchChildIndex);
					increaseFakerMargin(mCurrentFaker, true);
				}
			}
		}
	}

	final void onTouchUp(MotionEvent event) {
		// Clearing mIsDragMode first also stops the scroll loop. The dragged view goes in at the
		// faker's index, just before it. A faker that is the last child reports MOVE_TO_LAST_FLAG,
		// yet the view is still placed before that last child. With no gap, the view returns to
		// its original index and replaceId stays -1.
		int dragId = mDragOriginalItem.getId();
		int replaceId = -1;
		mIsDragMode = false;
		//将拖动的原View插入到Faker的位置，并复位Faker的边距
		if(mCurrentFaker != null){
			int fakerIndex = getChildPosition(mCurrentFaker);
			if(fakerIndex == getChildCount()-1){
				//在拖动到最后右侧View的位置放手，视为移动到最后去
				replaceId = MOVE_TO_LAST_FLAG;
			}else{
				replaceId = mCurrentFaker.getId();
			}
			// Cancelling first keeps a pending animation update from overwriting the instant reset
			// below.
			cancelViewAnim(mCurrentFaker);
			addView(mDragOriginalItem, fakerIndex);
			resetFakerMargin(mCurrentFaker, false);
			mCurrentFaker = null;
		}else{
			addView(mDragOriginalItem, mDragOriginalIndex);
		}
		mListener.onDragEnd(dragId, replaceId);
		mDragItem.setVisibility(View.INVISIBLE);
	}

	/**
	 * Mirror of increaseFakerMargin with target mWidgetLeftMargin. The animated form marks its
	 * index RESET while running.
	 */
	private void resetFakerMargin(final View view, boolean anim){
		if(anim == false){
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			lp.leftMargin = mWidgetLeftMargin;
			view.setLayoutParams(lp);
		}else{
			final int position = getChildPosition(view);
			final int startLeft = cancelViewAnim(view);
			ValueAnimator animator = ValueAnimator.ofInt(startLeft, mWidgetLeftMargin);
			animator.setDuration(MOVE_ANIM_DURATION);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					mAnimTypeMap.put(position, AnimType.RESET);
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					mAnimTypeMap.put(position, AnimType.NONE);
				}
			});
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator a) {
					Integer val = (Integer) a.getAnimatedValue();
					LayoutParams lp = (LayoutParams) view.getLayoutParams();
					lp.leftMargin = val;
					view.setLayoutParams(lp);
				}
			});
			mAnimMap.put(position, animator);
			animator.start();
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////以下是覆写View的，对外部公开的接口/////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// Each child added through this overload gets the press-feedback touch listener and the
		// long-press drag starter.
		super.addView(child, params);
		child.setOnLongClickListener(mItemOnLongClickListener);
		child.setOnTouchListener(mItemOnTouchListener);
	}

	/**
	 * Must be bound before any child is touched, because mItemOnTouchListener positions this view
	 * on every event.
	 */
	public void bindDragItem(ImageView dragImageView){
		mDragItem = dragImageView;
	}
	
	public void bindScrollView(HorizontalScrollView scrollView){
		mScrollView = scrollView;
		// The scroll view receives the listener that drives the drag.
		mScrollView.setOnTouchListener(mScrollViewOnTouchListener);
	}
	
	/**
	 * 拖动时动画需要的参数，包括动画，固定宽高和左右边距
	 * @param widgetWidth
	 * @param widgetLeftMargin
	 */
	public void initSize(int widgetWidth, int widgetLeftMargin){
		// Both values are in pixels, in the same units as the children's layout margins.
		mWidgetWidth = widgetWidth;
		mWidgetLeftMargin = widgetLeftMargin;
	}
	
	public void setListener(IFilterLinearLayoutListener listener){
		// Called unconditionally at drag start, during moves and at release, so it must be set
		// before any long press.
		mListener = listener;
	}
	
}

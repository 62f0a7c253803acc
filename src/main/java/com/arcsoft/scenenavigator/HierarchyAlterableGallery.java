/*
 * Extends ArcGallery with in-place editing of its child row: inserting, deleting and moving item
 * views while keeping mFirstPosition, mItemCount and mOldItemCount in step with the adapter data.
 * Neighbouring children slide horizontally to close or open gaps. Each slide is reported to
 * mOnChildRelocationListener with the old and new left edge and a code: 0 for delete, 1 for move,
 * 2 for insert. attachViewToParent measures and places a single child and calls
 * setViewLeftAndRightInParent, so an ArcGallery nested in that child learns its bounds. Touch
 * events go first to an optional OnGalleryTouchEventListener, and calculateTop adds
 * mVerticalOffset to every computed top.
 */
package com.arcsoft.scenenavigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class HierarchyAlterableGallery extends ArcGallery
{
	private static final String TAG = "HierarchyAlterableGallery";
	private OnGalleryTouchEventListener  mOnGalleryTouchEventListener  = null;
	private OnGalleryDeleteEventListener mOnGalleryDeleteEventListener = null;
	private int                          mVerticalOffset               = 0;

    public HierarchyAlterableGallery(Context context)
    {
        super(context);
    }

    public HierarchyAlterableGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HierarchyAlterableGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * Acts only when the child contains a view with getChildGalleryID, and turns right into a
     * distance from this gallery's inner right edge. Example: an inner width of 1000, right of 600
     * and child right padding of 10 give 1000 - 600 + 10 = 410.
     */
    private void setViewLeftAndRightInParent(final View child, int left, int right)
    {
    	ArcGallery gallery = (ArcGallery) (child.findViewById(getChildGalleryID()));
    	
    	if (gallery != null)
    	{
        	int galleryWidth = (getRight() - getLeft() - mSpinnerPadding.left - mSpinnerPadding.right);
        	
    		gallery.setGalleryLeftAndRightInParent(left + child.getPaddingLeft(), (galleryWidth - right + child.getPaddingRight()));
    	}
    }
    
    /**
     * Adds the child at index without requesting a layout and marks it selected. It measures the
     * child against the stored measure specs minus spinner padding, then lays it out at childLeft
     * with its top from calculateTop. A child without layout params gets the defaults.
     */
    public void attachViewToParent(View child, int index, int childLeft)
    {
    	if (child != null)
    	{
    		ArcGallery.LayoutParams lp = (ArcGallery.LayoutParams) child.getLayoutParams();

    		if (lp == null)
    		{
    			lp = (ArcGallery.LayoutParams) generateDefaultLayoutParams();
    		}

    		addViewInLayout(child, index, lp);
    		child.setSelected(true);

    		int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec,
    				mSpinnerPadding.top + mSpinnerPadding.bottom, lp.height);
    		child.measure(ViewGroup.getChildMeasureSpec(mWidthMeasureSpec,
    				mSpinnerPadding.left + mSpinnerPadding.right, lp.width), childHeightSpec);

    		int childTop    = calculateTop(child, true);
    		int childBottom = childTop + child.getMeasuredHeight();
    		int childRight  = childLeft + child.getMeasuredWidth();

    		setViewLeftAndRightInParent(child, childLeft, childRight);
    		child.layout(childLeft, childTop, childRight, childBottom);
    	}
    }
    
    /**
     * Uses measured sizes during layout and actual sizes otherwise. Example for CENTER_VERTICAL: a
     * height of 500, top padding 20, bottom padding 30 and child height 200 leave 250 of space, so
     * the top is 20 + 125 = 145 before mVerticalOffset is added. Any other gravity leaves the base
     * top at 0.
     */
    @Override
	public int calculateTop(View child, boolean duringLayout)
	{
        int myHeight = duringLayout ? getMeasuredHeight() : getHeight();
        int childHeight = duringLayout ? child.getMeasuredHeight() : child.getHeight();

        int childTop = 0;
        switch (mGravity)
        {
	        case Gravity.TOP:
	            childTop = mSpinnerPadding.top;
	            break;
	        case Gravity.CENTER_VERTICAL:
	
	            int availableSpace = myHeight - mSpinnerPadding.bottom - mSpinnerPadding.top - childHeight;
	            childTop = mSpinnerPadding.top + (availableSpace / 2);
	            break;
	        case Gravity.BOTTOM:
	            childTop = myHeight - mSpinnerPadding.bottom - childHeight;
	            break;
        }
        
        return (childTop + mVerticalOffset);
	}
    
	/**
	 * Passes dist as -1, so neither side uses an explicit shift distance.
	 */
	public boolean deleteChildViews(int position, int count, boolean rightAlignment)
    {
    	return deleteChildViews(position, count, rightAlignment, -1);
    }
    
	/**
	 * Removes count items starting at adapter position position. It returns false, changing
	 * nothing, for an empty or out-of-range range. A range wholly off screen changes only the
	 * counts and mFirstPosition. Otherwise the visible children in the range are detached and the
	 * rest slide to close the gap. Children before the gap move right when rightAlignment is false
	 * or dist is positive, and children after it move left when rightAlignment is true or dist is
	 * positive. The fill calls then add children on the side this exposes.
	 */
	public boolean deleteChildViews(int position, int count, boolean rightAlignment, int dist)
	{
		boolean rlt = false;

		if (position >= 0 && count > 0 && position < getCount() && (position + count) <= getCount())
		{
			int lastIndex = position + count - 1;

			if (lastIndex < mFirstPosition || position > getLastVisiblePosition())
			{
				// not in view
				mOldItemCount  = mItemCount;
				mItemCount    -= count;

				if ((lastIndex) < mFirstPosition)
				{
					mFirstPosition -= count;
				}

				rlt = true;
			}
			else
			{

				// Clips the range to the visible children. Example: with mFirstPosition 5,
				// position 3 and count 4, index is -2, so detachCount becomes 2 starting at child
				// 0.
				int index = position - mFirstPosition;
				int detachCount = count;

				if (index < 0)
				{
					detachCount -= (0 - index);
					index = 0;
				}

				if (index + detachCount > getChildCount())
				{
					detachCount = getChildCount() - index;
				}

				View  firstView = getChildAt(index);
				View  lastView  = getChildAt(index + detachCount - 1);

				int   left      = firstView.getLeft();
				// The gap to close is the span from the first to the last detached child plus one
				// spacing. Example: left 100, last right 399 and spacing 10 give an offset of 309.
				int   offset    = (lastView.getRight() - left) + getSpacing();

				detachViewsFromParent(index, detachCount);

				mOldItemCount   = mItemCount;
				mItemCount     -= count;

				// When the range reaches the first visible child, mFirstPosition moves to where
				// the first surviving item now sits. Continuing the earlier example, 5 + 2 - 4 =
				// 3, the new position of old item 7.
				if (0 == index)
				{
					mFirstPosition += detachCount;
					mFirstPosition -= count;

					if (mFirstPosition < 0)
					{
						mFirstPosition = 0;
					}
				}

				if (getChildCount() <= 0)
				{
					invalidate();
				}
				else
				{
					// relayout
					int shift = offset;

					// Children before the gap move right by shift, which is the gap width or dist
					// when dist is given; fillToGalleryLeft then adds children on the exposed left
					// edge.
					if (!rightAlignment || dist > 0)
					{
						if (dist > 0)
						{
							shift = dist;
						}

						for (int i = index - 1; i >= 0; i--)
						{
							View nextChild = getChildAt(i);

							if(null != nextChild)
							{
								final int indexLeft = nextChild.getLeft();
								nextChild.offsetLeftAndRight(shift);
								final int indexLeftNew = nextChild.getLeft();

				    			if (mOnChildRelocationListener != null)
				    			{
				    				mOnChildRelocationListener.onChildRelocation(nextChild, indexLeft, indexLeftNew, 0);
				    			}
							}
						}

						// Captured before the fill so that children added in front of it can be
						// told apart. Each of those is reported as having come from shift pixels
						// further left.
						View firstChild = getChildAt(0);
						
						fillToGalleryLeft();
						
						if (null != firstChild)
						{
							final int firstIndex = getChildPosition(firstChild);
							
							for (int i = firstIndex - 1; i >= 0; i--)
							{
								View nextChild = getChildAt(i);

								if(null != nextChild)
								{
									final int indexLeft = nextChild.getLeft() - shift;
									final int indexLeftOld = nextChild.getLeft();

					    			if (mOnChildRelocationListener != null)
					    			{
					    				mOnChildRelocationListener.onChildRelocation(nextChild, indexLeft, indexLeftOld, 0);
					    			}
								}
							}
						}
					}

					// Children after the gap move left. With an explicit dist this side takes the
					// remaining offset - dist, so the two sides together close exactly offset.
					// Example: an offset of 309 and dist of 100 move the left side 100 right and
					// the right side 209 left.
					if (rightAlignment || dist > 0)
					{
						if (dist > 0)
						{
							shift = offset - dist;
						}

						for (int i = index; i < getChildCount(); i++)
						{
							View nextChild = getChildAt(i);

							if(null != nextChild)
							{
				    			final int indexLeft = nextChild.getLeft();
				    			nextChild.offsetLeftAndRight(-shift);
				    			final int indexLeftNew = nextChild.getLeft();
				    			if (mOnChildRelocationListener != null)
				    			{
				    				mOnChildRelocationListener.onChildRelocation(nextChild, indexLeft, indexLeftNew, 0);
				    			}
							}
						}

						// Children appended by fillToGalleryRight start at lastIndex2 + 1, and
						// each is reported as having come from shift pixels further right.
						int lastIndex2 = getChildCount() - 1;
						fillToGalleryRight();
						
						for (int i = lastIndex2 + 1; i < getChildCount(); i++)
						{
							View nextChild = getChildAt(i);

							if(null != nextChild)
							{
				    			final int indexLeft = nextChild.getLeft() + shift;
				    			final int indexLeftOld = nextChild.getLeft();
				    			if (mOnChildRelocationListener != null)
				    			{
				    				mOnChildRelocationListener.onChildRelocation(nextChild, indexLeft, indexLeftOld, 0);
				    			}
							}
						}
					}

					invalidate();
				}

				rlt = true;
			}
		}

		return rlt;
	}
    
	/**
	 * Keeps the same bookkeeping and clipping as deleteChildViews but leaves the surviving
	 * children where they are. Instead it passes the detached child index, the gap width plus
	 * spacing and the alignment to mOnGalleryDeleteEventListener. No callback fires for an
	 * off-screen range or when no children remain.
	 */
	public boolean deleteChildViewsWithoutLayout(int position, int count, boolean rightAlignment)
	{
		boolean rlt = false;

		if (position >= 0 && count > 0 && position < getCount() && (position + count) <= getCount())
		{
			int lastIndex = position + count - 1;

			if (lastIndex < mFirstPosition || position > getLastVisiblePosition())
			{
				// not in view
				mOldItemCount  = mItemCount;
				mItemCount    -= count;

				if ((lastIndex) < mFirstPosition)
				{
					mFirstPosition -= count;
				}

				rlt = true;
			}
			else
			{

				int index = position - mFirstPosition;
				int detachCount = count;

				if (index < 0)
				{
					detachCount -= (0 - index);
					index = 0;
				}

				if (index + detachCount > getChildCount())
				{
					detachCount = getChildCount() - index;
				}

				View  firstView = getChildAt(index);
				View  lastView  = getChildAt(index + detachCount - 1);

				int   left      = firstView.getLeft();
				int   dist      = lastView.getRight() - left;
				int   offset    = dist + getSpacing();
				
				for (int i = 0; i < detachCount; i++)
				{
					final View child = getChildAt(index + i);
				}
				
				detachViewsFromParent(index, detachCount);

				mOldItemCount   = mItemCount;
				mItemCount     -= count;

				if (0 == index)
				{
					mFirstPosition += detachCount;
					mFirstPosition -= count;

					if (mFirstPosition < 0)
					{
						mFirstPosition = 0;
					}
				}

				if (getChildCount() <= 0)
				{
					invalidate();
				}
				else
				{
					if(mOnGalleryDeleteEventListener != null)
					{
						mOnGalleryDeleteEventListener.onGalleryDeleted(index, offset, rightAlignment);
					}
				}

				rlt = true;
			}
		}

		return rlt;
	}

	@Override
	public void detachViewsFromParent(int start, int count)
	{
		super.detachViewsFromParent(start, count);
	}
    
    /**
     * The listener sees events first only while mEnableTouchEvent is set, and any event it does
     * not consume goes to the superclass.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean rlt = false;

		if (mEnableTouchEvent && mOnGalleryTouchEventListener != null)
		{
			rlt = mOnGalleryTouchEventListener.dispatchTouchEvent(ev);
		}

		if (!rlt)
		{
			rlt = super.dispatchTouchEvent(ev);
		}

		return rlt;
	}

	@Override
	public void fillToGalleryLeft()
	{
		super.fillToGalleryLeft();
	}
	
	@Override
	public void fillToGalleryRight()
	{
		super.fillToGalleryRight();
	}
	
	/**
	 * Inserts child as adapter position index, leftOffset pixels past the left padding, after
	 * detaching off-screen children on both sides. An index before the first visible item, or more
	 * than one slot past the last, only bumps the counts, and also mFirstPosition when it lies
	 * before it. Otherwise the view is attached and the children on each side slide to sit one
	 * spacing from it, each move reported with code 2. The method returns false only for a null
	 * child or an index outside 0..getCount().
	 */
	public boolean insertChildView(View child, int index, int leftOffset)
	{
		boolean rlt = false;

		if (child == null)
		{
			return false;
		}

		if (index >= 0 && index <= getCount())
		{
			detachOffScreenChildren(true);
			detachOffScreenChildren(false);

			if (mSelectedPosition < 0)
			{
				mSelectedPosition = 0;
			}

			if (index < mFirstPosition || index > getLastVisiblePosition() + 1)
			{
				// not in view
				mOldItemCount  = mItemCount;
				mItemCount    += 1;

				if ((index) < mFirstPosition)
				{
					mFirstPosition +=  1;
				}

				rlt = true;
			}
			else
			{
				rlt  = true;

				int childIndex = index - mFirstPosition;
				getChildCount();

				int left  = leftOffset + getPaddingLeft();

				attachViewToParent(child, childIndex, 0);

				int shift = 0;
				child.offsetLeftAndRight(left - child.getLeft());
				int width = child.getWidth();
				int dist = width + getSpacing();
				left += dist;

				mOldItemCount  = mItemCount;
				mItemCount    += 1;

				for (int i = childIndex - 1; i >= 0; i--)
				{
					View nextChild = getChildAt(i);

					if (nextChild == null)
					{
						continue;
					}

					// The left-side shift is computed once, from the nearest child, so that its
					// right edge lands one spacing before the new view; a shift of zero means that
					// side needs no move. Example: the new view at left 200, nearest right edge
					// 150 and spacing 10 give 200 - 150 - 10 = 40.
					if (i == childIndex - 1)
					{
						shift = left - (int)(dist) - nextChild.getRight();
						shift -= getSpacing();

						if (0 == shift)
						{
							break;
						}
					}
					final int indexLeft = nextChild.getLeft();
					nextChild.offsetLeftAndRight(shift);
					final int indexLeftNew = nextChild.getLeft();
					if (mOnChildRelocationListener != null)
					{
						mOnChildRelocationListener.onChildRelocation(nextChild, indexLeft, indexLeftNew, 2);
					}
				}

				for (int i = childIndex + 1; i < getChildCount(); i++)
				{
					View nextChild = getChildAt(i);

					if (nextChild == null)
					{
						continue;
					}

					// Right-side children move so that the nearest one starts at left, which now
					// holds the new view's right edge plus one spacing.
					if (i == childIndex + 1)
					{
						shift = left - nextChild.getLeft();

						if (0 == shift)
						{
							break;
						}
					}

					final int indexLeft = nextChild.getLeft();
					nextChild.offsetLeftAndRight(shift);
					final int indexLeftNew = nextChild.getLeft();
	    			if (mOnChildRelocationListener != null)
	    			{
	    				mOnChildRelocationListener.onChildRelocation(nextChild, indexLeft, indexLeftNew, 2);
	    			}
				}

				invalidate();
			}
		}

		return rlt;
	}
	
	/**
	 * Moves the views in viewsMove as one block to adapter position moveTarget; viewsMove must be
	 * non-empty. It returns false when moveTarget equals current or when the target child index
	 * falls strictly inside the block's own span. A view whose getChildPosition is negative is not
	 * detached, and when moving forward each such view advances the target index and decrements
	 * mFirstPosition. The block is reattached in order at the left edge of the child that was at
	 * the target, and the children in between slide by the block width, each reported with code 1.
	 */
	public boolean moveViewToIndex(View[] viewsMove, int moveTarget, int current)
	{
		boolean rlt = false;

		int count = viewsMove.length;
		int startIndex    = getChildPosition(viewsMove[0]);
		getChildPosition(viewsMove[count - 1]);
		int index     = moveTarget - mFirstPosition;        // for child view

		if (moveTarget == current)
		{
			return false;
		}

		if ((index > startIndex && (index < startIndex + count)) || (index < startIndex && (index > startIndex - count)))
		{
			return rlt;
		}

		View indexChild = getChildAt(index);

		int left = 0;

		if (null != indexChild)
		{
			left  = indexChild.getLeft();
		}

		for (int j = 0; j < count; j++)
		{
			startIndex = getChildPosition(viewsMove[j]);
			if (startIndex >= 0)
			{
				detachViewsFromParent(startIndex, 1);
			}
			else
			{
				if (current < moveTarget)
				{
					index++;
					mFirstPosition--;
				}
			}
		}

		if (index > getChildCount())
		{
			index = getChildCount();
		}

		int dist = 0;

		for (int j = 0; j < count; j++)
		{
			if (viewsMove[j] == null)
			{
				continue;
			}

			attachViewToParent(viewsMove[j], index + j, 0);
			// Each moved view is placed flush after the previous one, and dist adds up the block
			// width with one spacing per view. Example: widths 100 and 120 with spacing 10 give a
			// dist of 240.
			int shift = viewsMove[j].getLeft();
			viewsMove[j].offsetLeftAndRight(left - shift);
			left += viewsMove[j].getWidth() + getSpacing();
			dist += (viewsMove[j].getWidth() + getSpacing());
			setViewLeftAndRightInParent(viewsMove[j], viewsMove[j].getLeft(), (viewsMove[j].getLeft() + viewsMove[j].getWidth()));
		}

		int i;
		// Moving forward, the children between the old and new place shift left by the block
		// width. The block is then nudged so it starts one spacing after the child before it.
		if ((startIndex >= 0 && startIndex < (moveTarget - mFirstPosition)) || (startIndex < 0 && current < moveTarget))
		{

			for (i = index - 1; i >= startIndex; i--)
			{
				View nextChild = getChildAt(i);

				if (nextChild == null)
				{
					continue;
				}

				final int indexLeft = nextChild.getLeft();
				nextChild.offsetLeftAndRight(-dist);
				final int indexLeftNew = nextChild.getLeft();
    			setViewLeftAndRightInParent(nextChild, indexLeftNew, (indexLeftNew + nextChild.getWidth()));

    			if (mOnChildRelocationListener != null)
    			{
    				mOnChildRelocationListener.onChildRelocation(nextChild, indexLeft, indexLeftNew, 1);
    			}
			}

			View nextChild = getChildAt(index - 1);

			int newleft = 0;
			int j;
			if (nextChild != null)
			{
				newleft = (int)(nextChild.getRight() + getSpacing());

				if (newleft != viewsMove[0].getLeft())
				{
					dist = newleft - viewsMove[0].getLeft();

					for (j = 0; j < count; j++)
					{
						if (viewsMove[j] == null)
						{
							continue;
						}

						viewsMove[j].offsetLeftAndRight(dist);
			    		setViewLeftAndRightInParent(viewsMove[j], viewsMove[j].getLeft(), (viewsMove[j].getLeft() + viewsMove[j].getWidth()));
					}
				}
			}
		}
		else
		{	    
			// Moving backward, the children from just after the block up to the block's old end
			// shift right by the block width; with no child position for the block, they shift up
			// to the last child.
			int toIndex = getChildCount();
			if (startIndex >= 0)
			{
				toIndex = startIndex + count;
			}

			for (i = (index + count); i < toIndex; i++)
			{
				View nextChild = getChildAt(i);

				if (nextChild == null)
				{
					continue;
				}

				final int indexLeft = nextChild.getLeft();
				nextChild.offsetLeftAndRight(dist);
				final int indexLeftNew = nextChild.getLeft();
    			setViewLeftAndRightInParent(nextChild, indexLeftNew, (indexLeftNew + nextChild.getWidth()));

    			if (mOnChildRelocationListener != null)
    			{
    				mOnChildRelocationListener.onChildRelocation(nextChild, indexLeft, indexLeftNew, 1);
    			}
			}
		}
		
		invalidate();
		
		rlt = true;

		return rlt;
	}

	public void setOnGalleryDeleteEventListener(OnGalleryDeleteEventListener l)
	{
		mOnGalleryDeleteEventListener = l;
	}

	public void setOnGalleryTouchEventListener(OnGalleryTouchEventListener l)
	{
		mOnGalleryTouchEventListener = l;
	}
	
	/**
	 * Clamps position into 0..getCount()-1 before setting the next selection; with an empty
	 * gallery the upper clamp yields -1.
	 */
	public void setSelectionWithoutLayout(int position)
	{
		if (position < 0)
        {
            position = 0;
        }

        if (position > getCount() - 1)
        {
            position = getCount() - 1;
        }

        setNextSelectedPositionInt(position);
	}
	
	/**
	 * Only calculateTop reads this, so existing children move only when they are next laid out.
	 */
	public void setVerticalOffset(int offset)
	{
		mVerticalOffset = offset;
	}
	
	/**
	 * Receives the first detached child index, the gap width including one spacing, and the
	 * alignment passed to deleteChildViewsWithoutLayout.
	 */
	public interface OnGalleryDeleteEventListener
	{
		public void onGalleryDeleted(int index, int offset, boolean rightAlignment);
	}

	/**
	 * Returning true consumes the event, so the gallery's own handling is skipped.
	 */
	public interface OnGalleryTouchEventListener
	{
		boolean dispatchTouchEvent(MotionEvent ev);
	}
}

/*
 * Keeps thumbnails for a sliding window of item positions in a ring of doubly linked elements,
 * each owning one bitmap allocated by setCacheParam, which must run before the other cache
 * operations do anything. The inclusive window mStartIndex..mEndIndex maps in order onto the
 * elements from mStartThumbLink to mEndThumbLink. prepareCache slides the window, insertItem and
 * deleteItem shift its contents, and reset refreshes or empties it. getCurrPendingIdentifier names
 * the next item still to decode, insertCachedBitmap stores its decoded pixels, and getCachedBitmap
 * then returns them. Item identity goes through an optional ISceneIdentifier, with Integer
 * identifiers built from positions as the fallback.
 */
package com.arcsoft.scenenavigator;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Memory cache implementation for thumbnails.
 */
public class MemoryCache implements ICache, IItemOperation {        
    /**
     * Number of elements in the ring; it stays zero until setCacheParam builds the ring, and
     * isReady depends on it.
     */
    private int mSize = 0;          // Size of this list
    /**
     * Element count requested by setCacheParam; the ring is grown until mSize reaches it, and it
     * is part of the unchanged-parameters check.
     */
    private int mCacheCount = 0;    // Cache count
    private int mBmpWidth;
    private int mBmpHeight;    
    private Bitmap.Config mBitmapConfig;
    /**
     * Set by reset so the next setCurIndexBound rewrites the whole window even when the new range
     * lies inside the old one; that call clears it when it finishes.
     */
    private boolean mResetting = false;
    
    /**
     * Inclusive window bounds; an empty window is stored as 0 and -1, so mEndIndex < mStartIndex
     * means no position is mapped.
     */
    private int mStartIndex = 0;    // Zero based
    private int mEndIndex;
    
    /**
     * Fixed head of the ring, where full-lap scans start; the window links below move around it.
     */
    private ThumbLinkList mThumbLink = null;            // circular list
    /**
     * Elements holding mStartIndex and mEndIndex; the window runs forward through mNext from this
     * one to mEndThumbLink and may wrap past mThumbLink.
     */
    private ThumbLinkList mStartThumbLink = null;    
    private ThumbLinkList mEndThumbLink = null;
    private ISceneIdentifier mIdentifierHelper = null;

    /**
     * One ring slot. Its bitmap stays with the slot and is overwritten in place; mIdentifier says
     * which item the pixels belong to, and mbDecoded says whether the pixels are valid for that
     * item.
     */
    protected class  ThumbLinkList {
        ThumbLinkList mPrevious;    /** List link to previous element. */ 	
        ThumbLinkList mNext;        /** List link to next element. */ 
        Bitmap mThumbBmp;           /** thumbnail bitmap */ 
        BaseIdentifier mIdentifier; /** Identifier of the item held by this element */ 
        boolean mbDecoded;          /** The thumbnail has been decoded along with its data */
        
        ThumbLinkList() {
            mThumbBmp = null;
            mIdentifier = null;
            mbDecoded = false;
        }
        
        ThumbLinkList(ThumbLinkList pre, ThumbLinkList next, Bitmap data, BaseIdentifier taskId) {
            mPrevious = pre;
            mNext = next;
            mThumbBmp = data;
            mIdentifier = taskId;
            mbDecoded = false;
        }    	
    }
       
    /**
     * Recycles the bitmap of each element in one lap from the head but leaves links, identifiers
     * and mSize unchanged; setCacheParam calls it before building a new ring.
     */
    @Override
    public void clear() {
        if (!isReady()) {
            return;
        }
        
        ThumbLinkList current = mThumbLink;
        do {
        	if (current == null) {
        		break;
        	}
            if (current.mThumbBmp != null && !current.mThumbBmp.isRecycled()) {
                current.mThumbBmp.recycle();
            }
            current = current.mNext;
        } while (current != mThumbLink);
    }
    
    /**
     * Removes the item at the given position from the cache, moving the following bitmaps forward.
     */
    @Override
    public synchronized void deleteItem(int position) {
        if (!isReady()) {
            return;
        }
                        
        // find cache current
        BaseIdentifier identifier = getIdentifier(position);
        // Only a position that some element currently holds can be removed; otherwise the cache is
        // left untouched.
        ThumbLinkList current = find(identifier);
        if (current == null) {
            return;
        }
        
        // Holds the identifier of the window's last element, which is where the shift below stops.
        BaseIdentifier identifierStart = mEndThumbLink.mIdentifier;               
        // Removing the last element only shrinks the window by one: the end link steps back and
        // the freed slot is blanked.
        if (isIdentifierEqual(identifier, identifierStart)) {
            mEndIndex--;
            mEndThumbLink = mEndThumbLink.mPrevious;
            
            // reset the missed one 
            current.mbDecoded = false;
            current.mIdentifier = null;           
            current.mThumbBmp.eraseColor(0);           
                        
            // If that was the window's only element, the window returns to the empty state 0..-1
            // with both links on the head.
            if (mEndIndex < mStartIndex) {
            	mStartIndex = 0;
            	mEndIndex = -1;
            	mStartThumbLink = mThumbLink;
            	mEndThumbLink = mThumbLink;
            }
            return;
        }
        
        // Otherwise pixels and decoded flags move one element toward the start, from the removed
        // slot to the end, while identifiers stay on their elements. Example with window 10..14 on
        // E0..E4 and position 12: E2 takes E3's pixels, E3 takes E4's, E4 is blanked, and the
        // window becomes 10..13 ending at E3.
        ThumbLinkList next = current.mNext;
        ThumbLinkList tmp = current;
        
        do {
        	if (next == null) {
        		break;
        	}
        	
            // move bitmaps forward
            tmp.mbDecoded = next.mbDecoded;
            Canvas canvas = new Canvas(tmp.mThumbBmp);
            canvas.drawBitmap(next.mThumbBmp, 0, 0, null);
            canvas.save(Canvas.ALL_SAVE_FLAG); 
            
            if (isIdentifierEqual(next.mIdentifier, identifierStart)) {
            	next.mbDecoded = false;
            	next.mIdentifier = null;           
            	next.mThumbBmp.eraseColor(0);           
                break;
            }
            
            tmp = next;            
            next = tmp.mNext;
            // Ends the walk after a full lap if the end element is never met.
            if (next == current) {
            	break;
            }
        } while (true);
        
        mEndIndex--;
        mEndThumbLink = mEndThumbLink.mPrevious;      
    }

    /**
     * Scans one full lap from the head and returns the first element whose identifier matches, or
     * null; decoded state is not checked.
     */
    protected ThumbLinkList find(BaseIdentifier identifier) {
    	ThumbLinkList current = mThumbLink;
    	while (current != null) {
    		if (isIdentifierEqual(current.mIdentifier, identifier)) {
    			return current;
    		}
    		
        	current = current.mNext;
        	if (current == mThumbLink) {
        		break;
        	}
    	}
    	
    	return null;
    }
    
    /**
     * Searches the ring segment between startdEle and endEle inclusive. When backWard is false it
     * walks mNext from startdEle; when true it walks mPrevious from endEle. Both bounds must lie
     * on the ring, because the walk ends only at the far bound, at a match or at a null link.
     */
    protected ThumbLinkList findInRange(BaseIdentifier identifier, 
    		ThumbLinkList startdEle, ThumbLinkList endEle, boolean backWard) {
    	
    	ThumbLinkList current = null;
    	if (!backWard) {
    		current = startdEle;
    		while (current != null) {
    			if (isIdentifierEqual(current.mIdentifier, identifier)) {
    				return current;
    			}
    			
    			if (current == endEle) {
    				return null;
    			}
    			
    			current = current.mNext;
    		}
    	}
    	else {
    		current = endEle;
    		while (current != null) {
    			if (isIdentifierEqual(current.mIdentifier, identifier)) {
    				return current;
    			}
    			
    			if (current == startdEle) {
    				return null;
    			}
    			
    			current = current.mPrevious;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Looks the item up by position and returns its bitmap only when an element holds it decoded.
     */
    @Override
    public Bitmap getCachedBitmap(int position) {
        if (!isReady()) {
            return null;
        }
        
        BaseIdentifier identifier = getIdentifier(position);                              
        return getCachedBitmap(identifier);
    }
        
    /**
     * Returns the element's own buffer, so a later write into that element by insertCachedBitmap,
     * a window move, an insert or a delete changes what the caller holds. A match that is
     * undecoded or recycled yields null.
     */
    protected Bitmap getCachedBitmap(BaseIdentifier identifier) {
    	ThumbLinkList current = mThumbLink;      	
    	while (current != null) {
    		if (isIdentifierEqual(current.mIdentifier, identifier) 
    				&& current.mbDecoded  && !current.mThumbBmp.isRecycled()) 
    		{
    			return current.mThumbBmp;
    		}
    		
        	current = current.mNext;
        	if (current == mThumbLink) {
        		break;
        	}
    	}
    	
    	return null;
    }
    
    /**
     * Walking one lap from mStartThumbLink, returns the first element that is undecoded, needs
     * decoding, and has an identifier whose getIndex() lies in mStartIndex..mEndIndex. Returns
     * null when no slot in the window qualifies.
     */
    @Override
    public synchronized BaseIdentifier getCurrPendingIdentifier() {
        if (!isReady()) {
            return null;
        }
        
        ThumbLinkList current = mStartThumbLink;
        do {
            if ( current == null )
            {
                break;
            }
            if (!current.mbDecoded && isIdentifierNeedsDecoding(current.mIdentifier)
                    && current.mIdentifier != null && current.mIdentifier.getIndex() >= mStartIndex 
                    && current.mIdentifier.getIndex() <= mEndIndex)
            {            	
                return current.mIdentifier;            	
            }
            
            current = current.mNext;
        } while (current != mStartThumbLink);
    
        return null;    
    }

    /**
     * Uses the helper when one is set; otherwise builds a BaseIdentifier from the position, so
     * identity follows the position's Integer value.
     */
    protected BaseIdentifier getIdentifier(int position) {
    	if (mIdentifierHelper != null) {
    		return mIdentifierHelper.getIdentifier(position);
    	}
    	
		return new BaseIdentifier(position, new Integer(position));
	}

	/**
	 * Adds one element with a newly allocated bitmap just before the head, which makes it the new
	 * tail. It walks the ring to find the tail on each call and needs mThumbLink and the bitmap
	 * parameters set first, which setCacheParam does.
	 */
	protected void insert() {

        // insert after the tail element
    	ThumbLinkList tail = mThumbLink;
        while (tail.mNext != mThumbLink) {
        	tail = tail.mNext;
        }
    
        ThumbLinkList newEle = new ThumbLinkList();             
        newEle.mIdentifier = null;  
        
        // insert new element to next
        newEle.mNext = tail.mNext;
        // The head's previous link must point at the new tail so the ring stays closed in both
        // directions.
        mThumbLink.mPrevious = newEle;
        tail.mNext = newEle;
        newEle.mPrevious = tail;
        
        // allocate memory for the new element
        newEle.mThumbBmp = Bitmap.createBitmap(mBmpWidth, mBmpHeight, mBitmapConfig);
        mSize++;
    }

    /**
     * Copies a decoded bitmap into the cache element of the given position, if the position
     * lies in the current range and the element has not been decoded yet.
     * 
     * @param position bitmap index 
     * @param bmp decoded bitmap
     */
    @Override
    public synchronized void insertCachedBitmap(int position, Bitmap bmp) {
        if (!isReady()) {
            return;
        }

        // Positions outside the window are dropped, so a decode that finishes after the window has
        // moved past it is ignored.
        if ( position < mStartIndex || position > mEndIndex )
        {
            return;
        }
        
        // set decoded 
        BaseIdentifier identifier = getIdentifier(position);
        ThumbLinkList current = mStartThumbLink;
        do {
        	if (current == null) {
        		return;
        	}
        	
            // Only the first undecoded match takes the pixels; an element that is already decoded
            // keeps its content until reset or a window move clears its flag.
            if (isIdentifierEqual(current.mIdentifier, identifier) 
            		&& !current.mbDecoded && !current.mThumbBmp.isRecycled()) 
            {
                // The slot is cleared to 0 and the source is drawn at its top-left without
                // scaling, so a larger source is cropped and a smaller one leaves a cleared
                // margin.
                current.mThumbBmp.eraseColor(0);
                Canvas canvas = new Canvas(current.mThumbBmp);
                canvas.drawBitmap(bmp, 0, 0, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                current.mbDecoded = true;
                break;
            }
                        
            current = current.mNext;
            if (current == mStartThumbLink) {
                break;
            }
        } while ( true );
    }
    
    /**
     * Moves the cached region to the given index range, reusing elements and bitmaps
     * that are already cached.
     * 
     * @param startIndex start index of the new region
     * @param endIndex end index of the new region
     */
    @Override
    public void prepareCache(int startIndex, int endIndex) {
        if (!isReady()) {
            return;
        }
        
        // The window move itself runs under the lock in setCurIndexBound.
        setCurIndexBound(startIndex, endIndex);
    }
    
    /**
     * Marks the cache as resetting. Without clearAll, refreshes the identifiers of elements
     * not decoded yet; with clearAll, drops all cached bitmaps.
     * 
     * @param clearAll if clear all element 
     */
    @Override
    public synchronized void reset(boolean clearAll) {
        if (!isReady()) {
            return;
        }
                
        // Makes the next prepareCache rebuild the mapping even if its range is unchanged.
        mResetting = true;
        
        // Without clearAll, each undecoded element gets a fresh identifier from getIdentifier for
        // its current getIndex(), which picks up any new mapping from the helper. Decoded elements
        // keep their identifiers.
        if ( !clearAll )
        {
            ThumbLinkList current = mThumbLink;
            do {
            	if (current == null) {
            		break;
            	}
                if (!current.mbDecoded && current.mIdentifier != null) {
                    current.mIdentifier = getIdentifier(current.mIdentifier.getIndex());
                }
                current = current.mNext;
                
            } while (current != mThumbLink);
        }
        else
        {           
            // With clearAll the window becomes empty and every slot loses its identifier and
            // decoded flag; the pixels are erased but the buffers stay allocated.
            mStartIndex = 0;
            mEndIndex = -1;
                        
            mStartThumbLink = mThumbLink;
            mEndThumbLink = mThumbLink;
            
            ThumbLinkList current = mThumbLink;
            do {
            	if (current == null) {
            		break;
            	}
                
                current.mbDecoded = false;
                if (!current.mThumbBmp.isRecycled()) {
                    current.mThumbBmp.eraseColor(0);
                }
                current.mIdentifier = null;
                
                current = current.mNext;
            } while (current != mThumbLink);
        }       
    }
    
    /**
     * Before all operations, cache should must be provided with a set of params.
     * Cache will initialize itself and allocate memory.
     * If any time cache requires changing params dynamically, cache will reset the existing elements and reallocate memory based on the new params.
     * 
     * @param cacheCount cache elements count 
     * @param bmpWidth thumbnail bitmap width 
     * @param bmpHeight thumbnail bitmap height 
     * @param bpFormat bitmap config 
     */
    @Override
    public void setCacheParam(int cacheCount, int bmpWidth, int bmpHeight, 
    		Bitmap.Config bpFormat) 
    {
        // Negative sizes and unchanged parameters leave the cache as it is; any other change
        // discards the ring and every cached thumbnail.
        if (cacheCount < 0 || bmpWidth < 0 || bmpHeight < 0 || (mCacheCount == cacheCount 
                && mBmpWidth == bmpWidth && mBmpHeight == bmpHeight && mBitmapConfig == bpFormat) )
        {
            return;
        }
                    
        mBmpWidth = bmpWidth;
        mBmpHeight = bmpHeight;
        mBitmapConfig = bpFormat;
        
        mStartIndex = 0;
        mEndIndex = -1;
        mResetting = false;

        // Must run before mThumbLink is reassigned, because clear walks the ring starting from
        // mThumbLink.
        clear();
        
        // The ring starts as one self-linked element, so it always has at least one element, even
        // for a cacheCount of 0 or 1.
        mThumbLink = new ThumbLinkList();        
        mThumbLink.mNext = mThumbLink;       // circular list
        mThumbLink.mPrevious = mThumbLink;
        mSize = 1;     
        
        mStartThumbLink = mThumbLink;
        mEndThumbLink = mThumbLink;
        
        mThumbLink.mThumbBmp = Bitmap.createBitmap(mBmpWidth, mBmpHeight, mBitmapConfig);       
        mCacheCount = cacheCount;
        
        // Create required number of buffers
        while (mSize < mCacheCount) {
            // Each call adds one element at the tail; with cacheCount 5 this runs four times after
            // the head is created.
            insert();
        }
    }
              
    /**
     * Without a helper, null matches only null; other identifiers are compared by their Integer
     * values, and the cast expects identifiers made by the fallback getIdentifier.
     */
    protected boolean isIdentifierEqual(BaseIdentifier identifier1, BaseIdentifier identifier2) {
    	if (mIdentifierHelper != null) {
    		return mIdentifierHelper.isIdentifierEqual(identifier1, identifier2);
    	}
    	
		if (identifier1 == null || identifier2 == null) {
			return identifier1 == identifier2;
		}
		
		return ((Integer) identifier1.getIdentifier()).equals(identifier2.getIdentifier());
	}
    
    /**
     * Without a helper every item is decoded.
     */
    protected boolean isIdentifierNeedsDecoding(BaseIdentifier identifier) {
    	if (mIdentifierHelper != null) {
    		return mIdentifierHelper.isIdentifierNeedsDecoding(identifier);
    	}
    	
		return true;
	}
    
    protected boolean isReady() {
        return mSize > 0;
    }

    /**
     *  Call this method when navigation index changed
     */
    protected synchronized void setCurIndexBound(int nextStartIndex, int nextEndIndex) {          
        // Direction is decided from the old bounds before they are overwritten. A move toward
        // lower positions (new start below the old start and new end not past the old end) fills
        // backward from the end; every other move fills forward from the start.
        boolean insertBefore = true;
        if ( nextEndIndex <= mEndIndex && !mResetting ) {
            if ( nextStartIndex < mStartIndex ) {
                insertBefore = false;
            }
            else {
                insertBefore = true;
            }
        }
        
        // A range inside the current window needs no work unless a reset is pending.
        if ( !mResetting && mStartIndex <= nextStartIndex && mEndIndex >= nextEndIndex ) {
        	return;
        }
        
        mStartIndex = nextStartIndex;
        mEndIndex = nextEndIndex;
        
        if (insertBefore) {
            if (!mResetting) {
                // Forward case: the element that already holds the new start is reused. If one lap
                // finds none and the start slot is in use, the window restarts right after the old
                // end element.
                ThumbLinkList current = mStartThumbLink;
                do {
                	if (current == null) {
                		break;
                	}
                	
                    if (isIdentifierEqual(current.mIdentifier, getIdentifier(nextStartIndex))) {
                        mStartThumbLink = current;
                        break;
                    }
                    
                    current = current.mNext;
                    if (current == mStartThumbLink) {
                        if (current.mIdentifier != null) {
                        	mStartThumbLink = mEndThumbLink.mNext;
                        }
                        
                        break;
                    }
                } while ( true );           
            }
            else {
            	// After a reset the forward fill always starts right after the old end element.
            	mStartThumbLink = mEndThumbLink.mNext;
            }
            
            int pos = nextStartIndex;
            BaseIdentifier identifierEnd = getIdentifier(nextEndIndex);
            BaseIdentifier identifier = getIdentifier(pos);

            // Assigns nextStartIndex..nextEndIndex to consecutive elements, covering at most one
            // lap. An element that already holds the right identifier is kept; any other element
            // takes the identifier, plus a copy of the pixels if another element holds that
            // position decoded. Example with E0..E4 holding 0..4 and prepareCache(2, 6): E2..E4
            // keep 2..4, E0 and E1 get 5 and 6 undecoded, and E1 becomes the end link.
            ThumbLinkList starPtr = mStartThumbLink;
            while (starPtr != null && pos <= nextEndIndex) {
                if ( !isIdentifierEqual(starPtr.mIdentifier, identifier)) 
                {
                    starPtr.mbDecoded = false;
                    Bitmap tmpBmp = getCachedBitmap(pos);
                    if (tmpBmp != null) {
                        Canvas canvas = new Canvas(starPtr.mThumbBmp);
                        canvas.drawBitmap(tmpBmp, 0, 0, null);
                        canvas.save(Canvas.ALL_SAVE_FLAG);
                        starPtr.mbDecoded = true;
                    }                                 
                    
                    starPtr.mIdentifier = identifier;
                }
                // The end link moves only when the walk reaches the end identifier; a range longer
                // than the ring stops after one lap before reaching it.
                if (isIdentifierEqual(identifier, identifierEnd)) {
                    mEndThumbLink = starPtr;
                }

                pos++;
                identifier = getIdentifier(pos);
                
                starPtr = starPtr.mNext;
            	if (starPtr == mStartThumbLink) {
            		break;
            	}
            }

        }
        // Backward case: searches back from the old end link for the element already holding the
        // new end. If none is found and that slot is in use, the element just before the old start
        // link becomes the end.
        if (insertBefore == false) {            
            ThumbLinkList current = mEndThumbLink;
            while (current != null) {
            	if (isIdentifierEqual(current.mIdentifier, getIdentifier(nextEndIndex))) {
                    mEndThumbLink = current;
                    break;
                }

                current = current.mPrevious;
                if (current == mEndThumbLink) {
                    if (current.mIdentifier != null) {
                    	mEndThumbLink = mStartThumbLink.mPrevious;
                    }
                    
                    break;
                }
            }
                       
            // Assign identifiers backward from the end index, reusing cached bitmaps
            BaseIdentifier identifier = getIdentifier(nextStartIndex);
            BaseIdentifier identifierEnd = getIdentifier(nextEndIndex);
            // Walks back from the end link, assigning nextEndIndex down to nextStartIndex with the
            // same keep-or-copy rule as the forward pass; nextEndIndex serves as the counter,
            // since mEndIndex is already stored. Example with E2, E3, E4, E0, E1 holding 2..6 and
            // prepareCache(0, 4): E4, E3 and E2 keep 4..2, E1 and E0 get 1 and 0 undecoded, and E0
            // becomes the start link.
            ThumbLinkList endPtr = mEndThumbLink;
            while ( endPtr != null && nextEndIndex >= nextStartIndex ) {
                if ( !isIdentifierEqual(endPtr.mIdentifier, identifierEnd) ) {
                    endPtr.mbDecoded = false;
                    Bitmap tmpBmp = getCachedBitmap(nextEndIndex);
                    if (tmpBmp != null) {
                        Canvas canvas = new Canvas(endPtr.mThumbBmp);
                        canvas.drawBitmap(tmpBmp, 0, 0, null);
                        canvas.save(Canvas.ALL_SAVE_FLAG);
                        endPtr.mbDecoded = true;
                    }

                    endPtr.mIdentifier = identifierEnd;
                }
                
                if (isIdentifierEqual(identifierEnd, identifier))
                {
                    mStartThumbLink = endPtr;
                }
                
                nextEndIndex--;
                identifierEnd = getIdentifier(nextEndIndex);

                endPtr = endPtr.mPrevious;
                
                if (endPtr == mEndThumbLink) {
                	break;
                }
            }
        }
        
        // Clearing the flag here limits a reset to exactly one window move.
        mResetting = false;
    }

    /**
     * Makes room for a new item at position. It computes a new window that fits in mSize elements
     * and moves each link by the change in its bound. It then shifts content so that items before
     * position keep their slots, items after it move one slot toward the end, and the slot for
     * position is left undecoded.
     */
    @Override
    public synchronized void insertItem(int position) {
        if (!isReady()) {
            return;
        }
                    
        int newStarteIndex = mStartIndex;
        int newEndIndex = mEndIndex;
                 
        // Inserting before the window makes position the new start and keeps at most mSize
        // positions, so the end becomes min(mEndIndex, position + mSize - 1).
        if (position < mStartIndex )
        {
            newStarteIndex = position;
            newEndIndex = Math.min(mEndIndex, mStartIndex + mSize + position - mStartIndex - 1);

        }
        else if (position > mEndIndex )
        {
            // Inserting after the window makes position the new end, and the start becomes
            // max(mStartIndex, position - mSize + 1).
            newEndIndex = position;
            newStarteIndex = Math.max(mStartIndex, mEndIndex - mSize + 1 + position - mEndIndex);
        }
        else {
            // Inside the window the range grows by one while the ring has a spare element: with
            // five elements, window 10..13 becomes 10..14, while 10..14 stays as it is.
            newStarteIndex = mStartIndex;
            newEndIndex = Math.min(mEndIndex + 1, mStartIndex + mSize - 1);
        }
        
        int startOffset = newStarteIndex - mStartIndex;
        int endoffset = newEndIndex - mEndIndex;
        // An empty window keeps both links where they are.
        if (mEndIndex < mStartIndex) {
        	startOffset = 0;
        	endoffset = 0;
        }
        
        // Steps each link by the change in its bound, walking mPrevious for a negative offset and
        // mNext for a positive one.
        ThumbLinkList startPtr = mStartThumbLink;
        while (startOffset < 0 && startPtr != null) {
        	startPtr = startPtr.mPrevious;
        	startOffset++;
        }
        
        while (startOffset > 0 && startPtr != null) {
        	startPtr = startPtr.mNext;
        	startOffset--;
        }
        
        mStartThumbLink = startPtr;
        
        ThumbLinkList endPtr = mEndThumbLink;
        while (endoffset < 0 && endPtr != null) {
        	endPtr = endPtr.mPrevious;
        	endoffset++;
        }
        
        while (endoffset > 0 && endPtr != null) {
        	endPtr = endPtr.mNext;
        	endoffset--;
        }
        
        mEndThumbLink = endPtr;
                 
        // Insert forward
        startPtr = mStartThumbLink;       
        endPtr = mEndThumbLink;
        
        int pos = newStarteIndex;
        BaseIdentifier identifierBegin = getIdentifier(pos);
        
        // Positions from the new start up to position keep their own items or recover them,
        // copying pixels from a matching element found in the rest of the ring after current.
        ThumbLinkList current = startPtr;
        while (pos < position && current != null) {
            if (!isIdentifierEqual(current.mIdentifier, identifierBegin)) {
                current.mbDecoded = false;
                
                ThumbLinkList find = findInRange(identifierBegin, current.mNext, startPtr.mPrevious, false);
                if (find != null) {
                	Canvas canvas = new Canvas(current.mThumbBmp);
                    canvas.drawBitmap(find.mThumbBmp, 0, 0, null);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    current.mbDecoded = true;
                }
                current.mIdentifier = identifierBegin;
            }            
                        
            pos++;
            identifierBegin = getIdentifier(pos);           
            
            current = current.mNext;            
        }           
        
        // element that receives the inserted item
        ThumbLinkList insertPtr = current;
        BaseIdentifier identifierEnd = getIdentifier(newEndIndex - 1);
        
        // Walks back from the end link down to just after position. Each element for pos takes the
        // pixels of the item previously at pos - 1, searched first between insertPtr and the
        // element before current and then in the slots outside the window, and then gets pos's
        // identifier. Example with five elements, window 10..13 on E0..E3 and position 11: E4
        // copies E3 and becomes 14, E3 copies E2, E2 copies E1, and E1 is left for 11.
        current = endPtr;
        pos = newEndIndex;
        while (pos > position && current != null) {
            if (!isIdentifierEqual(current.mIdentifier, identifierEnd)) {
                current.mbDecoded = false;
                                
                ThumbLinkList find = findInRange(identifierEnd, insertPtr, current.mPrevious, true);
                
                if (find == null) {
                	find = findInRange(identifierEnd, endPtr.mNext, startPtr.mPrevious, false);
                }
                
                if (find != null) {
                	Canvas canvas = new Canvas(current.mThumbBmp);
                    canvas.drawBitmap(find.mThumbBmp, 0, 0, null);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    current.mbDecoded = true;
                }
                current.mIdentifier = getIdentifier(pos);
            }
            
            pos--;
            identifierEnd = getIdentifier(pos - 1);
            
            current = current.mPrevious;           
        }
        
        
        // The inserted position gets its identifier without valid pixels, so
        // getCurrPendingIdentifier can report it.
        current = insertPtr;
        current.mbDecoded = false;
        current.mIdentifier = getIdentifier(position);
        
        // Slots outside the new window are emptied so their stale identifiers cannot match later
        // lookups.
        current = endPtr.mNext;
        while (current != null && current != startPtr) {
            current.mbDecoded = false;
            current.mIdentifier = null;
            current = current.mNext;
        }
    
        mStartIndex = newStarteIndex;
        mEndIndex = newEndIndex;  
    }

	/**
	 * The helper replaces the fallback logic in getIdentifier, isIdentifierEqual and
	 * isIdentifierNeedsDecoding; identifiers already stored keep their old form until a reset or a
	 * window move rewrites them.
	 */
	@Override
	public void setIdentifierHelper(ISceneIdentifier identifierHelper) {
		mIdentifierHelper = identifierHelper;
	}
}

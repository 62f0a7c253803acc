/*
 * Holds a rectangle as float edges and converts it to integer sizes and to an integer MRect by
 * rounding.
 */
package evmetia.sleekui.utils;

import evmetia.utils.MRect;

public final class MFloatRect {
    
    public MFloatRect() {
	left = 0;
	top = 0;
	right = 0;
	bottom = 0;
    }

    public MFloatRect(float left, float top, float right, float bottom) {
	this.left = left;
	this.top = top;
	this.right = right;
	this.bottom = bottom;
    }

    /**
     * Height is the absolute gap between top and bottom, so it is never negative; the width below
     * is not made absolute.
     */
    public float getHeight() {
	if (bottom > top) {
	    return bottom - top;
	} else {
	    return top - bottom;
	}
    }

    /**
     * Adds 0.5 then truncates, so a height of 2.5 gives 3 and 2.4 gives 2.
     */
    public int getHeightI() {
	return (int) (this.getHeight() + 0.5f);
    }

    public float getWidth() {
	return right - left;
    }

    public int getWidthI() {
	return (int) (this.getWidth() + 0.5f);
    }
    
    public MRect toMRect() {
	MRect rect = new MRect();
        
        // Each edge is rounded half away from zero because the cast truncates toward zero: 1.5
        // becomes 2 and -1.5 becomes -2.
        if (this.left > 0) {
        	rect.left = (int) (this.left + 0.5f);
        } else {
        	rect.left = (int) (this.left - 0.5f);
        }
        
        if (this.right > 0) {
        	rect.right = (int) (this.right + 0.5f);
        } else {
        	rect.right = (int) (this.right - 0.5f);
        }
        
        if (this.top > 0) {
        	rect.top = (int) (this.top + 0.5f);
        } else {
        	rect.top = (int) (this.top - 0.5f);
        }
        
        if (this.bottom > 0) {
        	rect.bottom = (int) (this.bottom + 0.5f);
        } else {
        	rect.bottom = (int) (this.bottom - 0.5f);
        }
        
        return rect;
    }
    
    
    public float left;
    public float top;
    public float right;
    public float bottom;
}

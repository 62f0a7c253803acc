package com.arcsoft.camera.engine.def;

import android.graphics.Rect;

/**
 * rect is kept by reference, not copied, so reset() also clears the Rect the caller passed in. The
 * constructor does not check weight against MIN_WEIGHT..MAX_WEIGHT.
 */
public class MArea {
    public static final int MIN_WEIGHT = 1;
    public static final int MAX_WEIGHT = 1000;
    public Rect rect;
    public int weight = 0;
    
    public MArea(Rect r, int w) 
    {
        rect = r;
        weight = w;
    }
    
    /**
     * Compares the rectangle and weight specified in {@code obj} to the rectangle
     * and weight of this {@code MArea}. Two {@code MArea} objects are equal if
     * their rectangle and weight are equal.
     */
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof MArea))
        {
            return false;
        }
        MArea area = (MArea) obj;
        // Two null rects count as equal.
        return (rect == null ? area.rect == null : rect.equals(area.rect)) 
                && weight == area.weight;
    }
    
    /**
     * Resets this {@code MArea}s content. This includes its weight and the
     * rectangle to which this area points.
     */
    public void reset() 
    {
        weight = 0;
        if (rect != null) 
        {
            rect.set(0, 0, 0, 0);
        }
    }
    
    /**
     * Returns a string containing the value of this MArea.
     */
    public String toString() 
    {
        return new String("MArea: " + rect+ " weight= " + weight);   
    }
}

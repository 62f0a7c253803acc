/*
 * Per-filter adjustment settings, read and written as public fields by callers: position, brush,
 * RGB tint, overlay offset, blur radius and two optional bitmaps. The constructor and reset() set
 * different defaults, so a new object and a reset one are not equal. reset() also recycles and
 * drops both bitmaps.
 */
package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

public class FilterParam {

    public int maskIndex;
    public int xPos;
    public int yPos;
    public int brushsize = 0;
    public int startpoint = 1;
    public int R = 0;
    public int G = 0;
    public int B = 0;
    public Bitmap maskMbmp = null;
    public Bitmap txtMbmp = null;

    public int Flip_Direction;
    public int OL_Dx;
    public int OL_Dy;
    public int MBlur_Radius;
    public int Paint_x;
    public int Paint_y;
    public int angleType;
    public int colorType ;
    public int overlayType ;

    public FilterParam()
    {
        // maskIndex starts at 1 and, like xPos and yPos, is left unchanged by reset().
        maskIndex						= 1;
        xPos							= 0;
        yPos							= 0;
        brushsize 						= 0;
        startpoint						= 1;
        R								= 0;
        G								= 0;
        B								= 0;
        Flip_Direction					= 0;
        OL_Dx							= 0;
        OL_Dy							= 0;
        MBlur_Radius					= 0;
        Paint_x							= 0;
        Paint_y							= 0;
        angleType 						= 0;
        colorType						= 0;
        overlayType						= 0;
    }

    public void reset()
    {
        OL_Dx     = 0;
        OL_Dy     = 0;
        // reset() sets these to -1, unlike the constructor's 0.
        Paint_x   = -1;
        Paint_y   = -1;
        angleType = 0;
        colorType = 0;
        overlayType = 0 ;
        // This is the rounded-up midpoint of the brush range: with a minimum of 1 and a maximum of
        // 10 it gives (1+10+1)/2 = 6.
        brushsize = (WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN + WorkshopGlobalDef.FILTER_BRUSHSIZE_MAX +1)/2;
        startpoint = 1;
        Flip_Direction = 0;
        resetRGB();
        MBlur_Radius    = 30;

        if(maskMbmp != null)
        {
            maskMbmp.recycle();
            maskMbmp = null;
        }
        if(txtMbmp != null)
        {
            txtMbmp.recycle();
            txtMbmp = null;
        }
    }

    public void resetRGB()
    {
        R = WorkshopGlobalDef.FILTER_DEFAULT_R;
        G = WorkshopGlobalDef.FILTER_DEFAULT_G;
        B = WorkshopGlobalDef.FILTER_DEFAULT_B;
    }

    /**
     * Clamps both overlay offsets into -100..100 in place. For example, OL_Dx 150 becomes 100 and
     * OL_Dy -120 becomes -100; values inside the range are unchanged.
     */
    public void adjustOverlayRange()
    {
        if( OL_Dx < -100 )
        {
            OL_Dx = -100;
        }
        else if( OL_Dx > 100 )
        {
            OL_Dx = 100;
        }

        if( OL_Dy < -100 )
        {
            OL_Dy = -100;
        }
        else if( OL_Dy > 100 )
        {
            OL_Dy = 100;
        }
    }
}

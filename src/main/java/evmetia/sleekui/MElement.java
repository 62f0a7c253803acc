package evmetia.sleekui;

import evmetia.utils.MRect;

/**
 * Most methods forward to native code and return its code unchanged. mHandle is 0 until getElement
 * or createRectangle supplies one.
 */
public final class MElement extends MUIObject
{
    /**
     * These are the values setUsage expects. setUsage passes them through without range checks.
     */
    public static final int   AMUI_ELEMENT_USAGE_RENDERHIT		= 0;
    public static final int   AMUI_ELEMENT_USAGE_RENDERONLY	= 1;
    public static final int   AMUI_ELEMENT_USAGE_HITONLY		= 2;

    public static final int AMUI_MAX_BINDING_TEXTURES = 5;
	
    /** Specifies that texture filtering is based on the four closest texel. */
    public static final int		TEXTURE_FILTER_LINEAR	=	0;
    /** Specifies the nearest neighbor is used. */
    public static final int		TEXTURE_FILTER_NEAREST	=	1;
	
    /**
     * TXT_TYPE values index the array from _getBindingTextures. They also equal the usage numbers
     * that insertTexture(int, MTextureGroup) passes.
     */
    public static final int TXT_TYPE_BACKFACE = 2;
    public static final int TXT_TYPE_MASK = 1;
    public static final int TXT_TYPE_SOURCE = 0;
    public static final int TXT_TYPE_SPECULAR = 3;
	
    /** The widget that the element belongs to. */
    MWidget mParent = null;

    /**
     * Native methods
     */
    native private int _bindTexture(Object texureGroup);
    native private int _bindTextureByUsage(int usage, Object texture);
    native private int _changeText(String strText);
    private native int[] _getBindingTextures();
    private static native int _getElement(int nWidget, int idElement);
    native private int _removeTexture(int usage);
    native private int _setFont(Object font);
    native private int _setTexture(int nState);
    native private int _setTextureFilter(int nFilterType);

    /**
     * Get the element of the given widget with a specified element Id
     *
     * @param       widget         The widget where the element locates in
     * @param       nId            The element id to be found
     * @return      The element got.
     */
    public static MElement getElement(MWidget widget, int nId)
    {	
        // Null is returned when widget is null or when the native lookup gives handle 0.
        MElement element = null;
        if (widget != null)
        {
            int handle = _getElement(widget.getHandle(), nId);
            if (handle != 0)
                element = new MElement(widget, handle, nId);
        }
        return element;
    }
    
    /**
     * Insert a texture to the Element.
     * @param   nState
     *              The state to bind the texture to.
     * @param   nTextureUsage
     *              Indicates the Texture usage.
     * @param   texture
     *              The texture to be inserted
     * @return  The ID of texture.
     */
    private native int nativeInsertTexture(int nState, int nTextureUsage, Object texture);
    private native int nativeMove2DElement(int hElement, int x, int y);

    /**
     * Rectangle operations:
     * Create rectangle: nativeRectangleOperation(nContextHandle, pCoords, 0);
     * Update rectangle: nativeRectangleOperation(nRectHandle, pCoords, 1);
     * Destroy rectangle: nativeRectangleOperation(nRectHandle, NULL, 1);
     *
     * @param   hRect
     *              Handle of rectangle.
     * @param   pCoords
     *              Coordinates of rectangle.
     * @param   nOp
     *              Indicates which operation will be done on this rectangle.
     * @return  The error code.
     */
    private native int nativeRectangleOperation(int hRect, int[] pCoords, int nOp);
	
    private native int nativeResize2DElement(int hElement, int x, int y);
	
    /**
     * Set the draw order of the element.
     * The element with smaller draw order will be drawn before the element
     * with larger draw order.
     * @param   hElement
     *              Handle of the element.
     * @param   nOrder
     *              The draw order of the element.
     *@return  The error code.
     */
    private native int nativeSetDrawOrder(int hElement, int nOrder);
    private native int nativeSetTxtFlipX(int hElement, boolean bSetOrNot);
    private native int nativeSetTxtRotateAngle(int hElement, int nRotateAngle);
    private native int nativeSetUsage(int hElement, int usage);	

    /**
     * Unbind all the texture from the Element.
     * @return  The error code.
     */
    private native int nativeUnbindAllTexture(int hElement);
    /**
     * Unbind a texture from the Element.
     * @param   nTextureID
     *              The texture to be unbind.
     * @return  The error code.
     */
    private native int nativeUnbindTexture(int hElement, int nTextureID);

    public native MComDef.MFont getFont();
    public native String getText();
    public native MRect getTextureSize(int nTextureUsage);

    /**
      * Constructor: wrap an existing element of a widget.
      * @param   widget
      *              The widget that the element belongs to.
      * @param   nHandle
      *          Handle of the element
      * @param   nId
      *          Id of the element
      */
     MElement(MWidget widget, int nHandle, int nId)
     {
         // mContext is copied only when a widget is given. With a null widget it keeps whatever
         // MUIObject holds.
         super(nId);
         mHandle = nHandle;
         mParent = widget;
         if (mParent != null)
             mContext = widget.getContext();
     }

    /**
     * Constructor: create a element handle associated with the Context.
     *
     * @param   context
     *              The specified context.
     */
    public MElement(MContext context)
    {
        // Id -1 and handle 0 mark an element with no native rectangle yet. createRectangle later
        // fills mHandle.
        super(-1);
        mHandle = 0;
        mParent = null;
        mContext = context;
    }

    /**
    * Bind the texture to the Element.
    * @param   nTextureusage
    *              Specifies the texture usage.
    * @param   texture
    *              The texture to bind.
    * @return  The error code.
    */
    public int bindTexture(int nTextureusage, MTexture texture)
    {
        // Null is rejected here in Java. The MTextureGroup overload passes its argument to native
        // code with no such check.
        if (texture == null)
        {
            throw new RuntimeException("Invalid parameter: texture cannot be null!");
        }
        return _bindTextureByUsage(nTextureusage, texture);
    }

    /**
     * Bind the texture to the Element.
     * @param   group
     *              The texture to bind.
     * @return  The error code.
     */
    public int bindTexture(MTextureGroup group)
    {
        return _bindTexture(group);
    }

    /**
     * Create a rectangle
     *
     * @param   coords[4]
     *              The coordinates(x1,y1,x2,y2) for the rectangle
     *          0:  x1,  left x (x1)
     *          1:  y1,  top  y (y1)
     *          2:  x2,  right x(x2)
     *          3:  y2,  bottom y(y2)
     * @return  The error code.
     */
    public int createRectangle(int[] coords)
    {
        // mContext must be non-null. mHandle is replaced by the new rectangle handle. The result
        // is 2 when that handle is 0, otherwise 0, and the native code is not returned.
        mHandle = nativeRectangleOperation(mContext.getHandle(), coords, 0);
        return (mHandle == 0) ? 2 : 0;
    }

    /**
    * Destroy the rectangle associated with this element
    *
    * @return The error code.
    */
    public int destroyRectangle()
    {
        // Operation 1 with null coords is the destroy form described on nativeRectangleOperation.
        return nativeRectangleOperation(mHandle, null, 1);
    }

     /**
     * Get the alpha value of the element.
     *
     * @return  The alpha of the element [0~1].
     */
     public float getAlpha()
     {
            return native_getAlpha();
     }

     private native float native_getAlpha();

     /**
      * Get texture bound to this Element.
      *
      * @return  The texture object.
      */
     public MTexture getBindingTexture(int nTextureIndex)
     {
             // nTextureIndex must lie inside the array returned natively. A zero ID means nothing
             // is bound there and gives null.
             int[] textureIds = _getBindingTextures();
             return (textureIds[nTextureIndex] == 0) ? (null) : (new MTexture(textureIds[nTextureIndex]));
     }

     /**
      * Get texture bound to this Element.
      *
      * @return  The texture group.
      */
     public MTextureGroup getBindingTextures()
     {
             MTextureGroup result = new MTextureGroup();
             int[] textureIds = _getBindingTextures();

             // Indices 0 to 3 are read, so the native array needs at least four entries.
             result.sourceTextureID = textureIds[TXT_TYPE_SOURCE];
             result.maskTextureID = textureIds[TXT_TYPE_MASK];
             result.backfaceTextureID = textureIds[TXT_TYPE_BACKFACE];
             result.specularTextureID = textureIds[TXT_TYPE_SPECULAR];
             return result;
     }

    /**
     * Get the widget that the element belongs to.
     */
    public MWidget getParent()
    {
        return mParent;
    }

    /**
     * Insert a texture to the Element.
     * @param   nState
     *              The state to bind the texture to.
     * @param   texture
     *              The handle of texture created.
     * @param   nTextureUsage
     *              Indicates the Texture usage.
     * @return  The error code.
     */
    public int insertTexture(
            int nState,
            int nTextureUsage,
            MTexture texture)
    {
        return nativeInsertTexture(nState, nTextureUsage, texture);
    }

    /**
     * Insert a texture to the Element.
     * @param   nState
     *              The state to bind the texture to.
     * @param   group
     *              The texture group to be inserted
     * @return  Always true.
     */
    public boolean insertTexture(
            int nState,
            MTextureGroup group)
    {
        // Usages 2, 1, 0, 3 equal TXT_TYPE_BACKFACE, MASK, SOURCE and SPECULAR. group must be
        // non-null. Each call's return code is dropped, so the true result says nothing about the
        // native outcome.
        this.insertTexture(nState, 2, new MTexture(group.backfaceTextureID));
        this.insertTexture(nState, 1, new MTexture(group.maskTextureID));
        this.insertTexture(nState, 0, new MTexture(group.sourceTextureID));
        this.insertTexture(nState, 3, new MTexture(group.specularTextureID));
        return true;
    }

    public int move2DElement(int x, int y)
    {
        return nativeMove2DElement(mHandle, x, y);
    }

    /**
     * Remove a texture from the Element.
     * @param   nState
     *              The state that the texture to be removed belongs to.
     * @param   nTextureID
     *              The texture to be removed.
     * @return  The error code.
     */
    public native int removeTexture(int nState, int nTextureID);

    /**
     * Remove a texture from the Element.
     * @param   nTextureUsage
     *              Specifies the usage of the texture.
     * @return  True if succeed or false.
     */
    public boolean removeTexture(int nTextureUsage)
    {
        // Only native code 0 maps to true.
        return _removeTexture(nTextureUsage) == 0;
    }
	
    public int resize2DElement(int cx, int cy)
    {
        return nativeResize2DElement (mHandle, cx, cy);
    }
	
    public native int scaleTo(int cx, int cy);
    public boolean set3DScaleTo(float cx, float cy)
    {
		// The casts truncate toward zero: 2.9f becomes 2 and -1.5f becomes -1. Any scale between 0
		// and 1 becomes 0.
		int ret = scaleTo((int)cx,(int)cy);
		if (ret == 0)
			return true;
		else
			return false;
	}


    /**
     * Set the alpha of the element.
     *
     * @param   fAlpha The alpha value you want to set.
     */
    public int setAlpha(float fAlpha)
    {
        return native_setAlpha(fAlpha);
    }
	
    private native int native_setAlpha(float fAlpha);

    /**
     * Set the draw order of the element.
     * The element with smaller draw order will be drawn before the element
     * with larger draw order.
     *
     *@param   nOrder
     *              The draw order of the element.
     */
    public final int setDrawOrder(int nOrder)
    {
        return nativeSetDrawOrder(mHandle, nOrder);
    }

    /**
     * Set font for this element.
     *
     * @param    font The font to set
     * @return   True if succeed or false
     */
    public boolean setFont(MComDef.MFont font)
    {
        // A null font, or a null or empty face name, returns false without calling native code.
        boolean bOK = false;
        if(font != null)
        {
            if((font.fiFaceName != null) && (font.fiFaceName.length() != 0))
            {
                int nOK = _setFont(font);
                // A non-zero code is logged to stderr and the method returns false.
                if (nOK != 0)
                    System.err.println("[AMUI]Failed to set font. code=" + nOK);
                if (nOK == 0)
                    bOK = true;
            }
        }
        return bOK;
    }
	
    /**
     * Turn this element to the given state.
     * @param   nStateID
     *              The ID of the state that the Element will turn to.
     * @return  The error code.
     */
    public int setState(int nStateID)
    {
        // setState and setTexture both call _setTexture with their argument.
        return _setTexture(nStateID);
    }

    /**
     * Set the text for a static or edit element.
     *
     * @param   strText
     *              The text to be set.
     * @return  True if succeed or false.
     */
    public boolean setText(String strText)
    {
        return _changeText(strText) == 0;
    }
	
    /**
     * Set texture to this Element.
     * @param   nID
     *              The ID of the texture.
     * @return  The error code.
     */
    public int setTexture(int nID)
    {
        // This is the same native call as setState.
        return _setTexture(nID);
    }

    /**
     * Set texture filter for this element.
     * @param   nFilterType
     *              The filter type of the texture. One of the following value:
     *          TEXTURE_FILTER_LINEAR
     *          TEXTURE_FILTER_NEAREST
     * @return  The error code.
     */
    public int setTextureFilter(int nFilterType)
    {
        // nFilterType is expected to be TEXTURE_FILTER_LINEAR or TEXTURE_FILTER_NEAREST and is not
        // checked here.
        return _setTextureFilter(nFilterType);
    }

    /*
     * Set texture cylinlder flip x methods
     * @param   bSetOrNot
     * The cylinder render method, you can specify either flip x or not:
     * true: flip x, false: not flip
     * @return  The error code.
     */
    public int setTextureFlipX(boolean bSetOrNot)
    {
        return nativeSetTxtFlipX(mHandle, bSetOrNot);
    }

    /*
     *Set texture cylinder rotate methods
     * @param nRotateAngle
     * The cylinder rotate step.
     * @return  The error code.
     */
    public int setTextureRotate(int nRotateAngle)
    {
        return nativeSetTxtRotateAngle(mHandle, nRotateAngle);
    }

   /**
    *	Set the usage of the element.
    *
    *@param	nUsage		Usage of the element. One of the following value
    *				AMUI_ELEMENT_USAGE_RENDERHIT
    *				AMUI_ELEMENT_USAGE_RENDERONLY
    *				AMUI_ELEMENT_USAGE_HITONLY
    *@return	The error code.
    */
   public final int setUsage(int nUsage)
   {
        return nativeSetUsage(mHandle, nUsage);
   }	

    /**
     * Unbind all the textures from the Element.
     * @return  The error code.
     */
    public int unbindAllTextures()
    {
        return nativeUnbindAllTexture(mHandle);
    }
    /**
     * Unbind all texture from the Element.
     *
     * @return  The error code.
     */
    public int unbindTexture()
    {
        // This is the same native call as unbindAllTextures. The int overload unbinds a single
        // texture ID.
        return nativeUnbindAllTexture(mHandle);
    }

    /**
     * Unbind a texture from the Element.
     * @param   nTextureID
     *              The texture to be unbind.
     * @return  The error code.
     */
    public int unbindTexture(int nTextureID)
    {
        return nativeUnbindTexture(mHandle, nTextureID);
    }

    /**
     * Update a rectangle
     *
     * @param   coords[4]
     *              The coordinates(x1,y1,x2,y2) for the rectangle
     * @return  The error code.
     */
    public int updateRectangle(int[] coords)
    {
        // Operation 1 with non-null coords updates the rectangle at mHandle. The coords use the
        // x1, y1, x2, y2 layout that createRectangle takes.
        return nativeRectangleOperation(mHandle, coords, 1);
    }

    /** The texture group */
    public static class MTextureGroup
    {
        /** 
         * ID of backface texture, used to decide the back face style of a plane.
         */
        public int backfaceTextureID;

        /**
         * ID of mask texture, used to mask the current mask state's texture
         */
        public int maskTextureID;

        /**
         * The ID of source texture.
         */
        public int sourceTextureID;
        /**
         * ID of specular texture, used to direct specular.
         */
        public int specularTextureID;
    }
}

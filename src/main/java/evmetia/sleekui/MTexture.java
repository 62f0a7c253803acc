package evmetia.sleekui;

import evmetia.utils.MBitmap;
import evmetia.utils.MRect;

/**
 * A texture holds either an ID (mTextureID) or a handle (mhTexture). The ID constructors leave the
 * handle 0, and the context constructors leave the ID 0. The handle is what MSurface and
 * MTextureMgr.updateSrcData read.
 */
public class MTexture
{
    /**
     * Maximum number of textures bound to an element.
     */
    static final int AMUI_MAX_BINDING_TEXTURES = 5;

    /** Texture uses to render, but never push. */
    public static final int AMUI_TEXTURE_CHECK = 4;
    /** Texture menas disable now. */
    public static final int AMUI_TEXTURE_DISABLE = 3;
    /** Texture means disable check now. */
    public static final int AMUI_TEXTURE_DISABLECHECK = 5;
    /** Indicates a focus texture. */
    public static final int AMUI_TEXTURE_FOCUS = 7;
    /** The default texture. */
    public static final int AMUI_TEXTURE_DEFAULT = 6;
    /** Texture means normal now. */
    public static final int AMUI_TEXTURE_NORMAL = 1;
    /** Texture means push now. */
    public static final int AMUI_TEXTURE_PUSH = 2;

    /** Indicates a source texture group. */
    public static final int AMUI_TEXTURE_USAGE_SOURCE = 0;
    /**
     * ID of mask texture, used to mask the current mask state's texture.\n
     */
    public static final int AMUI_TEXTURE_USAGE_MASK = 1;
    /**
     * ID of backface texture, used to specular the current mask state's texture.\n
     */
    public static final int AMUI_TEXTURE_USAGE_BACKFACE = 2;
    /**
     * ID of specular texture, used to direct specular.\n
     */
    public static final int AMUI_TEXTURE_USAGE_SPECULAR = 3;
	
    /** Specifies that texture filtering is based on the four closest texel. */
    public static final int		TEXTURE_FILTER_LINEAR	=	0;
    /** Specifies the nearest neighbor is used. */
    public static final int		TEXTURE_FILTER_NEAREST	=	1;

    /** The ID of the texture. */
    private int		        mTextureID      = 0;
    /** The handle of the texture. */
    private int		        mhTexture       = 0;
    /** Indicates whether the texture area is used. */
    private boolean mUsingArea = false;
    /**
     * The left of the texture coordinates.
     * This value is available only mUsingArea is true.
     */
    private int mLeft;
    /**
     * The right of the texture coordinates.
     * This value is available only mUsingArea is true.
     */
    private int mRight;
    /**
     * The top of the texture coordinates.
     * This value is available only mUsingArea is true.
     */
    private int mTop;
    /**
     * The bottom of the texture coordinates.
     * This value is available only mUsingArea is true.
     */
    private int mBottom;

    /**
     * This empty instance is passed to _loadResource in MTextureMgr.load, which then reads its ID.
     */
    MTexture()
    {
    }

    public MTexture(int id)
    {
        mTextureID = id;
    }
	
    /**
     * Create an blank texture.
     *
     *@param nTextureWidth    The width of the texture.
     *@param nTextureHeight   The height of the texture.
     *@param nImgFormat       The format of the texture.
     */
    public MTexture(MContext context, int nTextureWidth, int nTextureHeight, int nImgFormat)
    {
        mhTexture = nativeCreateBlankTexture(context.getHandle(), nTextureWidth, nTextureHeight, nImgFormat);
        mTextureID = 0;
    }

    private MTexture(MContext context, int resId, MComDef.GUID hinstResDll)
    {
        // The GUID fields are passed in the order mData1 to mData4. A null hinstResDll throws
        // NullPointerException.
        int[] aGUID = new int[]{
                hinstResDll.mData1, hinstResDll.mData2, hinstResDll.mData3, hinstResDll.mData4
        };
        mhTexture = nativeCreateFromResource(context.getHandle(), resId, aGUID);
        mTextureID = 0;
    }

    private MTexture(MContext context, MBitmap bmpLoad)
    {
        // Native code receives bmpLoad.ni(), not the Java object.
        mhTexture = nativeCreateFromBitmap (context.getHandle(), bmpLoad.ni());
        mTextureID = 0;
    }

    private int destroy()
    {
        return nativeDestroy(mhTexture);
    }

    private native int nativeCreateBlankTexture(
            int   hContext,
            int   nWidth,
            int   nHeight,
            int   imgFmt);

    private native int nativeCreateFromBitmap (
            int hContext,
            int bmpLoad); //(CMBitmap)bmpLoad

    private native int nativeCreateFromResource(
            int         hContext,
            int         hModule,    //(HMODULE)hinstResDll
            int[]       aGUID);  //(CGUID &)aGUID

    private native int nativeDestroy(
            int  hTexture);

    private native int nativeUpdateFromBitmap(
            int hTexture,
            int nDstXPos,
            int nDstYPos, 
            int bmpLoad); //(CMBitmap)bmpLoad

    private int update(int nDstXPos, int nDstYPos, MBitmap bmpLoad)
    {
        // This writes into mhTexture at the given offset, so it needs a handle-backed texture.
        return nativeUpdateFromBitmap(mhTexture, nDstXPos, nDstYPos, bmpLoad.ni());
    }

    /**
     * Get the texture coordinates of the texture.
     *
     *@return The texture coordinates of the texture.
     */
    public MRect getArea()
    {
        // The stored bounds are returned even when mUsingArea is false. They are all 0 before
        // setArea.
        MRect rect = new MRect();

        rect.left = mLeft;
        rect.top = mTop;
        rect.right = mRight;
        rect.bottom = mBottom;
        return rect;
    }
	
    /**
     * Get handle of the texture.
     *
     *@return The handle of the texture.
     */
    public int getTextureHandle()
    {
        return mhTexture;
    }	

    /**
     * Get ID of the texture.
     *
     *@return The ID of the texture.
     */
    public int getTextureID()
    {
        return mTextureID;
    }

    /**
     * Indicates whether the texture use the special texture coordinates.
     *
     *@return Ture if it use the special texture coordinates; otherwise, return false.
     */
    public boolean isUsingArea()
    {
        return mUsingArea;
    }


    /**
     * Set the texture coordinates for the texture.
     *
     *@param bUseArea Whether the texture coordinates are used.
     *@param nLeft   The left.
     *@param nRight  The right.
     *@param nTop    The top.
     *@param nBottom The bottom.
     */
    public void setArea(boolean bUseArea, int nLeft, int nRight, int nTop, int nBottom)
    {
        // The parameters come in the order left, right, top, bottom. getArea fills MRect as left,
        // top, right, bottom.
        mUsingArea = bUseArea;
        mLeft = nLeft;
        mTop = nTop;
        mRight = nRight;
        mBottom = nBottom;
    } 
}

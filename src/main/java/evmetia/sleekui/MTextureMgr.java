package evmetia.sleekui;

import evmetia.utils.MBitmap;

/**
 * Every method dereferences context. The package-private constructor is the only way to set it.
 */
public class MTextureMgr
{
    private MContext context = null;

    /**
     * Contructor: create a MTextureMgr with the context.
     *
     * @param   context
     *              The context associated.
     */
    MTextureMgr(MContext context)
    {
        this.context = context;
    }

    private native int _getSize(int nContextHandle);
    private native boolean _isUsedTexture(int nContextHandle, int nTextureID);
    private native int _loadResource(int nContextHandle, int nResID, int[] pModule, Object texture);

    private native int nativeClone(int nContextHandle, Object texture);

    /**
     * Load Texture from a bitmap and return the texture ID.
     *
     * @param       nContextHandle          The Context Handle.
     * @param	    nBMPHandle	        Handle of MBitmap which the texture will bind.
     * @param       isPowerOfTwo        Power of 2 flag.
     * @return      The texture ID.
     */
    private native int nativeLoad(int nContextHandle, int nBMPHandle /* MBitmap */, boolean isPowerOfTwo);

    /**
     * Unload a texture.
     *
     * @param	    nContextHandle	The context where the Texture manager locates in.
     * @param	    nTextureId	        ID of the texture to unload.
     * @return      The error code.
     */
    private native int nativeUnload(int nContextHandle, int nTextureId);

    /**
     * Update a texture block with a bitmap.
     * @param nContextHandle handle of render context.
     * @param nTextureId	 texture ID to update
     * @param nBMPHandle	Handle of Bitmap object which contains new texture data.
     * @param nDestRectLeft
     *		The left-top coordinate of the texture block, x coordinate.
     * @param nDestRectTop
     *		The left-top coordinate of the texture block, y coordinate.
     * @return	The error code.
     *
     */
    private native int nativeUpdate(int nContextHandle, int nTextureId, int nBMPHandle,  /* MBitmap */ int nDestRectLeft, int nDestRectTop);

    private native int nativeUpdateSrcData(int hTexture, int nDestRectPosx, int nDestRectPosy, int nRectWidth, byte[] pSrcData);

    /**
     * Clone the given texture.
     *
     *@param texture The texture to clone.
     *@return The cloned texture.
     */
    public final MTexture clone(MTexture texture)
    {
        // The result carries only the ID, with handle 0. Handle-based calls such as updateSrcData
        // therefore get 0 for it.
        int id = nativeClone(context.getHandle(), texture);
        return new MTexture(id);
    }

    /**
     * Get the total memory bytes of the textures loaded.
     *
     *@return The total memory bytes of the textures loaded.
     */
    public final int getTotalBytes()
    {
        return _getSize(context.getHandle());
    }

    /**
     * Whether the texture by given ID would be used.
     *
     *@param   nTextureID
     *              The ID of the texture.
     *@return  True if the texture would be used; otherwise, return false.
     */
    public final boolean isUsedTexture(int nTextureID)
    {
        return _isUsedTexture(context.getHandle(), nTextureID);
    }
	
    /**
     * Whether the texture by given ID would be used.
     *
     *@param   texture
     *              The texture.
     *@return  True if the texture would be used; otherwise, return false.
     */
    public final boolean isUsedTexture(MTexture texture)
    {
        return _isUsedTexture(context.getHandle(), texture.getTextureID());
    }

    /**
     * Load image from given MBitmapTC object and create texture.
     *
     *@param hMBTC			MBitmap which the texture will bind,
     * 			actually this MBitmapTC can be used for non-power of 2
     * 			texture suchh as 320*240, 240*320 and so on, etc.
     *@return	The corresponding texture ID, or 0 if hMBTC is null.
     */
    public final int load(MBitmapTC hMBTC /*MBitmapTC * */)
    {
        int texture_id = 0;
        // Null gives 0 without a native call. The power-of-two flag is always false here.
        if (hMBTC != null)
        {
            texture_id = nativeLoad(context.getHandle(), hMBTC.ni(), false);
        }
        return texture_id;
    }

    /**
     * Load image from resource and create texture directly.
     *
     *@param   guiModule
     *              The GUID object where saves the resource.
     *@param   nResourceId
     *              The ID of the resource.
     *@return The texture created.
     */
    public final MTexture load(MComDef.GUID guiModule, int nResourceId)
    {
        int[] pModule = new int[4];
        pModule[0] = guiModule.mData1;
        pModule[1] = guiModule.mData2;
        pModule[2] = guiModule.mData3;
        pModule[3] = guiModule.mData4;
        // The native load fills this texture's ID. An ID of 0 counts as failure even when the
        // error code is 0.
        MTexture texture = new MTexture();
        int errorcode = _loadResource(context.getHandle(), nResourceId, pModule, texture);
        if ((errorcode != 0) || (texture.getTextureID() == 0))
        {
            // Error code 255 prints "0xff". An ID-zero failure with code 0 prints "0x0".
            System.err.println("Failed to load resource. resource id = " + nResourceId + ". error code=0x" + Integer.toHexString(errorcode));
            texture = null;
        }
        return texture;
    }

    /**
     * Load bitmap OBJ and create texture.
     *
     *@param hMBitmap        the MBitmap object which the texture will bind,
     *			if MBitmap size is non-power of 2, set isPowerOfTwo to false.
     *@param isPowerOfTwo    power of 2 flag.
     * @return updated texture object with valid texture ID
     */
    public final MTexture load (MBitmap hMBitmap, boolean isPowerOfTwo)
    {
        // There is no null check on hMBitmap and no check for ID 0. A failed load returns a
        // texture with ID 0.
        int id = nativeLoad(context.getHandle(), hMBitmap.ni(), isPowerOfTwo);
        return new MTexture(id);
    }

    /**
     * Load texture and return texture object to the user.
     *
     *@param hMBTC			MBitmap which the texture will bind,
     * 			actually this MBitmapTC can be used for non-power of 2
     * 			texture suchh as 320*240, 240*320 and so on, etc.
     *@return  The texture created, or null if hMBTC is null.
     */
    public final MTexture load2(MBitmapTC hMBTC /*MBitmapTC * */)
    {
        MTexture texture;
        if (hMBTC == null)
        {
            texture = null;
        }
        else
        {
            // An ID of 0 from load is still wrapped, so only a null hMBTC yields null.
            int id = load(hMBTC);
            texture = new MTexture(id);
        }
        return texture;
    }
	
    /**
     * Load image from resource and create texture directly.
     *
     *@param   guiModule
     *              The GUID object where saves the resource.
     *@param   nResourceId
     *              The ID of the resource.
     *@return The texture created.
     */
    public final MTexture loadResource(MComDef.GUID guiModule, int nResourceId)
    {
        return load(guiModule, nResourceId);
    }

    /**
     * Unload a texture with given texture object.
     * @param  texture    updated texture obtained from the MTextureMgr::load() methods
     * @return The error code, or 2 if the texture parameter is null.
     */

    public final int unload(MTexture texture)
    {
        int ret;
        if (texture == null)
        {
            // A null texture gives 2 without a native call.
            ret = 2;
        }
        else
        {
            ret = nativeUnload(context.getHandle(), texture.getTextureID());
        }
        return ret;
    }
	
    /**
     * Unload a texture with given texture ID.
     * @param  nTextureId    updated texture obtained from the MTextureMgr::load methods
     * @return true if the texture can be unloaded successfully.
     */

    public final boolean unload(int nTextureId)
    {
        return nativeUnload(context.getHandle(), nTextureId) == 0;
    }

    /**
     * Update a texture block with a bitmap.
     * @param    texture    texture object about to updated
     * @param    hBitmap    Handle of Bitmap object which contains new texture data.
     * @param    nX            The left-top coordinate of the texture block, x coordinate.
     * @param    nY            The left-top coordinate of the texture block, y coordinate.
     * @return The error code, or 2 if the hBitmap parameter is null.
     */
    public final int update(MTexture texture, MBitmap hBitmap, int nX, int nY)
    {
        // A null bitmap gives 2. texture itself must be non-null.
        if (hBitmap == null)
        {
            return 2;
        }
        else
        {
            return nativeUpdate(context.getHandle(), texture.getTextureID(), hBitmap.ni(), nX, nY);
        }
    }

    /**
     * Update a texture block with a bitmap.
     * @param nTexId The ID of the texture to update.
     * @param hBitmap Handle of Bitmap object which contains new texture data.
     * @param nX The left-top coordinate of the texture block, x coordinate.
     * @param nY The left-top coordinate of the texture block, y coordinate.
     * @return True if succeed or false.
     */
    public final boolean update(int nTexId, MBitmap hBitmap, int nX, int nY)
    {
        if (hBitmap == null)
        {
            return false;
        }
        else
        {
            // Only native code 0 maps to true.
            return nativeUpdate(context.getHandle(), nTexId, hBitmap.ni(), nX, nY) == 0;
        }

    }

    public final int updateSrcData(MTexture hTex /* MTexture */, int nDestRectPosx, int nDestRectPosy, int nRectWidth, byte[] pSrcData)
    {
        if (pSrcData == null)
        {
            // Null data gives -1, unlike the 2 that the other null checks here return.
            return -1;
        }
        else
        {
            // This uses the texture's handle, not its ID. Textures from load or clone carry handle
            // 0. nRectWidth and the data length are not checked against each other here.
            return nativeUpdateSrcData(hTex.getTextureHandle(), nDestRectPosx, nDestRectPosy, nRectWidth, pSrcData);
        }


    }
}

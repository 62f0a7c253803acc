package evmetia.sleekui;

import evmetia.utils.MBitmap;

/**
 * MSurface: Off screen render buffer.
 */
public class MSurface 
{

    public static final int AMUI_ON_SCREEN_BUFFER_ID	= 0;

    /**
     * Create a render buffer of the given texture.
     * After created, on-screen rendering result will not be rendered on default frame buffer.
     * Instead, they will be rendered onto this off-screen buffer, it will return a buffer ID
     * to the caller. After rendering finished, it can use this buffer to blend to any surfaces
     * with blending effect.
     *
     *@param context The render context.
     *@param texture The bounding texture.
     *@return id  The ID of off-screen buffer created.
     */
    public static int createRenderBuffer(MContext context, MTexture texture)
    {
        // context and texture must be non-null. The texture's handle is passed, so a texture built
        // from an ID alone passes 0.
        return native_CreateRenderBuffer_Texture(context.getHandle(), texture.getTextureHandle());
    }
    /**
     * Create a render buffer from bitmap.
     * After created, on-screen rendering result will not be rendered on default frame buffer.
     * Instead, they will be rendered onto this off-screen buffer, it will return a buffer ID
     * to the caller. After rendering finished, it can use this buffer to blend to any surfaces
     * with blending effect.
     *
     *@param context The render context.
     *@param bitmap The bounding bitmap.
     *@return id  The ID of off-screen buffer created.
     */
    public static int createRenderBuffer(MContext context, MBitmap bitmap)
    {
        // context must be non-null. The bitmap object itself goes to native code.
        return native_CreateRenderBuffer_Bmp(context.getHandle(), bitmap);
    }
    /**
     * Destroy the given off-screen buffer.   
     *
     *@param context The render context.
     *@param id  The ID of the buffer.
     *@return The error code.
     */
    public static int destroyRenderBuffer(MContext context, int id)
    {
        return native_DestroyRenderBuffer(context.getHandle(), id);
    }

    private static native int native_DestroyRenderBuffer(int contextHandle, int id);

    private static native int native_CreateRenderBuffer_Texture(int contextHandle, int texHandle);
    private static native int native_CreateRenderBuffer_Bmp(int contextHandle, MBitmap bitmap);
    private static native int native_SwitchRenderBuffer(int contextHandle, int id);

    /**
     * Switch off-screen rendering to the given render buffer.
     * Subsequently render results will be rendered onto the given buffer, until another 
     * buffer is given to this function to switch.
     *
     *@param context The render context.
     *@param id  The ID of the buffer.
     *@return The error code.
     */
    public static int switchRenderBuffer(MContext context, int id)
    {
        // The native return code is passed through without a check.
        return native_SwitchRenderBuffer(context.getHandle(), id);
    }


    /**
     * All members are static, so instances hold no state.
     */
    public MSurface()
    {
    }
}

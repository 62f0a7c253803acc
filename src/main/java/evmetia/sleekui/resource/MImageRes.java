/*
 * Loads and unloads bitmap resources through native calls keyed by a context handle, a GUID and a
 * numeric ID. Subclasses supply the GUID for the instance loader, while the static overload takes
 * it as an argument. Both loaders return null for a null context or a zero native handle, and wrap
 * any other handle in a new MBitmap.
 */
package evmetia.sleekui.resource;

import evmetia.sleekui.MComDef;
import evmetia.sleekui.MContext;
import evmetia.utils.MBitmap;

public abstract class MImageRes {

    public final MBitmap loadBitmapResource(MContext context, int id) {
	
	MBitmap bitmap = null;
	
	if (context != null) {
	    
	    int hBitmap = MImageRes._loadBitmapResource(context.getHandle(), getGUID(), id);
	    // A zero handle means nothing was loaded, so null is returned instead of a bitmap wrapping
	    // it.
	    if (hBitmap != 0) {
		bitmap = new MBitmap(hBitmap, false, false);
	    }
	}

	return bitmap;
    }
    
    public abstract MComDef.GUID getGUID();

    
    /**
     * ************************************************************************************
     * below is the static functions and the supported natives the parts, evmetia.sleekui.resource parts*
     * ************************************************************************************
     */
    public static MBitmap loadBitmapResource(MContext context, MComDef.GUID guid, int id) {
	
	MBitmap bitmap = null;
	
	if (context != null) {
	    
	    int hBitmap = MImageRes._loadBitmapResource(context.getHandle(), guid, id);
	    if (hBitmap != 0) {
		bitmap = new MBitmap(hBitmap, false, false);
	    }
	}

	return bitmap;
    }

    public static int unloadBitmapResource(MContext context, MBitmap bitmap) {
	// Stays -1 when the context is null; otherwise the native result is returned unchanged.
	int ret = -1;
	if (context != null) {
	    ret = MImageRes._unloadBitmapResource(context.getHandle(), bitmap);
	}
	return ret;
    }
    private static native int _loadBitmapResource(int hContext, MComDef.GUID guid, int id);
    private static native int _unloadBitmapResource(int hContext, MBitmap bitmap);

}

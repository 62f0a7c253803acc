/*
 * Loads a string resource through native code using the context handle, the GUID each subclass
 * supplies and a string ID.
 */
package evmetia.sleekui.resource;

import evmetia.sleekui.MComDef;
import evmetia.sleekui.MContext;

public abstract class MStringRes {

    public String loadStringResource(MContext context, int strID) {

	// A null context returns null without calling native code.
	if (context != null) {
	    return _loadStringResource(context.getHandle(), getGUID(), strID);
	}

	return null;

    }
    
    
    public abstract MComDef.GUID getGUID();
    
    
    private native String _loadStringResource(int hContext, MComDef.GUID guid, int strID);
}

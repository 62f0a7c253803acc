/*
 * Abstract base with no behavior beyond requiring subclasses to supply a GUID.
 */
package evmetia.sleekui.resource;

import evmetia.sleekui.MComDef;

public abstract class MMessageRes {
    
    public abstract MComDef.GUID getGUID();
    
}

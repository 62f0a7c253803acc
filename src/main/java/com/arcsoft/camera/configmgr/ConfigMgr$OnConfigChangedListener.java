package com.arcsoft.camera.configmgr;

/**
* Notified when a config value changes.
*/
public interface ConfigMgr$OnConfigChangedListener
{
   /**
    * ConfigMgr ignores the returned int; iMsgID comes from iMSGItemId or setValue.
    */
   public int onConfigChanged(int iMsgID, Object value);

}

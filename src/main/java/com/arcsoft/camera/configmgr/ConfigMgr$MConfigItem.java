package com.arcsoft.camera.configmgr;

public class ConfigMgr$MConfigItem
{
    public int  iConfigKey = 0;
    public String  strConfigReg = "";
    public boolean bConfigPreference = false;
    public int  iMsgID = 0;
    /**
     * Set by enableConfig; only getConfig's bSupported reads it.
     */
    public boolean bEnabled = true;
    public ConfigMgr$MConfigValue  mConfig = null;
	final ConfigMgr configMgr;
    
	public ConfigMgr$MConfigItem(ConfigMgr configMgr){
		this.configMgr = configMgr;
	}
}

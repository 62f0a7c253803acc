package com.arcsoft.camera.configmgr;

public class ConfigMgr$MConfigResult
{
    /**
     * True when the key is enabled and its value isn't UNSUPPORT_VALUE.
     */
    public boolean bSupported = false;
    public Object value = null;
	final ConfigMgr configMgr;
	public ConfigMgr$MConfigResult(ConfigMgr configMgr){
		this.configMgr = configMgr;
	}

}

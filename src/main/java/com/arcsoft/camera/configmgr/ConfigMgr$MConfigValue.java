package com.arcsoft.camera.configmgr;

/**
 * Default and current value for four slots: main camera, main video, secondary camera and
 * secondary video. UNSUPPORT_VALUE marks a slot unsupported.
 */
public class ConfigMgr$MConfigValue
{
    public int  mCameraDefaultValue =0;
    public int  mCameraValue = 0;
    public int  mVideoDefaultValue = 0;
    public int  mVideoValue = 0;
    public int  mSecCameraDefaultValue = 0;
    public int  mSecCameraValue = 0;
    public int  mSecVideoDefaultValue = 0;
    public int  mSecVideoValue = 0;

	final ConfigMgr configMgr;
	
	public ConfigMgr$MConfigValue(ConfigMgr configMgr){
		this.configMgr = configMgr;
	}
    
    /**
     * Each current value starts equal to its default.
     */
    public ConfigMgr$MConfigValue(ConfigMgr configMgr ,int CameraDefaultValue, int VideoDefaultValue, int SecCameraDefaultValue, int SecVideoDefaultValue)
    {
        this.configMgr = configMgr;
		mCameraDefaultValue = CameraDefaultValue;
        mCameraValue = mCameraDefaultValue;
        mVideoDefaultValue = VideoDefaultValue;
        mVideoValue = mVideoDefaultValue;
        mSecCameraDefaultValue = SecCameraDefaultValue;
        mSecCameraValue = mSecCameraDefaultValue;
        mSecVideoDefaultValue = SecVideoDefaultValue;
        mSecVideoValue = mSecVideoDefaultValue;
    }
}

/*
 * Builds a list of the template files found under a path for one template mode, and serves its
 * count and file names by index. The public init passes its arguments to the private init, which
 * fills the unused object and reserved slots with null and 0 and stores the native handle. Lookups
 * return 0 or null until that handle exists, and unInit releases it. getVersion needs no handle
 * and works at any time.
 */
package evmetia.veenginev4.template;

import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

/**
 * 模版搜索类，支持模版的检索及查询功能
 **/
public class MTemplateFinder 
{
	/**
	 * 主题类型
	 */
	public final static int AMVE_TEMPLATE_MODE_THEME = 0x0001;
	
	/**
	 * 主场景类型
	 */
	public final static int AMVE_TEMPLATE_MODE_MAINSCENE = 0x0002;
	
	/**
	 * 文字框类型
	 */
	public final static int AMVE_TEMPLATE_MODE_TEXTFRAME = 0x0003;
	
	/**
	 * 转场类型
	 */
	public final static int AMVE_TEMPLATE_MODE_TRANSITION = 0x0004;
	
	/**
	 * 封面类型
	 */
	public final static int AMVE_TEMPLATE_MODE_COVER = 0x0005;
	
	/**
	 * 特效类型
	 */
	public final static int AMVE_TEMPLATE_MODE_EFFECT = 0x0006;
	
	/**
	 * 动态特效类型
	 */
	public final static int AMVE_TEMPLATE_MODE_DYNAMICEFFECT = 0x000F;
	
	/**
	 * MV类型
	 */
	public final static int AMVE_TEMPLATE_MODE_MV = 0x0010;
	
	/**
	 * MV滤镜类型
	 */
	public final static int AMVE_TEMPLATE_MODE_MVFILTER = 0x0016;
	
	//local var
	private int mHandle = 0;
	
	/**
	 * Checks run in this order: repeat init, then an empty or blank path, then a negative mode.
	 * The first failing check decides which exception is thrown. option and obj are not checked.
	 */
	private void init(String path, int mode, long option, Object obj, int nReserved)throws MInitException, MParamInvalidException, MRepeatInitException
	{
		if(mHandle != 0)
		{
			throw new MRepeatInitException();
		}
		if((path == null)||"".equals(path.trim()))
		{
			throw new MParamInvalidException();
		}
		if(mode < 0)
		{
			throw new MParamInvalidException();
		}
		
		// A result of 0 means the native list could not be built, and the handle stays 0 so init
		// can be retried.
		mHandle = nativeCreate(path, mode, option, obj, nReserved);
		if(mHandle == 0)
		{
			throw new MInitException();
		}
	}
	
	/**
     * 获取模版数目
     * @return  模板文件数 
     */
    public int getTemplateCount()
    {
    	if(mHandle == 0)
		{
    		// 0 comes back both before init and when no template matched, so callers cannot tell
    		// the two cases apart.
    		return 0;
		}
    	return nativeGetCount(mHandle);
    }

    /**
     *获取模版文件名称
     *@param index    模版文件索引
     *@return  模版名称, 获取失败返回null
     */
    public String getTemplateFileName(int index)
    {
    	if(mHandle == 0)
    	{
    		return null;
    	}
    	// index is passed to native code unchecked, and a native failure comes back as null.
    	return nativeGetFileName(mHandle, index);
    }
    
    /**
     * 获取模版库版本号
     * @return 版本号
     */
    public int getVersion()
    {
    	// Needs no handle, so it works before init and after unInit.
    	return nativeGetVersion();
    }
	
	

	/**
     * 模块初始化, 生成一份模版列表
     * @param path  模版文件路径, 必填参数
     * @param mode  模版类型, 不得小于0
     * @param flag  标志位
     * @throws MInitException, MParamInvalidException, MRepeatInitException 
     */
    public void init(String path, int mode, long flag)throws MInitException, MParamInvalidException, MRepeatInitException
    {
    	// Uses null for the object argument and 0 for the reserved argument.
    	init(path, mode, flag, null, 0);
    }
	
    /**
     * 单元终止函数
     * @throws MProcessException 
     */
	public void unInit()throws MProcessException
	{
		if(mHandle != 0)
		{
			// On a non-zero status the exception is thrown before mHandle is cleared, so the
			// handle stays set and unInit may be called again.
			int nRet = nativeDestory(mHandle);
			if(0 != nRet)
			{
				throw new MProcessException(nRet);
			}
			mHandle = 0;
		}
	}
    
    private native int nativeCreate(String path, int nMode, long flag, Object obj, int nReserved);

    private native int nativeDestory(int nHandle);
    
    private native int nativeGetCount(int nHandle);

    private native String nativeGetFileName(int nHandle, int index);

    private native int nativeGetVersion();


}

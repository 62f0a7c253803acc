/*
 * Opens one template at a given path and reads its titles, descriptions, version and thumbnails
 * through a native handle. The public init calls the private init with null options, and that
 * private init stores the handle. String getters return null and getThumbnail returns null before
 * init. Thumbnails from getThumbnail belong to the native side and must be passed back to
 * freeThumbnail while the handle is still valid, because freeThumbnail refuses to run once the
 * handle is 0.
 */
package evmetia.veenginev4.template;

import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.session.MContext;
import evmetia.utils.MBitmap;

/**
 * 模版解释类, 提供模版信息获取等功能
 **/
public class MTemplateProcessor 
{
	/*
	 * 英文
	 */
	public static int LANGUAGE_CODE_ENGLISH = 0x409;
	
	//local var
	private int mHandle = 0;
	
	/**
	 * Only path is checked, and it must not be null or blank. options comes from init(String) as
	 * null.
	 */
	private void init(String path, String options)throws MInitException, MParamInvalidException, MRepeatInitException
	{
		if(mHandle != 0)
		{
			throw new MRepeatInitException();
		}
		if((path == null)||"".equals(path.trim()))
		{
			throw new MParamInvalidException();
		}
		
		// A result of 0 means the template could not be opened; mHandle then stays 0 and init may
		// run again.
		mHandle = nativeCreate(path, options);
		if(mHandle == 0)
		{
			throw new MInitException();
		}
	}
	
	/**
     * 释放缩略图资源
     * @param bitmap  需要释放的缩略图资源句柄
     * @throws MProcessException 
     */
    public void freeThumbnail(MBitmap bitmap)throws MNotInitException, MParamInvalidException, MProcessException
    {
    	// Freeing needs a live handle, so every thumbnail should be freed before unInit clears it.
    	if(mHandle == 0)
    	{
    		throw new MNotInitException();
    	}
    	if(bitmap == null)
    	{
    		throw new MParamInvalidException();
    	}
    	int nRet = nativeFreeThumbnail(mHandle, bitmap);
    	if(0 != nRet)
    	{
    		throw new MProcessException(nRet);
    	}
    }

    /**
     * 获取模板的描述字符串信息
     * @param index 描述字符串索引
     * @return 描述字符串, 未初始化时返回null
     */
    public String getDescription(int index)
    {
    	if(mHandle == 0)
    	{
    		return null;
    	}
    	return nativeGetDescription(mHandle, index);
    }

    /**
     * 创建指定尺寸和内容的缩略图,注意请释放该缩略图资源
     * @param context 上下文资源句柄
     * @param nWidth 需要获取的缩略图宽度
     * @param nHeight 需要获取的缩略图高度
     * @param nIndex  缩略图索引
     * @return 获取成功: 返回缩略图句柄; 失败: 返回null
     */
    public MBitmap getThumbnail(MContext context, int nWidth, int nHeight, int nIndex)
    {
    	// A missing context gives null, not an exception. Size and index go to native code
    	// unchecked, and a native failure also comes back as null.
    	if((mHandle == 0)||(null == context))
    	{
    		return null;
    	}
    	return nativeGetThumbnail(mHandle, context, nWidth, nHeight, nIndex);
    }

    /**
     * 获取模板的标题字符串信息
     * @param index 标题字符串索引
     * @return 标题字符串, 未初始化时返回null
     */
    public String getTitle(int index)
    {
    	if(mHandle == 0)
    	{
    		return null;
    	}
    	return nativeGetTitle(mHandle, index);
    }
    
    /**
     * 获取当前模版的版本号
     * @param vers 接收版本号
     * @return 处理结果
     */
    public int getVersion(int[] vers)
    {
    	// The native call writes the version into vers, and the returned int is the native status.
    	return nativeGetVersion(mHandle, vers);
    }
    
    /**
     * 模块初始化
     * @param path   模版路径, 必填参数
     * @throws MInitException, MParamInvalidException, MRepeatInitException 
     */
    public void init(String path)throws MInitException, MParamInvalidException, MRepeatInitException
    {
    	init(path, null);
    }
	
    /**
     * 单元终止函数
     * @throws MProcessException 
     */
	public void unInit()throws MProcessException
	{
		if(mHandle != 0)
		{
			// If destruction fails, the exception leaves mHandle set, so unInit can be tried again
			// and thumbnails can still be freed.
			int nRet = nativeDestory(mHandle);
			if(0 != nRet)
			{
				throw new MProcessException(nRet);
			}
			mHandle = 0;
		}
	}
    
    private native int nativeCreate(String path, String options);

    private native int nativeDestory(int nHandle);
    
    private native int nativeFreeThumbnail(int nHandle, MBitmap bitmap);

    private native String nativeGetDescription(int nHandle, int index);

    private native MBitmap nativeGetThumbnail(int nHandle, MContext context, int nWidth, int nHeight, int nPosition);

    private native String nativeGetTitle(int nHandle, int index);
    
    private native int nativeGetVersion(int nHandle, int[] version);
    
}

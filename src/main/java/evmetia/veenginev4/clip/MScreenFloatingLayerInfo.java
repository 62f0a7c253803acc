package evmetia.veenginev4.clip;

/*
 * MScreenFloatingLayerInfo
 */

public class MScreenFloatingLayerInfo {
	
	/**
	 * Data for insertVideoFrameWithScreen; like the mask variant, without mask.
	 */
	public int	mPos = 0;	//< 开始时间
	
	public int	mLen = 0;	//< 长度

	public long	mPkgId	= 0;	//< 贴纸包id

	public String mSrcName = null;	//< 需要显示的文件名
}

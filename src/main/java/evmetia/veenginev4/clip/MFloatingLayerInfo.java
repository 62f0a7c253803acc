package evmetia.veenginev4.clip;

/*
 * MFloatingLayerInfo
 */
public class MFloatingLayerInfo {
		
	/**
	 * Plain data for insertVideoFrameWithMask; fields default to zero or null.
	 */
	public int	mPos = 0;	    //< 开始时间
	public int	mLen	= 0;		//< 长度

	public long	mPkgId	= 0;	//< 贴纸包id

	public String	mSrcName = null;	//< 需要显示的文件名
	public String	mMaskName = null; //< 抠图用的MASK
}

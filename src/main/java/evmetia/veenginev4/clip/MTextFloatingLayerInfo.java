/*
 * Carries start time, length and sticker package id for a text floating layer.
 */
package evmetia.veenginev4.clip;

public class MTextFloatingLayerInfo {
	
	public int	mPos = 0;	//< 开始时间

	public int	mLen = 0;	//< 长度

	public long	mPkgId	= 0;	//< 贴纸包id

}

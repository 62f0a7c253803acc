package evmetia.sleekui.effect;

/**
 * Three tonal bands each take the same three colour axes. Any field left unset stays at the int
 * default 0, the low end of its stated range.
 */
public class MEffectParam$MColorBalanceParam extends MEffectParam{
	public int mShadow_Yello_Blue;	//<[in] 0~100	shadow Yello<--->Blue transfer
	public int mShadow_Magenta_Green;//<[in] 0~100	shadow Magenta<--->Green transfer
	public int mShadow_Cyan_Red;	//<[in] 0~100	shadow Cyan<--->Red transfer
	
	public int mMid_Yello_Blue;		//<[in] 0~100	mid Yello<--->Blue transfer
	public int mMid_Magenta_Green;	//<[in] 0~100	mid Magenta<--->Green transfer
	public int mMid_Cyan_Red;		//<[in] 0~100	mid Cyan<--->Red transfer
	
	public int mHigh_Yello_Blue;		//<[in] 0~100	high Yello<--->Blue transfer
	public int mHigh_Magenta_Green;	//<[in] 0~100	high Magenta<--->Green transfer
	public int mHigh_Cyan_Red;		//<[in] 0~100	high Cyan<--->Red transfer 

	public int mLuminosity;			//<[in] 0~16		value level

	
}

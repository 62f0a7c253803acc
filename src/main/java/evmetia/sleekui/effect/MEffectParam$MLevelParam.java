package evmetia.sleekui.effect;

/**
 * The master set and each of R, G and B carry the same five fields. The output tables stay null
 * until assigned.
 */
public class MEffectParam$MLevelParam extends MEffectParam
{
	public int []mOutputTable;
	public int []mROutputTable;
	public int []mGOutputTable;
	public int []mBOutputTable;

	public int  mInputBegin;  
	public int  mInputEnd;
	public int  mOutputBegin;  
	public int  mOutputEnd;
	public double  mGramma;

	public int  mRInputBegin;
	public int  mRInputEnd;
	public int  mROutputBegin;
	public int  mROutputEnd;
	public double  mRGramma;

	public int  mGInputBegin;
	public int  mGInputEnd;
	public int  mGOutputBegin;
	public int  mGOutputEnd;
	public double  mGGramma;

	public int  mBInputBegin;  
	public int  mBInputEnd;
	public int  mBOutputBegin;  
	public int  mBOutputEnd;
	public double  mBGramma;

	

}

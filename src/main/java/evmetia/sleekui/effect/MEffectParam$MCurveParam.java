package evmetia.sleekui.effect;

/**
 * mOpertatorType defaults to 0, equal to AMUI_CURVE_NOOPERATOR; the output tables start null.
 */
public class MEffectParam$MCurveParam extends MEffectParam
{
	public int	[]mROutputTable;
	public int	[]mGOutputTable;
	public int	[]mBOutputTable;
	public int	[]mOutputTable;
	public int	mOpertatorType;
	public int  curX,curY;
	public int  nextX,nextY;
	
}

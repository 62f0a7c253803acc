package evmetia.sleekui.effect;

/**
 * mR, mG, mB and mTransType are unchecked ints defaulting to 0.
 */
public class MEffectParam$MColorConParam extends MEffectParam
{
	public int	mR;
	public int	mG;
	public int	mB;
	public int	mTransType;
	
}

package evmetia.sleekui.effect;

/**
 * Temperature and tint are plain ints, both defaulting to 0.
 */
public class MEffectParam$MWhiteBalanceParam extends MEffectParam
{
	public int	mTemperature;
	public int	mTint;
	
}

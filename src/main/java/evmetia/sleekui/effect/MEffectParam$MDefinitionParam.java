package evmetia.sleekui.effect;

/**
 * All three values are ints with no range enforced here.
 */
public class MEffectParam$MDefinitionParam extends MEffectParam
{
	public int mRadius;	//<[in]	radius value
	public int   mStrength;//<[in]	strength value
	public int   mThreshold;//<[in]	threshold value

	
}

package evmetia.sleekui.effect;

/**
 * Single strength value, which defaults to 0 when left unset.
 */
public class MEffectParam$MFineFoodParam extends MEffectParam
{
	public int	mStrength;  
	
}

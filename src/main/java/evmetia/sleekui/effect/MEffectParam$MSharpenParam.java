package evmetia.sleekui.effect;

/**
 * Single int strength named mSharpenALPHA, which defaults to 0.
 */
public class MEffectParam$MSharpenParam extends MEffectParam
{
	public int	mSharpenALPHA;	
	
}

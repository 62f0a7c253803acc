package evmetia.sleekui.effect;

/**
 * The default 0 sits at the low end of the stated range.
 */
public class MEffectParam$MFishEyeParam extends MEffectParam
{
	public int	mFishEye;	/*<[in]   >=0,change as large as you want*/
	
	
}

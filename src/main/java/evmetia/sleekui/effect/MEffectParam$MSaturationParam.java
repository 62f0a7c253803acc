package evmetia.sleekui.effect;

/**
 * One int saturation value, with no range stated, unlike MMiniatureParam.
 */
public class MEffectParam$MSaturationParam extends MEffectParam
{
	public int mSaturation;
	
}

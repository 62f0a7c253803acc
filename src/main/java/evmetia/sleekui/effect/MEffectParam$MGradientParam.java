package evmetia.sleekui.effect;

/**
 * One int gradient value on top of the inherited base fields.
 */
public class MEffectParam$MGradientParam extends MEffectParam
{

	public int mGradient;
	
}

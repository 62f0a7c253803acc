package evmetia.sleekui.effect;

/**
 * Both values default to 0 when the object is only constructed.
 */
public class MEffectParam$MBrightnessContrastParam extends MEffectParam
{
	public int	mBrightness;
	public int	mContrast;

	
}

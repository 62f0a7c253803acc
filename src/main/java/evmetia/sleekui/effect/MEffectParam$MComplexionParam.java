package evmetia.sleekui.effect;

/**
 * Whitening strength is an int, but dermabrasion strength is a double.
 */
public class MEffectParam$MComplexionParam extends MEffectParam
{
	public int	mWhiteningStrength; 
	public double	mDermabrasionStrength;

	
}

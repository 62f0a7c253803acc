package evmetia.sleekui.effect;

/**
 * This class does not extend MEffectParam; all four ratios default to 0.0f.
 */
public class MEffectParam$MDarkCorner{
	public float mRadiusRatioW;  
	public float mRadiusRatioH;
	public float mOriginRatioX;  
	public float mOriginRatioY;
	
}

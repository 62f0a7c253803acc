package evmetia.sleekui.effect;

/**
 * Four ints defaulting to 0; the colours are held as plain ints.
 */
public class MEffectParam$MHighLightBrightDarkShadowParam extends MEffectParam
{
	public int mHighlight;      // highlight strength
	public int mShadow;         // shadow strength
	public int mBrightColor;    // bright color
	public int mDarkColor;      // dark color
	
}

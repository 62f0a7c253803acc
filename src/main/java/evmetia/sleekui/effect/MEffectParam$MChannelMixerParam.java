package evmetia.sleekui.effect;

/**
 * The four channel arrays are null until assigned; their lengths are not checked here.
 */
public class MEffectParam$MChannelMixerParam extends MEffectParam
{
	public int	mtype;
	public int	mParamRed[];		// channel red
	public int	mParamGreen[];		// channel green
	public int	mParamBlue[ ];		// channel blue
	public int	mParamConstant[];	// channel constant


}

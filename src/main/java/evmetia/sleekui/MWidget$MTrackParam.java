package evmetia.sleekui;

/**
 * Passed as-is to the native track creation. createTrack skips the call when the instance is null.
 */
public class MWidget$MTrackParam{			
	public static final int AMUW_TRACKTYPE_X			= 0x0001;
	public static final int AMUW_TRACKTYPE_Y			= 0x0002;
	
	public int                         maxSpeed;             //max move speed
	public int                         boundMin;
	public int                         boundMax;
	public int                         trackMin;
	public int                         trackMax;
	public int 						   trackType;
}

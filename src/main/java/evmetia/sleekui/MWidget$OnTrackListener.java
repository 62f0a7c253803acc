package evmetia.sleekui;

/**
 * OnTrackListener interface
 */
public interface MWidget$OnTrackListener{
	/**
	 * track notification
	 * @param notify
	 * @return the listener's result
	 */
	boolean onTrack(MTrackNotification notify);
};

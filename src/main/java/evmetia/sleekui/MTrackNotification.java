/*
 * Carries one track event: its kind (begin, end or traverse code), an old and a new index, and an
 * int that getTrackAnimation resolves to the track through the context, giving null when there is
 * no context.
 */
package evmetia.sleekui;

public class MTrackNotification {
	public static final int TRACK_NOTIFICATION_BEGIN = 1;
	public static final int TRACK_NOTIFICATION_END = 2;
	public static final int TRACK_NOTIFICATION_TRAVERSE = 3;
	
	MContext mContext;
	private int mNotification;
	private int mOldIndex;
	private int mNewIndex;
	private int mTrackAnimation;
	
	public int getNewIndex() {
		return mNewIndex;
	}
	
	public int getNotification() {
		return mNotification;
	}
	
	public int getOldIndex() {
		return mOldIndex;
	}
	
	public MTrackAnimation getTrackAnimation() {
		if( mContext == null ) {
			return null;
		}
		return mContext.getTrackAnimation(mTrackAnimation);
	}

}

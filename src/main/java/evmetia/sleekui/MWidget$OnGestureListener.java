package evmetia.sleekui;

/**
 * OnGestureListener interface
 */
public interface MWidget$OnGestureListener{
	/**
	 * user touch gesture notification
	 * @param widget
	 * @param gestureEvent
	 * @return the listener's result
	 */
	boolean onGestureEvent(MWidget widget, MGestureMessage gestureEvent);
};

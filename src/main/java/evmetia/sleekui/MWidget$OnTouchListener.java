package evmetia.sleekui;

/**
 * OnTouchListener interface
 */
public interface MWidget$OnTouchListener{
	/**
	 * user touch notification
	 * @param widget
	 * @param motionEvent
	 * @return the listener's result
	 */
	boolean onTouch(MWidget widget, MMotionEvent motionEvent);
};

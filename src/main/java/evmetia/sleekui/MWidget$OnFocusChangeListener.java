package evmetia.sleekui;

/**
 * hasFocus is true on the set-focus message and false on kill-focus.
 */
public interface MWidget$OnFocusChangeListener{
	public void onFocusChange(MWidget widget, boolean hasFocus);
}

package evmetia.sleekui;

/**
 * OnKeyListener interface
 */
public interface MWidget$OnKeyListener{
	/**
	 * The result becomes messageProcess's return value for key messages.
	 */
	boolean onKeyDown(MWidget widget, int keyCode);
	boolean onKeyUp(MWidget widget, int keyCode);
};

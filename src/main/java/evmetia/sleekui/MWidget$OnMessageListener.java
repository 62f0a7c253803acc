package evmetia.sleekui;

/**
 * OnMessageListener interface
 */
public interface MWidget$OnMessageListener{
	/**
	 * Results of onInit and onDestroy are ignored; only onDefaultMessage's result is returned.
	 */
	boolean onInit();
	boolean onDefaultMessage(int msgID, Object wp, Object lp);
	boolean onDestroy();
};

/*
 * Callback invoked when a task ends, with an ErrorInfo describing the result.
 */
package app.io;

public interface TaskListener extends BaseListener {

	public abstract void onTaskEnd(ErrorInfo errorInfo);
	
}

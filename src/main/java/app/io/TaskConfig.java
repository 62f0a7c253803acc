/*
 * Request settings: an index range that starts at -1 at both ends, a listener, and process-wide
 * connect and read timeouts of 10,000 each.
 */
package app.io;

public class TaskConfig {
	public int startIndex = -1;
	public int endIndex = -1;
	public BaseListener listener;
	public static int connectTimeout = 10 * 1000;
	public static int readTimeout = 10 * 1000;
}

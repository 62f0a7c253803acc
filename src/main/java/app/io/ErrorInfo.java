/*
 * Error record holding a code, a category and detail pair, and an optional entity payload.
 * TaskListener.onTaskEnd receives one of these.
 */
package app.io;

public class ErrorInfo {
	public int errorCode;
	public int category;
	public int detail;
	public Entity payload;
}

/*
 * Static wrappers named like android.util.Log's methods. Each checks DEBUG on every call, so
 * changing the flag at run time takes effect at once.
 */
package arcsoft.android.workshopnew.utils;

/**
 * The photo editor's log: hands each line on to android.util.Log while DEBUG is on.
 */
public final class Log {

	/** Switches the editor's logging on or off as a whole. */
	public static boolean DEBUG = true;

	private Log() {
	}

	public static void v(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches
		// android.util.Log.
		if (DEBUG) android.util.Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (DEBUG) android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG) android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (DEBUG) android.util.Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG) android.util.Log.e(tag, String.valueOf(msg));
	}
}

/*
 * Holds the server base URL and the command names, all as mutable static state shared across the
 * process. setTestMode switches the command names to their test variants. getBaseUrl returns the
 * base URL for a known command number.
 */
package app.io;

public class UrlConfig {

	/**
	 * The cloud's address is a setting (system property videoeditor.cloud.url); runs point it at
	 * the replacement server on this machine.
	 */
	private static String defaultBaseUrl() {
		return System.getProperty("videoeditor.cloud.url", "http://service.example/api/mobileapiv2");
	}
	/**
	 * The property is read once at class load. setTestMode reads it again, so a changed property
	 * takes effect only after that call.
	 */
	private static String baseUrl = defaultBaseUrl();
	public static String commandKey = "command";
	public static String versionKey = "version";

	public static String themeListCommand = "video_theme_list";
	public static String graffitoListCommand = "video_graffito_list";
	public static String musicListCommand = "video_music_list";
	public static String checkVersionCommand = "check_video_version";
	
	public static String themeListTestCommand = "video_theme_list_test";
	public static String graffitoListTestCommand = "video_graffito_list_test";
	public static String musicListTestCommand = "video_music_list_test";
	public static String checkVersionTestCommand = "check_video_version_test";

	public static void setTestMode(boolean mode) {
		Utils2.logMessage("HttlUrl", "setHttpUrlBase DoTest:" + mode);
		// Passing false only rereads the base URL and does not reset the command fields. After a
		// true call they keep the _test names.
		if (mode) {
			baseUrl = defaultBaseUrl();
			themeListCommand = themeListTestCommand;
			graffitoListCommand = graffitoListTestCommand;
			musicListCommand = musicListTestCommand;
			checkVersionCommand = checkVersionTestCommand;
		} else {
			baseUrl = defaultBaseUrl();
		}
	}

	/**
	 * Commands 101 to 104 all get the same base URL, and any other number returns null.
	 */
	public static String getBaseUrl(int command) {
		String url = null;
		switch (command) {
		case 101:
			url = baseUrl;
			break;
		case 102:
			url = baseUrl;
			break;
		case 103:
			url = baseUrl;
			break;
		case 104:
			url = baseUrl;
			break;
		}
		return url;
	}
}

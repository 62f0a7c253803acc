/*
 * Record pairing a theme id with a version string and a url. Its type starts at 2.
 */
package app.cloud;

import app.io.Entity;

public class VersionInfo implements Entity {
	public String themeId = null;
	public String version = null;
	public String url = null;
	public int type = 2;
}

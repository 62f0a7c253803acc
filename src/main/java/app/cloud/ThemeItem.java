/*
 * A MediaItem that also holds its default music and its file list, which ThemeItemTable saves to
 * separate tables.
 */
package app.cloud;

import java.util.ArrayList;

public class ThemeItem extends MediaItem {

	public MusicItem defaultMusic = null;
	public ArrayList<FileItem> fileList = null;
	
	public ThemeItem() {}
}

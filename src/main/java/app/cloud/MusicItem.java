/*
 * A MediaItem with an id list and a path. ThemeItemTable saves a theme's default music as one of
 * these.
 */
package app.cloud;

import java.util.List;

public class MusicItem extends MediaItem{
	
	public List<Integer> ids = null;
	public String path = null;
	
	public MusicItem(){}
}

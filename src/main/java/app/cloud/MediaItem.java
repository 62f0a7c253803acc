/*
 * Shared fields of a downloadable media entry: the remote and local locations of the file and its
 * thumbnail, its size, its progress and its download state.
 */
package app.cloud;

import app.io.Entity;

public class MediaItem implements Entity {

	public static final int STATUS_NEED_DOWNLOAD=1;
	public static final int STATUS_WAIT_DOWNLOADING=2;
	public static final int STATUS_DOWNLOADING = 3;
	public static final int STATUS_NORMAL = 4;

	
	public int id = 0;
	public String name = null;
	public String thumbnail = null;
	public String thumbnail_local_path = null;
	public String download_url = null;
	public String local_path = null;
	public long file_size = 0;
	public String status = null;
	public int download_progress = 0;
	public long iCompatibility = 1;
	public int sort_number = 0;
	/**
	 * Starts at STATUS_NORMAL. ThemeItemTable has no column for this field, so themes read back by
	 * it keep this default.
	 */
	public int download_status = STATUS_NORMAL;
	
	public MediaItem(){}
}

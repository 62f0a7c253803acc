/*
 * Plain record for one file of a theme: its position, id, remote url, local path and size in
 * bytes.
 */
package app.cloud;

import app.io.Entity;

public class FileItem implements Entity {
	public int index = 0;
	public String fileId = null;
	public String url = null;
	public String localPath = null;
	public long size = 0;
	
	public FileItem(){}
}

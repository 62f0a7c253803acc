/*
 * Callbacks for a download run: the start of each item as now of total, a thumbnail saved to a
 * local path, and the count of a fetched list.
 */
package app.io;

public interface DownloadListener extends BaseListener {

	public abstract void OnItemDownloadStart(int now, int total);
	public abstract void OnThumbnailDownloadIndex(int index, int now, String localPath);
	public abstract void OnListGotten(int count);
}

package app.io;

/**
 * Carries the resume state; downloadedBytes counts what is already on disk or received.
 */
public class DownloadTask extends TaskConfig{
	public String url;
	public String localPath;
	public long downloadedBytes = 0;
	/** The kind of task this request is for (111 for a theme's default music). */
	public int taskType = -1;
}

/*
 * Progress callbacks for ordinary items and for a theme's default music, each giving an index, a
 * percent, a rate and a size.
 */
package app.io;

public interface ProgressListener extends BaseListener {

	public abstract void onProgressDownload(int index, int percent,
			int downloadRate, long size);
	public abstract void onDefaultMusicProgressDownload(int index, int percent,
			int downloadRate, long size);
	
}

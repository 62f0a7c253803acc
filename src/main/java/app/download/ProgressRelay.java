/*
 * Receives progress callbacks from a PackDownloadTask's sub-tasks and converts them into an
 * overall pack percentage. A new percentage is forwarded only when it differs from the previous
 * one. The current percentage is also stored on the theme row.
 */
package app.download;

import app.cloud.MediaItem;
import app.io.ProgressListener;

class ProgressRelay implements ProgressListener
{
	final PackDownloadTask task;

	ProgressRelay(PackDownloadTask task)
	{
		super();
		this.task = task;
	}

	@Override
	public void onProgressDownload(int taskType, int taskId, int progress,
			long actualDownloadBytes)
	{
		// The arithmetic is done in long before the cast. Example: downloadedBytes 300,
		// actualDownloadBytes 200 and totalBytes 1000 give 50.
		int progress3 = (int)((task.downloadedBytes + actualDownloadBytes) * 100 / task.totalBytes);
		if (task.progressListener != null)
		{
			// Default-music progress (type 111) is passed through unchanged and returns before the
			// database write.
			if (taskType == 111)
			{
				task.progressListener.onDefaultMusicProgressDownload(task.getTaskType(), task.getTaskId(), progress, actualDownloadBytes);
				return;
			}
			else
			{
				// An unchanged percentage returns early, skipping both the listener and the
				// database write.
				if (task.lastProgress == progress3)
				{
					return;
				}
				else
				{
					// The percentage is capped at 100.
					if (progress3 <= 100)
					{
						task.lastProgress = progress3;
					}
					else
					{
						task.lastProgress = 100;
					}
					task.progressListener.onProgressDownload(task.getTaskType(), task.getTaskId(), task.lastProgress, task.downloadedBytes + actualDownloadBytes);
				}
			}
		}
		// The stored value is lastProgress, which changes only while progressListener is set.
		if (task.context != null)
		{
			// Writes the percentage to table 4 with mask 4L, keyed by the pack task's id.
			MediaItem item = new MediaItem();
			item.download_progress = task.lastProgress;
			item.id = task.getTaskId();
			task.context.update(4, 4L, item);
		}
	}

	/**
	 * Left empty; the pack reports default-music progress through onProgressDownload with type
	 * 111.
	 */
	@Override
	public void onDefaultMusicProgressDownload(int taskType, int taskId,
			int progress, long actualDownloadBytes)
	{
	}
}

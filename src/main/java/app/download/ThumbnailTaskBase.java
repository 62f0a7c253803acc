/*
 * Base for thumbnail download batches: the subclass's getTaskType selects the storage table and
 * the configStore folder index. init2 queues a FileDownloadTask for each stored item whose
 * thumbnail file is missing. onResult reports each finished download to the DownloadListener and
 * writes its path back to the table. It then removes the head task and ends the run once the queue
 * empties or on the first error.
 */
package app.download;

import android.os.Handler;

import app.cloud.MediaItem;
import app.db.DatabaseManager;
import app.io.DownloadListener;
import app.io.DownloadTask;
import app.io.ErrorInfo;
import app.io.FileRecord;
import app.io.TaskConfig;
import app.io.TaskListener;
import app.io.Utils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public abstract class ThumbnailTaskBase extends MultiTask
{
	protected ArrayList<DownloadTask> pendingItems = null;
	protected DownloadListener downloadListener = null;
	/**
	 * This default of 3, with configIndex 0, stays in force for a task type outside 106 to 108.
	 */
	protected int storageType = 3;

	public ThumbnailTaskBase(TaskListener outer, Handler caller)
	{
		super(outer, caller);
	}

	@Override
	public void init2(TaskConfig config, DatabaseManager context, String payload)
	{
		super.init2(config, context, payload);

		if (config != null)
		{
			this.downloadListener = (DownloadListener)config.listener;
		}

		int configIndex = 0;
		switch (this.getTaskType())
		{
			case 106:
				this.storageType = 4;
				configIndex = 5;
				break;
			case 107:
				this.storageType = 3;
				configIndex = 4;
				break;
			case 108:
				this.storageType = 2;
				configIndex = 6;
				break;
		}

		ArrayList<MediaItem> list = (ArrayList<MediaItem>)(context.query(this.storageType, 0, null));
		this.pendingItems = new ArrayList<DownloadTask>();
		// The query result is iterated directly, so it must be non-null here.
		for (MediaItem item : list)
		{
			if (item == null)
				continue;

			String thumbnail = (String) this.configStore.get(configIndex);
			String localPath = thumbnail + item.name + Utils2.getFileExtension(item.thumbnail);
			// Items whose resolved path would leave the thumbnail folder are skipped.
			if (!isUnderBase(thumbnail, localPath))
			{
				continue;
			}
			// Thumbnails already on disk are skipped without touching the database, unlike
			// MediaListSyncTask.nextTask, which also corrects the stored path.
			if (localPath != null && Utils2.isFileExist(localPath))
			{
				continue;
			}

			DownloadTask task = new DownloadTask();
			task.url = item.thumbnail;
			task.localPath = localPath;
			task.endIndex = item.id;
			this.pendingItems.add(task);
			FileDownloadTask subTask = new FileDownloadTask(null, null);
			subTask.init2(task, context, this.payload);
			subTask.setConfigStore(this.configStore);
			this.tasks.add(subTask);
		}
	}

	/**
	 * The root is the canonical directory of base, with a trailing separator so that "/a/b" does
	 * not match "/a/bc". Example: base "/t/" and path "/t/../x" resolve to "/x", so the result is
	 * false. An IOException counts as outside.
	 */
	private static boolean isUnderBase(String base, String path)
	{
		try
		{
			String root = new File(base + "x").getAbsoluteFile().getParentFile().getCanonicalPath();
			if (!root.endsWith(File.separator))
				root += File.separator;
			return new File(path).getCanonicalPath().startsWith(root);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	@Override
	protected void onResult(ErrorInfo info)
	{
		int error;
		BaseTask firstTask = this.tasks.isEmpty() ? null : this.tasks.get(0);
		if (firstTask != null)
		{
			if (info != null && info.errorCode == 200)
			{
				MediaItem item = new MediaItem();
				if (info.payload != null && info.payload instanceof FileRecord)
				{
					// The file path and the id from info.detail are what the update below writes
					// into the table.
					item.thumbnail_local_path = ((FileRecord)info.payload).name;
					item.id = info.detail;
				}
				if (this.downloadListener != null)
				{
					//广播下载完成消息
					this.downloadListener.OnThumbnailDownloadIndex(this.getTaskType(), info.detail, item.thumbnail_local_path);
				}
				if (this.context != null)
				{
					DatabaseManager context = this.context;
					context.update(this.storageType, 1L, item);
				}
			}
			// cancel takes the same lock, so removing and releasing the head cannot overlap it.
			synchronized (lock)
			{
				this.tasks.remove(firstTask);
				firstTask.release();
			}
		}
		if (info != null)
		{
			error = info.errorCode;
		}
		else
		{
			if (info == null)
			{
				// A null info ends the batch with error 30001.
				error = 30001;
			}
			else
			{
				error = 200;
			}
		}

		// The first failure releases and clears every remaining sub-task and ends with that code;
		// on success the end message waits for an empty queue.
		if (error != 200)
		{
			for (int i = 0; i < this.tasks.size(); i++)
			{
				this.tasks.get(i).release();
			}
			this.tasks.clear();
			this.sendDelayedEndMsg(error);
		}
		else
		{
			if (this.tasks.size() <= 0)
			{
				this.sendDelayedEndMsg(error);
			}
		}
	}

	@Override
	public void cancel()
	{
		synchronized (lock)
		{
			super.cancel();
		}
	}	
}

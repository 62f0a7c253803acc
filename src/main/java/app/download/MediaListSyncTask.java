/*
 * Runs a chain of sub-tasks that syncs the version record, the theme, music and graffito lists,
 * and then thumbnails. init2 queues only a ConfigListTask. When its result reaches onResult,
 * handleListResult compares the fetched VersionInfo with the stored one, queues a list task for
 * each changed field and counts them in pendingCount. Each list result decrements that count, and
 * at zero nextTask queues a FileDownloadTask for every missing thumbnail. onResult first drops the
 * head of tasks. An error then releases and clears the rest and ends the run.
 */
package app.download;

import android.os.Handler;

import app.cloud.MediaItem;
import app.cloud.VersionInfo;
import app.db.DatabaseManager;
import app.io.DownloadListener;
import app.io.DownloadTask;
import app.io.ErrorInfo;
import app.io.FileRecord;
import app.io.HttpException;
import app.io.TaskConfig;
import app.io.TaskListener;
import app.io.Utils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MediaListSyncTask extends MultiTask
{
	/**
	 * Counts the list tasks queued by handleListResult whose results have not arrived yet;
	 * nextTask runs when it reaches zero.
	 */
	private int pendingCount = 0;
	protected DownloadListener listener4 = null;
	
	public MediaListSyncTask(TaskListener outer, Handler caller)
	{
		super(outer, caller);
	}

	/**
	 * With no stored version row, all three list tasks are queued. Otherwise only the fields that
	 * differ trigger one. Example: themeId changed, version equal, url null gives only
	 * ThemeListTask and pendingCount 1. A null info queues nothing.
	 */
	private void handleListResult(VersionInfo info)
	{
		VersionInfo original = (VersionInfo)context.query(1, 0, 1);
		if (info != null)
		{
			if (original != null)
			{
				if (info.themeId != null && !info.themeId.equals(original.themeId))
				{
					ThemeListTask task = new ThemeListTask(null, null);
					task.init2(null, context, this.payload);
					this.tasks.add(task);
					pendingCount++;
				}
				if (info.version != null && !info.version.equals(original.version))
				{
					MusicListTask task = new MusicListTask(null, null);
					task.init2(null, context, this.payload);
					this.tasks.add(task);
					pendingCount++;
				}
				if (info.url != null && !info.url.equals(original.url))
				{
					GraffitoListTask task = new GraffitoListTask(null, null);
					task.init2(null, context, this.payload);
					this.tasks.add(task);
					pendingCount++;
				}
			}
			else
			{
				ThemeListTask task = new ThemeListTask(null, null);
				task.init2(null, context, this.payload);
				this.tasks.add(task);
				pendingCount++;

				MusicListTask music = new MusicListTask(null, null);
				music.init2(null, context, this.payload);
				this.tasks.add(music);
				pendingCount++;

				GraffitoListTask graffito = new GraffitoListTask(null, null);
				graffito.init2(null, context, this.payload);
				this.tasks.add(graffito);
				pendingCount++;
			}
		}
	}

	/**
	 * 102, 103 and 104 are the getTaskType values of ThemeListTask, MusicListTask and
	 * GraffitoListTask.
	 */
	private boolean isListType(int type)
	{
		if (type == 103 || type == 102 || type == 104)
		{
			return true;
		}
		return false;
	}

	/**
	 * Appending "x" and taking the parent gives the base itself when it ends in a separator, and
	 * its parent otherwise. Canonical paths resolve ".." and symbolic links. The trailing
	 * separator stops "/a/b" from matching "/a/bc". Example: base "/t/" and path "/t/../p.png"
	 * give "/p.png", so the result is false. An IOException counts as outside.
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

	private void nextTask()
	{
		// Each type from 106 to 108 maps to a configStore folder index and a storage table, using
		// the same mapping as ThumbnailTaskBase.init2.
		for (int i = 106; i <= 108; i++)
		{
			//根据i创建相应的缩略图任务
			int configIndex;
			int storageType;
			if (i == 106)
			{
				configIndex = 5;
				storageType = 4;
			}
			else if (i == 107)
			{
				configIndex = 4;
				storageType = 3;
			}
			else if (i == 108)
			{
				configIndex = 6;
				storageType = 2;
			}
			else
			{
				continue;
			}
			ArrayList<MediaItem> list = (ArrayList<MediaItem>)(context.query(storageType, 0, null));
			if (list != null)
			{
				for (int j = 0; j < list.size(); j++)
				{
					MediaItem item = list.get(j);
					if (item == null)
						continue;

					// The target is the configured folder plus the item name plus the extension of
					// the thumbnail URL.
					String thumbnail = (String) this.configStore.get(configIndex);
					String localPath = thumbnail + item.name + Utils2.getFileExtension(item.thumbnail);					
					if (!isUnderBase(thumbnail, localPath))
						continue;
					// A thumbnail that is already on disk is not downloaded again; only a missing
					// or different thumbnail_local_path is written back.
					if (localPath != null && Utils2.isFileExist(localPath))
					{
						if (item.thumbnail_local_path == null || !item.thumbnail_local_path.equals(localPath))
						{
							//如果缩略图local_path字段为空或不一致，则写入数据库
							if (this.context != null)
							{
								item.thumbnail_local_path = localPath;
								context.update(storageType, 1L, item);
							}
						}
						continue;
					}

					// Any leftover temp file for this path is deleted before the download is
					// queued.
					File ftmp = new File(Utils2.getTempPath(localPath));
					if (ftmp.exists())
					{
						ftmp.delete();
					}
					DownloadTask task = new DownloadTask();
					task.url = item.thumbnail;
					task.localPath = localPath;
					task.endIndex = item.id;
					FileDownloadTask subTask = new FileDownloadTask(null, null);
					subTask.init2(task, context, this.payload);
					subTask.setConfigStore(this.configStore);
					this.tasks.add(subTask);
				}
			}
		}
	}

	@Override
	public int getTaskType()
	{
		return 105;
	}

	@Override
	public void init2(TaskConfig config, DatabaseManager context, String payload)
	{
		super.init2(config, context, payload);

		if (config != null)
		{
			this.listener4 = (DownloadListener)config.listener;
		}

		// ConfigListTask is the only task queued here; every later task is added from onResult.
		ConfigListTask task = new ConfigListTask(null, null);
		task.init2(null, context, payload);
		this.tasks.add(task);
	}

	@Override
	protected void onResult(ErrorInfo info)
	{
		// A null info is treated as error 30001.
		int error;
		if (info != null)
		{
			error = info.errorCode;
		}
		else
		{
			if (info == null)
			{
				error = 30001;
			}
			else
			{
				error = 200;
			}
		}
		// cancel holds the same lock, so removing the head cannot interleave with cancellation.
		synchronized (lock)
		{
			BaseTask firstTask = this.tasks.isEmpty() ? null : this.tasks.get(0);
			if (firstTask != null)
			{
				this.tasks.remove(firstTask);
				firstTask.release();
			}
		}

		if (error == 200)
		{
			try
			{
				// If handleListResult queued no list task, pendingCount is already zero, so
				// nextTask runs right after the config result.
				if (info.category == 101 || this.isListType(info.category))
				{
					if (info.category == 101)
					{
						handleListResult((VersionInfo)info.payload);
					}
					if (isListType(info.category))
					{
						if (this.listener4 != null)
						{
							this.listener4.OnListGotten(info.category);
						}
						pendingCount--;
					}
					if (pendingCount == 0)
					{
						nextTask();
					}
				}
				// For category 112 the table is chosen by which configured folder (index 4, then
				// 5, then 6) appears in the file path. A path matching none leaves type 0, and
				// nothing is reported or stored.
				if (info.category == 112)
				{
					if (info.payload != null && info.payload instanceof FileRecord)
					{
						MediaItem item = new MediaItem();
						item.thumbnail_local_path = ((FileRecord)info.payload).name;
						item.id = info.detail;

						int type = 0;
						int storageType = 3;
						if (item.thumbnail_local_path != null)
						{
							//通过文件路径判断缩略图的类型
							if (item.thumbnail_local_path.contains((String) this.configStore.get(4)))
							{
								type = 107;
								storageType = 3;
							}
							else if (item.thumbnail_local_path.contains((String) this.configStore.get(5)))
							{
								type = 106;
								storageType = 4;
							}
							else if (item.thumbnail_local_path.contains((String) this.configStore.get(6)))
							{
								type = 108;
								storageType = 2;
							}

							if (type != 0)
							{
								if (this.listener4 != null)
								{
									this.listener4.OnThumbnailDownloadIndex(type, info.detail, item.thumbnail_local_path);
								}
								if (this.context != null)
								{
									DatabaseManager context = this.context;
									context.update(storageType, 1L, item);
								}
							}
						}
					}
				}

			}
			catch (HttpException ex)
			{
				ex.printStackTrace();
				error = ex.getErrorCode();
			}
		}

		// On error every remaining sub-task is released and dropped before the end message. On
		// success the end message is sent only once the queue is empty.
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
		// Cancelling under lock keeps it from overlapping the head removal in onResult.
		synchronized (lock)
		{
			super.cancel();
		}
	}
}

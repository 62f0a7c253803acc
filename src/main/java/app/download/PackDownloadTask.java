/*
 * Downloads every file of one theme plus its default music. init2 looks up the theme by
 * config.endIndex and points its local_path at the theme folder. It sums totalBytes over the
 * files, counts files already on disk into downloadedBytes, and queues a FileDownloadTask for each
 * missing file and a MusicDownloadTask for the default music. ProgressRelay turns sub-task
 * progress into an overall percentage using these byte counters. onResult adds each finished
 * file's size and records its local path in table 5.
 */
package app.download;

import android.os.Handler;

import app.cloud.FileItem;
import app.cloud.MediaItem;
import app.cloud.ThemeItem;
import app.db.DatabaseManager;
import app.io.DownloadTask;
import app.io.ErrorInfo;
import app.io.FileRecord;
import app.io.HttpException;
import app.io.ProgressListener;
import app.io.TaskConfig;
import app.io.TaskListener;
import app.io.Utils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PackDownloadTask extends MultiTask
{
	protected ArrayList<DownloadTask> pendingItems = null;

	public PackDownloadTask(TaskListener outer, Handler caller)
	{
		super(outer, caller);
	}

	public int getTaskType()
	{
		return 109;
	}

	/**
	 * totalBytes, downloadedBytes, progressListener and lastProgress are read and written by
	 * ProgressRelay, which gets this task through progressRelay.
	 */
	long totalBytes = 0;
	long downloadedBytes = 0;
	private ProgressListener progressRelay = new ProgressRelay(this);
	ProgressListener progressListener = null;
	int lastProgress = 0;
	@Override
	public void init2(TaskConfig config, DatabaseManager context, String payload)
	{
		super.init2(config, context, payload);

		if (config != null)
		{
			this.progressListener = (ProgressListener)config.listener;
		}
		ThemeItem item = null;
		// endIndex is read from config here, so this path needs a non-null config even though the
		// listener check above allows null.
		ArrayList<ThemeItem> list = (ArrayList<ThemeItem>)(context.query(4, 0, config.endIndex));
		// Exactly one stored theme must match; zero or several rows raise HttpException with code
		// 30011.
		if (list == null || list.size() != 1)
		{
			throw new HttpException(this.getTaskType(), this.getTaskId(), 30011, "");
		}
		item = list.get(0);
		if (item == null)
		{
			throw new HttpException(this.getTaskType(), this.getTaskId(), 30011, "");
		}
		String themePath = (String) this.configStore.get(2);
		// When the stored local_path is missing or differs, the theme folder is written back with
		// mask 2L, using getTaskId as the row id.
		if (item.local_path == null || !themePath.equals(item.local_path))
		{
			MediaItem _item = new MediaItem();
			_item.local_path = themePath;
			_item.id = this.getTaskId();
			context.update(4, 2L, _item);
		}
		this.pendingItems = new ArrayList<DownloadTask>();
		for (FileItem file : item.fileList)
		{
			if (file == null)
				continue;
			String localPath = themePath + file.fileId;
			// Files whose resolved path would leave the theme folder are skipped and do not count
			// toward totalBytes.
			if (!isUnderBase(themePath, localPath))
				continue;
			// Example: files of 300 and 700 bytes, the first already present, give totalBytes 1000
			// and downloadedBytes 300, so progress starts at 30%.
			this.totalBytes = this.totalBytes + file.size;
			if (localPath != null && Utils2.isFileExist(localPath))
			{
				this.downloadedBytes = this.downloadedBytes + file.size;
				continue;
			}
			DownloadTask task = new DownloadTask();
			task.url = file.url;
			task.localPath = localPath;
			task.endIndex = file.index;
			task.downloadedBytes = file.size;
			task.listener = this.progressRelay;
			this.pendingItems.add(task);
			FileDownloadTask subTask = new FileDownloadTask(null, null);
			subTask.setConfigStore(this.configStore);
			subTask.init2(task, context, this.payload);
			this.tasks.add(subTask);
		}
		if (item.defaultMusic != null)
		{
			// The default music size adds to totalBytes only. Its taskType 111 makes ProgressRelay
			// send its progress to the default-music callback.
			this.totalBytes = this.totalBytes + item.defaultMusic.file_size;
			DownloadTask task = new DownloadTask();
			task.taskType = 111;
			task.endIndex = item.defaultMusic.id;
			task.listener = this.progressRelay;
			MusicDownloadTask subTask = new MusicDownloadTask(null, null);
			subTask.setConfigStore(this.configStore);
			subTask.init2(task, context, this.payload);
			this.tasks.add(subTask);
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
				if (this.context != null)
				{
					if (info.payload != null && info.payload instanceof FileRecord)
					{
						// Adding the finished file's size moves the base that ProgressRelay adds
						// live sub-task bytes to.
						downloadedBytes += ((FileRecord)info.payload).size;
						FileItem item = new FileItem();
						item.localPath = ((FileRecord)info.payload).name;
						// The database row is matched by the FileRecord count used as index, and
						// by the file name used as fileId.
						item.index = ((FileRecord)info.payload).count;
						item.fileId = Utils2.getFileName(item.localPath);
						DatabaseManager context = this.context;
						context.update(5, 1L, item);
					}
				}
			}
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
				error = 30001;
			}
			else
			{
				error = 200;
			}
		}

		// Any error releases and clears the remaining sub-tasks and ends with that code; success
		// ends only when the queue is empty.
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
	public void start2() {
		// When every file was already present and there is no default music, the run ends at once
		// with 200 instead of starting sub-tasks.
		if (this.tasks != null && this.tasks.size() <= 0) {
			this.sendDelayedEndMsg(200);
		} else {
			super.start2();
		}
	}

	public void cancel()
	{
		synchronized (lock)
		{
			super.cancel();
		}
	}
}

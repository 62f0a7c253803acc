/*
 * Thumbnail batch of type 106, which ThumbnailTaskBase maps to table 4 and folder index 5.
 */
package app.download;

import android.os.Handler;

import app.io.TaskListener;

public class ThumbnailListTask extends ThumbnailTaskBase
{
	public ThumbnailListTask(TaskListener outer, Handler caller)
	{
		super(outer, caller);
	}

	public int getTaskType()
	{
		return 106;
	}
}

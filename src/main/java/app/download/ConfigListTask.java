/*
 * Sends the check-version command. After the base class has parsed a 200 response with
 * VersionParser, it writes the resulting VersionInfo into the database through insert(1, ...).
 */
package app.download;

import android.os.Handler;

import app.cloud.VersionInfo;
import app.db.DatabaseManager;
import app.io.TaskConfig;
import app.io.TaskListener;
import app.io.UrlConfig;
import app.json.parser.VersionParser;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ConfigListTask extends BaseTask
{
	public ConfigListTask(TaskListener outer, Handler caller)
	{
		super(outer, caller);
	}

	public int getTaskType()
	{
		return 101;
	}

	@Override
	public void init2(TaskConfig config, DatabaseManager context, String payload)
	{
		super.init2(config, context, payload);

		this.params = new ArrayList<>();
		this.params.add(new BasicNameValuePair(UrlConfig.commandKey, UrlConfig.checkVersionCommand));
		// buildPost reads params, so the command pair has to be added first.
		this.request = this.buildPost(this.params);
		this.cache = new VersionParser();
	}

	@Override
	protected void process2()
	{
		super.process2();

		// A non-200 result, or a DatabaseManager that was null in init2, skips the database write.
		if (this.resultCode != 200 || this.context == null)
		{
			return;
		}

		//写入Version表
		VersionInfo info = (VersionInfo) this.result.payload;
		if (info != null)
		{
			this.context.insert(1, info);
		}
	}
}

/*
 * Requests the graffito list and reconciles the database with it after a 200 response. First it
 * copies url from the version row queried with last argument 2 into the row queried with 1,
 * creating a type-1 row if none is stored. It then reinserts each listed item into table 2.
 * Finally it deletes the rows whose ids are missing from the new list, together with their cached
 * files. The cacheKey and ResourceParser set in init2 are what the base class uses to cache and
 * parse the response.
 */
package app.download;

import android.os.Handler;

import app.cloud.GraffitoItem;
import app.cloud.VersionInfo;
import app.db.DatabaseManager;
import app.io.TaskConfig;
import app.io.TaskListener;
import app.io.UrlConfig;
import app.io.Utils2;
import app.json.parser.ResourceParser;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class GraffitoListTask extends BaseTask
{
	public GraffitoListTask(TaskListener outer, Handler caller)
	{
		super(outer, caller);
	}

	public int getTaskType()
	{
		return 104;
	}

	@Override
	public void init2(TaskConfig config, DatabaseManager context,
			String payload)
	{
		super.init2(config, context, payload);

		this.params = new ArrayList<>();
		this.params.add(new BasicNameValuePair(UrlConfig.commandKey, UrlConfig.graffitoListCommand));
		this.request = this.buildPost(this.params);
		this.cacheKey = "graffito_list";
		this.cache = new ResourceParser();
	}
	
	@Override
	protected void process2()
	{
		super.process2();

		//更新数据库中version表url字段
		if (this.context != null && this.resultCode == 200)
		{
			// Only url moves from the second version row into the first, so the other fields of
			// the first row keep their stored values.
			VersionInfo original = (VersionInfo)context.query(1, 0, 1);
			VersionInfo newOne = (VersionInfo)context.query(1, 0, 2);
			if (original == null)
			{
				original = new VersionInfo();
				original.type = 1;
			}
			if (newOne != null && original != null)
			{
				original.url = newOne.url;
				this.context.insert(1, original);
			}
			//Graffito表综合检测更新
			ArrayList<GraffitoItem> list = (ArrayList<GraffitoItem>) result.payload;
			ArrayList<Integer> newList = new ArrayList<Integer>();
			if (list != null)
			{
				//更新逐条插入
				ArrayList<GraffitoItem> local = (ArrayList<GraffitoItem>)context.query(2, 0, null);				
				for (GraffitoItem item : list)
				{
					if (item == null)
					{
						continue;
					}
					newList.add(item.id);
					// A row that already exists is reinserted as stored, keeping its local fields.
					// The server item is inserted only for ids not yet in the table.
					GraffitoItem saved = (GraffitoItem)context.queryOne(2, 0, item.id);
					if (saved == null)
					{
						context.insert(2, item);
					}
					else
					{
						context.insert(2, saved);
					}
				}
				//删除新列表中已不存在的（本地缓存文件也需要删除）
				if (local != null)
				{
					for (GraffitoItem item : local)
					{
						if (item == null)
						{
							continue;
						}
						// Example: local ids {1,2,3} and server ids {2,3} give one delete, for id
						// 1 and its files. The contains check is a linear scan over newList.
						if (!newList.contains(item.id))
						{
							context.delete(2, 0, item.id);
							//删除网络文件本地缓存
							if (item.local_path != null)
							{
								File filetmp = new File(item.local_path);
								if (filetmp.exists())
								{
									filetmp.delete();
								}
							}
							if (item.thumbnail_local_path != null)
							{
								File filetmp = new File(item.thumbnail_local_path);
								if (filetmp.exists())
								{
									filetmp.delete();
								}

								// The file at the temp path derived from the thumbnail path is
								// removed as well.
								String _tmp = Utils2.getTempPath(item.thumbnail_local_path);
								filetmp = new File(_tmp);
								if (filetmp.exists())
								{
									filetmp.delete();
								}
							}
						}
					}
				}
			}
		}
	}
}

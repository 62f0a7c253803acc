/*
 * Requests the theme list, sending the payload as the version parameter, and reconciles table 4
 * with it after a 200 response. It copies themeId from the version row queried with last argument
 * 2 into the row queried with 1, creating a type-1 row if none exists. It inserts new themes,
 * refreshes the sort number and thumbnail URL of known ones, and deletes themes no longer listed
 * along with their folder and thumbnail files.
 */
package app.download;

import android.os.Handler;

import app.cloud.ThemeItem;
import app.cloud.VersionInfo;
import app.db.DatabaseManager;
import app.io.TaskConfig;
import app.io.TaskListener;
import app.io.UrlConfig;
import app.io.Utils2;
import app.json.parser.ThemeParser;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ThemeListTask extends BaseTask
{
	public ThemeListTask(TaskListener outer, Handler caller)
	{
		super(outer, caller);
	}

	public int getTaskType()
	{
		return 102;
	}
	
	@Override
	public void init2(TaskConfig config, DatabaseManager context,
			String payload)
	{
		super.init2(config, context, payload);

		this.params = new ArrayList<>();
		this.params.add(new BasicNameValuePair(UrlConfig.commandKey, UrlConfig.themeListCommand));
		// The payload string is sent under versionKey.
		this.params.add(new BasicNameValuePair(UrlConfig.versionKey, payload));
		this.request = this.buildPost(this.params);
		this.cacheKey = "theme_list";
		this.cache = new ThemeParser();
	}
	
	@Override
	protected void process2()
	{
		super.process2();

		//更新数据库中version表themeID字段
		if (this.context != null && this.resultCode == 200)
		{
			VersionInfo original = (VersionInfo)context.query(1, 0, 1);
			VersionInfo newOne = (VersionInfo)context.query(1, 0, 2);
			if (original == null)
			{
				original = new VersionInfo();
				original.type = 1;
			}
			if (newOne != null && original != null)
			{
				// Only themeId is copied; the other fields of the stored version row stay as they
				// are.
				original.themeId = newOne.themeId;
				this.context.insert(1, original);
			}
			//主题表综合检测更新
			ArrayList<ThemeItem> list = (ArrayList<ThemeItem>) result.payload;
			ArrayList<Integer> newList = new ArrayList<Integer>();
			if (list != null)
			{
				//更新逐条插入
				ArrayList<ThemeItem> local = (ArrayList<ThemeItem>)context.query(4, 0, null);				
				for (ThemeItem item : list)
				{
					if (item == null)
					{
						continue;
					}
					newList.add(item.id);
					//判断上一次结果表中是否存在
					ThemeItem saved = (ThemeItem)context.queryOne(4, 0, item.id);
					if (saved == null)
					{
						context.insert(4, item);
					}
					else
					{
						// A changed sort number is updated with mask 8L; otherwise the stored row
						// is reinserted unchanged. In both cases the thumbnail URL is then
						// refreshed with mask 16L.
						if (item.sort_number != saved.sort_number)
						{
							saved.sort_number = item.sort_number;
							context.update(4, 8L, saved);
						}
						else
						{
							context.insert(4, saved);
						}

						//缩略图url更新
						saved.thumbnail = item.thumbnail;
						context.update(4, 16L, saved);
					}
				}

				//删除新列表中已不存在的（本地缓存文件也需要删除）
				if (local != null)
				{
					for (ThemeItem item : local)
					{
						if (item == null)
						{
							continue;
						}
						// Example: stored ids {5,6} and listed ids {6} remove id 5 and its files.
						if (!newList.contains(item.id))
						{
							context.delete(4, 0, item.id);
							//删除网络文件本地缓存
							if (item.local_path != null)
							{
								// A theme's local_path is a folder, so it is removed recursively.
								Utils2.deleteDirectory(new File(item.local_path));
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

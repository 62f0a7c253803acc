package app.download;

import android.os.Handler;

import app.cloud.MusicItem;
import app.cloud.VersionInfo;
import app.db.DatabaseManager;
import app.io.TaskConfig;
import app.io.TaskListener;
import app.io.UrlConfig;
import app.io.Utils2;
import app.json.parser.MusicParser;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the music list, copies the version field into the stored version row, and syncs table 3
 * with the server list.
 */
public class MusicListTask extends BaseTask
{
	public MusicListTask(TaskListener outer, Handler caller)
	{
		super(outer, caller);
	}

	public int getTaskType()
	{
		return 103;
	}
	
	@Override
	public void init2(TaskConfig config, DatabaseManager context,
			String payload)
	{
		super.init2(config, context, payload);

		this.params = new ArrayList<>();
		this.params.add(new BasicNameValuePair(UrlConfig.commandKey, UrlConfig.musicListCommand));
		// The payload given to init2 is sent as the version parameter.
		this.params.add(new BasicNameValuePair(UrlConfig.versionKey, payload));
		this.request = this.buildPost(this.params);
		this.cacheKey = "music_list";
		this.cache = new MusicParser();
	}
	
	@Override
	protected void process2()
	{
		super.process2();

		//更新数据库中version表musicID字段
		if (this.context != null && this.resultCode == 200)
		{
			// Only version is copied from row 2 into row 1, so the fields owned by the other list
			// tasks keep their stored values.
			VersionInfo original = (VersionInfo)context.query(1, 0, 1);
			VersionInfo newOne = (VersionInfo)context.query(1, 0, 2);
			if (original == null)
			{
				// With no stored row, a new row of type 1 is created to hold the field.
				original = new VersionInfo();
				original.type = 1;
			}
			if (newOne != null && original != null)
			{
				original.version = newOne.version;
				this.context.insert(1, original);
			}
			//音乐表综合检测更新
			ArrayList<MusicItem> list = (ArrayList<MusicItem>) result.payload;
			// Ids in the server list. Rows missing from it are removed below.
			ArrayList<Integer> newList = new ArrayList<Integer>();
			if (list != null)
			{
				//更新逐条插入
				ArrayList<MusicItem> local = (ArrayList<MusicItem>)context.query(3, 0, null);				
				for (MusicItem item : list)
				{
					if (item == null)
					{
						continue;
					}
					newList.add(item.id);
					//判断上一次结果表中是否存在
					MusicItem saved = (MusicItem)context.queryOne(3, 0, item.id);
					// For an id already stored, the stored row is written back, so server fields
					// for it are not applied.
					if (saved == null)
					{
						context.insert(3, item);
					}
					else
					{
						context.insert(3, saved);
					}
				}

				//删除新列表中已不存在的（本地缓存文件也需要删除）
				if (local != null)
				{
					for (MusicItem item : local)
					{
						if (item == null)
						{
							continue;
						}
						if (!newList.contains(item.id))
						{
							// Removal also covers the temp file of the thumbnail. With a null
							// server list, nothing is removed.
							context.delete(3, 0, item.id);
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

/*
 * Stores music items with the base item columns plus a group type, a compatibility value and a
 * list of related integer ids kept as JSON text. It builds its own schema in create() and has its
 * own readItem and insert. query, update and delete come from ItemTable, so they still match rows
 * by index_title. The item's path field is stored in group_type_title and read back from it.
 */
package app.db;

import app.cloud.MediaItem;
import app.cloud.MusicItem;
import app.task.TaskConfig;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Music Media Item Table
 *
 */
public class MusicItemTable extends ItemTable {

	public MusicItemTable(TaskConfig settings, SQLiteDatabase db) {
		super(settings, db);

	}

	@Override
	protected MediaItem readItem(Cursor cursor, int position) {
		MusicItem item = null;
		if (cursor != null && cursor.getCount() > position) {
			item = new MusicItem();
			cursor.moveToPosition(position);
			item.id = cursor.getInt(cursor.getColumnIndex("index_title"));
			item.name = cursor.getString(cursor.getColumnIndex("name_title"));
			item.thumbnail = cursor
					.getString(cursor.getColumnIndex("thumbnail_url_title"));
			item.thumbnail_local_path = cursor.getString(cursor
					.getColumnIndex("thumbnail_local_path_title"));
			item.download_url = cursor.getString(cursor
					.getColumnIndex("url_title"));
			item.local_path = cursor.getString(cursor
					.getColumnIndex("local_path_title"));
			item.file_size = cursor.getLong(cursor
					.getColumnIndex("file_size_title"));
			item.download_progress = cursor.getInt(cursor
					.getColumnIndex("download_progress_title"));
			item.status = cursor.getString(cursor
					.getColumnIndex("status_title"));
			item.path = cursor
					.getString(cursor.getColumnIndex("group_type_title"));
			// The id list is stored as a JSON array string, so ids 3 and 7 are saved as [3,7] and
			// read back as an ArrayList of Integer.
			String ids = cursor.getString(cursor
					.getColumnIndex("recommend_theme_list_title"));
			item.iCompatibility = cursor.getLong(cursor
					.getColumnIndex("compatibility_title"));
			// A null column leaves ids unset; if parsing fails part-way, the ids read before the
			// bad entry stay in the list and the error is only printed.
			if (ids != null) {
				item.ids = new ArrayList();
				try {
					JSONArray array = new JSONArray(ids);
					for (int i = 0; i < array.length(); i++) {
						item.ids.add(array.getInt(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return item;
	}

	@Override
	public synchronized void create() {
		// tableName must be set before the SQL is built; this schema replaces the base one rather
		// than extending it, so it is not delegated to super.create().
		tableName = "music_item_title";
		createSql = "CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ "( ID INTEGER PRIMARY KEY, index_title INTEGER, name_title TEXT, "
				+ "thumbnail_url_title TEXT, thumbnail_local_path_title TEXT, url_title TEXT, "
				+ "local_path_title TEXT, recommend_theme_list_title TEXT, status_title TEXT, "
				+ "group_type_title TEXT, file_size_title INTEGER, compatibility_title TEXT, download_progress_title INTEGER)";
		super.executeCreate();
	}

	@Override
	public synchronized void insert(Object data) {
		// A plain MediaItem is ignored here; only MusicItem rows are inserted.
		if (db != null && data != null && db.isOpen()
				&& data instanceof MusicItem) {
			MusicItem item = (MusicItem) data;
			if (hasId(item.id)) {// remove old item
				delete(0, item.id);
			}
			ContentValues values = new ContentValues();
			values.put("index_title", item.id);
			values.put("name_title", item.name);
			values.put("thumbnail_url_title", item.thumbnail);
			values.put("thumbnail_local_path_title", item.thumbnail_local_path);
			values.put("url_title", item.download_url);
			values.put("local_path_title", item.local_path);
			values.put("file_size_title", item.file_size);
			values.put("download_progress_title", item.download_progress);
			values.put("status_title", item.status);
			values.put("group_type_title", item.path);
			values.put("compatibility_title", item.iCompatibility);
			JSONArray ids = new JSONArray();
			if (item.ids != null) {
				for (Iterator i = item.ids.iterator(); i.hasNext();) {
					Integer id = (Integer) i.next();
					ids.put(id.intValue());
				}
				// When ids is null the column is left out of the row, and readItem then sees it as
				// null.
				values.put("recommend_theme_list_title", ids.toString());
			}
			try {
				db.insert(tableName, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}

			values.clear();
		}
	}
}

/*
 * Maps MediaItem objects onto a SQLite table in which index_title, the item id, is the lookup key
 * for every query, update and delete. Subclasses change the table name, the schema or the object
 * built from a row by overriding create() and readItem(), and they reuse the rest. insert keeps
 * one row per id by deleting any existing match first. query with no condition returns all rows;
 * with an Integer it returns at most one.
 */
package app.db;

import app.cloud.MediaItem;
import app.io.ItemList;
import app.task.TaskConfig;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Item Media Table
 *
 * 
 */
public class ItemTable extends BaseTable {

	protected String tableName = "base_item_title";

	protected String createSql = null;

	/**
	 * 构造
	 * 
	 * @param settings
	 * @param db
	 */
	public ItemTable(TaskConfig settings, SQLiteDatabase db) {
		super(settings, db);
	}

	/**
	 * Moves the cursor to position and copies each column into a new MediaItem; a null cursor or a
	 * position past the last row gives null.
	 */
	protected MediaItem readItem(Cursor cursor, int position) {
		MediaItem item = null;
		if (cursor != null && cursor.getCount() > position) {
			item = new MediaItem();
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
		}
		return item;
	}

	@Override
	public synchronized Object query(int settings, Object conditions) {
		ItemList itemList = null;
		Cursor cursor = null;
		MediaItem item = null;
		// A null condition lists the whole table; an empty table yields null rather than an empty
		// list, and a condition that is neither null nor Integer also yields null.
		if (conditions == null) {
			cursor = db.query(tableName, null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				itemList = new ItemList();
				for (int i = 0; i < cursor.getCount(); i++) {
					item = readItem(cursor, i);
					if (item != null) {
						itemList.add(item);
					}
				}
			}
		} else if (conditions != null && conditions instanceof Integer) {
			// Only the first row with this id is returned, wrapped in a one-element list.
			cursor = db.query(tableName, null, "index_title=" + (Integer) conditions, null, null,
					null, null);
			item = readItem(cursor, 0);
			if (item != null) {
				itemList = new ItemList();
				itemList.add(item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return itemList;
	}

	@Override
	public synchronized void create() {
		// Built from tableName at call time, so a subclass that sets tableName before calling this
		// gets the same columns under its own name.
		createSql = "CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ "( ID INTEGER PRIMARY KEY, index_title INTEGER, name_title TEXT, "
				+ "thumbnail_url_title TEXT, thumbnail_local_path_title TEXT, url_title TEXT, "
				+ "local_path_title TEXT, status_title TEXT, file_size_title INTEGER, download_progress_title INTEGER)";
		executeCreate();
	}

	protected void deleteByIndex(int index) {
		// An index below zero deletes nothing; exceptions are printed and swallowed.
		if (db != null && index >= 0) {
			try {
				db.delete(tableName, "index_title=" + index, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public synchronized void update(long settings, Object data) {
		if (data != null && data instanceof MediaItem && db != null) {
			MediaItem item = (MediaItem) data;
			ContentValues values = new ContentValues();
			// Each bit of settings selects one column: 1 thumbnail local path, 2 local path, 4
			// download progress, 8 sort number, 0x10 thumbnail URL. For example, settings 5 (1|4)
			// writes only thumbnail_local_path_title and download_progress_title for the row whose
			// index_title equals item.id.
			if (0 != (1L & settings)) {
				values.put("thumbnail_local_path_title", item.thumbnail_local_path);
			}
			if (0 != (2L & settings)) {
				values.put("local_path_title", item.local_path);
			}
			if (0 != (8L & settings)) {
				values.put("sort_number_title", item.sort_number);
			}
			if (0 != (0x10L & settings)) {
				values.put("thumbnail_url_title", item.thumbnail);
			}
			if (0 != (4L & settings)) {
				values.put("download_progress_title", item.download_progress);
			}

			try {
				db.update(tableName, values, "index_title=" + item.id, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public synchronized void insert(Object data) {
		if (db != null && data != null && db.isOpen() && data instanceof MediaItem) {
			MediaItem item = (MediaItem) data;
			// Deleting an existing row with this id first keeps one row per id; hasId and delete
			// act only on Integer arguments.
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
			try {
				db.insert(tableName, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			values.clear();
		}
	}

	@Override
	public synchronized Object queryOne(int settings, Object conditions) {
		// Returns the item itself, not a list; null when no row matches or the condition is not an
		// Integer.
		Object item = null;
		if (conditions != null) {
			Cursor cursor = null;
			if (conditions != null && conditions instanceof Integer) {
				cursor = db.query(tableName, null, "index_title=" + (Integer) conditions, null, null,
						null, null);
				item = readItem(cursor, 0);
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return item;
	}

	protected void executeCreate() {
		if (db != null) {
			db.execSQL(createSql);
		}
	}

	@Override
	public synchronized boolean exists(Object data) {
		return hasId(data);
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	@Override
	public synchronized void delete(int settings, Object conditions) {
		if (conditions != null && conditions instanceof Integer) {
			deleteByIndex((Integer) conditions);
		} else if (conditions == null) {
			// A null condition clears the entire table.
			db.delete(tableName, null, null);
		}
	}

	protected boolean hasId(Object data) {
		// Only an Integer argument is looked up; anything else counts as absent.
		if (db == null || data == null || !(data instanceof Integer)) {
			return false;
		}
		int id = (Integer) data;
		Cursor cursor = db.query(tableName, null, "index_title=" + id, null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}
}

/*
 * Keeps one row per file, keyed by the original path string held in FileItem.fileId, with its
 * download URL, size and local path. Lookups, updates and deletes all match on that path through a
 * bound parameter, and insert replaces any existing row for the path by deleting it first. For
 * query and delete, a null condition means the whole table. A non-String condition makes query and
 * queryOne return null and makes delete do nothing.
 */
package app.db;

import app.cloud.FileItem;
import app.io.ItemList;
import app.task.TaskConfig;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * File Info Table
 *
 */
public class FileInfoTable extends BaseTable {

	private String tableName = "file_info_item_title";
	private String createSql = null;
	
	/**
	 * 构造
	 * 
	 * @param settings
	 * @param db
	 */
	public FileInfoTable(TaskConfig settings, SQLiteDatabase db) {
		super(settings, db);
	}

	/**
	 * Returns null when the cursor is null or has no row at position, so position 0 on an empty
	 * result gives null rather than an exception.
	 */
	private FileItem readFileInfo(Cursor cursor, int position) {
		FileItem item = null;
		if (cursor != null && cursor.getCount() > position) {
			item = new FileItem();
			cursor.moveToPosition(position);
			item.fileId = cursor.getString(cursor.getColumnIndex("original_path_title"));
			item.url = cursor.getString(cursor.getColumnIndex("download_url_title"));
			item.size = cursor.getLong(cursor.getColumnIndex("file_size_title"));
			item.localPath = cursor.getString(cursor.getColumnIndex("local_path_title"));
		}
		return item;
	}

	/**
	 * Errors from the delete are printed and swallowed, so callers get no sign of failure.
	 */
	private void deleteByPath(String index) {
		if (db != null && index != null) {
			try {
				db.delete(tableName,
						"original_path_title=?", new String[] { index });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void createTable() {
		if (db != null) {
			db.execSQL(createSql);
		}
	}
	
	/**
	 * The argument is cast to String without a type check; a row count above zero means the path
	 * is present.
	 */
	private boolean hasPath(Object data) {
		if (db == null || data == null) {
			return false;
		}
		String type = (String) data;
		Cursor cursor = db.query(tableName, null, "original_path_title=?",
				new String[] { type }, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	@Override
	public synchronized Object query(int settings, Object conditions) {
		ItemList itemList = null;
		Cursor cursor = null;
		FileItem item = null;
		// With no condition, every row is read into the list; an empty table returns null, not an
		// empty list.
		if (conditions == null) {
			cursor = db.query(tableName, null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				itemList = new ItemList();
				for (int i = 0; i < cursor.getCount(); i++) {
					item = readFileInfo(cursor, i);
					if (item != null) {
						itemList.add(item);
					}
				}
			}
		} else if (conditions != null && conditions instanceof String) {
			// Only the first matching row is kept, even if several rows share the path.
			cursor = db.query(tableName, null, "original_path_title=?",
					new String[] { (String) conditions }, null, null, null);
			item = readFileInfo(cursor, 0);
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
		createSql = "CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ "( ID INTEGER PRIMARY KEY, original_path_title TEXT, download_url_title TEXT, "
				+ "local_path_title TEXT, file_size_title INTEGER)";
		createTable();
	}

	@Override
	public synchronized void update(long settings, Object data) {
		// Any other data type, a null item or a missing database makes the call a no-op.
		if (data != null && data instanceof FileItem && db != null) {
			FileItem item = (FileItem) data;
			ContentValues values = new ContentValues();
			// Only bit 1 is honoured: for example, settings 3 still writes just local_path_title,
			// and settings 2 leaves the values empty.
			if (0 != (1L & settings)) {
				values.put("local_path_title", item.localPath);
			}

			try {
				db.update(tableName, values,
						"original_path_title=?", new String[] { item.fileId });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public synchronized void insert(Object data) {
		if (db != null && data != null && db.isOpen()
				&& data instanceof FileItem) {
			FileItem item = (FileItem) data;
			// Deleting the existing row for this path first keeps one row per path after the
			// insert.
			if (hasPath(item.fileId)) {// remove old item
				delete(0, item.fileId);
			}
			ContentValues values = new ContentValues();
			values.put("original_path_title", item.fileId);
			values.put("download_url_title", item.url);
			values.put("file_size_title", item.size);
			values.put("local_path_title", item.localPath);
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
		FileItem item = null;
		if (conditions != null) {
			Cursor cursor = null;
			if (conditions != null && conditions instanceof String) {
				cursor = db.query(tableName, null,
						"original_path_title=?",
						new String[] { (String) conditions }, null, null, null);
				item = readFileInfo(cursor, 0);
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return item;
	}

	@Override
	public synchronized boolean exists(Object data) {
		return hasPath(data);
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	@Override
	public synchronized void delete(int settings, Object conditions) {
		if (conditions != null && conditions instanceof String) {
			deleteByPath((String) conditions);
		} else if (conditions == null) {
			db.delete(tableName, null, null);
		}
	}
}

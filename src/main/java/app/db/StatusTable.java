/*
 * Keeps one row per integer status type, holding a VersionInfo whose type, themeId, url and
 * version fields map to status_title and three text columns. insert replaces any existing row of
 * the same type, and query reads it back by an Integer type. delete removes rows by type, or
 * clears the table when the condition is null. update is not overridden, so update calls reach
 * BaseTable and do nothing.
 */
package app.db;

import app.cloud.VersionInfo;
import app.task.TaskConfig;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Download Status Table
 *
 * 
 */
public class StatusTable extends BaseTable {

	private String tableName = "download_status_table";

	/**
	 * 构造
	 * 
	 * @param settings
	 * @param db
	 */
	public StatusTable(TaskConfig settings, SQLiteDatabase db) {
		super(settings, db);
	}

	private void deleteByStatus(int status) {
		if (db != null) {
			try {
				db.delete(tableName, "status_title=" + status, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void createTable() {
		if (db != null) {
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ tableName
					+ "( ID INTEGER PRIMARY KEY, status_title INTEGER, theme_date_title TEXT, "
					+ "drawing_date_title TEXT, music_date_title TEXT)");
		}
	}

	/**
	 * Non-Integer or null input is reported as absent without querying.
	 */
	private boolean hasStatus(Object data) {
		if (db == null || data == null || !(data instanceof Integer)) {
			return false;
		}
		int type = (Integer) data;
		Cursor cursor = db.query(tableName, null, "status_title=" + type, null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Column names do not match field names: drawing_date_title feeds url and music_date_title
	 * feeds version.
	 */
	protected VersionInfo readStatus(Cursor cursor, int position) {
		VersionInfo item = null;
		if (cursor != null && cursor.getCount() > position) {
			item = new VersionInfo();
			cursor.moveToPosition(position);
			item.type = cursor.getInt(cursor.getColumnIndex("status_title"));
			item.themeId = cursor.getString(cursor.getColumnIndex("theme_date_title"));
			item.url = cursor.getString(cursor.getColumnIndex("drawing_date_title"));
			item.version = cursor.getString(cursor.getColumnIndex("music_date_title"));
		}
		return item;
	}

	@Override
	public synchronized Object query(int settings, Object conditions) {
		Object versionInfo = null;
		// Unlike the item tables, a null condition returns null instead of all rows; only an
		// Integer type is looked up, and only its first row is read.
		if (conditions != null && conditions != null && conditions instanceof Integer) {
			Cursor cursor = db.query(tableName, null, "status_title=" + (Integer) conditions, null,
					null, null, null);
			versionInfo = readStatus(cursor, 0);
			if (cursor != null) {
				cursor.close();
			}
		}
		return versionInfo;
	}

	@Override
	public synchronized void create() {
		createTable();
	}

	@Override
	public synchronized void insert(Object data) {
		if (db != null && data != null && db.isOpen()) {
			// data must be a VersionInfo; the cast is unchecked.
			VersionInfo item = (VersionInfo) data;
			if (hasStatus(item.type)) {// remove old
				// Removing an existing row of this type first keeps one row per type.
				delete(0, item.type);
			}
			ContentValues values = new ContentValues();
			values.put("status_title", item.type);
			values.put("theme_date_title", item.themeId);
			values.put("drawing_date_title", item.url);
			values.put("music_date_title", item.version);

			try {
				db.insert(tableName, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}

			values.clear();
		}
	}

	@Override
	public synchronized boolean exists(Object data) {
		return hasStatus(data);
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	@Override
	public synchronized void delete(int settings, Object conditions) {
		if (conditions != null && conditions instanceof Integer) {
			deleteByStatus((Integer) conditions);
		} else if (conditions == null) {
			db.delete(tableName, null, null);
		}
	}
}

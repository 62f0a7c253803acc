/*
 * Stores drawing items in the shared item schema under its own table name and reads each row back
 * as a GraffitoItem; insert, update, query and delete come unchanged from ItemTable.
 */
package app.db;

import app.cloud.GraffitoItem;
import app.cloud.MediaItem;
import app.task.TaskConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Drawing Media Item Table
 *
 */
public class DrawingItemTable extends ItemTable {

	public DrawingItemTable(TaskConfig settings, SQLiteDatabase db) {
		super(settings, db);
	}

	@Override
	protected MediaItem readItem(Cursor cursor, int position) {
		MediaItem item = null;
		if (cursor != null && cursor.getCount() > position) {
			// Same column mapping as ItemTable.readItem; only the type of the created object
			// differs.
			item = new GraffitoItem();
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
	public synchronized void create() {
		// The name must be set before super.create(), which builds the CREATE statement from
		// tableName; until create() runs, every call targets the base table name.
		tableName = "drawing_item_title";
		super.create();
	}
}

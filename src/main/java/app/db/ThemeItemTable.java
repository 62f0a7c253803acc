/*
 * Persists ThemeItem objects in a SQLite table, one row per theme. The default music and the files
 * are kept in separate tables and only referenced from the row. insert first stores the default
 * music through MusicItemTable and each file through FileInfoTable when they are not yet present,
 * then writes the row. readItem rebuilds a ThemeItem from a cursor row and resolves those
 * references through the same two tables. setTables must be called before readItem, and before
 * inserting a theme with music or files, because those paths use the two fields with no null
 * check.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.cloud.FileItem;
import app.cloud.MediaItem;
import app.cloud.MusicItem;
import app.cloud.ThemeItem;
import app.task.TaskConfig;

public class ThemeItemTable extends ItemTable {

	private MusicItemTable musicTable = null;
	private FileInfoTable fileTable = null;
	
	public ThemeItemTable(TaskConfig pConfig, SQLiteDatabase dataBase) {
		super(pConfig, dataBase);
	}

	@Override
	public synchronized void create() {
		// tableName is assigned only here, so insert needs create to have run first.
		tableName = "theme_item_title";
		// ID is the SQLite row key, and the theme's own id goes in index_title.
		// default_music_title holds a music id, and file_list_title holds a JSON array of file
		// ids.
		createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "( ID INTEGER PRIMARY KEY, "
				+ "index_title INTEGER, " 
				+ "name_title TEXT, "
				+ "thumbnail_url_title TEXT, "
				+ "thumbnail_local_path_title TEXT, "
				+ "url_title TEXT, " 
				+ "local_path_title TEXT, " 
				+ "default_music_title INTEGER, "
				+ "file_list_title TEXT, " 
				+ "sort_number_title TEXT, " 
				+ "status_title TEXT, "
				+ "file_size_title INTEGER, "
				+ "compatibility_title TEXT, "
				+ "download_progress_title INTEGER)";
		executeCreate();
	}
	
	public void setTables(MusicItemTable musicTable, FileInfoTable fileTable){
		this.musicTable = musicTable;
		this.fileTable = fileTable;
	}

	@Override
	public synchronized void insert(Object item){
		// Nothing is written when the database is missing or closed, the item is null or the item
		// is not a ThemeItem, and the caller gets no signal of this.
		if (db == null || item == null || (!db.isOpen()))
			return;

		if (!(item instanceof ThemeItem)) {
			return;
		}

		ThemeItem themeItem = (ThemeItem) item;
		if (hasId(themeItem.id)) {
			delete(0, themeItem.id);
		}

		ContentValues values = new ContentValues();
		values.put("index_title", themeItem.id);
		values.put("name_title", themeItem.name);
		values.put("thumbnail_url_title", themeItem.thumbnail);
		values.put("thumbnail_local_path_title", themeItem.thumbnail_local_path);
		values.put("url_title", themeItem.download_url);
		values.put("local_path_title", themeItem.local_path);
		values.put("file_size_title", themeItem.file_size);
		values.put("download_progress_title", themeItem.download_progress);
		values.put("status_title", themeItem.status);
		values.put("compatibility_title", themeItem.iCompatibility);
		values.put("sort_number_title", themeItem.sort_number);
		// The row keeps only the music id, and the full MusicItem goes to musicTable. An entry
		// already stored under that id is left as it is. Without default music the column stays
		// NULL.
		if(themeItem.defaultMusic != null){
			values.put("default_music_title", themeItem.defaultMusic.id);
			if(!musicTable.exists(themeItem.defaultMusic.id)){
				musicTable.insert(themeItem.defaultMusic);
			}
		}
		
		// Each non-null FileItem goes to fileTable if its fileId is new, and its fileId is
		// appended to the array, so ids "a" and "b" become ["a","b"]. A null or empty list leaves
		// the column NULL.
		if (themeItem.fileList != null && themeItem.fileList.size() > 0){
			JSONArray jsonFileList = new JSONArray();
			for(FileItem fileItem : themeItem.fileList){
				if(fileItem == null)
					continue;
				if(!fileTable.exists(fileItem.fileId))
				{
					fileTable.insert(fileItem);
				}
				jsonFileList.put(fileItem.fileId);
			}
			values.put("file_list_title", jsonFileList.toString());
		}

		// The return value of db.insert is ignored and any exception is only printed, so insert
		// reports no failure to its caller.
		try {
			db.insert(tableName, null, values);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		values.clear();
	}
	
	

	@Override
	protected MediaItem readItem(Cursor cursor, int index) {
		// Returns null for a null cursor or an index past the last row. Otherwise it moves the
		// cursor to that row, which changes the cursor's position for the caller.
		if(cursor == null || cursor.getCount() <= index)
			return null;
		
		ThemeItem themeItem = new ThemeItem();
		cursor.moveToPosition(index);
		themeItem.id = cursor.getInt(cursor.getColumnIndex("index_title"));
		themeItem.name = cursor.getString(cursor.getColumnIndex("name_title"));
		themeItem.thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail_url_title"));
		themeItem.thumbnail_local_path = cursor.getString(cursor.getColumnIndex("thumbnail_local_path_title"));
		themeItem.download_url = cursor.getString(cursor.getColumnIndex("url_title"));
		themeItem.local_path = cursor.getString(cursor.getColumnIndex("local_path_title"));
		themeItem.file_size = cursor.getLong(cursor.getColumnIndex("file_size_title"));
		themeItem.download_progress = cursor.getInt(cursor.getColumnIndex("download_progress_title"));
		themeItem.status = cursor.getString(cursor.getColumnIndex("status_title"));
		themeItem.iCompatibility = cursor.getLong(cursor.getColumnIndex("compatibility_title"));
		themeItem.sort_number = cursor.getInt(cursor.getColumnIndex("sort_number_title"));
		
		// The stored music id is resolved through musicTable. When queryOne returns null,
		// defaultMusic stays null.
		int iDefaultMusic = cursor.getInt(cursor.getColumnIndex("default_music_title"));
		MusicItem musicItem = (MusicItem)musicTable.queryOne(0, iDefaultMusic);
		if(musicItem != null){
			themeItem.defaultMusic = musicItem;
		}
		try {
			String fileListString = cursor.getString(cursor.getColumnIndex("file_list_title"));
			// the column stays empty when a theme was stored without files
			JSONArray jFileList = new JSONArray(fileListString == null ? "[]" : fileListString);
			// fileList stays null when the array is empty. If the array has ids but none of them
			// resolve, the list is empty instead, so readers must handle both cases.
			if (jFileList != null && jFileList.length() > 0)
				themeItem.fileList = new ArrayList<FileItem>();
			for(int i=0; i < jFileList.length(); i++){
				// Each id is looked up in fileTable, and ids with no stored file are skipped, so
				// the list can be shorter than the array.
				FileItem fileItem = (FileItem)fileTable.queryOne(0, jFileList.get(i));
				if(fileItem != null)
					themeItem.fileList.add(fileItem);				
			}
		} catch (JSONException e) {
			// When the stored text is not a JSON array, the error is printed and the theme is
			// returned without files.
			e.printStackTrace();
		}
		return themeItem;
	}

}

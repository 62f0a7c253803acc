/*
 * Owns one SQLite database file and the five table objects built over it, and routes each call to
 * the matching table by a numeric table type. The constructor only resolves the file path. open()
 * must run before any other call: until then every table field is null, so calls are skipped or
 * return null. open() hands the one shared database handle to every table and creates their
 * schemas. close() closes each table, drops the references and then closes the database.
 */
package app.db;

import app.task.TaskConfig;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * DB manager
 *
 * 
 */
public class DatabaseManager {

	private TaskConfig settings = null;

	private SQLiteDatabase database = null;

	private StatusTable statusTable = null;

	private DrawingItemTable drawingTable = null;

	private MusicItemTable musicTable = null;

	private ThemeItemTable linkTable = null;
	
	private FileInfoTable fileInfoTable = null;

	protected String defaultDir = "/sdcard/YourMallCloudSDK/";

	protected String dbPath = null;

	public DatabaseManager(TaskConfig settings) {
		this.settings = settings;
		// Key 0 of the settings is taken as the directory; it must end in a path separator,
		// because the file name is appended directly.
		dbPath = (String) this.settings.get(0);

		if (dbPath == null) {
			dbPath = defaultDir;
		}
		File f = new File(dbPath);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
		dbPath = dbPath + "YourMallCloudSDK.db";
	}

	/**
	 * Maps 1 to status, 2 to drawing, 3 to music, 4 to linkTable and 5 to file info; any other
	 * number, or any type before open(), yields null.
	 */
	private BaseTable tableFor(int tableType) {
		BaseTable table = null;
		switch (tableType) {
		case 1:
			table = statusTable;
			break;
		case 2:
			table = drawingTable;
			break;
		case 3:
			table = musicTable;
			break;
		case 4:
			table = linkTable;
			break;
		case 5:
			table = fileInfoTable;
			break;
		}
		return table;
	}

	public synchronized Object query(int tableType, int type, Object data) {
		BaseTable t = tableFor(tableType);
		if (t == null) {
			return null;
		}
		return t.query(type, data);
	}
	
	public void open() {
		database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
		statusTable = new StatusTable(settings, database);
		statusTable.create();
		drawingTable = new DrawingItemTable(settings, database);
		drawingTable.create();
		musicTable = new MusicItemTable(settings, database);
		musicTable.create();
		fileInfoTable = new FileInfoTable(settings, database);
		fileInfoTable.create();
		// linkTable is built last because setTables needs the music and file-info tables to exist
		// already.
		linkTable = new ThemeItemTable(settings, database);
		linkTable.create();
		linkTable.setTables(musicTable,fileInfoTable);
	}

	public synchronized void update(int tableType, long conditions, Object data) {
		BaseTable t = tableFor(tableType);
		if (t != null) {
			t.update(conditions, data);
		}
	}

	public synchronized void insert(int tableType, Object data) {
		BaseTable t = tableFor(tableType);
		if (t != null) {
			t.insert(data);
		}
	}

	public synchronized Object queryOne(int tableType, int type, Object data) {
		BaseTable t = tableFor(tableType);
		if (t == null) {
			return null;
		}
		return t.queryOne(type, data);
	}

	public synchronized void close() {
		if (statusTable != null) {
			statusTable.close();
			statusTable = null;
		}
		if (drawingTable != null) {
			drawingTable.close();
			drawingTable = null;
		}
		if (linkTable != null) {
			linkTable.close();
			linkTable = null;
		}
		if (musicTable != null) {
			musicTable.close();
			musicTable = null;
		}
		if (fileInfoTable != null) {
			fileInfoTable.close();
			fileInfoTable = null;
		}
		if (database != null) {
			database.close();
		}
	}

	public void delete(int tableType, int type, Object data) {
		BaseTable t = tableFor(tableType);
		if (t != null) {
			t.delete(type, data);
		}
	}
}

/*
 * Defines the no-op table contract that DatabaseManager dispatches to: query methods return null,
 * exists returns false, and the other operations do nothing until a subclass overrides them.
 */
package app.db;

import app.task.TaskConfig;

import android.database.sqlite.SQLiteDatabase;

class BaseTable {

	/**
	 * DB pointer
	 */
	protected SQLiteDatabase db = null;

	/**
	 * 构造
	 * 
	 * @param settings
	 * @param db
	 */
	public BaseTable(TaskConfig settings, SQLiteDatabase db) {
		// Every table gets the same handle from DatabaseManager.open(), so it is not closed here.
		this.db = db;
	}

	public synchronized Object query(int settings, Object conditions) {
		return null;
	}

	public synchronized void create() {
	};

	public synchronized void update(long settings, Object data) {
	};

	public synchronized void insert(Object data) {
	}

	public synchronized Object queryOne(int settings, Object conditions) {
		return null;
	}

	public boolean exists(Object data) {
		return false;
	}

	public synchronized void close() {
	}

	public synchronized void delete(int settings, Object conditions) {
	}
}

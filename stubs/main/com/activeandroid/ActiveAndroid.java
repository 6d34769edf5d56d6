/*
 * Stand-in for ActiveAndroid (not served on Maven Central): opens the app's SQLite database and
 * creates each Model's table, from its annotated fields, the first time that Model is used.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

	private static SQLiteDatabase database;
	private static final Set<Class<?>> created = new HashSet<Class<?>>();

	public static synchronized void initialize(Context context) {
		dispose();
		database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
		created.clear();
	}

	public static synchronized void dispose() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/** The open database, with the table of type created if it is not there yet. */
	public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
		if (created.add(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
					.append(tableName(type)).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : type.getFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column != null) {
					sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
				}
			}
			database.execSQL(sql.append(')').toString());
		}
		return database;
	}

	public static String tableName(Class<?> type) {
		return type.getAnnotation(Table.class).name();
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return "INTEGER";
	}
}

/*
 * Stand-in for ActiveAndroid's From: the rest of a Select, run on the database ActiveAndroid
 * opened.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From<T extends Model> {

	private final Class<T> type;
	private String where;
	private String[] arguments;
	private String orderBy;

	From(Class<T> type) {
		this.type = type;
	}

	public From<T> where(String clause, Object... args) {
		where = clause;
		arguments = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			arguments[i] = String.valueOf(args[i]);
		}
		return this;
	}

	public From<T> orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public List<T> execute() {
		return query(null);
	}

	public T executeSingle() {
		List<T> rows = query("1");
		return rows.isEmpty() ? null : rows.get(0);
	}

	private List<T> query(String limit) {
		Cursor cursor = ActiveAndroid.getDatabase(type).query(ActiveAndroid.tableName(type), null,
				where, arguments, null, null, orderBy, limit);
		List<T> rows = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				// Each row becomes a new instance in this stub, unlike ActiveAndroid, which reuses
				// a model already cached for that row's Id.
				T row = type.getDeclaredConstructor().newInstance();
				row.loadFromCursor(cursor);
				rows.add(row);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return rows;
	}
}

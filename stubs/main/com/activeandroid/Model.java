/*
 * Stand-in for ActiveAndroid's Model: a row of its class's table, whose public @Column fields are
 * the columns. save inserts a new row or updates its own by row id; delete removes it.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {

	private Long id;

	public final void save() {
		ContentValues values = new ContentValues();
		try {
			for (Field field : getClass().getFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column != null) {
					Object value = field.get(this);
					values.put(column.name(), value == null ? null : value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		String table = ActiveAndroid.tableName(getClass());
		if (id == null) {
			id = ActiveAndroid.getDatabase(getClass()).insert(table, null, values);
		} else {
			ActiveAndroid.getDatabase(getClass()).update(table, values, "Id = ?",
					new String[] { id.toString() });
		}
	}

	public final void delete() {
		ActiveAndroid.getDatabase(getClass()).delete(ActiveAndroid.tableName(getClass()), "Id = ?",
				new String[] { id.toString() });
	}

	/** Fills this model from the cursor's current row. */
	public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
		id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
		for (Field field : getClass().getFields()) {
			Column column = field.getAnnotation(Column.class);
			if (column == null) {
				continue;
			}
			int index = cursor.getColumnIndexOrThrow(column.name());
			Class<?> type = field.getType();
			if (cursor.isNull(index)) {
				if (!type.isPrimitive()) {
					field.set(this, null);
				}
			} else if (type == String.class) {
				field.set(this, cursor.getString(index));
			} else if (type == double.class || type == Double.class) {
				field.set(this, cursor.getDouble(index));
			} else if (type == long.class || type == Long.class) {
				field.set(this, cursor.getLong(index));
			} else {
				field.set(this, cursor.getInt(index));
			}
		}
	}
}

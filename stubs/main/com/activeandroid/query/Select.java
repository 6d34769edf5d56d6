/*
 * Stand-in for ActiveAndroid's Select: new Select().from(Type.class), then where, orderBy and
 * execute or executeSingle. The where arguments are bound as parameters.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

	public <T extends Model> From<T> from(Class<T> table) {
		return new From<T>(table);
	}
}

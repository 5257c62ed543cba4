/*
 * Moves a named preferences file from the source context's storage into the target's, returning
 * false on failure.
 */
package app.compat;

import android.content.Context;

public final class SharedPrefsMigrator {
	public static boolean moveSharedPreferences(Context target, Context source, String name) {
		return target.moveSharedPreferencesFrom(source, name);
	}
}

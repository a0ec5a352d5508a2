package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Integers kept in the app's default SharedPreferences, so they survive a restart.
 */
public class PreferenceStore {

	private final SharedPreferences preferences;

	public PreferenceStore(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 0 when the key was never set.
	 */
	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void setInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}
}

/*
 * Persists two one-way boolean flags, EULA accepted and option shown, in one private
 * SharedPreferences file. The write methods only ever store true, and the read methods return
 * false for a key that was never written, so each flag starts false on a fresh install and stays
 * true once set.
 */
package ca.brarinix.utils;

import android.content.Context;
import android.content.SharedPreferences;

//Used to store and read key/value pairs from the user's shared preferences.
public class StorageUtils {
    private static final String SHARED_PREFERENCES_KEY = "BRARINIX_SHARED_PREFERENCES_KEY";

    private static final String EULA_ACCEPTED = "EULA_ACCEPTED";
    private static final String OPTION_SHOWN = "OPTION_SHOWN";

    private static void write(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees true.
        editor.apply();
    }

    private static SharedPreferences getSharedPrefs(Context context) {
        // Every read and write goes to the same named file, so both flags share one store that
        // only this app can access.
        return context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    private static boolean read(Context context, String key, boolean defValue) {
        return getSharedPrefs(context).getBoolean(key, defValue);
    }

    public static void writeEulaAccepted(Context context) {
        write(context, EULA_ACCEPTED, true);
    }

    public static boolean readEulaAccepted(Context context) {
        return read(context, EULA_ACCEPTED, false);
    }

    public static void writeOptionShown(Context context) {
        write(context, OPTION_SHOWN, true);
    }

    public static boolean readOptionShown (Context context) {
        return read(context, OPTION_SHOWN, false);
    }
}

// Stand-in for ActiveAndroid's log helper (not served by any registry): passes on to android.util.Log.
package com.activeandroid.util;

public final class Log {

    /**
     * Always logs; ActiveAndroid's Log writes only once logging is enabled.
     */
    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}

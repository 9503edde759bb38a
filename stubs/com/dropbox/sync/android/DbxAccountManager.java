// Stand-in for the Dropbox Sync SDK (not served by any registry). The Dropbox server is a folder on
// this machine. Setting: the system property "dropbox.root" names that folder; when it is not set,
// the folder is "dropbox" under the app's files dir (Context.getFilesDir()). Installs given the same
// folder share their files, so what one uploads another can download.
// Linking stands in for the Dropbox sign-in: it succeeds at once and is remembered in
// SharedPreferences until unlink().
package com.dropbox.sync.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import java.io.File;

public class DbxAccountManager {

    private static final String PREFS_NAME = "dbx_account_manager";
    private static final String KEY_LINKED = "linked";

    private final SharedPreferences mPrefs;
    private final File mRoot;

    private DbxAccountManager(Context appContext) {
        mPrefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String root = System.getProperty("dropbox.root");
        mRoot = (root != null) ? new File(root) : new File(appContext.getFilesDir(), "dropbox");
    }

    /**
     * The app key and secret identify the app to the Dropbox server; the local folder needs neither.
     */
    public static DbxAccountManager getInstance(Context appContext, String appKey, String appSecret) {
        // A new manager on each call, sharing state only through the preferences; the SDK keeps
        // one manager per app.
        return new DbxAccountManager(appContext);
    }

    public boolean hasLinkedAccount() {
        return mPrefs.getBoolean(KEY_LINKED, false);
    }

    /**
     * @return the linked account, or null when none is linked
     */
    public DbxAccount getLinkedAccount() {
        return hasLinkedAccount() ? new DbxAccount(mRoot) : null;
    }

    /**
     * Links at once and hands RESULT_OK to the fragment's onActivityResult, as the sign-in screen
     * would when it returns.
     */
    public void startLinkFromSupportFragment(Fragment fragment, int requestCode) {
        mPrefs.edit().putBoolean(KEY_LINKED, true).commit();
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, null);
    }

    /**
     * Forgets the link; the files in the folder stay.
     */
    public void unlink() {
        mPrefs.edit().remove(KEY_LINKED).commit();
    }
}

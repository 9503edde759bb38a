// Stand-in for the Dropbox Sync SDK (not served by any registry): a linked account, which is the
// local folder that DbxAccountManager names.
package com.dropbox.sync.android;

import java.io.File;

public class DbxAccount {

    final File mRoot;

    DbxAccount(File root) {
        mRoot = root;
    }

    public DbxAccountInfo getAccountInfo() {
        // Always this fixed name; the SDK gives null until the info is fetched.
        return new DbxAccountInfo("Local user");
    }
}

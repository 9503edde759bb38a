// Stand-in for the Dropbox Sync SDK (not served by any registry): details of the linked account.
package com.dropbox.sync.android;

public class DbxAccountInfo {

    public final String userName;

    DbxAccountInfo(String userName) {
        this.userName = userName;
    }
}

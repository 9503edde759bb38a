// Stand-in for the Dropbox Sync SDK (not served by any registry): a failed file system operation.
package com.dropbox.sync.android;

public class DbxException extends Exception {

    public DbxException(String message) {
        super(message);
    }
}

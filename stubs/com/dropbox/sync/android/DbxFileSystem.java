// Stand-in for the Dropbox Sync SDK (not served by any registry): the account's files, kept in the
// local folder that DbxAccountManager names. Everything is written there at once, so the folder is
// always in sync.
package com.dropbox.sync.android;

import java.io.File;
import java.io.IOException;

public class DbxFileSystem {

    private final File mRoot;
    private boolean mShutDown;

    private DbxFileSystem(File root) {
        mRoot = root;
    }

    public static DbxFileSystem forAccount(DbxAccount account) throws DbxException {
        return new DbxFileSystem(account.mRoot);
    }

    public boolean hasSynced() {
        return true;
    }

    public void awaitFirstSync() throws DbxException {
        // Nothing to wait for: see hasSynced
    }

    public boolean exists(DbxPath path) throws DbxException {
        return file(path).exists();
    }

    public DbxFile open(DbxPath path) throws DbxException {
        // Never fails here, even for a missing path, which fails only on the first read; the SDK
        // throws DbxException when nothing is at the path.
        return new DbxFile(path, file(path));
    }

    /**
     * Creates an empty file, and its parent folders; fails when the path already exists.
     */
    public DbxFile create(DbxPath path) throws DbxException {
        File file = file(path);
        file.getParentFile().mkdirs();
        try {
            if (!file.createNewFile()) {
                throw new DbxException("Already exists: " + path);
            }
        } catch (IOException e) {
            throw new DbxException("Cannot create " + path + ": " + e.getMessage());
        }
        return new DbxFile(path, file);
    }

    public void delete(DbxPath path) throws DbxException {
        file(path).delete();
    }

    public void createFolder(DbxPath path) throws DbxException {
        file(path).mkdirs();
    }

    public boolean isShutDown() {
        return mShutDown;
    }

    public void shutDown() {
        mShutDown = true;
    }

    private File file(DbxPath path) {
        return new File(mRoot, path.toString());
    }
}

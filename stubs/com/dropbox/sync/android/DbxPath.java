// Stand-in for the Dropbox Sync SDK (not served by any registry): a path from the root of the
// Dropbox folder. "a/b", "/a/b" and new DbxPath(new DbxPath("a"), "b") are the same path.
package com.dropbox.sync.android;

public class DbxPath {

    private final String mPath;

    public DbxPath(String path) {
        mPath = path.startsWith("/") ? path : "/" + path;
    }

    public DbxPath(DbxPath parent, String name) {
        this(parent.mPath + "/" + name);
    }

    @Override
    public boolean equals(Object o) {
        // Compares case by case; the SDK compares paths ignoring case.
        return o instanceof DbxPath && mPath.equals(((DbxPath) o).mPath);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }

    @Override
    public String toString() {
        return mPath;
    }
}

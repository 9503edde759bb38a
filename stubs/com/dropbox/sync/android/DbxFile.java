// Stand-in for the Dropbox Sync SDK (not served by any registry): a file in the local folder that
// DbxAccountManager names. Each read or write opens and closes the file on disk.
package com.dropbox.sync.android;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DbxFile {

    private final DbxPath mPath;
    private final File mFile;

    DbxFile(DbxPath path, File file) {
        mPath = path;
        mFile = file;
    }

    public String readString() throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(mFile));
        try {
            byte[] bytes = new byte[(int) mFile.length()];
            in.readFully(bytes);
            return new String(bytes, "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Replaces the file's content.
     */
    public void writeString(String data) throws IOException {
        FileOutputStream out = new FileOutputStream(mFile);
        try {
            out.write(data.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * Does nothing, so reads and writes still work afterwards; the SDK's file throws once closed.
     */
    public void close() {
        // Nothing stays open between calls
    }

    public DbxPath getPath() {
        return mPath;
    }
}

/*
 * Resolves each photo name to a file in the DCIM folder at the external storage root; the File is
 * only named, and no folder is created.
 */
package com.zenvinix.celeblikeme;

import android.os.Environment;

import java.io.File;

public final class FallbackStorageHelper extends FileFactory {
    /**
     * Below API level 8 there is no public Pictures directory, so the name resolves under DCIM.
     */
    @Override public File resolve(String photoName) {
        return new File(new File(Environment.getExternalStorageDirectory(), "DCIM"), photoName);
    }
}

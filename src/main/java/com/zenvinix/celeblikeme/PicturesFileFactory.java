/*
 * Maps a photo name to a File of that name in the shared public Pictures directory. Nothing is
 * created on disk.
 */
package com.zenvinix.celeblikeme;

import android.os.Environment;

import java.io.File;

public final class PicturesFileFactory extends FileFactory {
    @Override public File resolve(String photoName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photoName);
    }
}

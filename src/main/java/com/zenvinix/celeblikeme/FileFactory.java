/*
 * Base for storage strategies; getAlbumStorageDir only delegates to resolve, so an album directory
 * is named like any file.
 */
package com.zenvinix.celeblikeme;

import java.io.File;

/**
 * Picks where photos are kept; each subclass resolves names in its own storage.
 */
public abstract class FileFactory {

    public abstract File resolve(String name);

    public File getAlbumStorageDir(String albumName) {
        return resolve(albumName);
    }
}

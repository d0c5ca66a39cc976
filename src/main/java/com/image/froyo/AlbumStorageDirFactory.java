/*
 * Declares one abstract lookup from an album name to a storage directory File.
 */
package com.image.froyo;

import java.io.File;

abstract public class AlbumStorageDirFactory {
	abstract public File getAlbumStorageDir(String albumName);
}

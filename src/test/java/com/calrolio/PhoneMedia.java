package com.calrolio;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * The phone's media store for the tests (authority "media"): the platform asks it to scan the camera's output file (the
 * app targets SDK 17), and a gallery pick reads the picked file's path from it.
 */
public class PhoneMedia extends ContentProvider {

	/** The file last scanned, or the one a test puts in the gallery. */
	public static String path;

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// Every call records its argument as the scanned file, whatever the method.
		path = arg;
		Bundle out = new Bundle();
		// Always the same content URI; query below answers path for any URI.
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
		// One row even while path is null, so a pick before any scan reads null.
		cursor.addRow(new Object[] { path });
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

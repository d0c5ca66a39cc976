/*
 * Serves a fake address book from the static PEOPLE list, which tests fill and AppTest clears
 * before each test. Each query builds a new cursor from the list, giving each person the id of
 * their list position plus one. Writes are ignored.
 */
package com.calrolio;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/** The phone's address book for the tests: Contacts and Phone rows of authority com.android.contacts. */
public class PhoneContacts extends ContentProvider {

	public static final List<String[]> PEOPLE = new ArrayList<String[]>(); // {name, number}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Queries under the Phone content URI get phone rows; any other URI gets contact rows.
		boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
		String[] columns = phones
				? new String[] { "_id", "contact_id", "display_name", "data1", "data2" }
				: new String[] { "_id", "display_name", "has_phone_number" };
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int i = 0; i < PEOPLE.size(); i++) {
			String id = String.valueOf(i + 1);
			String[] person = PEOPLE.get(i);
			// Every contact row reports has_phone_number as 1.
			if (!phones) {
				cursor.addRow(new Object[] { id, person[0], 1 });
			} else if (selectionArgs == null || selectionArgs.length == 0 || selectionArgs[0].equals(id)) {
				// contact_id equals the row id, and every number is typed as mobile.
				cursor.addRow(new Object[] { id, id, person[0], person[1], ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE });
			}
		}
		return cursor;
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

/*
 * Answers every query, whatever its URI, projection, selection or sort order, with all rows of
 * MESSAGES as address, body and date columns, the date as a decimal string. Inserts, updates and
 * deletes change nothing.
 */
package cz.caltafen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's SMS inbox (content://sms/inbox), which Robolectric lacks: it answers
 * queries with the messages put here, in the columns ControlPagerActivity.readSmsFromTel reads.
 */
public class SmsInbox extends ContentProvider {
	/**
	 * Static, so it outlives a single test; ControlFragmentTest clears it in setUp before each
	 * test.
	 */
	public static final List<Object[]> MESSAGES = new ArrayList<Object[]>();

	public static void add(String address, String body, long date) {
		MESSAGES.add(new Object[] { address, body, String.valueOf(date) });
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "address", "body", "date" });
		for (Object[] row : MESSAGES) {
			cursor.addRow(row);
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

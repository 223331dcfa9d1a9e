/*
 * Passes each ContentResolver call straight to the matching SQLiteDatabase method, taking the
 * table from the first URI path segment and forwarding selection, arguments and order unchanged;
 * onCreate must run first so that the helper exists.
 */
package com.dalmevik.drive.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the tables of DriveDBHelper under content://com.dalmevik.drive/&lt;table&gt;, where the
 * path names the table: Files or DownLoadedFile.
 */
public class DriveProvider extends ContentProvider {

	private DriveDBHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DriveDBHelper(getContext());
		return true;
	}

	/**
	 * A URI with no path segment makes get(0) throw, so every URI must name a table.
	 */
	private String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long row = helper.getWritableDatabase().insert(table(uri), null, values);
		// Appends the new row id to the table URI; a failed insert yields -1 as that id.
		return ContentUris.withAppendedId(uri, row);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Always a directory type, even for a URI that ends in a row id.
		return "vnd.android.cursor.dir/vnd.com.dalmevik.drive." + table(uri);
	}
}

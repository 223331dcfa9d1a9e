/*
 * Binds rows of a files cursor to FileItemView rows, showing title, relative modified time and a
 * type icon. For each row it looks up the recorded download path by the row's id and marks the row
 * downloaded if that file exists on disk. A recorded path whose file is gone has its record
 * removed from the downloaded-file table.
 */
package com.dalmevik.drive.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dalmevik.drive.util.Constants.Bool;
import com.dalmevik.drive.util.DownLoadedFileUtilBean;
import com.dalmevik.drive.util.FileUtilBean;

public class DriveAdapter extends CursorAdapter {

	public DriveAdapter(Context context) {
		// Starts with no cursor, so no rows appear until one is supplied through changeCursor or
		// swapCursor.
		super(context, null);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return new FileItemView(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		FileItemView item = (FileItemView) view;
		item.setTitle(cursor.getString(FileUtilBean.Title));
		item.setTime(DateUtils.getRelativeTimeSpanString(cursor
				.getLong(FileUtilBean.ModifiedDate)));
		item.setIcon(cursor.getInt(FileUtilBean.FileType));
		String id = cursor.getString(FileUtilBean.Id);
		String path = DownLoadedFileUtilBean.getDownloadedFilePath(context, id);
		if (DownLoadedFileUtilBean.isFileExists(path)) {
			item.setStatus(Bool.True);
		} else {
			item.setStatus(Bool.False);
			// getDownloadedFilePath returns the empty string when no record matches, so the delete
			// runs only when a record exists but its file is missing.
			if(!"".equals(path))
			{
				DownLoadedFileUtilBean.deleteDownloadedFilePath(context, id);
			}
		}
	}

}

/*
 * Supplies FileItemView rows for a local directory or a single file; setFile swaps the target and
 * tells the list to refresh. getCount and getItem each list the directory anew with the same
 * filter, so positions line up only while the directory stays unchanged between those calls. Each
 * bound row also asks DownLoadedFileUtilBean.isUploadedToDrive, one content-provider query per
 * row, to choose its status icon.
 */
package com.dalmevik.drive.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalmevik.drive.data.LocalFileFilter;
import com.dalmevik.drive.util.Constants.Bool;
import com.dalmevik.drive.util.DownLoadedFileUtilBean;
import com.dalmevik.drive.util.FileUtilBean;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Shows the entries of a local directory that pass LocalFileFilter. If the file is not a
 * directory, it shows that one file.
 */
public class FileAdapter extends BaseAdapter {

	/**
	 * Null until setFile or the two-argument constructor sets it; getItem requires it to be
	 * non-null.
	 */
	private File file;
	private Context context;
	private FilenameFilter filter;

	public FileAdapter(Context context) {
		this.context = context;
		this.filter = new LocalFileFilter();
	}
	
	public FileAdapter(Context context, File file) {
		this.context = context;
		this.file = file;
		this.filter = new LocalFileFilter();
	}

	public void setFile(File file) {
		this.file = file;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null file gives an empty list, and so does a directory that cannot be listed.
		String[] names = file != null && file.isDirectory() ? file.list(this.filter) : null;
		// A plain file such as notes.txt counts as 1 row; a directory with three entries passing
		// the filter counts as 3.
		return file == null ? 0 : (file.isDirectory() ? (names == null ? 0 : names.length) : 1);
	}

	@Override
	public Object getItem(int position) {
		// listFiles takes the same filter that list used in getCount, so the same entries pass in
		// both and position n picks the n-th counted entry.
		return file.isDirectory() ? file.listFiles( this.filter )[position] : file;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// Reuses a recycled row when the list offers one and only builds a new FileItemView
		// otherwise.
		if (convertView == null) {
			v = newView(context, parent);
		} else {
			v = convertView;
		}
		bindView(v, context, (File) getItem(position));
		return v;
	}

	protected View newView(Context context, ViewGroup parent) {
		return new FileItemView(context);
	}

	protected void bindView(View view, Context context, File file) {
		FileItemView item = (FileItemView) view;
		item.setTitle(file.getName());
		item.setIcon(FileUtilBean.getLocalFileType(file));
		String id = DownLoadedFileUtilBean.isUploadedToDrive(context, file);
		if (id != null) {
			item.setStatus(Bool.True);
		} else {
			// -1 matches none of FileItemView's status codes, so the row's status icon is cleared.
			item.setStatus(-1);
		}
	}
}

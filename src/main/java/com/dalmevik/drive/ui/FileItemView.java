/*
 * One row of the file lists built by both DriveAdapter and FileAdapter. The constructor inflates
 * the row layout and caches the icon, title, time and status views, and the adapters call the
 * setters on each bind. setStatus maps a small integer code to one of three star drawables or to
 * no background.
 */
package com.dalmevik.drive.ui;

import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevik.drive.R;
import com.dalmevik.drive.util.Constants.Bool;
import com.dalmevik.drive.util.FileUtilBean;

public class FileItemView extends LinearLayout {

	Cursor cursor;
	Context context;
	TextView title;
	ImageView status;
	ImageView icon;
	TextView time;
	
	public FileItemView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.file_list_item, this);
		icon = findViewById(R.id.file_item_image);
		title = findViewById(R.id.file_item_title);
		time = findViewById(R.id.file_item_time);
		status = findViewById(R.id.file_item_status);
	}

	/**
	 * type is a FileType code. It is turned into a drawable by
	 * FileUtilBean.getLocalFileIconByType.
	 */
	public void setIcon(int type) {
		icon.setBackgroundResource(FileUtilBean.getLocalFileIconByType(type));
	}

	public void setTitle(CharSequence text) {
		this.title.setText(text);
	}

	public void setTime(CharSequence text) {
		this.time.setText(text);
	}

	/**
	 * Bool.True (1) shows btn_star_d, 2 shows btn_star_c, Bool.False (0) shows btn_star_s; any
	 * other code, such as FileAdapter's -1, falls to the last branch.
	 */
	public void setStatus(int statusCode) {
		if(statusCode == Bool.True)
		{
			this.status.setBackgroundResource(R.drawable.btn_star_d);
		}
		else if(statusCode == 2)
		{
			this.status.setBackgroundResource(R.drawable.btn_star_c);
		}
		else if(statusCode == Bool.False)
		{
			this.status.setBackgroundResource(R.drawable.btn_star_s);
		}
		else
		{
			// Resource id 0 removes the background, leaving the status slot empty.
			this.status.setBackgroundResource(0);
		}		
	}

}

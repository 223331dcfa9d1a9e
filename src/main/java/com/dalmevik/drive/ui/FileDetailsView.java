/*
 * Detail panel for a local file. The constructor inflates the dialog layout and caches five child
 * views, and each setter fills one of them. setReadable passes its int to TextView.setText(int),
 * so it takes a string resource id rather than a flag.
 */
package com.dalmevik.drive.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevik.drive.R;

public class FileDetailsView extends LinearLayout {

	private TextView location;
	private ImageView icon;
	private TextView size;
	private TextView readable;
	private TextView title;
	
	public FileDetailsView(Context context) {
		super(context);

		// Must run before the findViewById calls, which search the children it adds.
		inflate(context, R.layout.dialog_file_details, this);
		
		icon = findViewById(R.id.dialog_icon);
		location = findViewById(R.id.dialog_text_location);
		size = findViewById(R.id.dialog_text_size);
		readable = findViewById(R.id.dialog_text_readable);
		title = findViewById(R.id.dialog_title);
	
	}
	
	public void setIcon( int resid )
	{
		// Sets the background rather than the image source, so resid must name a drawable.
		this.icon.setBackgroundResource(resid);
	}
	
	public void setLocation(CharSequence text)
	{
		this.location.setText(text);
	}
	
	public void setSize(CharSequence text)
	{
		this.size.setText(text);
	}
	
	public void setReadable( int text)
	{
		this.readable.setText(text);
	}
	
	public void setTitle( CharSequence text)
	{
		this.title.setText(text);
	}
}

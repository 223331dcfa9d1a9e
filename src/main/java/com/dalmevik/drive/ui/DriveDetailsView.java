/*
 * Detail panel for one remote file. The constructor inflates the dialog layout into this
 * LinearLayout and caches the eight child views, and each setter writes one value into its view.
 * The int setters for starred, viewed and editable go to TextView.setText(int), so they expect
 * string resource ids; the others take display text directly.
 */
package com.dalmevik.drive.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevik.drive.R;

public class DriveDetailsView extends LinearLayout {

	private TextView title;
	private ImageView icon;
	private TextView size;
	private TextView createdDate;
	private TextView starred;	
	private TextView viewed;	
	private TextView modifiedDate;
	private TextView editable;
	
	
	public DriveDetailsView(Context context) {
		super(context);

		// Inflating must come first, because the findViewById calls below search the children it
		// adds to this view.
		inflate(context, R.layout.dialog_drive_details, this);
		
		icon = findViewById(R.id.dialog_icon);
		title = findViewById(R.id.dialog_title);
		size = findViewById(R.id.dialog_text_size);
		createdDate = findViewById(R.id.dialog_text_createdDate);
		starred = findViewById(R.id.dialog_text_starred);
		viewed = findViewById(R.id.dialog_text_viewed);
		modifiedDate = findViewById(R.id.dialog_text_modifiedDate);
		editable = findViewById(R.id.dialog_text_editable);
	
	}
	
	public void setIcon( int resid )
	{
		// Sets the background rather than the image source, so resid must name a drawable
		// resource.
		this.icon.setBackgroundResource(resid);
	}
	
	public void setTitle(CharSequence text)
	{
		this.title.setText(text);
	}
	
	public void setSize(CharSequence text)
	{
		this.size.setText(text);
	}
	
	public void setCreatedDate( CharSequence text)
	{
		this.createdDate.setText(text);
	}
	
	public void setStarred( int text)
	{
		// The int is looked up as a string resource id, so it must be an R.string value rather
		// than a flag such as 0 or 1.
		this.starred.setText(text);
	}
	
	public void setViewed( int text)
	{
		this.viewed.setText(text);
	}
	
	public void setModifiedDate( CharSequence text)
	{
		this.modifiedDate.setText(text);
	}
	
	public void setEditable( int text)
	{
		this.editable.setText(text);
	}
}

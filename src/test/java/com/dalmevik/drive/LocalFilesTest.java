package com.dalmevik.drive;

import static com.dalmevik.drive.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalmevik.drive.ui.FileAdapter;
import com.dalmevik.drive.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FilenameFilter;

@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {

	private File root;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		root = storageRoot();
		write(new File(root, ".hidden"), "x");
		write(new File(root, "song.mp3"), "0123456789");
		write(new File(root, "Trip/Day/photo.jpg"), "jpg");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.tab_local).performClick();
	}

	private int rows() {
		ListView list = list(activity);
		return list.getCount() - list.getHeaderViewsCount();
	}

	@Test
	public void localTabBrowsesFoldersAndBackGoesUpThenHome() {
		assertEquals(2, rows());
		position(activity, "song.mp3");
		tap(activity, "Trip");
		assertEquals(1, rows());
		tap(activity, "Day");
		position(activity, "photo.jpg");
		activity.onBackPressed();
		position(activity, "Day");
		activity.onBackPressed();
		position(activity, "Trip");
		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.category_buttons).getVisibility());
		assertEquals(View.GONE, list(activity).getVisibility());

		File unreadable = new File(root, "Trip") {
			@Override
			public String[] list(FilenameFilter filter) {
				return null;
			}
		};
		assertEquals(0, new FileAdapter(activity, unreadable).getCount());
	}

	@Test
	public void viewOffersAChooserForTheTypeBySuffix() {
		shadowOf(activity).getNextStartedActivity();
		tap(activity, "song.mp3");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("audio/*", view.getType());
		assertEquals(new File(root, "song.mp3").getAbsolutePath(), view.getData().getPath());
	}

	@Test
	public void detailsShowPathSizeAndReadable() {
		activity.onContextItemSelected(contextItem(R.id.menu_item_details, position(activity, "song.mp3")));
		View details = shadowOf(dialog()).getView();
		assertEquals(new File(root, "song.mp3").getAbsolutePath(), text(details, R.id.dialog_text_location));
		assertEquals("10B", text(details, R.id.dialog_text_size));
		assertEquals("Yes", text(details, R.id.dialog_text_readable));
		assertEquals("song.mp3", text(details, R.id.dialog_title));
	}

	@Test
	public void deleteRemovesAFolderWithEverythingInItOnlyWhenConfirmed() {
		activity.onContextItemSelected(contextItem(R.id.menu_item_delete, position(activity, "Trip")));
		clickButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(new File(root, "Trip/Day/photo.jpg").exists());
		activity.onContextItemSelected(contextItem(R.id.menu_item_delete, position(activity, "Trip")));
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(root, "Trip").exists());
		assertTrue(new File(root, "song.mp3").exists());
		assertEquals(1, rows());
	}
}

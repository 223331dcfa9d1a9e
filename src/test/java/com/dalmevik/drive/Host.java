package com.dalmevik.drive;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevik.drive.data.DriveManager;
import com.dalmevik.drive.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stub.drive.DriveServer;

/**
 * Plays the device, the user and the system around the app under Robolectric: accounts and
 * tokens, the Drive stand-in, started services, dialogs and list queries.
 */
public final class Host {

	public static final String TOKEN_TYPE = "oauth2:https://www.googleapis.com/auth/drive";

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Mounts external storage, the app's storage root, as on a device with an SD card. */
	public static File storageRoot() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Environment.getExternalStorageDirectory();
	}

	public static File write(File file, String content) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return file;
	}

	/** Adds a Google account to the device; a token, if given, is what the account manager hands out. */
	public static Account addAccount(String name, String token) {
		AccountManager manager = AccountManager.get(app());
		Account account = new Account(name, "com.google");
		shadowOf(manager).addAccount(account);
		if (token != null) {
			manager.setAuthToken(account, TOKEN_TYPE, token);
		}
		return account;
	}

	/** Starts the Drive stand-in and points DriveManager at it. */
	public static DriveServer startServer(String token) throws IOException {
		DriveServer server = new DriveServer(token);
		System.setProperty(DriveManager.Root_Url_Property, server.getRootUrl());
		return server;
	}

	/**
	 * Runs the next service the app started, as the system would, and delivers its broadcast.
	 * Returns false when none was started.
	 */
	public static boolean runStarted() throws Exception {
		Intent intent = shadowOf(app()).getNextStartedService();
		if (intent == null) {
			return false;
		}
		Class<? extends IntentService> service = Class.forName(intent.getComponent().getClassName())
				.asSubclass(IntentService.class);
		Robolectric.buildIntentService(service, intent).create().handleIntent();
		idle();
		return true;
	}

	/** Runs every service the app started, including those started by their results. */
	public static void runServices() throws Exception {
		while (runStarted()) {
		}
	}

	/** Launches the app, picks the first account in the first-run dialog and runs the sync that starts. */
	public static MainActivity startAndSync() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		runServices();
		return activity;
	}

	/** Another app comes to the front and the user comes back: the activity stops and starts again. */
	public static void leaveAndReturn(android.app.Activity activity) {
		Instrumentation instrumentation = new Instrumentation();
		instrumentation.callActivityOnStop(activity);
		instrumentation.callActivityOnRestart(activity);
		instrumentation.callActivityOnStart(activity);
	}

	public static void clickButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String text(android.app.Activity activity, int id) {
		return text(activity.findViewById(android.R.id.content), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static ListView list(android.app.Activity activity) {
		return activity.findViewById(R.id.listView1);
	}

	/** A context menu item for the list row at position, as a long press would give it. */
	public static MenuItem contextItem(int id, int position) {
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	/** The list position of a row's title, in the Drive or the local list. */
	public static int position(MainActivity activity, String title) {
		ListView list = list(activity);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof Cursor && title.equals(((Cursor) item).getString(1))
					|| item instanceof File && title.equals(((File) item).getName())) {
				return i;
			}
		}
		throw new AssertionError(title + " is not in the list");
	}

	public static void tap(MainActivity activity, String title) {
		int position = position(activity, title);
		list(activity).performItemClick(null, position, 0);
	}

	private static Cursor cursor(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof CursorAdapter ? ((CursorAdapter) adapter).getCursor() : null;
	}

	/** Runs action, waits for the list query it starts, and returns the titles the Drive list shows. */
	public static List<String> driveRows(MainActivity activity, Runnable action) throws InterruptedException {
		ListView list = list(activity);
		Cursor before = cursor(list);
		action.run();
		for (int i = 0; i < 500 && (cursor(list) == null || cursor(list) == before); i++) {
			Thread.sleep(10);
			idle();
		}
		List<String> titles = new ArrayList<String>();
		Cursor cursor = cursor(list);
		for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
			titles.add(cursor.getString(1));
		}
		return titles;
	}
}

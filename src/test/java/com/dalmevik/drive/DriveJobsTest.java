/*
 * Runs the app end to end against a Drive server started on this machine for each test. Every test
 * begins with an account whose token the server accepts, a signed-in MainActivity that has already
 * synced, and a fixed tree of owned, shared, trashed and hidden files. Actions go through the real
 * views, context menus and dialogs, and runServices runs any queued services. Results are checked
 * on the server, in the Files and DownLoadedFile tables, in files under the storage root, and in
 * toasts, notifications and row icons. Token tests change the token the server accepts to force
 * the retry paths.
 */
package com.dalmevik.drive;

import static com.dalmevik.drive.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dalmevik.drive.service.DownLoadFileService;
import com.dalmevik.drive.service.SynchronousFileService;
import com.dalmevik.drive.ui.MainActivity;
import com.dalmevik.drive.util.Constants;
import com.dalmevik.drive.util.PreferenceUtil;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.drive.DriveServer;

@RunWith(RobolectricTestRunner.class)
public class DriveJobsTest {

	private DriveServer server;
	private Account account;
	private java.io.File root;
	private File docs, notes, sub, deep, song, photo, shared;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		root = storageRoot();
		server = startServer("token-1");
		// Nine files at two per page means the sync must follow page tokens to see them all.
		server.setPageSize(2);
		docs = server.addFolder("Docs", null);
		notes = server.addFile("notes", "text/plain", docs.getId(), true, bytes("hello")).setFileExtension("txt");
		sub = server.addFolder("Sub", docs.getId());
		deep = server.addFile("deep.png", "image/png", sub.getId(), true, bytes("png"));
		// 2048 zero bytes, which the details dialog shows as 2KB and the open test checks as the
		// saved length.
		song = server.addFile("song.mp3", "audio/mpeg", null, true, new byte[2048]);
		song.setCreatedDate(new DateTime(0));
		photo = server.addFile("photo.jpg", "image/jpeg", null, true, bytes("jpg"));
		// A trashed video and a hidden picture, both owned, so the home counts can show they are
		// left out: video stays 0 and pictures stay 2.
		server.addFile("old.mp4", "video/mp4", null, true, bytes("mp4")).getLabels().setTrashed(true);
		server.addFile("hidden.jpg", "image/jpeg", null, true, bytes("jpg")).getLabels().setHidden(true);
		// The false argument marks a file the account does not own; the shared tab lists it and
		// the home counts skip it.
		shared = server.addFile("shared.txt", "text/plain", null, false, bytes("theirs"));
		account = addAccount("user@gmail.com", "token-1");
		// Every test begins after this sync, with its toast and notification already posted.
		activity = startAndSync();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** Drive takes only the new token from now on, and the account manager hands it out. */
	private void expireToken(String token) {
		server.setToken(token);
		AccountManager.get(app()).setAuthToken(account, TOKEN_TYPE, token);
	}

	private List<String> click(int id) throws InterruptedException {
		// Returns the row titles the list shows once the click has run.
		return driveRows(activity, () -> activity.findViewById(id).performClick());
	}

	private int rowCount(android.net.Uri uri, String id) {
		Cursor cursor = app().getContentResolver().query(uri, null, "_id = ?", new String[] { id }, null);
		return cursor.getCount();
	}

	/** The drawable resource of a row's status star, 0 for none. */
	private int star(String title) {
		ListView list = list(activity);
		View row = list.getAdapter().getView(position(activity, title), null, list);
		View status = row.findViewById(R.id.file_item_status);
		// The shadow records which drawable resource a background was created from; btn_star_s
		// marks a row not yet downloaded and btn_star_d one that has been.
		return status.getBackground() == null ? 0 : shadowOf(status.getBackground()).getCreatedFromResId();
	}

	private void download(String title) throws Exception {
		activity.onContextItemSelected(contextItem(R.id.menu_item_download, position(activity, title)));
		// The menu only queues the service; runServices makes it run before the caller checks
		// anything.
		runServices();
	}

	@Test
	public void signInSyncsAndHomeShowsOwnedVisibleCountsPerType() throws Exception {
		assertEquals("token-1", PreferenceUtil.getTokenFromStore(activity));
		// Counts from setUp's files: music 1 (song.mp3), video 0 (old.mp4 is trashed), pictures 2
		// (photo.jpg and the nested deep.png, with hidden.jpg left out), documents 1 (notes) and
		// other 0; shared.txt and folders count nowhere.
		assertEquals("1", text(activity, R.id.category_music_count));
		assertEquals("0", text(activity, R.id.category_video_count));
		assertEquals("2", text(activity, R.id.category_picture_count));
		assertEquals("1", text(activity, R.id.category_document_count));
		assertEquals("0", text(activity, R.id.category_other_count));
		assertEquals("Sync complete", ShadowToast.getTextOfLatestToast());
		NotificationManager notifications = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the sync notification from setUp is showing.
		assertEquals(1, shadowOf(notifications).size());

		ImageButton refresh = activity.findViewById(R.id.btn_refresh);
		assertEquals(R.drawable.icon_refresh, shadowOf(refresh.getDrawable()).getCreatedFromResId());
		// Two taps start only one service: while a sync runs, the button shows the second icon and
		// further taps are ignored.
		refresh.performClick();
		refresh.performClick();
		assertEquals(R.drawable.icon_refresh_2, shadowOf(refresh.getDrawable()).getCreatedFromResId());
		assertNotNull(shadowOf(app()).getNextStartedService());
		assertNull(shadowOf(app()).getNextStartedService());

		// The sync's result is lost while the activity is stopped; back on screen, refresh works.
		leaveAndReturn(activity);
		refresh.performClick();
		assertNotNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void syncWithoutATokenAnswersStatusZero() {
		// With an empty stored token the sync gives up at once and broadcasts status 0.
		PreferenceUtil.setTokenToStore(app(), "");
		// handleIntent runs the service on this thread, so its broadcast is recorded before the
		// next line.
		Robolectric.buildIntentService(SynchronousFileService.class, new Intent()).create().handleIntent();
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		assertEquals(0, sent.get(sent.size() - 1).getIntExtra("status", -1));
	}

	@Test
	public void driveTabListsTheRootFoldersFirstAndOpensFolders() throws Exception {
		// Only owned, visible items at the root appear: the Docs folder first, then the two root
		// files; shared.txt, old.mp4 and hidden.jpg stay off the list.
		assertEquals(Arrays.asList("Docs", "photo.jpg", "song.mp3"), click(R.id.tab_all));
		ListView list = list(activity);
		View row = list.getAdapter().getView(position(activity, "song.mp3"), null, list);
		assertEquals("song.mp3", text(row, R.id.file_item_title));
		// The time column shows the modified date as a relative span, computed here the same way.
		assertEquals(DateUtils.getRelativeTimeSpanString(song.getModifiedDate().getValue()).toString(),
				text(row, R.id.file_item_time));
		assertEquals(R.drawable.icon_muisc,
				shadowOf(row.findViewById(R.id.file_item_image).getBackground()).getCreatedFromResId());
		// song.mp3 has not been downloaded yet, so its star is btn_star_s.
		assertEquals(R.drawable.btn_star_s, star("song.mp3"));

		// Inside Docs the subfolder again comes before the file, and notes is shown by its title
		// without an extension.
		assertEquals(Arrays.asList("Sub", "notes"), driveRows(activity, () -> tap(activity, "Docs")));
		assertEquals(Arrays.asList("Docs", "photo.jpg", "song.mp3"), driveRows(activity, activity::onBackPressed));
		// A second back at the Drive root leaves the list and shows the home category buttons
		// again.
		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.category_buttons).getVisibility());
	}

	@Test
	public void categoryListsOwnedFilesOfItsTypeAtAnyDepth() throws Exception {
		List<String> pictures = click(R.id.category_picture);
		// Sorted because only membership is checked; deep.png sits two folders down and still
		// counts.
		Collections.sort(pictures);
		assertEquals(Arrays.asList("deep.png", "photo.jpg"), pictures);
	}

	@Test
	public void sharedTabListsAndDownloadsFilesOthersOwn() throws Exception {
		assertEquals(Collections.singletonList("shared.txt"), click(R.id.tab_shared));
		tap(activity, "shared.txt");
		// Tapping a file that is not on the device asks first; the positive button confirms the
		// download.
		clickButton(AlertDialog.BUTTON_POSITIVE);
		runServices();
		assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
		// A file the user does not own is fetched from its alternate link, so the test only looks
		// for the title in what was saved.
		assertTrue(new String(Files.readAllBytes(new java.io.File(root, "shared.txt").toPath())).contains("shared.txt"));
		assertEquals(R.drawable.btn_star_d, star("shared.txt"));
	}

	@Test
	public void namesWithAnApostropheAreKnownAsDownloadedAndUploaded() throws Exception {
		// The apostrophe must not break the lookups by title or path, both for the downloaded
		// state and for finding an earlier upload.
		server.addFile("Dad's notes.txt", "text/plain", null, true, bytes("dad"));
		activity.findViewById(R.id.btn_refresh).performClick();
		runServices();
		click(R.id.tab_all);
		download("Dad's notes.txt");
		java.io.File saved = new java.io.File(root, "Dad's notes.txt");
		assertEquals("dad", new String(Files.readAllBytes(saved.toPath())));
		// Clears any activity started earlier, so the next one read comes from the tap below.
		shadowOf(activity).getNextStartedActivity();
		tap(activity, "Dad's notes.txt");
		// A downloaded file opens through a chooser whose EXTRA_INTENT is the view intent for the
		// saved path.
		Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(saved.getAbsolutePath(), view.getData().getPath());

		java.io.File local = write(new java.io.File(root, "Mum's list.txt"), "v1");
		activity.findViewById(R.id.tab_local).performClick();
		// Uploading the same local file twice must update the first Drive file rather than insert
		// a second one.
		for (String content : new String[] { "v1", "v2" }) {
			write(local, content);
			activity.onContextItemSelected(contextItem(R.id.menu_item_upload, position(activity, local.getName())));
			runServices();
		}
		Cursor uploaded = app().getContentResolver().query(Constants.URI_Files, null, "Title = ?",
				new String[] { local.getName() }, null);
		// A single Files row for the title shows the second upload reused the first file's id,
		// whose content is now v2.
		assertEquals(1, uploaded.getCount());
		uploaded.moveToFirst();
		assertEquals("v2", new String(server.getContent(uploaded.getString(0)), StandardCharsets.UTF_8));
		assertEquals(R.drawable.btn_star_d, star(local.getName()));
	}

	@Test
	public void openAsksToDownloadThenOffersAViewer() throws Exception {
		click(R.id.tab_all);
		tap(activity, "song.mp3");
		// song.mp3 is not on the device yet, so a tap asks to download it.
		assertEquals("Download file", shadowOf(dialog()).getTitle().toString());
		clickButton(AlertDialog.BUTTON_POSITIVE);
		// Kept to show that, after the activity returns, a tap opens a new dialog instead of this
		// one.
		AlertDialog asked = dialog();
		tap(activity, "photo.jpg");
		// The confirmed download is queued but not yet run, so a tap on another file is refused
		// with a toast.
		assertEquals("A download is already running", ShadowToast.getTextOfLatestToast());
		// The download's result is lost while the activity is stopped; back on screen, taps ask again.
		leaveAndReturn(activity);
		tap(activity, "photo.jpg");
		assertNotSame(asked, dialog());
		// Runs the queued song download; the saved file has all 2048 bytes.
		runServices();
		java.io.File saved = new java.io.File(root, "song.mp3");
		assertEquals(2048, saved.length());

		shadowOf(activity).getNextStartedActivity();
		tap(activity, "song.mp3");
		// Once the file exists, a tap skips the dialog and offers a viewer typed with the Drive
		// mime type and pointing at the saved file.
		Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("audio/mpeg", view.getType());
		assertEquals(saved.getAbsolutePath(), view.getData().getPath());
	}

	@Test
	public void downloadMirrorsAFolderTreeUnderTheStorageRoot() throws Exception {
		click(R.id.tab_all);
		// Downloading a folder recreates it and every descendant under the storage root, and
		// records each file, down to deep.png, in the downloaded table.
		download("Docs");
		assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
		NotificationManager notifications = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two notifications, setUp's sync and this download, which use different ids and so do not
		// replace each other.
		assertEquals(2, shadowOf(notifications).size());
		assertEquals("hello", new String(Files.readAllBytes(new java.io.File(root, "Docs/notes.txt").toPath())));
		assertEquals("png", new String(Files.readAllBytes(new java.io.File(root, "Docs/Sub/deep.png").toPath())));
		assertEquals(1, rowCount(Constants.URI_DownloadedFile, deep.getId()));
		driveRows(activity, () -> tap(activity, "Docs"));
		assertEquals(R.drawable.btn_star_d, star("notes"));

		Intent result = downloadById("unknown");
		// An unknown id fails with status 0 and reports the 404 as statusCode.
		assertEquals(0, result.getIntExtra("status", -1));
		assertEquals(404, result.getIntExtra("statusCode", -1));

		// A hand-made Files row whose title steps up with .. must fail and leave nothing in the
		// storage root's parent.
		ContentValues climbing = new ContentValues();
		climbing.put("_id", "climbing");
		climbing.put("Title", "../escape.txt");
		climbing.put("Parents", "[]");
		climbing.put("FileType", 5);
		app().getContentResolver().insert(Constants.URI_Files, climbing);
		assertEquals(0, downloadById("climbing").getIntExtra("status", -1));
		assertFalse(new java.io.File(root.getParentFile(), "escape.txt").exists());
	}

	private Intent downloadById(String id) {
		// Runs the download service synchronously with just an id and returns the last broadcast
		// it sent.
		Robolectric.buildIntentService(DownLoadFileService.class, new Intent().putExtra("id", id)).create()
				.handleIntent();
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void detailsShowSizeDatesAndFlags() throws Exception {
		click(R.id.tab_all);
		activity.onContextItemSelected(contextItem(R.id.menu_item_details, position(activity, "song.mp3")));
		View details = shadowOf(dialog()).getView();
		assertEquals("song.mp3", text(details, R.id.dialog_title));
		// 2048 bytes are shown as 2KB.
		assertEquals("2KB", text(details, R.id.dialog_text_size));
		assertFalse(text(details, R.id.dialog_text_createdDate).isEmpty());
		assertFalse(text(details, R.id.dialog_text_modifiedDate).isEmpty());
		assertEquals("No", text(details, R.id.dialog_text_starred));
		assertEquals("Yes", text(details, R.id.dialog_text_viewed));
		assertEquals("Yes", text(details, R.id.dialog_text_editable));
	}

	@Test
	public void deleteRemovesAFolderAndItsChildrenOnDriveAndFromBothTables() throws Exception {
		click(R.id.tab_all);
		// The list draws another row while the dialog is open; the confirmed file is still the one deleted.
		activity.onContextItemSelected(contextItem(R.id.menu_item_delete, position(activity, "photo.jpg")));
		star("song.mp3");
		clickButton(AlertDialog.BUTTON_POSITIVE);
		runServices();
		assertNull(server.getFile(photo.getId()));

		// Docs is downloaded first, so the downloaded table has rows for the tree that the delete
		// must also clear.
		download("Docs");
		activity.onContextItemSelected(contextItem(R.id.menu_item_delete, position(activity, "Docs")));
		clickButton(AlertDialog.BUTTON_POSITIVE);
		runServices();
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		// Deleting a folder removes it and every descendant from the server and from both tables.
		for (File file : new File[] { docs, notes, sub, deep }) {
			assertNull(server.getFile(file.getId()));
			assertEquals(0, rowCount(Constants.URI_Files, file.getId()));
			assertEquals(0, rowCount(Constants.URI_DownloadedFile, file.getId()));
		}
		// A file outside the deleted folder keeps both its server copy and its row.
		assertNotNull(server.getFile(song.getId()));
		assertEquals(1, rowCount(Constants.URI_Files, song.getId()));
	}

	@Test
	public void uploadInsertsNewFilesAndFoldersAndUpdatesKnownOnes() throws Exception {
		java.io.File local = write(new java.io.File(root, "plan.txt"), "v1");
		write(new java.io.File(root, "Trip/a.jpg"), "jpeg");
		activity.findViewById(R.id.tab_local).performClick();
		activity.onContextItemSelected(contextItem(R.id.menu_item_upload, position(activity, "plan.txt")));
		runServices();
		assertEquals("Upload complete", ShadowToast.getTextOfLatestToast());
		Cursor row = app().getContentResolver().query(Constants.URI_DownloadedFile, null, "Path = ?",
				new String[] { local.getAbsolutePath() }, null);
		assertTrue(row.moveToFirst());
		String id = row.getString(0);
		assertEquals("v1", new String(server.getContent(id), StandardCharsets.UTF_8));
		// A new file uploaded from the storage root lands at the Drive root and gets a row in both
		// tables.
		assertTrue(server.getFile(id).getParents().get(0).getIsRoot());
		assertEquals(1, rowCount(Constants.URI_Files, id));
		assertEquals(R.drawable.btn_star_d, star("plan.txt"));

		write(local, "version 2");
		activity.onContextItemSelected(contextItem(R.id.menu_item_upload, position(activity, "plan.txt")));
		runServices();
		assertEquals("version 2", new String(server.getContent(id), StandardCharsets.UTF_8));
		// The update replaces the content on the same id; the size is the 9 bytes of "version 2".
		assertEquals(9L, (long) server.getFile(id).getFileSize());

		activity.onContextItemSelected(contextItem(R.id.menu_item_upload, position(activity, "Trip")));
		runServices();
		Cursor folder = app().getContentResolver().query(Constants.URI_Files, null, "Title = 'Trip'", null, null);
		assertTrue(folder.moveToFirst());
		Cursor child = app().getContentResolver().query(Constants.URI_Files, null, "Title = 'a.jpg'", null, null);
		assertTrue(child.moveToFirst());
		File uploaded = server.getFile(child.getString(0));
		// Uploading a folder creates it first and then its files, with the new folder as their
		// parent.
		assertEquals(folder.getString(0), uploaded.getParents().get(0).getId());
		assertEquals("jpeg", new String(server.getContent(uploaded.getId()), StandardCharsets.UTF_8));
	}

	@Test
	public void expiredTokenDuringASyncIsFetchedAgainAndTheSyncCompletes() throws Exception {
		// A failed fetch of the new token ends that sync, so the next refresh tap starts one.
		server.setToken("token-2");
		// The next token fetch fails, so this sync ends with the stored token cleared to an empty
		// string.
		shadowOf(AccountManager.get(app())).setAuthenticationErrorOnNextResponse(true);
		activity.findViewById(R.id.btn_refresh).performClick();
		runServices();
		assertEquals("", PreferenceUtil.getTokenFromStore(activity));

		server.addFile("new.mp3", "audio/mpeg", null, true, bytes("mp3"));
		expireToken("token-2");
		activity.findViewById(R.id.btn_refresh).performClick();
		// Lets pending main-thread work finish before the queued services run.
		idle();
		runServices();
		assertEquals("token-2", PreferenceUtil.getTokenFromStore(activity));
		// With new.mp3 there are two music files once the sync succeeds with the new token.
		assertEquals("2", text(activity, R.id.category_music_count));
		assertEquals("Sync complete", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void expiredTokenDuringADeleteOrUploadIsFetchedAgainWithoutASync() throws Exception {
		expireToken("token-2");
		click(R.id.tab_all);
		activity.onContextItemSelected(contextItem(R.id.menu_item_delete, position(activity, "song.mp3")));
		clickButton(AlertDialog.BUTTON_POSITIVE);
		// The delete is refused while the app still holds the old token; the new token is fetched
		// and stored, but the delete is not retried and no sync starts.
		assertTrue(runStarted());
		assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
		assertEquals("token-2", PreferenceUtil.getTokenFromStore(activity));
		assertNull(shadowOf(app()).getNextStartedService());
		assertNotNull(server.getFile(song.getId()));

		expireToken("token-3");
		write(new java.io.File(root, "plan.txt"), "v1");
		activity.findViewById(R.id.tab_local).performClick();
		activity.onContextItemSelected(contextItem(R.id.menu_item_upload, position(activity, "plan.txt")));
		// Upload behaves the same: it is refused, the token is refreshed and no sync starts.
		assertTrue(runStarted());
		assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
		assertEquals("token-3", PreferenceUtil.getTokenFromStore(activity));
		assertNull(shadowOf(app()).getNextStartedService());
	}
}

/*
 * Runs the app's main screen. It switches between a home panel of category buttons with stored
 * counts and one shared list that shows either Drive rows, queried from a content provider, or
 * local File entries. Sync, download, upload and delete each run in a service. Its result comes
 * back through a broadcast receiver that is registered just before the service starts and
 * unregistered when the result arrives or in onStop. A 401 or 403 result drops the stored token
 * and fetches a new one through AccountManager, and refreshTokenFlag decides whether a sync
 * follows. Tab handlers, item clicks, the back key and the context menu share display_status_view,
 * display_status_content and displayStack.
 */
package com.dalmevik.drive.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.dalmevik.billing.BillingService;
import com.dalmevik.billing.Consts;
import com.dalmevik.billing.PurchaseObserver;
import com.dalmevik.billing.ResponseHandler;
import com.dalmevik.drive.R;
import com.dalmevik.drive.service.DeleteFileService;
import com.dalmevik.drive.service.DownLoadFileService;
import com.dalmevik.drive.service.SynchronousFileService;
import com.dalmevik.drive.service.UploadFileService;
import com.dalmevik.drive.util.Constants;
import com.dalmevik.drive.util.DownLoadedFileUtilBean;
import com.dalmevik.drive.util.FileUtilBean;
import com.dalmevik.drive.util.NotificationUtil;
import com.dalmevik.drive.util.PreferenceUtil;

import java.io.File;
import java.util.Stack;

/**
 * All state lives in fields that the inner listener, receiver and callback classes read and write
 * directly. Receivers registered without a Handler, and the AccountManager callback passed a null
 * Handler, run on the main thread, so these fields are only touched from one thread.
 */
public class MainActivity extends Activity {

	/**
	 * Values stored in display_status_content, which holds -1 when nothing is shown. Local_File
	 * means the list holds File items. Every other value means it holds Drive cursor rows. The
	 * Drive values are also passed as query tokens, but onQueryComplete does not read the token.
	 */
	private static final class DisplayContent {
		public static final int Drive = 0;
		public static final int Drive_Music = 1;
		public static final int Drive_Pic = 2;
		public static final int Drive_Video = 3;
		public static final int Drive_Doc = 4;
		public static final int Drive_Other = 5;
		public static final int Drive_Shared = 6;
		public static final int Local_File = 7;
	}

	/**
	 * Values stored in display_status_view. Home shows the category panel and List shows mainList.
	 * setSelectedTab does not take these values; it takes 2, 3 or 4 for the list tabs.
	 */
	private static final class DisplayView {
		public static final int Home = 0;
		public static final int List = 1;
	}

	/**
	 * setSelectedTab resets all four tabs and icons to the normal look before highlighting one, so
	 * only one tab ever looks selected.
	 */
	private LinearLayout tab_home;
	private LinearLayout tab_drive;
	private LinearLayout tab_shared;
	private LinearLayout tab_local;
	private ImageView tab_home_image;
	private ImageView tab_drive_image;
	private ImageView tab_shared_image;
	private ImageView tab_local_image;

	private LinearLayout category_music;
	private LinearLayout category_video;
	private LinearLayout category_picture;
	private LinearLayout category_document;
	private LinearLayout category_other;

	private LinearLayout category_account;
	private LinearLayout category_more;
	private LinearLayout category_version;

	/**
	 * Filled by refreshHomeCounts from stored strings, showing "?" for any key that is absent.
	 */
	private TextView category_music_count;
	private TextView category_video_count;
	private TextView category_picture_count;
	private TextView category_document_count;
	private TextView category_other_count;

	/**
	 * The home panel container. It is hidden whenever mainList is shown, and it also receives the
	 * ad view when the app is not purchased.
	 */
	private LinearLayout btn_category;
	private ImageButton btn_refresh;
	private ListView mainList;

	/**
	 * driveAdapter serves the Drive, Shared and category lists, and gets its cursor from
	 * queryHandler. localAdapter stays null until the first local tab click. Every use of it sits
	 * behind display_status_content being Local_File, which is only set after it exists.
	 */
	private DriveAdapter driveAdapter;
	private FileAdapter localAdapter;

	private BackgroundQueryHandler queryHandler;
	/**
	 * Holds the id a download dialog is asking about. It is written before the dialog opens and
	 * read when the user confirms.
	 */
	private String download_id;
	/**
	 * Each receiver is created on first use and registered before its service starts. It is set
	 * back to null after it is unregistered, either in its own onReceive or in onStop.
	 */
	private BroadcastReceiver synchronousReceiver;
	private BroadcastReceiver downloadReceiver;
	private BroadcastReceiver uploadReceiver;
	private BroadcastReceiver deleteReceiver;

	/**
	 * isSynchronousing blocks refresh taps while a sync runs. isDownloading makes viewDriveItem
	 * show a busy toast instead of another download prompt. Each is cleared by its receiver or by
	 * onStop.
	 */
	private boolean isSynchronousing = false;
	private boolean isDownloading = false;

	/**
	 * Null until initPurchaseObjs runs, which only happens on the first-run restore check or when
	 * the user agrees to buy.
	 */
	private BillingService mBillingService;
	private DrivePurchaseObserver mDrivePurchaseObserver;
	private Handler mHandler;

	/**
	 * display_status_view mirrors DisplayView. displayStack holds the parent File of each local
	 * directory opened, or the id string of each Drive folder opened. For Drive lists,
	 * onBackPressed only looks at its size.
	 */
	private int display_status_view;
	private int display_status_content;
	private Stack<Object> displayStack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// checkAccounts may open a chooser dialog or another activity, but both are asynchronous,
		// so the rest of onCreate still runs. initResources must come before the next calls,
		// because they use the views and displayStack it sets up.
		checkAccounts();
		initResources();
		refreshHomeCounts();
		setSelectedTab(DisplayView.Home);
		// The ad header is added here, before any tab sets an adapter. Some older platform
		// versions require addHeaderView to come before setAdapter.
		checkPurchaseAndAds();
		checkPurchased();
	}

	private void initResources() {
		// Created on the main thread, so onQueryComplete runs there and can touch the adapter.
		queryHandler = new BackgroundQueryHandler(getContentResolver());
		driveAdapter = new DriveAdapter(this);

		// Initial resources
		mainList = findViewById(R.id.listView1);
		mainList.setOnItemClickListener(new OnMainListItemClickListener());
		registerForContextMenu(mainList);

		btn_category = findViewById(R.id.category_buttons);
		btn_refresh = findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new OnRefreshBtnClickListener());

		// Tab
		tab_home = findViewById(R.id.tab_home);
		tab_home.setOnClickListener(new OnTabHomeClicked());
		tab_drive = findViewById(R.id.tab_all);
		tab_drive.setOnClickListener(new OnTabDriveClicked());
		tab_shared = findViewById(R.id.tab_shared);
		tab_shared.setOnClickListener(new OnTabSharedClicked());
		tab_local = findViewById(R.id.tab_local);
		tab_local.setOnClickListener(new OnTabLocalClicked());
		tab_home_image = findViewById(R.id.tab_home_image);
		tab_drive_image = findViewById(R.id.tab_all_image);
		tab_shared_image = findViewById(R.id.tab_shared_image);
		tab_local_image = findViewById(R.id.tab_local_image);

		// Category
		category_music = findViewById(R.id.category_music);
		category_music.setOnClickListener(new OnCategoryMusicClicked());
		category_video = findViewById(R.id.category_video);
		category_video.setOnClickListener(new OnCategoryVideoClicked());
		category_picture = findViewById(R.id.category_picture);
		category_picture.setOnClickListener(new OnCategoryPictureClicked());
		category_document = findViewById(R.id.category_document);
		category_document.setOnClickListener(new OnCategoryDocumentClicked());
		category_other = findViewById(R.id.category_other);
		category_other.setOnClickListener(new OnCategoryOtherClicked());

		// Setting
		category_account = findViewById(R.id.category_accounts);
		category_account.setOnClickListener(new OnCategoryAccountClicked());
		category_more = findViewById(R.id.category_more);
		category_more.setOnClickListener(new OnCategoryMoreClicked());
		category_version = findViewById(R.id.category_version);
		category_version.setOnClickListener(new OnCategoryVersionClicked());

		category_music_count = findViewById(R.id.category_music_count);
		category_video_count = findViewById(R.id.category_video_count);
		category_picture_count = findViewById(R.id.category_picture_count);
		category_document_count = findViewById(R.id.category_document_count);
		category_other_count = findViewById(R.id.category_other_count);

		// Starting state is the home view with no list content (-1) and an empty back stack.
		display_status_view = DisplayView.Home;
		display_status_content = -1;
		displayStack = new Stack<Object>();
	}

	/**
	 * Lazily creates the billing objects. Each null check makes repeat calls harmless, and the
	 * observer is registered with ResponseHandler only once, when it is created.
	 */
	private void initPurchaseObjs() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		if (mDrivePurchaseObserver == null) {
			mDrivePurchaseObserver = new DrivePurchaseObserver(this, mHandler);
			ResponseHandler.register(mDrivePurchaseObserver);
		}
		if (mBillingService == null) {
			mBillingService = new BillingService();
			mBillingService.setContext(this);
		}
	}

	/**
	 * Inflates the ad layout twice, because one view cannot have two parents. One copy becomes the
	 * list header and the other is appended to the home panel. The check only runs at creation, so
	 * the ads stay until the activity is recreated.
	 */
	private void checkPurchaseAndAds() {
		if (!PreferenceUtil.isPurchased(this)) {
			mainList.addHeaderView(LayoutInflater.from(this).inflate(R.layout.ad, null));
			btn_category.addView(LayoutInflater.from(this).inflate(R.layout.ad, null));
		}
	}

	/**
	 * Restores earlier transactions once, on the first launch where the stored flag is unset. The
	 * flag is set right after the request, not after a result arrives.
	 */
	private void checkPurchased() {
		if (!PreferenceUtil.hasCheckedPurchased(this)) {
			initPurchaseObjs();
			mBillingService.restoreTransactions();
			PreferenceUtil.setCheckedPurchased(this);
		}
	}

	/**
	 * Only acts when no account name is stored. If the device has accounts, the user picks one in
	 * a dialog. If it has none, AccountsActivity is opened instead.
	 */
	private void checkAccounts() {
		String accountName = PreferenceUtil.getAccountNameFromStore(this);
		if (accountName.length() == 0) {
			GoogleAccountManager accountManager = new GoogleAccountManager(this);
			Account[] accounts = accountManager.getAccounts();
			if (accounts.length > 0) {
				selectAccount(accounts);
			} else {
				Intent intent = new Intent(this, AccountsActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Runs from onStart and after an account is picked. It needs both a stored account name and
	 * the stored refresh flag. The flag is cleared first, so later onStart calls do not sync
	 * again, and the old token is invalidated before the sync begins.
	 */
	private void checkRefresh() {
		if (PreferenceUtil.getAccountNameFromStore(this).length() > 0 && PreferenceUtil.getRefresh(this)) {
			PreferenceUtil.setRefresh(this, false);
			invalidateToken();
			synchronous();
		}
	}

	/**
	 * With a stored token, the receiver is registered before the service starts, so its result
	 * cannot arrive unheard. The button then spins until a receiver or onStop clears it. Without a
	 * token, a new one is fetched with flag 0, and RefreshTokenCallBack calls back into this
	 * method once the token is stored.
	 */
	private void synchronous() {
		String auth_token = PreferenceUtil.getTokenFromStore(this);
		if (auth_token.length() > 0) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.dalmevik.drive.service.SynchronousFileService");
			if (synchronousReceiver == null) {
				synchronousReceiver = new SynchronousFileServiceReceiver();
			}
			this.registerReceiver(synchronousReceiver, filter);

			Intent intent = new Intent(this, SynchronousFileService.class);
			this.startService(intent);

			Animation anim = AnimationUtils.loadAnimation(this, R.anim.refresh);
			anim.setInterpolator(new LinearInterpolator());

			btn_refresh.setImageResource(R.drawable.icon_refresh_2);
			btn_refresh.startAnimation(anim);
			isSynchronousing = true;
		} else {
			refreshTokenFlag = 0;
			refreshToken(getCurrentAccount());
		}
	}

	/**
	 * The Drive file id travels as the "id" extra. A null or empty id starts no service.
	 */
	private void downloadFile(String id) {
		isDownloading = true;
		if (id != null && !"".equals(id)) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.dalmevik.drive.service.DownLoadFileService");
			if (downloadReceiver == null) {
				downloadReceiver = new DownloadFileServiceReceiver();
			}
			this.registerReceiver(downloadReceiver, filter);

			Intent intent = new Intent(this, DownLoadFileService.class);
			intent.putExtra("id", id);
			this.startService(intent);
			Toast.makeText(this, R.string.msg_dowload_start, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The absolute path travels as the "path" extra, and a null file does nothing. No busy flag
	 * guards uploads, so several can be started at once.
	 */
	private void uploadFile(File file) {
		if (file != null) {
			if (uploadReceiver == null) {
				uploadReceiver = new UploadFileServiceReceiver();
			}
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.dalmevik.drive.service.UploadFileService");
			this.registerReceiver(uploadReceiver, filter);

			Intent intent = new Intent(this, UploadFileService.class);
			intent.putExtra("path", file.getAbsolutePath());
			this.startService(intent);

			Toast.makeText(this, R.string.msg_upload_start, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * names is built in the same order as accounts, so the index the dialog reports picks the
	 * matching Account. Saving the choice then runs checkRefresh.
	 */
	final private void selectAccount(final Account[] accounts) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_select_account);
		int size = accounts.length;
		String[] names = new String[size];
		for (int i = 0; i < size; i++) {
			names[i] = accounts[i].name;
		}
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Account selectedAccount = accounts[which];
				PreferenceUtil.setAccountNameToStore(MainActivity.this, selectedAccount.name);
				checkRefresh();
			}
		});
		builder.show();
	}

	/**
	 * With an Activity passed to getAuthToken, AccountManager can show its own consent screen, so
	 * the token arrives in this Bundle once that finishes. When this callback runs, the future is
	 * already done, so getResult does not wait. Any failure, cancellation included, is only
	 * logged. For a sync fetch (flag not 1), it also frees the refresh button.
	 */
	private class RefreshTokenCallBack implements AccountManagerCallback<Bundle> {

		@Override
		public void run(AccountManagerFuture<Bundle> future) {
			try {
				Bundle bundle = future.getResult();
				String auth_token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
				PreferenceUtil.setTokenToStore(MainActivity.this, auth_token);
				// Flag 1 means the token was refreshed after a failed file operation, so no sync follows
				if (refreshTokenFlag != 1) {
					synchronous();
				}
			} catch (OperationCanceledException e) {
				Log.e("Main", e.getMessage(), e);
				if (refreshTokenFlag != 1) {
					isSynchronousing = false;
				}
			} catch (Exception e) {
				Log.e("Main", e.getMessage(), e);
				if (refreshTokenFlag != 1) {
					isSynchronousing = false;
				}
			}
		}

	}

	/**
	 * 0 means the token fetch is for a sync and synchronous() should run after it. 1 means a file
	 * service failed on auth, and the token is only stored. synchronous() sets 0 and the download,
	 * upload and delete receivers set 1. The field is shared, so the last setter decides.
	 */
	private int refreshTokenFlag;

	/**
	 * A null account, because no name is stored or the stored name matches no device account,
	 * sends the user to AccountsActivity instead of fetching a token.
	 */
	private void refreshToken(Account account) {
		if (account == null) {
			Intent intent = new Intent(this, AccountsActivity.class);
			startActivity(intent);
		} else {
			AccountManager accountManager = AccountManager.get(this);
			accountManager.getAuthToken(account, "oauth2:https://www.googleapis.com/auth/drive", null, this,
					new RefreshTokenCallBack(), null);
		}
	}

	/**
	 * The token is read for AccountManager before its preference entry is removed, so the account
	 * manager's cached copy is dropped too. commit writes the removal synchronously.
	 */
	private void invalidateToken() {
		AccountManager accountManager = AccountManager.get(this);
		accountManager.invalidateAuthToken("com.google", PreferenceUtil.getTokenFromStore(this));
		SharedPreferences settings = getSharedPreferences("maxdrive", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("auth_token");
		editor.commit();
	}

	/**
	 * 2 selects the Drive tab, 3 Shared and 4 Local. Any other value, including DisplayView.Home
	 * (0) and DisplayView.List (1), selects home. The list tabs empty displayStack, and home keeps
	 * it. display_status_content is left to the callers.
	 */
	private void setSelectedTab(int i) {
		tab_home.setBackgroundResource(R.color.color_bar);
		tab_home_image.setImageResource(R.drawable.icon_home_nor);

		tab_drive.setBackgroundResource(R.color.color_bar);
		tab_drive_image.setImageResource(R.drawable.icon_cloud_nor);

		tab_shared.setBackgroundResource(R.color.color_bar);
		tab_shared_image.setImageResource(R.drawable.icon_shared_nor);

		tab_local.setBackgroundResource(R.color.color_bar);
		tab_local_image.setImageResource(R.drawable.icon_local_nor);

		if (i == 2) {
			tab_drive.setBackgroundResource(R.color.color_bar_selected);
			tab_drive_image.setImageResource(R.drawable.icon_cloud_sel);
			this.mainList.setVisibility(View.VISIBLE);
			this.btn_category.setVisibility(View.GONE);
			display_status_view = DisplayView.List;
			displayStack.removeAllElements();
		} else if (i == 3) {
			tab_shared.setBackgroundResource(R.color.color_bar_selected);
			tab_shared_image.setImageResource(R.drawable.icon_shared_sel);
			this.mainList.setVisibility(View.VISIBLE);
			this.btn_category.setVisibility(View.GONE);
			display_status_view = DisplayView.List;
			displayStack.removeAllElements();
		} else if (i == 4) {
			tab_local.setBackgroundResource(R.color.color_bar_selected);
			tab_local_image.setImageResource(R.drawable.icon_local_sel);
			this.mainList.setVisibility(View.VISIBLE);
			this.btn_category.setVisibility(View.GONE);
			display_status_view = DisplayView.List;
			displayStack.removeAllElements();
		} else {
			tab_home.setBackgroundResource(R.color.color_bar_selected);
			tab_home_image.setImageResource(R.drawable.icon_home_sel);
			this.mainList.setVisibility(View.GONE);
			this.btn_category.setVisibility(View.VISIBLE);
			display_status_view = DisplayView.Home;
		}
	}

	/**
	 * Called at creation and after each successful sync.
	 */
	private void refreshHomeCounts() {
		SharedPreferences settings = PreferenceUtil.getSharedPreferences(this);
		category_music_count.setText(settings.getString("Num_Audio", "?"));
		category_video_count.setText(settings.getString("Num_Video", "?"));
		category_picture_count.setText(settings.getString("Num_Image", "?"));
		category_document_count.setText(settings.getString("Num_Doc", "?"));
		category_other_count.setText(settings.getString("Num_Other", "?"));
	}

	/**
	 * The chooser starts in a new task and gets a file URI. When viewFileItem finds no known
	 * extension, mimeType is an empty string.
	 */
	private void viewFile(String mimeType, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(path));
		intent.setDataAndType(uri, mimeType);
		Intent chooser = Intent.createChooser(intent, getString(R.string.title_select_viewer));
		this.startActivityForResult(chooser, 1);
	}

	/**
	 * A folder row pushes its id and queries rows whose Parents text contains that id, and the
	 * result replaces the list's cursor. Any other row opens the downloaded copy if
	 * DownLoadedFileUtilBean knows a path for it. Otherwise it asks to download, or shows a busy
	 * toast if a download is running.
	 */
	private void viewDriveItem(Cursor cursor) {
		int filetype = cursor.getInt(FileUtilBean.FileType);
		String id = cursor.getString(FileUtilBean.Id);
		if (filetype == Constants.FileType.Folder) {
			displayStack.push(id);
			String where = "Labels_Hidden = 0 and Labels_Trashed = 0 and isOwner = 1 and Parents LIKE '%" + id + "%'";
			queryHandler.startQuery(0, null, Constants.URI_Files, FileUtilBean.projection, where, null, "FileType ASC");
		} else {
			String path = DownLoadedFileUtilBean.getDownloadedFilePath(this, id);
			if (path != null && !"".equals(path)) {
				viewFile(cursor.getString(FileUtilBean.MimeType), path);
			} else {
				if (!isDownloading) {
					download_id = id;
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle(R.string.dialog_title_downloadFile);
					dialog.setMessage(R.string.dialog_msg_download);
					dialog.setPositiveButton(R.string.btn_confrim, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							downloadFile(download_id);
						}
					});
					dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					Toast.makeText(this, R.string.msg_downloading, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void viewFileItem(File file) {
		if (file.isDirectory()) {
			displayStack.push(file.getParentFile());
			localAdapter.setFile(file);
		} else {
			String name = file.getName();
			String mimeType = "";
			if (name.endsWith(".png") || name.endsWith(".jpg")) {
				mimeType = "image/*";
			} else if (name.endsWith(".mp3") || name.endsWith(".wma") || name.endsWith(".wav")) {
				mimeType = "audio/*";
			} else if (name.endsWith(".doc") || name.endsWith(".txt")) {
				mimeType = "text/*";
			} else if (name.endsWith(".mp4") || name.endsWith(".3gp")) {
				mimeType = "video/*";
			} else if (name.endsWith(".pdf")) {
				mimeType = "application/pdf";
			}
			viewFile(mimeType, file.getAbsolutePath());
		}
	}

	/**
	 * Deletes depth-first, because File.delete does not remove a directory that still has entries.
	 * listFiles returns null when a directory cannot be listed, and the loop then skips it. The
	 * adapter is only notified after plain files.
	 */
	private void deleteFileAndDirectory(File dir) {
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				deleteFileAndDirectory(files[i]);
			}
			dir.delete();
		} else {// a file
			dir.delete();
			localAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The deletion runs on the main thread, inside the confirm button's handler.
	 */
	private void deleteFileItem(final File file) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title_delete);
		builder.setMessage(R.string.dialog_msg_delete);
		builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteFileAndDirectory(file);
			}
		});
		builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Only starts DeleteFileService with the Drive id, and the result arrives in
	 * DeleteFileServiceReceiver.
	 */
	private void deleteDriveItem(final Cursor cursor) {
		// The id is read when the dialog opens, because the list may move the cursor before the
		// user confirms.
		final String id = cursor.getString(FileUtilBean.Id);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title_delete);
		builder.setMessage(R.string.dialog_msg_delete);
		builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (deleteReceiver == null) {
					deleteReceiver = new DeleteFileServiceReceiver();
				}
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.dalmevik.drive.service.DeleteFileService");
				MainActivity.this.registerReceiver(deleteReceiver, filter);

				Intent intent = new Intent(MainActivity.this, DeleteFileService.class);
				intent.putExtra("id", id);
				MainActivity.this.startService(intent);
				Toast.makeText(MainActivity.this, R.string.msg_delete_start, Toast.LENGTH_SHORT).show();
			}
		});
		builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Sizes use integer division, which truncates. For example, 1023 gives "1023B", 1536 gives
	 * 1536/1024 = "1KB", and 5,000,000 gives 4882 KB, which is at least 1024, so
	 * 5,000,000/1,048,576 = "4MB".
	 */
	private void showFileItemDetails(File file) {
		FileDetailsView fileDetailsView = new FileDetailsView(this);
		int type = FileUtilBean.getLocalFileType(file);
		fileDetailsView.setIcon(FileUtilBean.getLocalFileIconByType(type));

		fileDetailsView.setLocation(file.getAbsolutePath());

		long length = file.length();
		if (length < 1024) {
			fileDetailsView.setSize(length + "B");
		} else if (length / 1024 < 1024) {
			fileDetailsView.setSize((length / 1024) + "KB");
		} else {
			fileDetailsView.setSize((length / (1024 * 1024)) + "MB");
		}

		if (file.canRead()) {
			fileDetailsView.setReadable(R.string.btn_yes);
		} else {
			fileDetailsView.setReadable(R.string.btn_no);
		}

		fileDetailsView.setTitle(file.getName());

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(fileDetailsView);
		dialog.setPositiveButton(R.string.btn_close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The icon uses the same type-to-icon lookup as local files, with the Drive row's FileType.
	 * Each flag shows Yes only when it equals Constants.Bool.True, and any other value shows No.
	 */
	private void showDriveItemDetails(Cursor cursor) {
		DriveDetailsView details = new DriveDetailsView(this);

		int type = cursor.getInt(FileUtilBean.FileType);
		details.setIcon(FileUtilBean.getLocalFileIconByType(type));

		details.setTitle(cursor.getString(FileUtilBean.Title));

		// Same truncating size format as for local files.
		long length = cursor.getLong(FileUtilBean.FileSize);
		if (length < 1024) {
			details.setSize(length + "B");
		} else if (length / 1024 < 1024) {
			details.setSize((length / 1024) + "KB");
		} else {
			details.setSize((length / (1024 * 1024)) + "MB");
		}

		// The dates are millisecond timestamps, which is what getRelativeTimeSpanString expects,
		// and are shown relative to now.
		details.setCreatedDate(DateUtils.getRelativeTimeSpanString(cursor.getLong(FileUtilBean.CreatedDate)));
		details.setModifiedDate(DateUtils.getRelativeTimeSpanString(cursor.getLong(FileUtilBean.ModifiedDate)));

		if (cursor.getInt(FileUtilBean.Labels_Starred) == Constants.Bool.True) {
			details.setStarred(R.string.btn_yes);
		} else {
			details.setStarred(R.string.btn_no);
		}

		if (cursor.getInt(FileUtilBean.Labels_Viewed) == Constants.Bool.True) {
			details.setViewed(R.string.btn_yes);
		} else {
			details.setViewed(R.string.btn_no);
		}

		if (cursor.getInt(FileUtilBean.Editable) == Constants.Bool.True) {
			details.setEditable(R.string.btn_yes);
		} else {
			details.setEditable(R.string.btn_no);
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(details);
		dialog.setPositiveButton(R.string.btn_close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Runs each query off the main thread and delivers the cursor back on it. The token and cookie
	 * are ignored, so whichever query completes last decides what the list shows.
	 */
	private final class BackgroundQueryHandler extends AsyncQueryHandler {

		public BackgroundQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			driveAdapter.changeCursor(cursor);
		}

	}

	/**
	 * The list item is read as a Cursor for Drive content and as a File for Local_File, matching
	 * the adapter that tab installed. getItemAtPosition is used because list positions count the
	 * ad header when one is present. When content is -1, a click does nothing.
	 */
	private class OnMainListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> listViewParent, View view, int position, long id) {
			if (display_status_content == DisplayContent.Drive || display_status_content == DisplayContent.Drive_Doc
					|| display_status_content == DisplayContent.Drive_Music
					|| display_status_content == DisplayContent.Drive_Other
					|| display_status_content == DisplayContent.Drive_Pic
					|| display_status_content == DisplayContent.Drive_Shared
					|| display_status_content == DisplayContent.Drive_Video) {
				Cursor cursor = (Cursor) mainList.getItemAtPosition(position);
				viewDriveItem(cursor);
			} else if (display_status_content == DisplayContent.Local_File) {
				File file = (File) mainList.getItemAtPosition(position);
				viewFileItem(file);
			}
		}
	}

	/**
	 * Status 0 is failure. A missing status extra gives -1, which takes the success branch. On 401
	 * or 403, the token is dropped and synchronous() runs again while this receiver stays
	 * registered and isSynchronousing stays set. Other failures and success unregister the
	 * receiver and free the button, and success also reloads the home counts.
	 */
	private class SynchronousFileServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra("status", -1);
			int statusCode = intent.getIntExtra("statusCode", -1);
			if (status == 0) {
				if (statusCode == 401 || statusCode == 403) {
					invalidateToken();
					synchronous();
				} else {
					Toast.makeText(MainActivity.this, R.string.msg_synchronous_fail, Toast.LENGTH_SHORT).show();
					if (synchronousReceiver != null) {
						context.unregisterReceiver(synchronousReceiver);
						synchronousReceiver = null;
					}
					isSynchronousing = false;
				}
				btn_refresh.clearAnimation();
				btn_refresh.setImageResource(R.drawable.icon_refresh);
			} else {
				Toast.makeText(context, R.string.msg_synchronous_success, Toast.LENGTH_SHORT).show();
				if (synchronousReceiver != null) {
					context.unregisterReceiver(synchronousReceiver);
					synchronousReceiver = null;
				}
				isSynchronousing = false;
				btn_refresh.clearAnimation();
				btn_refresh.setImageResource(R.drawable.icon_refresh);
				refreshHomeCounts();
			}
		}

	}

	/**
	 * Any failure invalidates the token, but only 401 or 403 fetches a new one, with flag 1, so no
	 * sync follows. Every result unregisters the receiver and clears isDownloading.
	 */
	private class DownloadFileServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra("status", -1);
			if (status == 0) {
				invalidateToken();
				int statusCode = intent.getIntExtra("statusCode", -1);
				if (statusCode == 401 || statusCode == 403) {
					refreshTokenFlag = 1;
					refreshToken(getCurrentAccount());
				}
				Toast.makeText(MainActivity.this, R.string.msg_download_fail, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MainActivity.this, R.string.msg_download_success, Toast.LENGTH_SHORT).show();
			}

			if (downloadReceiver != null) {
				context.unregisterReceiver(downloadReceiver);
				downloadReceiver = null;
			}
			isDownloading = false;
		}

	}

	/**
	 * Same result handling as downloads, but there is no busy flag to clear.
	 */
	private class UploadFileServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra("status", -1);
			if (status == 0) {
				invalidateToken();
				int statusCode = intent.getIntExtra("statusCode", -1);
				if (statusCode == 401 || statusCode == 403) {
					refreshTokenFlag = 1;
					refreshToken(getCurrentAccount());
				}
				Toast.makeText(MainActivity.this, R.string.msg_upload_fail, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MainActivity.this, R.string.msg_upload_success, Toast.LENGTH_SHORT).show();
			}

			if (uploadReceiver != null) {
				context.unregisterReceiver(uploadReceiver);
				uploadReceiver = null;
			}
		}

	}

	/**
	 * Same result handling as uploads. The list is not requeried after a successful delete.
	 */
	private class DeleteFileServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra("status", -1);
			if (status == 0) {
				invalidateToken();
				int statusCode = intent.getIntExtra("statusCode", -1);
				if (statusCode == 401 || statusCode == 403) {
					refreshTokenFlag = 1;
					refreshToken(getCurrentAccount());
				}
				Toast.makeText(MainActivity.this, R.string.msg_delete_fail, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MainActivity.this, R.string.msg_delete_success, Toast.LENGTH_SHORT).show();
			}

			if (deleteReceiver != null) {
				context.unregisterReceiver(deleteReceiver);
				deleteReceiver = null;
			}
		}

	}

	private class OnRefreshBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Taps are ignored while a sync is in progress. The flag is cleared by a final success
			// or a non-auth failure in SynchronousFileServiceReceiver, by a failed token fetch for
			// a sync, and by onStop.
			if (!isSynchronousing) {
				synchronous();
				Toast.makeText(MainActivity.this, R.string.msg_synchronous_start, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Only switches the view, keeping display_status_content and displayStack, so the list tab's
	 * state is still there under the panel.
	 */
	private class OnTabHomeClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			setSelectedTab(DisplayView.Home);
		}

	}

	private class OnTabDriveClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// setSelectedTab runs first, so the back stack is cleared before the new root list
			// loads. The query shows owned, non-hidden, non-trashed root rows, sorted by FileType.
			setSelectedTab(2);
			display_status_content = DisplayContent.Drive;
			mainList.setAdapter(driveAdapter);
			queryHandler.startQuery(DisplayContent.Drive, null, Constants.URI_Files, FileUtilBean.projection,
					"isRoot = 1 and Labels_Hidden = 0 and Labels_Trashed = 0 and isOwner = 1", null, "FileType ASC");
		}

	}

	private class OnTabSharedClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			setSelectedTab(3);
			display_status_content = DisplayContent.Drive_Shared;
			mainList.setAdapter(driveAdapter);
			// Without an isRoot filter, every shared row is listed flat, whatever its parent.
			queryHandler.startQuery(DisplayContent.Drive_Shared, null, Constants.URI_Files,
					FileUtilBean.projection, "Labels_Hidden = 0 and Labels_Trashed = 0 and isOwner = 0", null,
					"FileType ASC");
		}

	}

	private class OnTabLocalClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// The adapter is created on first use and reset to the local root on every click, so
			// reopening the tab starts at the top.
			setSelectedTab(4);
			if (localAdapter == null) {
				localAdapter = new FileAdapter(MainActivity.this);
			}
			localAdapter.setFile(FileUtilBean.getLocalRoot());
			display_status_content = DisplayContent.Local_File;
			mainList.setAdapter(localAdapter);
		}

	}

	private class OnCategoryMusicClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Each category handler runs the same steps and differs only in its DisplayContent
			// value and its FileType number. It shows owned, non-hidden, non-trashed rows of that
			// type.
			setSelectedTab(2);
			mainList.setAdapter(null);
			mainList.setAdapter(driveAdapter);
			display_status_content = DisplayContent.Drive_Music;
			queryHandler.startQuery(DisplayContent.Drive_Music, null, Constants.URI_Files, FileUtilBean.projection,
					"Labels_Hidden = 0 and Labels_Trashed = 0 and isOwner = 1 and FileType = 3", null, "FileType ASC");
			mainList.setVisibility(View.VISIBLE);
			btn_category.setVisibility(View.GONE);
		}

	}

	private class OnCategoryVideoClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			setSelectedTab(2);
			mainList.setAdapter(null);
			mainList.setAdapter(driveAdapter);
			display_status_content = DisplayContent.Drive_Video;
			queryHandler.startQuery(DisplayContent.Drive_Video, null, Constants.URI_Files, FileUtilBean.projection,
					"Labels_Hidden = 0 and Labels_Trashed = 0 and isOwner = 1 and FileType = 4", null, "FileType ASC");
			mainList.setVisibility(View.VISIBLE);
			btn_category.setVisibility(View.GONE);
		}

	}

	private class OnCategoryPictureClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			setSelectedTab(2);
			mainList.setAdapter(null);
			mainList.setAdapter(driveAdapter);
			display_status_content = DisplayContent.Drive_Pic;
			queryHandler.startQuery(DisplayContent.Drive_Pic, null, Constants.URI_Files, FileUtilBean.projection,
					"Labels_Hidden = 0 and Labels_Trashed = 0 and isOwner = 1 and FileType = 2", null, "FileType ASC");
			mainList.setVisibility(View.VISIBLE);
			btn_category.setVisibility(View.GONE);
		}

	}

	private class OnCategoryDocumentClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			setSelectedTab(2);
			mainList.setAdapter(null);
			mainList.setAdapter(driveAdapter);
			display_status_content = DisplayContent.Drive_Doc;
			queryHandler.startQuery(DisplayContent.Drive_Doc, null, Constants.URI_Files, FileUtilBean.projection,
					"Labels_Hidden = 0 and Labels_Trashed = 0 and isOwner = 1 and FileType = 1", null, "FileType ASC");
			mainList.setVisibility(View.VISIBLE);
			btn_category.setVisibility(View.GONE);
		}

	}

	private class OnCategoryOtherClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			setSelectedTab(2);
			mainList.setAdapter(null);
			mainList.setAdapter(driveAdapter);
			display_status_content = DisplayContent.Drive_Other;
			queryHandler.startQuery(DisplayContent.Drive_Other, null, Constants.URI_Files, FileUtilBean.projection,
					"Labels_Hidden = 0 and Labels_Trashed = 0 and isOwner = 1 and FileType = 5", null, "FileType ASC");
			mainList.setVisibility(View.VISIBLE);
			btn_category.setVisibility(View.GONE);
		}

	}

	private class OnCategoryAccountClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(MainActivity.this, AccountsActivity.class);
			startActivity(intent);
		}

	}

	private class OnCategoryMoreClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent marketChooser = new Intent();
			marketChooser.setAction(Intent.ACTION_VIEW);
			marketChooser.addCategory(Intent.CATEGORY_DEFAULT);
			marketChooser.addCategory(Intent.CATEGORY_BROWSABLE);
			marketChooser.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
			Intent intent = Intent.createChooser(marketChooser, getString(R.string.title_selectmarket));
			startActivityForResult(intent, 1);
		}

	}

	/**
	 * When purchased, only an info dialog shows. Otherwise, agreeing creates the billing objects
	 * and checks in-app support. Only if it is supported does it request the pro item and restore
	 * transactions. A purchase is only recorded when DrivePurchaseObserver sees it.
	 */
	private class OnCategoryVersionClicked implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (PreferenceUtil.isPurchased(MainActivity.this)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setTitle(R.string.title_purchased);
				builder.setMessage(R.string.msg_purchased);
				builder.setPositiveButton(R.string.btn_close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
				builder.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setTitle(R.string.title_unpurchased);
				builder.setMessage(R.string.msg_unpurchased);
				builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						initPurchaseObjs();
						boolean billingSupported = mBillingService.checkBillingSupported("inapp");
						if (billingSupported) {
							mBillingService.requestPurchase("com.dalmevik.drive.pro", "inapp", null);
							mBillingService.restoreTransactions();
						}
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		}

	}

	/**
	 * Only onPurchaseStateChange acts: a PURCHASED state for the pro item stores the purchase and
	 * posts a notification. Other states and items, and the other three callbacks, are ignored.
	 */
	private class DrivePurchaseObserver extends PurchaseObserver {

		public DrivePurchaseObserver(Activity activity, Handler handler) {
			super(activity, handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
				long purchaseTime, String developerPayload) {
			if (purchaseState == Consts.PurchaseState.PURCHASED && "com.dalmevik.drive.pro".equals(itemId)) {
				PreferenceUtil.setPurchased(MainActivity.this);
				NotificationUtil.notifyPurchased(MainActivity.this);
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
		}
	}

	/**
	 * Returns null when no name is stored or no device account has that exact name. Otherwise it
	 * returns the first account whose name matches.
	 */
	private Account getCurrentAccount() {
		GoogleAccountManager accountManager = new GoogleAccountManager(this);
		Account[] accounts = accountManager.getAccounts();
		Account account = null;
		String accountName = PreferenceUtil.getAccountNameFromStore(this);
		if (accountName.length() > 0) {
			for (int i = 0; i < accounts.length; i++) {
				if (accountName.equals(accounts[i].name)) {
					account = accounts[i];
					break;
				}
			}
		}
		return account;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, the counterpart of onStop tearing down
		// receivers.
		checkRefresh();
	}

	/**
	 * In a local list, back pops one parent directory, and an empty stack returns home. In a Drive
	 * list, any folder depth goes straight back to a top list and clears the stack. For example,
	 * root, then A, then B gives stack [A, B], and back shows the root. Folders opened from a
	 * category return to the Drive root, and Shared returns to the shared list.
	 */
	@Override
	public void onBackPressed() {
		if (display_status_view == DisplayView.List) {
			if (display_status_content == DisplayContent.Local_File) {
				if (displayStack != null && displayStack.size() > 0) {
					File file = (File) displayStack.pop();
					localAdapter.setFile(file);
				} else {
					display_status_content = -1;
					setSelectedTab(DisplayView.Home);
				}
			} else {
				if (displayStack != null && displayStack.size() > 0) {
					displayStack.removeAllElements();
					if (display_status_content == DisplayContent.Drive_Shared) {
						queryHandler.startQuery(0, null, Constants.URI_Files, FileUtilBean.projection,
								"Labels_Hidden = 0 and Labels_Trashed = 0 and isOwner = 0", null, "FileType ASC");
					} else {
						queryHandler.startQuery(0, null, Constants.URI_Files, FileUtilBean.projection,
								"isRoot = 1 and Labels_Hidden = 0 and Labels_Trashed = 0 and isOwner = 1", null,
								"FileType ASC");
					}
				} else {
					display_status_content = -1;
					setSelectedTab(DisplayView.Home);
				}
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Every registered result receiver is unregistered here, so service results that arrive while
	 * the activity is stopped are not delivered to it. The busy flags those results would clear
	 * are cleared here instead.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (synchronousReceiver != null) {
			unregisterReceiver(synchronousReceiver);
			synchronousReceiver = null;
		}
		isSynchronousing = false;
		btn_refresh.clearAnimation();
		btn_refresh.setImageResource(R.drawable.icon_refresh);
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		isDownloading = false;
		if (uploadReceiver != null) {
			unregisterReceiver(uploadReceiver);
			uploadReceiver = null;
		}
		if (deleteReceiver != null) {
			unregisterReceiver(deleteReceiver);
			deleteReceiver = null;
		}
		// The billing service only exists once initPurchaseObjs has run.
		if (mBillingService != null) {
			mBillingService.unbind();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.listView1) {
			MenuInflater inflater = getMenuInflater();
			// Local_File gets the local menu with an upload item. Any other content gets the Drive
			// menu with a download item.
			if (display_status_content == DisplayContent.Local_File) {
				inflater.inflate(R.menu.context_menu_local, menu);
			} else {
				inflater.inflate(R.menu.context_menu_drive, menu);
			}
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * info.position is a list position, so getItemAtPosition counts the ad header, just as item
	 * clicks do. The Drive menu's download item calls downloadFile directly, without checking
	 * isDownloading or an existing downloaded copy.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean success = true;
		if (display_status_content == DisplayContent.Local_File) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			File file = (File) mainList.getItemAtPosition(info.position);
			if (item.getItemId() == R.id.menu_item_view) {
				viewFileItem(file);
			} else if (item.getItemId() == R.id.menu_item_details) {
				showFileItemDetails(file);
			} else if (item.getItemId() == R.id.menu_item_delete) {
				deleteFileItem(file);
			} else if (item.getItemId() == R.id.menu_item_upload) {
				uploadFile(file);
			} else {
				success = super.onContextItemSelected(item);
			}
		} else {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			Cursor cursor = (Cursor) mainList.getItemAtPosition(info.position);
			if (item.getItemId() == R.id.menu_item_view) {
				viewDriveItem(cursor);
			} else if (item.getItemId() == R.id.menu_item_details) {
				showDriveItemDetails(cursor);
			} else if (item.getItemId() == R.id.menu_item_delete) {
				deleteDriveItem(cursor);
			} else if (item.getItemId() == R.id.menu_item_download) {
				String id = cursor.getString(FileUtilBean.Id);
				download_id = id;
				downloadFile(id);
			} else {
				success = super.onContextItemSelected(item);
			}
		}
		return success;
	}

}

/*
 * Covers what MainActivity and AccountsActivity do apart from any Drive sync: the home screen's
 * first state, choosing an account on first run or later, the free and pro paths through purchase
 * responses, the market chooser and the ad layout. Accounts are added through a helper that takes
 * an optional token. Tests then read started services, started activities, dialogs and stored
 * preferences to see the result.
 */
package com.dalmevik.drive;

import static com.dalmevik.drive.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.adchina.android.ads.views.AdView;
import com.adsmogo.adapters.AdChinaAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.dalmevik.billing.Consts;
import com.dalmevik.billing.ResponseHandler;
import com.dalmevik.drive.ui.AccountsActivity;
import com.dalmevik.drive.ui.MainActivity;
import com.dalmevik.drive.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * The count views that must show the placeholder before any sync.
	 */
	private static final int[] COUNTS = { R.id.category_music_count, R.id.category_video_count,
			R.id.category_picture_count, R.id.category_document_count, R.id.category_other_count };

	private MainActivity start() {
		// setup() takes the activity through create, start and resume, so the first-run checks
		// have already happened.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String label(MainActivity activity, int id, int child) {
		View view = ((ViewGroup) activity.findViewById(id)).getChildAt(child);
		// Reads the text of the child at the given index of a category or tab, where its label
		// sits.
		return ((android.widget.TextView) view).getText().toString();
	}

	@Test
	public void startShowsHomeWithUnknownCountsAndAds() {
		MainActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.category_buttons).getVisibility());
		assertEquals(View.GONE, list(activity).getVisibility());
		for (int id : COUNTS) {
			// Counts show ? until a sync fills them.
			assertEquals("?", text(activity, id));
		}
		assertEquals("Music", label(activity, R.id.category_music, 0));
		assertEquals("Other", label(activity, R.id.category_other, 0));
		assertEquals("Accounts", label(activity, R.id.category_accounts, 0));
		assertEquals("More", label(activity, R.id.category_more, 0));
		assertEquals("Version", label(activity, R.id.category_version, 0));
		assertEquals("Shared", label(activity, R.id.tab_shared, 1));
		assertNotNull(activity.findViewById(R.id.btn_refresh));
		ListView list = list(activity);
		// The free version has one list header; after a purchase the next start has none.
		assertEquals(1, list.getHeaderViewsCount());
		ViewGroup categories = activity.findViewById(R.id.category_buttons);
		// The ad layout is the last child of the category buttons.
		assertTrue(categories.getChildAt(categories.getChildCount() - 1) instanceof AdsMogoLayout);
	}

	@Test
	public void firstRunListsDeviceAccountsAndStoresThePick() {
		addAccount("first@gmail.com", null);
		addAccount("second@gmail.com", "token");
		MainActivity activity = start();
		// The first-run dialog lists the device accounts in order; picking item 1 stores that
		// account and its token and starts the sync service.
		shadowOf(dialog()).clickOnItem(1);
		idle();
		assertEquals("second@gmail.com", PreferenceUtil.getAccountNameFromStore(activity));
		assertEquals("token", PreferenceUtil.getTokenFromStore(activity));
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals("com.dalmevik.drive.service.SynchronousFileService", service.getComponent().getClassName());
	}

	@Test
	public void firstRunWithoutAccountsOpensAccounts() {
		MainActivity activity = start();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// With no account on the device, first run opens the accounts screen instead of a dialog.
		assertEquals(AccountsActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void accountsScreenStoresAnotherAccountAndRaisesRefresh() {
		addAccount("first@gmail.com", null);
		addAccount("second@gmail.com", "second-token");
		PreferenceUtil.setAccountNameToStore(app(), "first@gmail.com");
		PreferenceUtil.setRefresh(app(), false);
		ActivityController<AccountsActivity> controller = Robolectric.buildActivity(AccountsActivity.class).setup();
		ListView accounts = (ListView) controller.get().findViewById(R.id.list_account);
		assertEquals(2, accounts.getCount());
		// The stored account is checked in advance.
		assertEquals(0, accounts.getCheckedItemPosition());
		accounts.setItemChecked(1, true);
		// The new choice is saved on pause, together with the refresh flag.
		controller.pause();
		assertEquals("second@gmail.com", PreferenceUtil.getAccountNameFromStore(app()));
		assertTrue(PreferenceUtil.getRefresh(app()));
		start();
		idle();
		// The next MainActivity start sees the flag, fetches the new account's token and starts a
		// sync.
		assertEquals("second-token", PreferenceUtil.getTokenFromStore(app()));
		assertNotNull(shadowOf(app()).getNextStartedService());

		controller.get().findViewById(R.id.btn_addaccount).performClick();
		Intent add = shadowOf(controller.get()).getNextStartedActivity();
		// Adding an account hands off to the system login screen.
		assertEquals("com.google.android.gsf.login.AccountIntroActivity", add.getComponent().getClassName());
	}

	@Test
	public void versionOffersProUntilAPurchaseIsDelivered() {
		MainActivity activity = start();
		// The purchase check has already been made by the time the activity is up.
		assertTrue(PreferenceUtil.hasCheckedPurchased(activity));
		activity.findViewById(R.id.category_version).performClick();
		assertEquals("Free version", shadowOf(dialog()).getTitle().toString());
		clickButton(AlertDialog.BUTTON_POSITIVE);
		// Confirming the free version dialog only closes it; nothing is bought.
		assertFalse(dialog().isShowing());
		assertFalse(PreferenceUtil.isPurchased(activity));

		ResponseHandler.purchaseResponse(Consts.PurchaseState.CANCELED, "com.dalmevik.drive.pro", 0, null);
		idle();
		// A cancelled purchase response changes nothing.
		assertFalse(PreferenceUtil.isPurchased(activity));
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, "com.dalmevik.drive.pro", 0, null);
		idle();
		assertTrue(PreferenceUtil.isPurchased(activity));
		NotificationManager notifications = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A delivered purchase sets the purchased flag and posts the purchase notification.
		assertEquals(1, shadowOf(notifications).size());

		MainActivity next = start();
		// A start after the purchase drops the list header and shows the pro title.
		assertEquals(0, list(next).getHeaderViewsCount());
		next.findViewById(R.id.category_version).performClick();
		assertEquals("Pro version", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void moreOpensAMarketChooser() {
		MainActivity activity = start();
		// Clears whatever start() launched, so the next read is the chooser.
		shadowOf(activity).getNextStartedActivity();
		activity.findViewById(R.id.category_more).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps an intent whose data uses the market scheme.
		assertEquals("market", market.getData().getScheme());
	}

	@Test
	public void adLayoutShowsABannerThroughAdChina() {
		MainActivity activity = start();
		ViewGroup categories = activity.findViewById(R.id.category_buttons);
		AdsMogoLayout layout = (AdsMogoLayout) categories.getChildAt(categories.getChildCount() - 1);
		// On start the layout is visible and holds one AdView.
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof AdView);

		AdChinaAdapter banner = new AdChinaAdapter(layout, new Ration("banner"));
		banner.handle();
		// handle adds a second AdView at index 1.
		AdView view = (AdView) layout.getChildAt(1);
		// A failed ad hides the whole layout, and finish then removes the added view.
		banner.onFailedToReceiveAd(view);
		assertEquals(View.GONE, layout.getVisibility());
		banner.finish();
		assertEquals(1, layout.getChildCount());

		// With the ad type changed, the ration named full adds no view and the layout stays
		// visible.
		layout.configCenter.setAdType(128);
		new AdChinaAdapter(layout, new Ration("full")).handle();
		assertEquals(1, layout.getChildCount());
		assertEquals(View.VISIBLE, layout.getVisibility());
	}
}

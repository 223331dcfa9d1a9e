/*
 * Lets the user pick which device account the app works with. initResources reads the stored
 * account name through PreferenceUtil, fills a single-choice list with the names
 * GoogleAccountManager reports, and checks the row whose name equals the stored one. The
 * add-account button opens an account setup screen in another package. When the activity pauses, a
 * checked row whose name differs from the stored one is written back along with a refresh flag, so
 * a choice is saved only on leaving the screen.
 */
package com.dalmevik.drive.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.dalmevik.drive.R;
import com.dalmevik.drive.util.PreferenceUtil;

public class AccountsActivity extends Activity {

	ArrayAdapter<String> adapter;
	ListView list;
	Button btn_addaccount;
	/**
	 * Account names in the same order as the list rows, so a checked position indexes straight
	 * into this array.
	 */
	String[] accounts;
	/**
	 * Read from preferences at creation and compared against the checked row in onPause to decide
	 * whether anything changed.
	 */
	String selectedAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accounts);
		initResources();
	}

	private void initResources() {
		selectedAccount = PreferenceUtil.getAccountNameFromStore(this);
		GoogleAccountManager accountManager = new GoogleAccountManager(this);
		Account[] tmpActs = accountManager.getAccounts();
		accounts = new String[tmpActs.length];
		for (int i = 0; i < tmpActs.length; i++) {
			accounts[i] = tmpActs[i].name;
		}
		adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item,
				accounts);
		list = findViewById(R.id.list_account);
		list.setAdapter(adapter);
		list.setItemsCanFocus(true);
		// Single-choice mode is what makes getCheckedItemPosition in onPause return the one picked
		// row.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(new OnListItemClicked());
		btn_addaccount = findViewById(R.id.btn_addaccount);
		btn_addaccount.setOnClickListener(new OnAddAccountBtnClicked());
		// Pre-check the currently stored account
		for (int i = 0; i < accounts.length; i++) {
			// accounts[i] is the receiver, so a null stored name matches nothing and no row starts
			// checked.
			if (accounts[i].equals(selectedAccount)) {
				list.setItemChecked(i, true);
				break;
			}
		}
	}

	private class OnAddAccountBtnClicked implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Names the target component by package and class name rather than by an intent
			// action.
			intent.setClassName("com.google.android.gsf",
					"com.google.android.gsf.login.AccountIntroActivity");
			startActivity(intent);
		}

	}

	private class OnListItemClicked implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> listView, View itemView,
				int position, long id) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// getCheckedItemPosition returns -1 when no row is checked, which the first test rejects;
		// the refresh flag and new name are stored only when the checked name differs from
		// selectedAccount.
		if (list.getCheckedItemPosition() >= 0
				&& list.getCheckedItemPosition() <= accounts.length
				&& !accounts[list.getCheckedItemPosition()]
						.equals(selectedAccount)) {
			PreferenceUtil.setRefresh(this, true);
			PreferenceUtil.setAccountNameToStore(this,
					accounts[list.getCheckedItemPosition()]);
		}

	}
}

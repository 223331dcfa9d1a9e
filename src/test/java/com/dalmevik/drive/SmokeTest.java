package com.dalmevik.drive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.widget.TextView;

import com.dalmevik.drive.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("a@gmail.com", "com.google"));
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("?", ((TextView) a.findViewById(R.id.category_music_count)).getText().toString());
	}
}

/*
 * Checks MenuActivity end to end under Robolectric: its launcher role and nine tiles, sending a
 * user without a session to login, starting the sync service, where each tile and option item
 * leads, opening the chat app, and logout. It also checks the fixed-text screens and the page
 * viewer. Each test reads the intents the activity started from its shadow, in order.
 */
package com.telretro.join_abvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/**
	 * A fixed session id, so the tests can look for it in the URLs the menu builds.
	 */
	private static final String ID = "5b0c7d2e";

	@Test
	public void opensWithNineTilesSendsLoggedOutUserToLoginAndStartsSync() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telretro.join_abvp");
		// MenuActivity must stay the launcher entry of the package.
		assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
		GridView grid = menu.findViewById(R.id.grid);
		assertEquals(9, grid.getAdapter().getCount());
		for (int i = 0; i < 9; i++) {
			// Builds each tile view directly to compare its label with the activity's own label
			// array.
			TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_text);
			assertEquals(menu.web[i], label.getText().toString());
		}
		// The Join button is visible even before anyone logs in.
		assertTrue(menu.findViewById(R.id.join_btn).isShown());
		ShadowActivity shadow = shadowOf(menu);
		// With no session stored, the menu starts LoginActivity first.
		assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(SyncService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void tilesAndMenuOpenTheirPagesWithTheUsersId() {
		new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("ravi", "pw", ID, "a.jpg", "Ravi");
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(menu);
		// Consumes the SyncService start, so only activity starts remain to be read.
		shadow.getNextStartedService();
		// Expected target for tiles 0 to 8; null marks the chat tile, which opens the store page
		// because the app is not installed here.
		String[] screens = { "AboutActivity", "edu_activity", "ChaptersActivity", "UserDetailActivity", "UserDetailActivity", null,
				"UserDetailActivity", "UserDetailActivity", "UserDetailActivity" };
		for (int i = 0; i < 9; i++) {
			menu.grid.performItemClick(null, i, i);
			Intent intent = shadow.getNextStartedActivity();
			if (screens[i] == null) {
				assertEquals("market://details?id=com.technovite.planetchat", intent.getDataString());
				continue;
			}
			assertEquals("com.telretro.join_abvp." + screens[i], intent.getComponent().getClassName());
			if (screens[i].equals("UserDetailActivity")) {
				// Every portal page goes through the login-return path with the user's id and a
				// return URL.
				assertTrue(intent.getStringExtra("URL").startsWith("http://portal.example/Account/GetReturnLogin/" + ID + "?rURL="));
			}
		}
		// Each of the nine clicks started exactly one activity.
		assertNull(shadow.getNextStartedActivity());

		shadow.clickMenuItem(R.id.helpline);
		assertEquals(HelplineActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		shadow.clickMenuItem(R.id.website);
		// The website item reuses the page viewer and passes the site in its "URL" extra.
		assertEquals("http://www.site.example/", shadow.getNextStartedActivity().getStringExtra("URL"));
		shadow.clickMenuItem(R.id.action_contact);
		assertEquals("mailto:contact@mail.example", shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void chatOpensTheInstalledApp() {
		ComponentName chat = new ComponentName("com.technovite.planetchat", "com.technovite.planetchat.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers a launcher activity for the chat package, so the package manager can give a
		// launch intent for it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, filter);
		// Only constructed, not set up, so onCreate has not run and no login or sync start is
		// queued.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).get();

		// openApp returns true when the package has a launch intent and starts that activity.
		assertTrue(MenuActivity.openApp(menu, "com.technovite.planetchat"));
		assertEquals(chat, shadowOf(menu).getNextStartedActivity().getComponent());
	}

	@Test
	public void logoutClearsTheSessionAndOpensLogin() {
		SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
		session.createLoginSession("ravi", "pw", ID, "a.jpg", "Ravi");
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

		shadowOf(menu).clickMenuItem(R.id.action_logout);
		assertFalse(session.isLoggedIn());
		// Read from the application's shadow, since the login start is looked up there rather than
		// on the menu.
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// CLEAR_TOP removes activities above the login screen when one is already on the back
		// stack.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void screensShowTheirContent() {
		Class<?>[] screens = { AboutActivity.class, edu_activity.class, ChaptersActivity.class, HelplineActivity.class };
		int[] texts = { R.string.about_text, R.string.views_text, R.string.chapters_text, R.string.helpline_text };
		TextView text = null;
		for (int i = 0; i < screens.length; i++) {
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			// Each of these screens has a single TextView as the root of its content view.
			text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(screen.getString(texts[i]), text.getText().toString());
		}
		// After the loop this is the helpline text, whose first link must be a phone link.
		assertTrue(text.getUrls()[0].getURL().startsWith("tel:"));

		Intent page = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
				.putExtra("URL", "http://portal.example/UserInfo/Index/42").putExtra("Type", "EVENTS");
		UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, page).setup().get();
		assertEquals("http://portal.example/UserInfo/Index/42", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		// The "Type" extra became the title.
		assertEquals("EVENTS", detail.getTitle().toString());
	}
}

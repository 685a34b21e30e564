/*
 * Drives LoginActivity against a local portal stub holding one account, typing into the real
 * fields and clicking the real button. The first test checks that a good pair stores the session
 * without the password, clears stored members and reaches a menu that uses the id. The second test
 * checks that an empty field sends nothing and a wrong password leaves no session.
 */
package com.telretro.join_abvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.telretro.join_abvp.Model.UserDetails;
import com.telretro.join_abvp.helper.DatabaseHelper;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	PortalStub portal;
	/**
	 * JUnit makes a new instance per test, so each test gets its own activity and session object.
	 */
	SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
	LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

	@Before
	public void startPortal() throws Exception {
		portal = PortalStub.start();
		// Arguments are user name, password, UserInfoId, full name and the relative avatar path
		// the stub returns.
		portal.addAccount("ravi", "secret", "5b0c7d2e", "Ravi Kumar", "UserFiles/Avatar/ravi.jpg");
	}

	private void logIn(String userName, String password) {
		((EditText) login.findViewById(R.id.user_name)).setText(userName);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void goodPairGivesASessionThatTheMenuUses() throws Exception {
		// A member stored before login; the test later checks that a successful login removes it.
		new DatabaseHelper(login).AddUserDetail(new UserDetails("old", "Someone Before", "", ""));
		logIn("ravi", "secret");
		// Waits for LoginUser and runs its onPostExecute.
		Await.tasks();
		assertTrue(login.isFinishing());

		HashMap<String, String> user = session.getUserDetails();
		assertEquals("5b0c7d2e", user.get(SessionManager.KEY_USER_INFO_ID));
		assertEquals("http://portal.example/UserFiles/Avatar/ravi.jpg", user.get(SessionManager.KEY_USER_AVATAR_URL));
		assertEquals("Ravi Kumar", user.get(SessionManager.KEY_USER_FULL_NAME));
		// The password may be passed to the session but must not end up in the shared preferences.
		assertFalse(login.getSharedPreferences("TelretroPref", 0).getAll().containsValue("secret"));
		assertTrue(new DatabaseHelper(login).getAllUserDetail().isEmpty());
		assertEquals(MenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Tile 4 is one of those that open a portal page through the login-return path.
		menu.grid.performItemClick(null, 4, 4);
		// The id returned at login is the one the menu puts into portal URLs.
		assertTrue(shadowOf(menu).getNextStartedActivity().getStringExtra("URL").contains("/GetReturnLogin/5b0c7d2e?"));
	}

	@Test
	public void wrongPairOrEmptyFieldGivesAMessageAndNoSession() throws Exception {
		logIn("ravi", "");
		assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());
		// No request is sent, because the field check happens before any task starts.
		assertTrue(portal.requests.isEmpty());

		logIn("ravi", "wrong");
		Await.tasks();
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		// The stub refuses the pair, the JSON parse fails, and nothing is saved.
		assertFalse(session.isLoggedIn());
		assertFalse(login.isFinishing());
	}
}

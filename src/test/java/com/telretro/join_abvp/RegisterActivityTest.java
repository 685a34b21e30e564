/*
 * Walks through registering a member from the menu's Join button against a portal stub with a
 * stored session, then the referred-member list that follows. The list shows stored rows at once,
 * adds fetched members once the fetch finishes, adds no duplicates when opened again, and opens a
 * member's portal page on tap. An empty name must send nothing.
 */
package com.telretro.join_abvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telretro.join_abvp.Model.UserDetails;
import com.telretro.join_abvp.helper.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	/**
	 * The logged-in user's id; the stub files members under it.
	 */
	static final String ID = "5b0c7d2e";
	PortalStub portal;

	@Before
	public void logIn() throws Exception {
		portal = PortalStub.start();
		// Stores a session directly, so the menu and the register screen find a logged-in user
		// without a login request.
		new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("ravi", "secret", ID, "a.jpg", "Ravi");
	}

	// registers a member from the menu's Join button and gives the screen it opens
	private Intent register(String fullName, String detail) throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.join_btn).performClick();
		// Builds RegisterActivity from the intent the Join button started, as the app would open
		// it.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		((EditText) register.findViewById(R.id.user_full_name)).setText(fullName);
		((EditText) register.findViewById(R.id.user_detail)).setText(detail);
		register.findViewById(R.id.register_btn).performClick();
		// Waits for RegisterUser and its onPostExecute, which may start the list screen.
		Await.tasks();
		// Null when no activity was started, as with an empty name.
		return shadowOf(register).getNextStartedActivity();
	}

	@Test
	public void registersAMemberUnderTheUserAndOpensTheList() throws Exception {
		Intent next = register("Asha Rao", "B.Sc, Pune");
		assertEquals(1, portal.members(ID).size());
		// Index 1 of a stub member row is the full name, index 2 the detail, index 0 the new id.
		assertEquals("Asha Rao", portal.members(ID).get(0)[1]);
		assertEquals("B.Sc, Pune", portal.members(ID).get(0)[2]);
		assertEquals("Member registered", ShadowToast.getTextOfLatestToast());
		assertEquals(ReferdUserList.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void emptyNameSendsNothing() throws Exception {
		// A single space is trimmed to empty, so no screen opens.
		assertEquals(null, register(" ", "detail"));
		assertEquals("Please enter the member's full name", ShadowToast.getTextOfLatestToast());
		// The check happens before any task, so the stub saw no request at all.
		assertTrue(portal.requests.isEmpty());
	}

	@Test
	public void listShowsStoredMembersThenFetchedOnesOnceAndOpensTheirPage() throws Exception {
		// A member already in the local database, shown before any fetch.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).AddUserDetail(new UserDetails("stored1", "Stored Member", "", ""));
		Intent next = register("Asha Rao", "B.Sc, Pune");
		String newId = portal.members(ID).get(0)[0];

		ReferdUserList list = Robolectric.buildActivity(ReferdUserList.class, next).setup().get();
		ListView view = list.findViewById(R.id.new_user_list);
		// The stored member is shown before the fetch completes.
		assertEquals("Stored Member", name(view.getAdapter(), 0, view));
		// Lets the fetch of this user's members finish and hand its rows to the adapter.
		Await.tasks();
		assertEquals(2, view.getAdapter().getCount());
		assertEquals("Asha Rao", name(view.getAdapter(), 1, view));
		// The fetch is a POST carrying the referrer id in its path.
		assertTrue(portal.requests.contains("POST /AndroidApp/GetReferedUser/" + ID));

		ReferdUserList again = Robolectric.buildActivity(ReferdUserList.class, next).setup().get();
		Await.tasks();
		// Opening the list again and fetching again still gives two rows, so members already
		// stored are not added twice.
		assertEquals(2, again.referedUserAdapter.getCount());
		// The database keeps exactly the stored member and the fetched one.
		assertEquals(2, new DatabaseHelper(list).getAllUserDetail().size());

		view.getAdapter().getView(1, null, view).performClick();
		// The tap's work runs on a thread of its own, so the test polls instead of using the
		// AsyncTask queue.
		Await.until(() -> shadowOf(list).peekNextStartedActivity() != null);
		// The page opened is the new member's portal page, ending in the id the stub gave it.
		assertTrue(shadowOf(list).getNextStartedActivity().getStringExtra("URL").endsWith("/UserInfo/Index/" + newId));
	}

	private static String name(ListAdapter adapter, int position, ListView parent) {
		return ((TextView) adapter.getView(position, null, parent).findViewById(R.id.user_full_name)).getText().toString();
	}
}

/*
 * Runs SyncService against a portal stub with one status item. It checks that a pass stores new
 * items newest first, formats their names and dates, marks each item synced on the portal,
 * broadcasts each one, and posts a single notification. A later pass must add nothing, an offline
 * device must send nothing, and the notification must open a feed that grows while shown.
 */
package com.telretro.join_abvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telretro.join_abvp.Model.FeedModel;
import com.telretro.join_abvp.helper.DatabaseHelper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
	PortalStub portal;
	/**
	 * Robolectric's application, shared by the database, the broadcast shadow and the notification
	 * shadow.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startPortal() throws Exception {
		portal = PortalStub.start();
		// Arguments appear to be graph id, post id, lower-case user name, description, item type
		// and post time in epoch milliseconds.
		portal.addFeedItem("g1", "p1", "ravi kumar", "Meeting at noon", "PLANETFEED_STATUS", 1418716800000L);
	}

	// the service as MenuActivity starts it; returns once its first pass is done
	private void startSync() throws Exception {
		// Creates the service and delivers one start with flags 0 and start id 1.
		Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
		// Waits for the first pass's AsyncTask work and its main-thread follow-up.
		Await.tasks();
	}

	// the pass that the last one scheduled, one second after it
	private void nextPass() throws Exception {
		// Moves the paused looper's clock forward one second, so the delayed next pass gets posted
		// and its task starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Await.tasks();
	}

	@Test
	public void storesNewItemsBroadcastsNotifiesAndMarksThemSynced() throws Exception {
		// Fixes the zone, so 1418716800000 (08:00 UTC) formats as 13:30 local.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		// Posted one hour after the status item (1418720400000 minus 1418716800000 is 3600000 ms),
		// so it sorts first.
		portal.addFeedItem("g2", "p2", "asha rao", "Photos of the camp", "PLANETFEED_PHOTO", 1418720400000L);
		startSync();

		List<FeedModel> feeds = new DatabaseHelper(app).getAllFeeds();
		assertEquals(2, feeds.size());
		FeedModel photo = feeds.get(0), status = feeds.get(1);
		// The lower-case name from the portal is stored capitalised word by word.
		assertEquals("Ravi Kumar", status.getUserName());
		assertEquals("16 Dec 2014 01:30 PM", status.getPostDate());
		// Status items have no item URL; photo items get the portal's item path with their graph
		// id.
		assertNull(status.getGraphItemURL());
		// The avatar path comes from the raw user name, spaces included.
		assertEquals("http://portal.example/UserFiles/Avatar/ravi kumar.jpg", status.getAvatarURL());
		assertEquals("Asha Rao", photo.getUserName());
		assertEquals("http://portal.example/Planetfeed/Item/g2", photo.getGraphItemURL());
		// Each stored item's post id is reported back to the portal, in the order stored.
		assertEquals(Arrays.asList("p1", "p2"), portal.synced);
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals(2, broadcasts.size());
		assertEquals("REFRESH_MESSAGE", broadcasts.get(1).getAction());
		// The last broadcast names the newest item by graph id, which is what FeedActivity looks
		// up.
		assertEquals("g2", broadcasts.get(1).getStringExtra("id"));
		List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// One notification for the whole pass, carrying the newest item's text.
		assertEquals(1, notifications.size());
		assertEquals("Photos of the camp", notifications.get(0).extras.getString(Notification.EXTRA_TEXT));

		nextPass();
		// The second pass queried the feed again but stored nothing and marked nothing new,
		// because both items were already stored.
		assertEquals(2, portal.requests.stream().filter(r -> r.contains("/EntityFeed/")).count());
		assertEquals(2, new DatabaseHelper(app).getAllFeeds().size());
		assertEquals(2, portal.synced.size());
	}

	@Test
	public void offlineSyncSendsNothing() throws Exception {
		// With no active network, the connectivity check returns false before any request.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		startSync();
		assertTrue(portal.requests.isEmpty());
		assertTrue(new DatabaseHelper(app).getAllFeeds().isEmpty());
	}

	@Test
	public void notificationOpensTheFeedWhichGrowsAsItemsArrive() throws Exception {
		startSync();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// The notification's PendingIntent holds a stack of intents; the last one is the screen it
		// opens.
		Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
		FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, stack[stack.length - 1]).setup().get();
		ListView list = feed.findViewById(R.id.feed_list);
		// Only the seeded status item is stored at this point.
		assertEquals(1, list.getAdapter().getCount());

		portal.addFeedItem("g2", "p2", "asha rao", "Photos of the camp", "PLANETFEED_PHOTO", 1418720400000L);
		// The next pass stores the new photo item and broadcasts its id while the feed is resumed.
		nextPass();
		assertEquals(2, list.getAdapter().getCount());
		TextView top = list.getAdapter().getView(0, null, list).findViewById(R.id.graph_item_description);
		// The new item was inserted at the top of the list.
		assertEquals("Photos of the camp", top.getText().toString());
	}
}

/*
 * Loads every stored feed item into an ArrayAdapter once in onCreate, then, while in front,
 * listens for the "REFRESH_MESSAGE" broadcast and pulls each item it names from the database to
 * the top. The database helper and adapter are shared by onCreate, the row builder and the
 * receiver. Each row shows author, description and post date.
 */
package com.telretro.join_abvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telretro.join_abvp.Model.FeedModel;
import com.telretro.join_abvp.helper.DatabaseHelper;

// The synced feed, newest first; grows while shown as SyncService stores new items
public class FeedActivity extends ActionBarActivity {
	/**
	 * Created in onCreate on the application context, before the receiver can be registered in
	 * onResume.
	 */
	DatabaseHelper db;
	ArrayAdapter<FeedModel> adapter;

	// puts the item(s) SyncService has just stored at the top
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Looks up the stored rows for the broadcast's "id" extra; inserting each at 0 means
			// several rows with that id end up in reverse of the returned order.
			for (FeedModel feed : db.getFeedByGraphId(intent.getStringExtra("id"))) {
				adapter.insert(feed, 0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed);
		db = new DatabaseHelper(getApplicationContext());
		// Backed by the list getAllFeeds returns, so insert at 0 changes what the ListView shows
		// at once.
		adapter = new ArrayAdapter<FeedModel>(this, R.layout.feed_row, db.getAllFeeds()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when one is given and overwrites all three texts, so no
				// stale text remains.
				View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.feed_row, parent, false);
				FeedModel feed = getItem(position);
				((TextView) row.findViewById(R.id.user_name)).setText(feed.getUserName());
				((TextView) row.findViewById(R.id.graph_item_description)).setText(feed.getGraphItemDescription());
				((TextView) row.findViewById(R.id.post_date)).setText(feed.getPostDate());
				return row;
			}
		};
		((ListView) findViewById(R.id.feed_list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed, so onReceive never touches the adapter when the screen is
		// not in front.
		registerReceiver(refreshReceiver, new IntentFilter("REFRESH_MESSAGE"));
	}

	@Override
	protected void onPause() {
		// Must pair with the register in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(refreshReceiver);
		super.onPause();
	}
}

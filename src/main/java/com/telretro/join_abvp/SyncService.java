/*
 * Runs a background loop that polls a portal feed endpoint and stores feed items not yet in the
 * local database. For each new item it broadcasts a refresh, posts a notification and tells the
 * server the item is synced. onStartCommand opens the database and starts SyncEntityFeeds, whose
 * onPostExecute schedules a fresh task one second later, so polling continues while the process
 * lives. New items are recognised by GraphID against rows already stored. Network and parse errors
 * are swallowed, so a failed round simply waits for the next.
 */
package com.telretro.join_abvp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.telretro.join_abvp.Model.FeedModel;
import com.telretro.join_abvp.helper.DatabaseHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncService extends Service {
	DatabaseHelper db;
	FeedActivity feed;
	@Override
    public void onCreate()
    {
		super.onCreate(); 
    }
	@Override
    public void onDestroy() 
    {
		super.onDestroy();
           
    }
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
		
		// A new DatabaseHelper is created on every start command and replaces the previous one.
		db = new DatabaseHelper(getApplicationContext());
		feed = new FeedActivity();
		new SyncEntityFeeds().execute();
		return super.onStartCommand(intent, flags, startId);   		
      
    }
	@Override
    public IBinder onBind(Intent arg0)
    {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }
	 
	//making feed synced TelretroServices
	private void makeFeedSynced(String id) {
		try {
			//Webservice URL for marking a feed as synced
			URL url = new URL("http://portal.example/AndroidApp/MakeFeedSynced/"+id);
			//Sends the request to the webservice
			url.openConnection().getInputStream().close();
		} catch (Exception e) {} 
	}
	 
	 //Syncing enity feed
	public class SyncEntityFeeds extends AsyncTask<String, Integer, Boolean> {
		protected void onPreExecute() {}

		@Override
		protected Boolean doInBackground(String... params) {
			if (Config.isInternetOn(getApplicationContext())) {
				BufferedReader reader = null;
				try {
					//Webservice URL of entity feed
					URL url = new URL("http://portal.example/APIs/Message.svc/EntityFeed/246245dd-01e4-e311-afa5-eca86bf6cf86");
					URLConnection jc = url.openConnection();
					reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
					// Only the first line is parsed, so the response must arrive as a single line
					// of JSON; otherwise parsing fails and the whole round is dropped.
					String line = reader.readLine();
					JSONObject jsonResponse = new JSONObject(line);
					JSONArray jsonArray = jsonResponse.getJSONArray("EntityFeedResult");
					// loop a json array
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject row = (JSONObject) jsonArray.get(i);
						// getting objects from json
						String graphId = row.getString("GraphID");
						// collecting the graph ids already stored
						ArrayList<String> graphIdArray = new ArrayList<String>();
						// getting all feeds from database
						List<FeedModel> feedlist = db.getAllFeeds();
						for (FeedModel feed : feedlist) {
							graphIdArray.add(feed.getGraphID());
						}
						if (!graphIdArray.contains(graphId)) {
							String planetFeedId = row.getString("PlanetFeedId");
							String userFullName = Config.capitalizeString(row.getString("UserName"));
							String userAvatarURL = "http://portal.example/" + row.getString("AvatarURL");
							String graphItemDescription = row.getString("GraphItemDescription");
							String graphItemURL = row.getString("GraphItemURL");
							String itemType = row.getString("ItemType");
							String postDate = Config.ParseJSONDateTime(row.getString("PostDate"));
							int commentCount = row.getInt("CommentCount");
							int countPositiveReactions = row.getInt("CountPositiveReactions");
							int countNegativeReactions = row.getInt("CountNegativeReactions");
							// Status posts get no link; every other item type gets its relative
							// GraphItemURL prefixed with the portal base.
							if (row.getString("ItemType").contains("PLANETFEED_STATUS")) {
								graphItemURL = null;
							} else {
								graphItemURL = "http://portal.example/" + graphItemURL;
							}

							FeedModel feedModel = new FeedModel();
							feedModel.setUserName(userFullName);
							feedModel.setAvatarURL(userAvatarURL);
							feedModel.setGraphItemDescription(graphItemDescription);
							feedModel.setGraphItemURL(graphItemURL);
							feedModel.setGraphID(graphId);
							feedModel.setItemType(itemType);
							feedModel.setPostDate(postDate);
							feedModel.setCommentCount(commentCount);
							feedModel.setCountPositiveReactions(countPositiveReactions);
							feedModel.setCountNegativeReactions(countNegativeReactions);
							Log.d("============Login Credentials====", row.getString("UserName"));
							//adding feeds
							db.AddFeeds(feedModel);

							// The broadcast action "REFRESH_MESSAGE" carries the new GraphID, so
							// listening screens can reload.
							Intent refreshIntent = new Intent("REFRESH_MESSAGE");
							refreshIntent.putExtra("id", graphId);
							sendBroadcast(refreshIntent);
							displayNotificationMessage(graphItemDescription);
							// Marked only after the row is stored locally and the notification is
							// posted.
							makeFeedSynced(planetFeedId);

						}
					}
				} 
				catch (Exception e) {}
				finally {
					try { if (reader != null) reader.close(); } catch (Exception e) {}
				}
			}
			return true;
		}

		protected void onProgressUpdate(Integer... progress) {}

		@Override
		protected void onPostExecute(Boolean status) {
			// onPostExecute runs on the main thread, so this Handler posts there; the next task
			// starts about 1000 ms later.
			Handler handler = new Handler();
			//Start the sync again one second after it finishes
			handler.postDelayed(new Runnable() {
				public void run() {
					new SyncEntityFeeds().execute();
				}
			}, 1000);
		}
	}
	//Notification received when messaage is synced.
	private void displayNotificationMessage(String message) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		Bitmap bitmap = BitmapFactory.decodeFile("http://images.example/UserFiles/Images/X50/1cQoghp6Z46ccv27uquality_50.jpg");
		//notification icon
		mBuilder.setSmallIcon(R.drawable.abvp_logo);
		mBuilder.setLargeIcon(bitmap);
		mBuilder.setContentTitle("ABVP Feed");
		mBuilder.setContentText(message);
		// The pattern waits 500 ms and then vibrates for 500 ms.
		mBuilder.setVibrate(new long[] { 500, 500 });
		// Red light, 3000 ms on and 3000 ms off.
		mBuilder.setLights(Color.RED, 3000, 3000);
		mBuilder.setAutoCancel(true);
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			//Setting sound to notification
			mBuilder.setSound(notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    Intent resultIntent= new Intent (this,FeedActivity.class);
	    resultIntent.putExtra("UserInfoId","246245dd-01e4-e311-afa5-eca86bf6cf86");
	    
	    // The back stack is built from FeedActivity's declared parent, so Back from the
	    // notification returns to that parent.
	    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
	    stackBuilder.addParentStack(FeedActivity.class);
	    
	    stackBuilder.addNextIntent(resultIntent);
	    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
	    // each time.
	    PendingIntent resultPendingIntent =
	            stackBuilder.getPendingIntent(
	                0,
	                PendingIntent.FLAG_UPDATE_CURRENT
	            );
	    mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 100: each new feed notification replaces the previous one, so only the latest
		// description is shown.
		mNotificationManager.notify(100, mBuilder.build());
	}

}

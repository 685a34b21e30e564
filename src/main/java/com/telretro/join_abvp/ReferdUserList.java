/*
 * Lists referred users: rows cached in the local database are shown first, then a background task
 * fetches the login user's referred users from the portal, stores the new ones and refreshes the
 * list. CustomListViewValuesArr is the shared backing list: setListData and GetReferedUsers both
 * fill it, and ReferedUserAdapter shows it and calls back onItemClick with a row position. Tapping
 * a row opens that user's portal page in UserDetailActivity behind a progress dialog that
 * messageHandler dismisses. The login user's info id comes from SessionManager in onCreate and
 * goes into the fetch URL.
 */
package com.telretro.join_abvp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.telretro.join_abvp.Model.UserDetails;
import com.telretro.join_abvp.helper.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferdUserList extends ActionBarActivity {

	ListView list;
	ReferedUserAdapter referedUserAdapter;
	/**
	 * Set to this activity in onCreate and passed to the adapter as its owner, through which rows
	 * call back onItemClick.
	 */
	public ReferdUserList CustomListView = null;
	/**
	 * Order is database rows first, then server rows appended in response order; positions passed
	 * to onItemClick index this list.
	 */
	public ArrayList<UserDetails> CustomListViewValuesArr = new ArrayList<UserDetails>();
	private ProgressDialog progressDialog;
	DatabaseHelper db;
	String loginUserInfoId;
	SessionManager session;

	// dismisses the progress dialog once the detail screen is launched
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referd_user_list);
		// Both policies detect every check but only log violations, so nothing here crashes on a
		// violation.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.orange));
	    }
		db = new DatabaseHelper(getApplicationContext());
		session = new SessionManager(getApplicationContext());
		HashMap<String, String> user = session.getUserDetails();
		// receiving login user info id
		loginUserInfoId = user.get(SessionManager.KEY_USER_INFO_ID);
		CustomListView = this;
		/******** Take some data in Arraylist ( CustomListViewValuesArr ) ***********/

		Resources res = getResources();
		list = (ListView) findViewById(R.id.new_user_list);

		// The adapter gets the same list object that later code appends to, and updateResults is
		// called with it after each change.
		referedUserAdapter = new ReferedUserAdapter(CustomListView, CustomListViewValuesArr, res, getApplicationContext());
		list.setAdapter(referedUserAdapter);
		// Runs after setAdapter so referedUserAdapter exists when setListData calls updateResults.
		setListData();
	}

	public void setListData() {
		List<UserDetails> allUserDetail = db.getAllUserDetail();
		for (UserDetails userDetail : allUserDetail) {
			CustomListViewValuesArr.add(userDetail);
		}
		// setListData is called from onCreate on the main thread, so runOnUiThread runs this
		// update at once and cached rows appear before the network fetch.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				referedUserAdapter.updateResults(CustomListViewValuesArr);
			}
		});
		// fetch the refered users from the server

		new GetReferedUsers().execute();
		db.close();
	}

	/**** Called when onClick Item in ListView ****/

	public void onItemClick(int mPosition) {

		// mPosition indexes the same list the adapter displays, so positions line up with rows.
		final UserDetails tempValues = CustomListViewValuesArr.get(mPosition);
		// With no connection the tap does nothing and no dialog is shown.
		if (Config.isInternetOn(getApplicationContext())) {
			// Dialog initiation
			progressDialog = ProgressDialog.show(ReferdUserList.this, "", "Please wait..");
			new Thread() {
				public void run() {
					Intent intent = new Intent(ReferdUserList.this, UserDetailActivity.class);
					intent.putExtra("URL", "http://portal.example//UserInfo/Index/" + tempValues.getUserInfoId());
					startActivity(intent);
					// Sent once startActivity returns, so the dialog is dismissed on the main
					// thread through messageHandler.
					messageHandler.sendEmptyMessage(0);
				}
			}.start();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_referd_user_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.action_add_member) {
			Intent intent = new Intent(ReferdUserList.this, RegisterActivity.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	public class GetReferedUsers extends AsyncTask<String, Void, Boolean> {
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Offline, the task does nothing and still reports true.
			if (Config.isInternetOn(getApplicationContext())) {
				String jSONString = "";

				HttpClient myClient = new DefaultHttpClient();

				HttpPost myConnection = new HttpPost("http://portal.example//AndroidApp/GetReferedUser/" + loginUserInfoId);

				try {
					HttpResponse myResponse = myClient.execute(myConnection);

					// If execute throws, jSONString stays "", new JSONArray("") then throws a
					// JSONException caught below, and no rows are added.
					jSONString = EntityUtils.toString(myResponse.getEntity(), "UTF-8");

				} catch (ClientProtocolException ex) {
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				try {
					// parse the refered users and store the new ones

					JSONArray jArray = new JSONArray(jSONString);

					// The stored ids are re-read from the database for every element. A user added
					// earlier in this loop therefore counts as known, so a UserInfoId repeated in
					// one response is stored once.
					for (int i = 0; i <= jArray.length() - 1; ++i) {
						ArrayList<String> referedUserInfoId = new ArrayList<String>();
						List<UserDetails> allUserDetail = db.getAllUserDetail();
						for (UserDetails userDetail : allUserDetail) {
							referedUserInfoId.add(userDetail.getUserInfoId());
						}

						JSONObject jObject = jArray.getJSONObject(i);
						String userInfoId = jObject.getString("UserInfoId");
						Log.d("ChatThreadSync", "referedUserInfoId = " + referedUserInfoId + " userInfoId = " + userInfoId);
						if (!referedUserInfoId.contains(userInfoId)) {
							// Pulls items from the array
							UserDetails referedUser = new UserDetails();
							// AvatarURL arrives as a relative path and is prefixed with the portal
							// base.
							String userAvatarURL = "http://portal.example/" + jObject.getString("AvatarURL");
							Log.d("ChatThreadSync", "Syncing refered User = " + userAvatarURL);
							referedUser.setUserInfoId(userInfoId);
							referedUser.setUserAvatarURL(userAvatarURL);
							referedUser.setUserFullName(jObject.getString("UserFullName"));
							referedUser.setUserDetail(jObject.getString("UserDetail"));
							db.AddUserDetail(referedUser);
							CustomListViewValuesArr.add(referedUser);

						} else {
							Log.d("ChatThreadSync", "Thread exist");
						}

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			// Always true; network and parse failures are only printed.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean status) {
			// onPostExecute already runs on the main thread; this redraws the list with the rows
			// appended in doInBackground.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					referedUserAdapter.updateResults(CustomListViewValuesArr);
				}
			});
		}

	}

}

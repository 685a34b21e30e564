/*
 * Reads the logged-in user's id from the session once in onCreate, then registers a new member
 * under that id. The name must be non-empty after trimming; the name and the free-text detail are
 * posted as a UTF-8 form on an AsyncTask. A JSON reply holding UserInfoId counts as success, shows
 * a toast, opens the referred-member list and closes this screen.
 */
package com.telretro.join_abvp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

// Registers a member, referred by the logged-in user
public class RegisterActivity extends ActionBarActivity {
	EditText user_full_name, user_detail;
	Button register_btn;
	/**
	 * Read once in onCreate and used only to build the request path, so a later logout does not
	 * change a screen that is already open.
	 */
	String loginUserInfoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		SessionManager session = new SessionManager(getApplicationContext());
		// Becomes the last path segment of the register request, identifying the referrer.
		loginUserInfoId = session.getUserDetails().get(SessionManager.KEY_USER_INFO_ID);
		user_full_name = (EditText) findViewById(R.id.user_full_name);
		user_detail = (EditText) findViewById(R.id.user_detail);
		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The name is trimmed, so " " counts as empty; the detail is sent untrimmed and
				// may be empty.
				String userFullName = user_full_name.getText().toString().trim();
				if (userFullName.isEmpty()) {
					Toast.makeText(getApplicationContext(), "Please enter the member's full name", Toast.LENGTH_LONG).show();
				} else {
					// params[0] is the full name, params[1] the detail, in the order
					// doInBackground reads them.
					new RegisterUser().execute(userFullName, user_detail.getText().toString());
				}
			}
		});
	}

	/**
	 * Returns whether the portal accepted the member; the result is read on the main thread in
	 * onPostExecute.
	 */
	public class RegisterUser extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			HttpClient myClient = new DefaultHttpClient();

			// A new client per attempt; the referrer id is in the path, not in the form.
			HttpPost myConnection = new HttpPost("http://portal.example/AndroidApp/Register/" + loginUserInfoId);

			try {
				List<NameValuePair> form = new ArrayList<NameValuePair>();
				form.add(new BasicNameValuePair("UserFullName", params[0]));
				form.add(new BasicNameValuePair("UserDetail", params[1]));
				// UTF-8 keeps non-ASCII names intact in the urlencoded body.
				myConnection.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
				HttpResponse myResponse = myClient.execute(myConnection);

				// the new member's id; a refused registration answers with no JSON object
				new JSONObject(EntityUtils.toString(myResponse.getEntity(), "UTF-8")).getString("UserInfoId");
				// The id's value is not kept; only its presence counts.
				return true;
			} catch (Exception ex) {
				// Network errors, a non-JSON body and a missing key all end here as false.
				ex.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean status) {
			if (status) {
				Toast.makeText(getApplicationContext(), "Member registered", Toast.LENGTH_LONG).show();
				// Opens the referred-member list, which can then show the new member.
				startActivity(new Intent(RegisterActivity.this, ReferdUserList.class));
				// Closes the form, so Back from the list does not reopen it with the old input.
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Registration failed", Toast.LENGTH_LONG).show();
			}
		}
	}
}

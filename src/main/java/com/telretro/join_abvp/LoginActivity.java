/*
 * Checks that both login fields are filled on the main thread, then posts them as a UTF-8 form on
 * an AsyncTask. A JSON reply with UserInfoId, AvatarURL and UserFullName creates the session,
 * clears the stored referred members, opens MenuActivity and closes this screen. Any failure,
 * whether network, non-JSON body or missing key, ends in the same wrong-credentials toast.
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

import com.telretro.join_abvp.helper.DatabaseHelper;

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

public class LoginActivity extends ActionBarActivity {
	EditText user_name, password;
	Button login_btn;
	/**
	 * Built in onCreate on the application context; the background task writes the new session
	 * through it.
	 */
	SessionManager session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		session = new SessionManager(getApplicationContext());
		user_name = (EditText) findViewById(R.id.user_name);
		password = (EditText) findViewById(R.id.password);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The user name is trimmed but the password is not, so spaces in a password are
				// sent as typed.
				String userName = user_name.getText().toString().trim();
				String passWord = password.getText().toString();
				// Empty fields stop here with a toast and no request is made.
				if (userName.isEmpty() || passWord.isEmpty()) {
					Toast.makeText(getApplicationContext(), "Please enter user name and password", Toast.LENGTH_LONG).show();
				} else {
					// Each tap starts a new task, and tasks run one after another on the shared
					// serial executor; params[0] is the user name, params[1] the password.
					new LoginUser().execute(userName, passWord);
				}
			}
		});
	}

	public class LoginUser extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// A new client for each attempt, so nothing is shared between attempts.
			HttpClient myClient = new DefaultHttpClient();

			HttpPost myConnection = new HttpPost("http://portal.example/AndroidApp/Login");

			try {
				List<NameValuePair> form = new ArrayList<NameValuePair>();
				form.add(new BasicNameValuePair("UserName", params[0]));
				form.add(new BasicNameValuePair("Password", params[1]));
				// UTF-8 keeps non-ASCII names intact in the urlencoded body.
				myConnection.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
				HttpResponse myResponse = myClient.execute(myConnection);

				// a refused pair answers with an empty body, which is no JSON object
				JSONObject jObject = new JSONObject(EntityUtils.toString(myResponse.getEntity(), "UTF-8"));
				// getString throws JSONException when a key is absent, and that becomes false. The
				// avatar path is made absolute by prefixing the portal host, e.g.
				// "UserFiles/Avatar/x.jpg" gives the host followed by "UserFiles/Avatar/x.jpg".
				session.createLoginSession(params[0], params[1], jObject.getString("UserInfoId"),
						"http://portal.example/" + jObject.getString("AvatarURL"), jObject.getString("UserFullName"));
				// the stored referred members belonged to whoever was logged in before
				new DatabaseHelper(getApplicationContext()).deleteAllUserDetails();
				// Reached only after the session was saved and the members were cleared.
				return true;
			} catch (Exception ex) {
				// Network failures land here as well, so they show the same message as a refused
				// pair.
				ex.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean status) {
			// Runs on the main thread, so starting an activity and showing a toast are allowed
			// here.
			if (status) {
				startActivity(new Intent(LoginActivity.this, MenuActivity.class));
				// Finishing removes the login screen, so Back from the menu does not return to it.
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Wrong user name or password", Toast.LENGTH_LONG).show();
			}
		}
	}
}

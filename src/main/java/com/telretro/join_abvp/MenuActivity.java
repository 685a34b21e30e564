/*
 * Shows the main menu: a nine-tile grid built from three parallel arrays, a join button and an
 * options menu, each leading to another screen. onCreate first asks SessionManager to redirect to
 * login if needed, then reads the stored user info id. The grid's click handler splices that id
 * into portal login URLs and hands them to UserDetailActivity. The handler picks a tile's action
 * by matching the tapped tile's label text, so the labels in web drive navigation. onCreate ends
 * by starting SyncService, and the options menu covers help, the website, a contact mail and
 * logout.
 */
package com.telretro.join_abvp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.HashMap;

public class MenuActivity extends ActionBarActivity {
	Button join_btn;
	RelativeLayout menu_container;
	SessionManager session;
	String loginUserInfoId;
	GridView grid;
	/**
	 * web, color_code and imageId are parallel arrays: index i of each describes tile i, so all
	 * three must keep the same length and order. onItemClick tests web labels with contains, so
	 * renaming a label without updating its branch leaves that tile doing nothing.
	 */
	String[] web = { "About", "Our Views", "Chapters", "UserList", "Feeds", "Chat", "Events", "ABVP @ Telretro", "Resources" };
	String[] color_code = { "#F3EFE0", "#EF7126", "#F2C249", "#70A619", "#003366", "#217C7E", "#8EDC9D", "#9FBF8C", "#E64A45" };
	int[] imageId = { R.drawable.icon_about, R.drawable.icon_view, R.drawable.icon_chapter, R.drawable.icon_list, R.drawable.icon_feed, R.drawable.icon_chat, R.drawable.icon_event, R.drawable.icon_social, R.drawable.icon_resources };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		session = new SessionManager(getApplicationContext());
                // checkLogin only starts LoginActivity and returns, so onCreate keeps running;
                // when not logged in, loginUserInfoId stays null and the URLs built below contain
                // the text "null".
                session.checkLogin();

                // get user info id from Session Manager
		if (session.isLoggedIn()) {
			HashMap<String, String> user = session.getUserDetails();
			
			loginUserInfoId = user.get(SessionManager.KEY_USER_INFO_ID);
		}
		Log.d("MenuActivity", "LoginUserInfoId1 = "+loginUserInfoId);
		Toast.makeText(getApplicationContext(), "LoginUserInfoId1 = "+loginUserInfoId, Toast.LENGTH_LONG);
		// setStatusBarColor exists only from API 21, hence the version guard; older devices keep
		// their default status bar colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    
    		Window window = getWindow();
    		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    		window.setStatusBarColor(getResources().getColor(R.color.orange));
    	    }
                
		 join_btn = (Button) findViewById(R.id.join_btn);
		 join_btn.setOnClickListener(new View.OnClickListener() {

		 	@Override
		 	public void onClick(View view) {
		 		Intent intent = new Intent(MenuActivity.this, RegisterActivity.class);
		 		startActivity(intent);
		 	}
		 });
		 
		 //Create object for CustomGrid
		 CustomGrid adapter = new CustomGrid(MenuActivity.this, web, imageId, color_code);
		 // CustomGrid receives the three parallel arrays, and the click listener maps a position
		 // back to web[position].
		 grid = (GridView) findViewById(R.id.grid);
		 grid.setAdapter(adapter);
		 grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		 	@Override
		 	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		 		// Each branch is a separate if that matches by substring, so a label containing
		 		// another label's text would run both. For example, tapping position 4 gives
		 		// web[4] = "Feeds", and only the Feeds branch opens UserDetailActivity, with Type
		 		// "FEED".
		 		if (web[position].contains("About")) {
		 			Intent intent = new Intent(MenuActivity.this, AboutActivity.class);
		 			startActivity(intent);
		 		}
		 		if (web[position].contains("Our Views")) {
		 			Intent intent = new Intent(MenuActivity.this, edu_activity.class);
		 			startActivity(intent);
		 		}
		 		if (web[position].contains("Feeds")) {
		 			Intent intent = new Intent(MenuActivity.this, UserDetailActivity.class);
		 			// The path carries the user info id, and rURL names the relative portal page
		 			// to land on; Type travels alongside as a label for the opened screen.
		 			intent.putExtra("URL", "http://portal.example/Account/GetReturnLogin/"+loginUserInfoId+"?rURL=../Planetfeed/Index/00000000-0000-0000-0000-000000000000?taggedItemGraphId=00000000-0000-0000-0000-000000000000");
		 			intent.putExtra("Type", "FEED");
		 			startActivity(intent);
		 		}
		 		if (web[position].contains("UserList")) {
		 			Intent intent = new Intent(MenuActivity.this, UserDetailActivity.class);
		 			intent.putExtra("URL", "http://portal.example/Account/GetReturnLogin/"+loginUserInfoId+"?rURL=../UserInfo/AndroidUsers");
		 			intent.putExtra("Type", "UserList");
		 			startActivity(intent);
		 		}
		 		if (web[position].contains("Chat")) {
		 			// Chat opens a separate installed app by package name rather than a screen in
		 			// this app.
		 			openApp(MenuActivity.this, "com.technovite.planetchat");
		 		}
		 		if (web[position].contains("Chapters")) {
		 			Intent intent = new Intent(MenuActivity.this, ChaptersActivity.class);
		 			startActivity(intent);
		 		}
		 		if (web[position].contains("Events")) {
		 			Intent intent = new Intent(MenuActivity.this, UserDetailActivity.class);
		 			intent.putExtra("URL", "http://portal.example/Account/GetReturnLogin/"+loginUserInfoId+"?rURL=../Event/EntityEvent/246245dd-01e4-e311-afa5-eca86bf6cf86");
		 			intent.putExtra("Type", "EVENTS");
		 			startActivity(intent);
		 		}
		 		if (web[position].contains("ABVP @ Telretro")) {
		 			Intent intent = new Intent(MenuActivity.this, UserDetailActivity.class);
		 			intent.putExtra("URL", "http://portal.example/Account/GetReturnLogin/"+loginUserInfoId+"?rURL=../Entity/Index/246245dd-01e4-e311-afa5-eca86bf6cf86");
		 			intent.putExtra("Type", "ABVP");
		 			startActivity(intent);
		 		}
		 		if (web[position].contains("Resources")) {
		 			Intent intent = new Intent(MenuActivity.this, UserDetailActivity.class);
		 			intent.putExtra("URL", "http://portal.example/Account/GetReturnLogin/"+loginUserInfoId+"?rURL=../PlanetDrive/Index/246245dd-01e4-e311-afa5-eca86bf6cf86");
		 			intent.putExtra("Type", "RESOURCES");
		 			startActivity(intent);
		 		}
		 		
		 	}
		 });
		 // startService is sent on every onCreate, and each delivery reaches
		 // SyncService.onStartCommand, which begins a feed sync.
		 Intent i = new Intent(this, SyncService.class);
		 startService(i); 
	
	}
	/**
	 * Returns true only when the package has a launch intent and starting it did not throw. If the
	 * app is not installed, it opens the store page through the market scheme and returns false.
	 * Any exception, including no activity handling the store link, is swallowed and gives false.
	 */
	public static boolean openApp(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		try {
			Intent i = manager.getLaunchIntentForPackage(packageName);
			if (i == null) {
				// app not installed: open its store page
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
				return false;
			}
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			context.startActivity(i);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		
		// At most one of these ids matches, and every case still falls through to super, whose
		// result is returned.
		if (id == R.id.helpline) {
			Intent intent = new Intent(MenuActivity.this, HelplineActivity.class);
			startActivity(intent);
		}
		if (id == R.id.website) {
			Intent intent = new Intent(MenuActivity.this, UserDetailActivity.class);
			intent.putExtra("URL", "http://www.site.example/");
			intent.putExtra("Type", "WEBSITE");
			startActivity(intent);
		}
		
		if (id == R.id.action_contact) {
		     // A mailto URI with ACTION_VIEW lets a mail app open a draft to the contact address;
		     // subject and body are empty strings.
		     Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contact@mail.example"));
		     intent.putExtra(Intent.EXTRA_SUBJECT, "");
		     intent.putExtra(Intent.EXTRA_TEXT, "");
		     startActivity(intent);
		}
		
		
		// logoutUser clears the stored session and starts LoginActivity; this activity itself is
		// not finished here.
		if (id == R.id.action_logout) {
			session.logoutUser();
		}

		return super.onOptionsItemSelected(item);
	}
	
}

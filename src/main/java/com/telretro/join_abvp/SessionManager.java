/*
 * Wraps one private SharedPreferences file holding a login flag and the signed-in user's name,
 * info id, avatar URL and full name. createLoginSession writes these values, getUserDetails reads
 * them back as a map, and isLoggedIn and checkLogin test the flag. logoutUser wipes the file and
 * returns to LoginActivity. Each instance creates one editor and reuses it for every write.
 */
package com.telretro.join_abvp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

// Class for personalize the sharedpreference
public class SessionManager {

	SharedPreferences pref;

	SharedPreferences.Editor editor;

	Context _context;

	int PRIVATE_MODE = Context.MODE_PRIVATE;

	private static final String PREF_NAME = "TelretroPref"; // Sharedpref file name

	public static final String KEY_USERNAME = "Username";  // User name

	private static final String IS_LOGIN = "IsLoggedIn"; // Login(true)

	public static final String KEY_PASSWORD = "Password";  // PassWord

	public static final String KEY_USER_INFO_ID = "UserInfoId";

	public static final String KEY_USER_AVATAR_URL = "LoginUserAvatarURL";

	public static final String KEY_USER_FULL_NAME = "LoginUserFullName";

	// Constructor
	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	/**
	 * Create login session
	 */
	public void createLoginSession(String userName, String passWord, String userInfoId, String userAvatarURL, String userFullName) {
		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_USERNAME, userName);
		editor.remove(KEY_PASSWORD); // the password is not kept
		editor.putString(KEY_USER_INFO_ID, userInfoId);
		editor.putString(KEY_USER_AVATAR_URL, userAvatarURL);
		editor.putString(KEY_USER_FULL_NAME, userFullName);
		// commit writes synchronously, so a new SessionManager created right after sees the
		// values.
		editor.commit();
	}

	/**
	 * Check login method wil check user login status If false it will redirect
	 * user to login page Else won't do anything
	 */
	public void checkLogin() {

		// Only starts LoginActivity; the caller is not stopped and carries on after this returns.
		if (!this.isLoggedIn()) {
			Intent i = new Intent(_context, LoginActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required when _context is not an Activity, such as the
			// application context that callers pass. CLEAR_TOP drops activities above an existing
			// LoginActivity.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(i);

		}

	}

	/**
	 * Get stored session data
	 */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		// Keys never written map to null rather than being left out of the map.
		user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
		user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
		user.put(KEY_USER_INFO_ID, pref.getString(KEY_USER_INFO_ID, null));
		user.put(KEY_USER_AVATAR_URL, pref.getString(KEY_USER_AVATAR_URL, null));
		user.put(KEY_USER_FULL_NAME, pref.getString(KEY_USER_FULL_NAME, null));
		return user;
	}

	/**
	 * Clear session details
	 */
	public void logoutUser() {
		// clear removes every key in this file, including IS_LOGIN, so isLoggedIn returns false
		// afterwards.
		editor.clear();
		editor.commit();
		Intent i = new Intent(_context, LoginActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(i);
	}

	/**
	 * Quick check for login
	 **/
	// Get Login State
	public boolean isLoggedIn() {
		// Defaults to false when the flag was never written or after logoutUser.
		return pref.getBoolean(IS_LOGIN, false);
	}

}

/*
 * Static helpers with no state of their own: a connectivity check that needs a Context to reach
 * the system service, a word capitaliser, and a parser that turns the portal's wrapped
 * epoch-millisecond date strings into display text in the device's default zone and locale.
 */
package com.telretro.join_abvp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

// Helpers shared by the screens and the sync service
public class Config {

	// true when the active network is connected
	public static boolean isInternetOn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no active network, so the null check makes
		// offline return false instead of throwing.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// upper-cases the first letter of each word: "ravi kumar" -> "Ravi Kumar"
	public static String capitalizeString(String string) {
		StringBuilder result = new StringBuilder(string);
		for (int i = 0; i < result.length(); i++) {
			// Only the first character and characters after whitespace change; other letters keep
			// their case, so "mcKay" becomes "McKay", and an empty string gives an empty string.
			if (i == 0 || Character.isWhitespace(result.charAt(i - 1))) {
				result.setCharAt(i, Character.toUpperCase(result.charAt(i)));
			}
		}
		return result.toString();
	}

	// "/Date(1418716800000+0530)/": milliseconds since 1970 UTC, then the server's offset;
	// gives the date-time in the device's zone
	public static String ParseJSONDateTime(String jsonDate) {
		// Takes the text after '(' and cuts at the first '+', ')' or a '-' that follows a digit:
		// "/Date(1418716800000+0530)/" gives "1418716800000". The lookbehind keeps a leading
		// minus, so "/Date(-86400000)/" gives "-86400000"; text with no digits there makes
		// Long.parseLong throw NumberFormatException.
		String millis = jsonDate.substring(jsonDate.indexOf('(') + 1).split("[+)]|(?<=\\d)-")[0];
		// The server offset is dropped; the instant prints in the default zone and locale, so
		// 1418716800000 (08:00 UTC) shows as 01:30 PM in India Standard Time. A new
		// SimpleDateFormat per call avoids sharing that class across threads.
		return new SimpleDateFormat("dd MMM yyyy hh:mm a").format(new Date(Long.parseLong(millis)));
	}
}

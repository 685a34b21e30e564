/*
 * Loads one page into a WebView, taking the URL from the "URL" extra and, when present, the
 * action-bar title from "Type".
 */
package com.telretro.join_abvp;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Shows a portal page given by the extra "URL"; the extra "Type", when given, is its title
public class UserDetailActivity extends ActionBarActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		String type = getIntent().getStringExtra("Type");
		if (type != null) {
			// With no "Type" extra the activity keeps its default title.
			setTitle(type);
		}
		webView = (WebView) findViewById(R.id.webview);
		// keeps the portal's links inside the app
		webView.setWebViewClient(new WebViewClient());
		// The URL comes only from the extra; test checks it is loaded unchanged.
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}

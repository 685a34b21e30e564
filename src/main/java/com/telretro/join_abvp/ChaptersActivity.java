/*
 * Shows the fixed chapters screen; onCreate only inflates activity_chapters and keeps no state of
 * its own.
 */
package com.telretro.join_abvp;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class ChaptersActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapters);
	}
}

/*
 * Lists the referred members from its own copy of the rows it is given and rebuilds that copy on
 * each updateResults. getView fills the name and detail texts and sets a click listener bound to
 * the row's position, which calls back into the owning list screen.
 */
package com.telretro.join_abvp;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telretro.join_abvp.Model.UserDetails;

import java.util.ArrayList;

// Adapter for the members the logged-in user referred; a tap goes back to the list's onItemClick
public class ReferedUserAdapter extends BaseAdapter {
	/**
	 * The owning list screen; it receives the clicks and provides the Context for the inflater.
	 */
	private ReferdUserList activity;
	/**
	 * Always a private copy made in updateResults, never the caller's list.
	 */
	private ArrayList<UserDetails> data;
	private LayoutInflater inflater;

	/**
	 * Only activity and data are used; data must not be null, or the copy throws
	 * NullPointerException.
	 */
	public ReferedUserAdapter(ReferdUserList activity, ArrayList<UserDetails> data, Resources res, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		updateResults(data);
	}

	// takes a copy, so rows added by the background fetch show only when it hands them on
	public void updateResults(ArrayList<UserDetails> results) {
		data = new ArrayList<UserDetails>(results);
		// Tells the ListView to ask for the count and rows again from the new copy.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.referd_user_row, parent, false);
		}
		// Positions index the copy, so they stay valid until the next updateResults.
		UserDetails tempValues = data.get(position);
		((TextView) vi.findViewById(R.id.user_full_name)).setText(tempValues.getUserFullName());
		((TextView) vi.findViewById(R.id.user_detail)).setText(tempValues.getUserDetail());
		// Set again on every getView, because a recycled row would still hold the listener for its
		// old position.
		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes only the position; the activity maps it to a member.
				activity.onItemClick(position);
			}
		});
		return vi;
	}
}

/*
 * Feeds a grid of tiles from three parallel arrays, one entry per position: label, drawable id and
 * colour string. getCount takes its size from the labels, and getView reuses a recycled tile when
 * given one, then rewrites every part of it, so no tile keeps another position's icon or colour.
 */
package com.telretro.join_abvp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

// Adapter for the menu's tiles: an icon and a label on the tile's colour
public class CustomGrid extends BaseAdapter {
	private Context mContext;
	/**
	 * Sets the tile count; imageId and color_code must be at least as long, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final String[] web;
	private final int[] imageId;
	/**
	 * Strings Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; any other text throws
	 * IllegalArgumentException when the tile is drawn.
	 */
	private final String[] color_code;

	public CustomGrid(Context c, String[] web, int[] imageId, String[] color_code) {
		mContext = c;
		this.web = web;
		this.imageId = imageId;
		this.color_code = color_code;
	}

	@Override
	public int getCount() {
		return web.length;
	}

	@Override
	public Object getItem(int position) {
		return web[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View grid = convertView;
		// Inflates only when the list has no view to recycle, attaching to parent just for layout
		// parameters.
		if (grid == null) {
			grid = LayoutInflater.from(mContext).inflate(R.layout.grid_single, parent, false);
		}
		((TextView) grid.findViewById(R.id.grid_text)).setText(web[position]);
		((ImageView) grid.findViewById(R.id.grid_image)).setImageResource(imageId[position]);
		grid.setBackgroundColor(Color.parseColor(color_code[position]));
		return grid;
	}
}

/*
 * Supplies a fixed set of twelve discovery category cells, each an icon paired with the title at
 * the same index in a string-array resource.
 */
package com.calrolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.wowapp.R;

public class DiscoveryAdapter extends BaseAdapter {

	private Context mContext;
	String[] discoveryTitle;
	private LayoutInflater inflater = null;
	ViewHolder viewHolder;

	/**
	 * Its length sets getCount, so the discovery_title array needs at least as many entries, or
	 * getView throws ArrayIndexOutOfBoundsException.
	 */
	public Integer[] mThumbIds = { 
			R.drawable.travel,
			R.drawable.fashion, 
			R.drawable.movie, 
			R.drawable.eatout,
			R.drawable.real_estate,
			R.drawable.mobile, 
			R.drawable.car, 
			R.drawable.education,
			R.drawable.jw, 
			R.drawable.electronic, 
			R.drawable.baby,
			R.drawable.others };

	public DiscoveryAdapter(Context c) {
		mContext = c;
		// This string is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) c.getSystemService("layout_inflater");
		discoveryTitle = mContext.getResources().getStringArray(
				R.array.discovery_title);
	}

	public int getCount() {
		return mThumbIds.length;
	}

	/**
	 * Items carry no model object or id, so callers work from the position alone.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.discovery_row_items, null);
			viewHolder.discoveryImageView = (ImageView) convertView
					.findViewById(R.id.discovery_item_image);
			viewHolder.discoveryTextView = (TextView) convertView
					.findViewById(R.id.discovery_item_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.discoveryImageView.setImageResource(mThumbIds[position]);
		viewHolder.discoveryTextView.setText(discoveryTitle[position]);
		return convertView;
	}

	static class ViewHolder {
		ImageView discoveryImageView;
		TextView discoveryTextView;
	}
}

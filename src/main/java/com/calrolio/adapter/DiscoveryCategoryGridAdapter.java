/*
 * Feeds a grid of pictures. Each cell inflates the grid_row layout once and reuses it after that,
 * then has the shared Universal Image Loader fill its image view from the URL held for that
 * position.
 */
package com.calrolio.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pro.wowapp.R;

public class DiscoveryCategoryGridAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	SparseArray<String> images;

	public DiscoveryCategoryGridAdapter(Context c, SparseArray<String> images) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_row, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.imageView);
		// The position is looked up as a SparseArray key, not as an index, so the keys must run
		// from 0 to size-1 for every cell to find its URL.
		ImageLoader.getInstance().displayImage(images.get(position), image);
		return convertView;
	}
}

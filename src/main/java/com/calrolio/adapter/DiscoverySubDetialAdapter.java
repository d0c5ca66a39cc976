/*
 * Shows each DiscoveryDetialModels entry as a row with its logo name and logo image. Views are
 * inflated once and reused through a holder. Images come from the shared ImageLoader singleton,
 * with person_unselect shown until they load. Rows have no click handling here.
 */
package com.calrolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolio.model.DiscoveryDetialModels;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pro.wowapp.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySubDetialAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;

	List<DiscoveryDetialModels> detialModels;
	DisplayImageOptions options;
	ViewHolder viewHolder;

	public DiscoverySubDetialAdapter(Context c, ArrayList<DiscoveryDetialModels> discoverySubDetialModels) {

		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		detialModels = discoverySubDetialModels;

		// Images are cached in memory and on disk, with EXIF orientation respected.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showStubImage(R.drawable.person_unselect)
				.build();

	}

	@Override
	public int getCount() {

		// A null list gives zero rows, so getView is never asked for a position.
		return detialModels!=null?detialModels.size():0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoveryDetialModels detial = detialModels.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.discovery_row_items, null);
			viewHolder.discoveryImageView = (ImageView) convertView.findViewById(R.id.discovery_item_image);
			viewHolder.discoveryTextView = (TextView) convertView.findViewById(R.id.discovery_item_title);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// LayoutParams height is in pixels, so this is 80 px on any screen density; it is set on
		// each bind, before the image request.
		viewHolder.discoveryImageView.getLayoutParams().height = 80;
		viewHolder.discoveryTextView.setText(detial.getLogo_name());
		// The request is made on every bind, so a recycled row swaps to this item's logo.
		ImageLoader.getInstance().displayImage(detial.getLogo_image(), viewHolder.discoveryImageView,options, null);
		return convertView;
	}

	static class ViewHolder {
		ImageView discoveryImageView;
		TextView discoveryTextView;

	}

}

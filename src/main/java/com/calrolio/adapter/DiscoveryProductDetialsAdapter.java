/*
 * Shows one product per row with its main image and two buttons, and opens a new screen when a
 * button is tapped. The buy button opens a DiscoveryPayment with the item's buy link under
 * "payment_url". The more button opens a DiscoveryCategoryFragment with "category" and
 * "sub_category" set. Both screens are shown through the static DiscoveryFragment.swapFragment.
 * The parent position given to the constructor is shared by every row as the category.
 */
package com.calrolio.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.calrolio.discoverycontroller.DiscoveryCategoryFragment;
import com.calrolio.discoverycontroller.DiscoveryPayment;
import com.calrolio.maintab.DiscoveryFragment;
import com.calrolio.model.DiscoverySubDetialModels;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pro.wowapp.R;

import java.util.List;

public class DiscoveryProductDetialsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	List<DiscoverySubDetialModels> detialModels;

	DisplayImageOptions options;
	/**
	 * The parent list position from the constructor, sent as "category" by the more button of
	 * every row.
	 */
	int pos=0;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	ViewHolder viewHolder;
	Context context;
	public DiscoveryProductDetialsAdapter(Context c, List<DiscoverySubDetialModels> detial,int parentPosition) {

		this.context = c;
		this.pos = parentPosition;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		detialModels = detial;
		 // Images are cached in memory and on disk, EXIF orientation is respected, and more_icon
		 // shows until the image arrives.
		 options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.showStubImage(R.drawable.more_icon)
			.build();

	}

	@Override
	public int getCount() {

		// The list must be non-null here, since it is read without a check.
		return detialModels.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Used only for the image URL; the buy listener reads the list again at click time.
		final DiscoverySubDetialModels detial = detialModels.get(position);
		// A new row is inflated once and its views kept in a holder set as the tag; a recycled row
		// gets its holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.discovery_product_row_items, null);
			viewHolder.discoveryImageView = (ImageView) convertView.findViewById(R.id.discovery_product_item_image);
		
			viewHolder.buyButton=(Button)convertView.findViewById(R.id.buyButton);
			
			viewHolder.moreButton=(Button)convertView.findViewById(R.id.moreButton);
			
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// Listeners are bound on every call so recycled rows use the current position
		viewHolder.buyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DiscoveryPayment detialFragment = new DiscoveryPayment();
				Bundle bundle = new Bundle();
				// The list is read when the button is tapped, so an entry replaced after binding
				// is the one used.
				bundle.putString("payment_url", detialModels.get(position).getAds_buy_link());
				detialFragment.setArguments(bundle);
				DiscoveryFragment.swapFragment(detialFragment);
			}
		});
		
		viewHolder.moreButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DiscoveryCategoryFragment detialFragment = new DiscoveryCategoryFragment();
				Bundle bundle = new Bundle();
				// For example, an adapter built with parentPosition 1 sends category 1 and
				// sub_category 3 when more is tapped on row 3.
				bundle.putInt("category", pos);
				bundle.putInt("sub_category", position);
				detialFragment.setArguments(bundle);
				DiscoveryFragment.swapFragment(detialFragment);
			}
		});

		// The image request is made on every bind, so a recycled row switches to the current
		// item's image.
		ImageLoader.getInstance().displayImage(detial.getAds_main_image(), viewHolder.discoveryImageView,options, null);

		return convertView;
	}

	static class ViewHolder {
		ImageView discoveryImageView;
		Button buyButton,moreButton;
	}

}

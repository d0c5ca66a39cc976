/*
 * Shows the detail screen for one ad. The category index and ad index from the arguments select an
 * ad in the DiscoveryConstantList singleton. That ad's main image goes into the top view, its six
 * sub-image URLs fill the grid, and its description fills the text view. Tapping a grid cell opens
 * ZoomShow with that cell's URL, and the buy button swaps in a DiscoveryPayment screen carrying
 * the ad's buy link. The shared list must already hold the category's data. The screen sets
 * DiscoveryFragment.fragmentPos to 3 whenever it attaches, builds its view or resumes.
 */
package com.calrolio.discoverycontroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolio.adapter.DiscoveryCategoryGridAdapter;
import com.calrolio.maintab.DiscoveryFragment;
import com.calrolio.utils.DiscoveryConstantList;
import com.calrolio.utils.ZoomShow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pro.wowapp.R;

public class DiscoveryCategoryFragment extends Fragment {
	ImageView mainImageview;
	GridView gridview;
	TextView catDesc;
	Button buyBtn;
	/**
	 * Sub-image URLs keyed 0 to 5 in the order ads_sub_image1 to ads_sub_image6, so a grid
	 * position maps straight to its key. The same instance is handed to the grid adapter and read
	 * by the click listener.
	 */
	SparseArray<String> array;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discovery_categorys, container,
				false);

		Bundle bundle = getArguments();
		// Both indices come from DiscoveryProductDetialFragment: category indexes the shared
		// business list and sub_category indexes that business's ads. An index outside either list
		// throws while the view is being built.
		final int pos = bundle.getInt("category");
		final int adsPos = bundle.getInt("sub_category");

		String imageUrl = DiscoveryConstantList
				.getInstance().getdiscoveryDetials().get(pos).getSubDetials()
				.get(adsPos).getAds_main_image();

		// Marks this screen as the third level of the discovery flow in the static field shared
		// with the other discovery screens. onAttach and onResume set it again, so it reads 3
		// whenever this screen is resumed.
		DiscoveryFragment.fragmentPos = 3;
		array = new SparseArray<String>();

		array.put(
				0,
				DiscoveryConstantList
						.getInstance().getdiscoveryDetials().get(pos)
						.getSubDetials().get(adsPos).getAds_sub_image1());
		array.put(
				1,
				DiscoveryConstantList
						.getInstance().getdiscoveryDetials().get(pos)
						.getSubDetials().get(adsPos).getAds_sub_image2());
		array.put(
				2,
				DiscoveryConstantList
						.getInstance().getdiscoveryDetials().get(pos)
						.getSubDetials().get(adsPos).getAds_sub_image3());
		array.put(
				3,
				DiscoveryConstantList
						.getInstance().getdiscoveryDetials().get(pos)
						.getSubDetials().get(adsPos).getAds_sub_image4());
		array.put(
				4,
				DiscoveryConstantList
						.getInstance().getdiscoveryDetials().get(pos)
						.getSubDetials().get(adsPos).getAds_sub_image5());
		array.put(
				5,
				DiscoveryConstantList
						.getInstance().getdiscoveryDetials().get(pos)
						.getSubDetials().get(adsPos).getAds_sub_image6());

		gridview = (GridView) view.findViewById(R.id.gridview_category);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Intent intent = new Intent(getActivity(), ZoomShow.class);
				// Position 2, for example, sends the URL stored under key 2, which is the ad's
				// third sub-image.
				intent.putExtra("imagedata", array.get(position));
				startActivity(intent);

			}
		});

		catDesc = (TextView) view
				.findViewById(R.id.category_description);
		buyBtn = (Button) view.findViewById(R.id.cat_buyButton);

		buyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The buy link is read from the shared list at click time rather than captured
				// when the view is built.
				String url = DiscoveryConstantList
						.getInstance().getdiscoveryDetials().get(pos)
						.getSubDetials().get(adsPos).getAds_buy_link();

				DiscoveryPayment detialFragment = new DiscoveryPayment();
				Bundle bundle = new Bundle();
				bundle.putString("payment_url", url);
				detialFragment.setArguments(bundle);
				DiscoveryFragment.swapFragment(detialFragment);
			}
		});
		mainImageview = (ImageView) view
				.findViewById(R.id.dis_category_main_image);

		// ImageLoader fetches the main image by URL and sets it on the view once loaded, so
		// onCreateView returns without waiting for it.
		ImageLoader.getInstance().displayImage(imageUrl, mainImageview);
		gridview.setAdapter(new DiscoveryCategoryGridAdapter(getActivity(),
				array));
		catDesc.setText(DiscoveryConstantList
				.getInstance().getdiscoveryDetials().get(pos).getSubDetials()
				.get(adsPos).getAds_description());

		return view;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DiscoveryFragment.fragmentPos = 3;

	}

	@Override
	public void onResume() {
		super.onResume();
		DiscoveryFragment.fragmentPos = 3;

	}

}

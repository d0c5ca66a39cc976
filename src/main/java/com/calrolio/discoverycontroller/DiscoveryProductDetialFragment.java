/*
 * Shows the ads of one business as a list and opens the chosen ad. The category argument is an
 * index into the shared list stored by DiscoveryDetialFragment, so that list must be loaded first.
 * The business's ads and that index are passed to the adapter. Tapping a row swaps in
 * DiscoveryCategoryFragment with the business index as category and the row position as
 * sub_category. fragmentPos is set to 2 only when the view is built.
 */
package com.calrolio.discoverycontroller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrolio.adapter.DiscoveryProductDetialsAdapter;
import com.calrolio.maintab.DiscoveryFragment;
import com.calrolio.utils.DiscoveryConstantList;
import com.pro.wowapp.R;

public class DiscoveryProductDetialFragment extends Fragment {
	ListView mainImageListview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discovery_sub_detials, container,
				false);

		Bundle bundle = getArguments();

		DiscoveryFragment.fragmentPos = 2;

		// This index is already a full-list position, mapped from the filtered grid position by
		// DiscoveryDetialFragment's click handler.
		final int pos = bundle.getInt("category");
		mainImageListview = (ListView) view
				.findViewById(R.id.discovery_sub_details_list);

		mainImageListview
				.setAdapter(new DiscoveryProductDetialsAdapter(
						getActivity(),
						DiscoveryConstantList
								.getInstance().getdiscoveryDetials().get(pos)
								.getSubDetials(), pos));
		mainImageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				DiscoveryCategoryFragment detialFragment = new DiscoveryCategoryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", pos);
				bundle.putInt("sub_category", position);
				detialFragment.setArguments(bundle);
				DiscoveryFragment.swapFragment(detialFragment);
			}
		});
		return view;
	}

}

package com.calrolio.maintab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The four tab pages. Each is created once, so getItem hands back the page the pager shows.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	private Fragment[] fragments;

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
		// The array order is the tab order, and getCount is its length. An index outside 0 to 3
		// throws.
		fragments = new Fragment[] { new SelfyFragment(),
				new ChatterMainFragment(), new DiscoveryFragment(),
				new MoreFragment() };
	}

	@Override
	public Fragment getItem(int index) {
		return fragments[index];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}

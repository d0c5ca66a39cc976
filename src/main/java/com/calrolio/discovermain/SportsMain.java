/*
 * Fills the list in the sportmain layout with eight fixed sport names, ending with a catch-all
 * Others entry, and hands them to SportMainAdapter.
 */
package com.calrolio.discovermain;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.calrolio.adapter.SportMainAdapter;
import com.pro.wowapp.R;

import java.util.ArrayList;

/**
 * Main Activity having different Sports Options like 1.football, 2.cricket,
 * 3.tennis, 4.golf, 5.basket ball etc
 */
public class SportsMain extends Activity {
	ListView sportlist;
	ArrayList<String> sports;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since a window feature cannot be requested once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sportmain);

		sportlist = (ListView) findViewById(R.id.listView1);
		sports = new ArrayList<String>();
		sports.add("Football");
		sports.add("Cricket");
		sports.add("Tennis");
		sports.add("Golf");
		sports.add("Basket Ball");
		sports.add("Formula 1");
		sports.add("MotoGP");
		sports.add("Others");

		// The adapter gets the names in insertion order, Football first and Others last.
		SportMainAdapter sportadapter = new SportMainAdapter(this, sports);
		sportlist.setAdapter(sportadapter);
	}
}

/*
 * Shows eight fixed travel topics, from Destination to Travel Advice, in the sportmain list
 * through TravelMainAdapter.
 */
package com.calrolio.discovermain;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.calrolio.adapter.TravelMainAdapter;
import com.pro.wowapp.R;

import java.util.ArrayList;

public class TravelMain extends Activity {
	ArrayList<String> travel;
	ListView travellistview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, because requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sportmain);

		travellistview = (ListView) findViewById(R.id.listView1);
		travel = new ArrayList<String>();
		travel.add("Destination");
		travel.add("Tourism");
		travel.add("Holiday");
		travel.add("Beautiful Places");
		travel.add("Beaches");
		travel.add("BestPicks");
		travel.add("Safe Countries to Travel");
		travel.add("Travel Advice");
		
		// The adapter receives the topics in the order they were added.
		TravelMainAdapter travelmainadpter = new TravelMainAdapter(this, travel);
		travellistview.setAdapter(travelmainadpter);
	}
}

/*
 * Shows five fixed eating-out categories, from Restaurants to Fast Foods, in the shared sportmain
 * list layout through EatOutAdapter.
 */
package com.calrolio.discovermain;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.calrolio.adapter.EatOutAdapter;
import com.pro.wowapp.R;

import java.util.ArrayList;

public class EatOutMain extends Activity {
	ListView eatoutlistview;
	ArrayList<String> eatout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, or the platform throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sportmain);

		eatoutlistview = (ListView) findViewById(R.id.listView1);
		eatout = new ArrayList<String>();
		eatout.add("Restaurants");
		eatout.add("Coffee Shops");
		eatout.add("Bakerys");
		eatout.add("Take Aways");
		eatout.add("Fast Foods");

		EatOutAdapter eatoutadapter = new EatOutAdapter(this, eatout);
		eatoutlistview.setAdapter(eatoutadapter);
	}

}

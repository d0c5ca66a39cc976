/*
 * Shows six fixed entertainment categories (movie and music debuts and ratings, plus live movies
 * and live music) in the sportmain layout, handing them to EntertainmentMainAdapter.
 */
package com.calrolio.discovermain;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.calrolio.adapter.EntertainmentMainAdapter;
import com.pro.wowapp.R;

import java.util.ArrayList;

public class EntertainmentMain extends Activity {
	ListView entertainlistview;
	ArrayList<String> entertainlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sportmain);

		entertainlistview = (ListView) findViewById(R.id.listView1);
		entertainlist = new ArrayList<String>();
		entertainlist.add("Movies Debut");
		entertainlist.add("Movies Rating");
		entertainlist.add("Music Debut");
		entertainlist.add("Music Rating");
		entertainlist.add("Live Movies");
		entertainlist.add("Live Music");

		// The adapter receives the labels in the order they were added.
		EntertainmentMainAdapter entertainadapter = new EntertainmentMainAdapter(
				this, entertainlist);
		entertainlistview.setAdapter(entertainadapter);
	}
}

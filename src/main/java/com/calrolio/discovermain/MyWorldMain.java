/*
 * Lists three brand scopes (local, national and international) in the sportmain layout by passing
 * them to MyworldMainAdapter.
 */
package com.calrolio.discovermain;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.calrolio.adapter.MyworldMainAdapter;
import com.pro.wowapp.R;

import java.util.ArrayList;

public class MyWorldMain extends Activity {
	ListView myworldlistview;
	ArrayList<String> myworldlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request only works before setContentView; calling it later throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sportmain);
		
		myworldlistview = (ListView)findViewById(R.id.listView1);
		myworldlist = new ArrayList<String>();
		myworldlist.add("Local Brands");
		myworldlist.add("National Brands");
		myworldlist.add("International Brands");

		MyworldMainAdapter myworldadapter = new MyworldMainAdapter(this,myworldlist);
		myworldlistview.setAdapter(myworldadapter);
	}
}

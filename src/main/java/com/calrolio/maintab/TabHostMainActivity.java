/*
 * Runs the main screen: a four-page pager driven by a tab bar, plus GCM push setup and an
 * offline-status post on back press. A tab click reaches onTabChanged, which moves the pager; the
 * page listener then pauses the old fragment, resumes the new one and updates the tab highlight
 * through changeTabSelection. onCreate reads the stored user id before connectToGCM, because the
 * background server registration sends that id. onDestroy undoes what connectToGCM set up by
 * cancelling any pending registration task and unregistering the receiver.
 */
package com.calrolio.maintab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.calrolio.utils.InternetCheck;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.Controller;
import com.pro.wowapp.R;

public class TabHostMainActivity extends FragmentActivity implements
		TabView.OnTabChangeListener {

	/**
	 * Supplies the pages; onPageSelected casts its items to FragmentLifecycle, so every page it
	 * returns must implement that interface.
	 */
	private TabsPagerAdapter mAdapter;
	CustomViewPager pager;
	TabView tabView;
	Button selfyBtn, chatBtn, discoveryBtn, moreBtn;
	TextView selfyTextview, chatTextview, discoveryTextview, moreTextview;
	/**
	 * Created once in onCreate and filled with uid and message only when back is pressed with a
	 * connection.
	 */
	RequestParams close_on_off;
	/**
	 * Null when the LOGINSHARPRE preferences hold no "userid"; sent both in server registration
	 * and in the offline-status post.
	 */
	String userid;
	Controller aController;
	/**
	 * Non-null only from the start of a server registration until its onPostExecute, which lets
	 * onDestroy cancel just a task still in flight.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tabs);
		tabView = (TabView) findViewById(R.id.tabView);
		selfyBtn = (Button) findViewById(R.id.selfy_tab_btn);
		chatBtn = (Button) findViewById(R.id.chaty_tab_btn);
		discoveryBtn = (Button) findViewById(R.id.discovery_tab_btn);
		moreBtn = (Button) findViewById(R.id.my_tab_btn);

		selfyTextview = (TextView) findViewById(R.id.selfy_tab_tv);
		chatTextview = (TextView) findViewById(R.id.chaty_tab_tv);
		discoveryTextview = (TextView) findViewById(R.id.discovery_tab_tv);
		moreTextview = (TextView) findViewById(R.id.my_tab_tv);

		pager = (CustomViewPager) findViewById(R.id.tabViewPager);
		close_on_off = new RequestParams();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(mAdapter);
		// Tab clicks and page changes share one path: setCurrentItem fires onPageSelected, which
		// updates the highlight.
		tabView.setOnTabChangeListener(this);
		pager.setOnPageChangeListener(pageChangeListener);
		SharedPreferences loginpref = getSharedPreferences("LOGINSHARPRE",
				MODE_PRIVATE);
		userid = loginpref.getString("userid", null);
		// Must follow the userid read above, since the registration task captures userid.
		connectToGCM();
	}
	
	/**
	 * Without a connection it shows an alert and returns before registering the receiver;
	 * onDestroy's try/catch then absorbs the failed unregister. With one, it checks the device and
	 * manifest, registers the receiver, and then either asks GCM for an id, does nothing, or
	 * registers the existing id on the server in the background.
	 */
	public void connectToGCM(){
		    
	    aController = new Controller();

	    // Check if Internet Connection present
	    if (!aController.isConnectingToInternet()) {

	     // Internet Connection is not present
	     aController.showAlertDialog(this, "Internet Connection Error",
	       "Please connect to Internet connection", false);
	     // stop executing code by return
	     return;
	    }

	    // Make sure the device has the proper dependencies.
	    GCMRegistrar.checkDevice(this);

	    // Make sure the manifest was properly set.
	    GCMRegistrar.checkManifest(this);

	    // Receives broadcasts with this action through mHandleMessageReceiver until onDestroy
	    // unregisters it.
	    registerReceiver(mHandleMessageReceiver, new IntentFilter(
	    		"com.androidexample.gcm.DISPLAY_MESSAGE"));
	    

	    //Get GCM registration id
	    final String regId = GCMRegistrar.getRegistrationId(this);

	    // Check if regid already presents
	    if (regId.equals("")) {

	     // Register with GCM
	     GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

	    } else {

	     // Device is already registered on GCM Server
	     if (GCMRegistrar.isRegisteredOnServer(this)) {

	      // Skips registration.                
	      
	     } else {
	    	 
	      // The server call runs off the main thread; regId is final so the anonymous task can
	      // capture it.
	      mRegisterTask = new AsyncTask<Void, Void, Void>() {

	       @Override
	       protected Void doInBackground(Void... params) {
	        // Register on our server
	        aController.register(TabHostMainActivity.this, userid, "android", regId);
	        return null;
	       }

	       @Override
	       protected void onPostExecute(Void result) {
	        // Clearing the field stops onDestroy from cancelling a task that has already finished.
	        mRegisterTask = null;
	       }

	      };

	      // execute AsyncTask
	      mRegisterTask.execute(null, null, null);
	     }
	    }
	 }
	
	@Override
	 protected void onDestroy() {
	  if (mRegisterTask != null) {
	   mRegisterTask.cancel(true);
	  }

	  // Both calls share one try, so an unregister failure skips GCMRegistrar.onDestroy, but
	  // super.onDestroy still runs afterwards.
	  try {
	   unregisterReceiver(mHandleMessageReceiver);
	   GCMRegistrar.onDestroy(this);
	  } catch (Exception e) {
	   Log.e("UnRegister Receiver Error", "> " + e.getMessage());
	  }
	  super.onDestroy();
	}
	
	/**
	  * Receiving push messages
	  * */
	 private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
	  // Reads the message extra, then acquires and at once releases a wake lock through the same
	  // Controller.
	  @Override
	  public void onReceive(Context context, Intent intent) {
	   intent.getExtras().getString("message");
	   // Waking up mobile if it is sleeping
	   aController.acquireWakeLock(getApplicationContext());
	   // Releasing wake lock
	   aController.releaseWakeLock();
	  }
	 };

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// Starts at 0 to match the first page shown; it remembers the last selected page so that
		// page can be paused.
		int currentPosition = 0;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int newPosition) {
			// Example: moving from page 0 to page 2 calls getItem(0).onPauseFragment, then
			// getItem(2).onResumeFragment, then stores 2.
			FragmentLifecycle fragmentToHide = (FragmentLifecycle) mAdapter
					.getItem(currentPosition);
			fragmentToHide.onPauseFragment();

			FragmentLifecycle fragmentToShow = (FragmentLifecycle) mAdapter
					.getItem(newPosition);
			fragmentToShow.onResumeFragment();

			currentPosition = newPosition;
			changeTabSelection(newPosition);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	/**
	 * Positions 0 to 3 map to the selfy, chat, discovery and more tabs: the chosen button is
	 * selected and its label turns btn_green, while the other three become unselected with black
	 * labels; any other position changes nothing.
	 */
	private void changeTabSelection(int newPosition) {
		if (newPosition == 0) {
			selfyBtn.setSelected(Boolean.TRUE);
			chatBtn.setSelected(Boolean.FALSE);
			discoveryBtn.setSelected(Boolean.FALSE);
			moreBtn.setSelected(Boolean.FALSE);

			selfyTextview.setTextColor(getResources().getColor(
					R.color.btn_green));
			chatTextview
					.setTextColor(getResources().getColor(R.color.black));
			discoveryTextview.setTextColor(getResources()
					.getColor(R.color.black));
			moreTextview.setTextColor(getResources().getColor(R.color.black));

		} else if (newPosition == 1) {
			selfyBtn.setSelected(Boolean.FALSE);
			chatBtn.setSelected(Boolean.TRUE);
			discoveryBtn.setSelected(Boolean.FALSE);
			moreBtn.setSelected(Boolean.FALSE);

			selfyTextview.setTextColor(getResources().getColor(R.color.black));
			chatTextview.setTextColor(getResources().getColor(
					R.color.btn_green));
			discoveryTextview.setTextColor(getResources()
					.getColor(R.color.black));
			moreTextview.setTextColor(getResources().getColor(R.color.black));
		} else if (newPosition == 2) {
			selfyBtn.setSelected(Boolean.FALSE);
			chatBtn.setSelected(Boolean.FALSE);
			discoveryBtn.setSelected(Boolean.TRUE);
			moreBtn.setSelected(Boolean.FALSE);

			selfyTextview.setTextColor(getResources().getColor(R.color.black));
			chatTextview
					.setTextColor(getResources().getColor(R.color.black));
			discoveryTextview.setTextColor(getResources().getColor(
					R.color.btn_green));
			moreTextview.setTextColor(getResources().getColor(R.color.black));
		} else if (newPosition == 3) {
			selfyBtn.setSelected(Boolean.FALSE);
			chatBtn.setSelected(Boolean.FALSE);
			discoveryBtn.setSelected(Boolean.FALSE);
			moreBtn.setSelected(Boolean.TRUE);

			selfyTextview.setTextColor(getResources().getColor(R.color.black));
			chatTextview
					.setTextColor(getResources().getColor(R.color.black));
			discoveryTextview.setTextColor(getResources()
					.getColor(R.color.black));
			moreTextview.setTextColor(getResources().getColor(
					R.color.btn_green));
		}
	}

	@Override
	public void onBackPressed() {

		// With a connection, the offline status is posted and the activity finishes when the post
		// succeeds or fails. Without one, default back handling applies. Any exception finishes the
		// activity directly.
		try {
			// The context is set before the connection check so that chkConnectionStatus has one
			// to use.
			InternetCheck.setContext(TabHostMainActivity.this);
			boolean isConn = InternetCheck.chkConnectionStatus();
			if (isConn) {
				close_on_off.put("uid", userid);
				close_on_off.put("message", "offline");
				AsyncHttpClient client = new AsyncHttpClient();
				// The post is asynchronous, so this method returns at once and the activity stays
				// open until a callback calls finish.
				client.post("https://www.service.example/index.php/webservices/change_status", close_on_off,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String response) {
								finish();
							}

							@Override
							public void onFailure(Throwable error, String content) {
								finish();
							}
						});
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, so paging is disabled again each time the
		// activity comes back.
		pager.setPagingEnabled(false);
	}

	/**
	 * Maps each tab button id to its page; false jumps there without a scroll animation, and any
	 * other id is ignored.
	 */
	@Override
	public void onTabChanged(int viewId) {

		switch (viewId) {
		case R.id.selfy_tab_btn:
			pager.setCurrentItem(0, false);
			break;
		case R.id.chaty_tab_btn:
			pager.setCurrentItem(1, false);
			break;
		case R.id.discovery_tab_btn:
			pager.setCurrentItem(2, false);
			break;
		case R.id.my_tab_btn:
			pager.setCurrentItem(3, false);
			break;
		}
	}

}

/*
 * Shows the blocked-contact list in a fragment. If the local table contavttableblock has rows, it
 * shows them first. It then sends the device's contact numbers to the checking_mobiles web
 * service, and the reply replaces the list and is written back through db. onCreateView opens the
 * DataBaseHelper and keeps it in db, and the HTTP callbacks close it, so init must run only after
 * the database is open. fetchdata and the success callback each build a fresh totalcontactlist and
 * a new ContactBlockAdapter. The handler lets the adapter ask for a redraw.
 */
package com.calrolio.moretabcontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrolio.adapter.ContactBlockAdapter;
import com.calrolio.model.ChatterContactModal;
import com.calrolio.utils.CommonClass;
import com.calrolio.utils.Constants;
import com.calrolio.utils.DataBaseHelper;
import com.calrolio.utils.ProgressDialogs;
import com.calrolio.utils.ShowDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockContact extends Fragment {

	String phonenumber;
	Cursor cursor;
	ContactBlockAdapter adapter;
	DataBaseHelper db = null;
	String follow;
	ArrayList<String> contactlist, contactlistname;
	ArrayList<ChatterContactModal> totalcontactlist;
	ListView contactlistfollow;

	String phone_number, uuid;

	RequestParams params;

	/**
	 * Only messages whose arg1 is 151 make the current adapter redraw; other values are ignored.
	 * The adapter receives this handler in its constructor.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 151:

				adapter.notifyDataSetChanged();

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.block_contact, container, false);

		contactlistfollow = (ListView) view.findViewById(R.id.contactlistfollow1);

		SharedPreferences prefs = getActivity().getSharedPreferences(
				"LOGINSHARPRE", Context.MODE_PRIVATE);

		// Both values are null when the login preferences lack them. They are sent as phoneno and
		// uid in init.
		phone_number = prefs.getString("mobno", null);

		uuid = prefs.getString("uuid", null);


		params = new RequestParams();

		try {

			db = new DataBaseHelper(getActivity());

			db.openDataBase();

			cursor = db.query("select * from contavttableblock");

			// With cached rows, the list is shown at once from the cursor and the server refresh
			// follows. With none, only the server result fills the list.
			if (cursor.getCount() > 0) {

				fetchdata();
				// The task does no background work. Its only effect is to delay init until
				// onPostExecute, after this method has returned and the cached list is in place.
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {

						return null;
					}

					// the request starts on the UI thread, so its reply is handled there
					@Override
					protected void onPostExecute(String result) {
						init();
					}
					
				}.execute();

			} else {

				init();

			}
			// The cursor is closed once fetchdata has read it. init never uses the cursor, but db
			// stays open for init's callbacks.
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			ProgressDialogs.stopLoadingBar();
		}

		return view;
	}

	/**
	 * Precondition: cursor holds at least one row, because the do-while reads the first row before
	 * moveToNext is checked. A follow_status that is not an integer string makes Integer.parseInt
	 * throw, and that exception reaches the catch in onCreateView.
	 */
	private void fetchdata() {

		totalcontactlist = new ArrayList<ChatterContactModal>();

		cursor.moveToFirst();

		do {

			ChatterContactModal post = new ChatterContactModal();

			post.setPhonenumber(cursor.getString(cursor
					.getColumnIndex("phone_number")));

			post.setUser_name(cursor.getString(cursor
					.getColumnIndex("user_name")));

			post.setFollow_status(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("follow_status"))));

			post.setApp_status_message(cursor.getString(cursor
					.getColumnIndex("appstatus_message")));
			
			post.setBlock_status(cursor.getString(cursor
					.getColumnIndex("block_status")));

			
			post.setUser_id(cursor.getString(cursor
					.getColumnIndex("user_id")));

			
			totalcontactlist.add(post);

		} while (cursor.moveToNext());

		adapter = new ContactBlockAdapter(getActivity(), totalcontactlist, handler);

		contactlistfollow.setAdapter(adapter);
		ProgressDialogs.stopLoadingBar();
	}

	public void init() {


		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params1) {

				// Device contacts are read off the UI thread. onPostExecute then builds and sends
				// the request on the UI thread.
				contactlist = CommonClass.getContactNumbers(getActivity()
						.getApplicationContext());

				contactlistname = CommonClass.getContactName(getActivity()
						.getApplicationContext());

				return null;
			}

			@Override
			protected void onPostExecute(String result) {

				// All numbers go as one JSON array string; for example, numbers 111 and 222 become
				// ["111","222"].
				JSONArray jarray = new JSONArray(contactlist);

				params.put("contact_numbers", jarray.toString());
				
				params.put("phoneno", phone_number);

				params.put("uid", uuid);

				
				AsyncHttpClient client = new AsyncHttpClient();
				
				client.post(
						"https://api.service.example/index.php/webservices/checking_mobiles",
						params, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String response) {

								
								try {

									// The list is rebuilt from the reply alone, so cached rows
									// shown by fetchdata are replaced. A key missing from an entry
									// leaves its setter uncalled.
									totalcontactlist = new ArrayList<ChatterContactModal>();

									JSONObject jobj = new JSONObject(response);

									JSONArray jarray;

									jarray = jobj.getJSONArray("exist_mobiles");
									
									if (jarray.length() > 0) {
										
									for (int i = 0; i < jarray.length(); i++) {

										ChatterContactModal post = new ChatterContactModal();

										JSONObject obj = jarray.getJSONObject(i);

										if (obj.has("phonenumber")) {

											post.setPhonenumber(obj
													.getString("phonenumber"));

										}

										if (obj.has("follow_status")) {

											post.setFollow_status(obj
													.getInt("follow_status"));

										}

										if (obj.has("user_name")) {

											post.setUser_name(obj
													.getString("user_name"));

										}

										if (obj.has("app_status_message")) {

											post.setApp_status_message(obj
													.getString("app_status_message"));

										}
										
										if (obj.has("block_status")) {

											post.setBlock_status(obj
													.getString("block_status"));

										}

										
										if (obj.has("user_id")) {

											post.setUser_id(obj
													.getString("user_id"));

										}

										// optString gives "" when block_status is absent.
										System.out.println("IDDDDDDDD" + obj.optString("block_status"));

										// Each parsed entry is passed to db.insertToBlockContact
										// as it is read, before it is listed.
										db.insertToBlockContact(post);

										totalcontactlist.add(post);

									}
									
									}

								} catch (JSONException e) {

									// A parse error stops the loop, but entries read before it are
									// kept and still shown below. A missing exist_mobiles key
									// leaves the list empty.
									e.printStackTrace();

								}
								// db is closed after both success and failure, so it serves only
								// the one request started per onCreateView.
								db.close();

								adapter = new ContactBlockAdapter(getActivity(),totalcontactlist, handler);
								
								contactlistfollow.setAdapter(adapter);
								ProgressDialogs.stopLoadingBar();
								
							
							
							
						}

							@Override
							public void onFailure(Throwable error, String content) {
								db.close();
								ProgressDialogs.stopLoadingBar();
								// The fragment may be detached by the time the reply arrives.
								// getActivity() is then null and no dialog is shown.
								if (getActivity() != null) {
									new ShowDialog(getActivity(), Constants.server_error1);
								}
							}
		
					});

				
			}}.execute();
       }

}

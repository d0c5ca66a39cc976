/*
 * Activity that lists the user's contacts. Rows cached in the local table contacttable are shown
 * first, then the device's contact numbers are posted to the checking_mobiles web service. Each
 * match in the reply is stored through db.insertToContact and the list is rebuilt from the reply.
 * onCreate opens the DataBaseHelper kept in db, and the HTTP callbacks close it, so init depends
 * on the database opened here. The handler lets ContactAdapter request a redraw.
 */
package com.calrolio.moretabcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;

import com.calrolio.adapter.ContactAdapter;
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

public class Contact extends Activity {

	String phonenumber;
	Cursor cursor;
	ContactAdapter adapter;
	DataBaseHelper db = null;
	String follow;
	ArrayList<String> contactlist, contactlistname;
	ArrayList<ChatterContactModal> totalcontactlist;
	ListView contactlistfollow;

	String phone_number, uuid;

	RequestParams params;

	/**
	 * Only arg1 151 triggers notifyDataSetChanged on the adapter this handler was given to; other
	 * messages are ignored.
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
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.contactlistfollow);

		// The loading bar started here is stopped by fetchdata, by either HTTP callback, or by the
		// catch below.
		ProgressDialogs.startLoadingBar(this, "Loading......", null, true);

		contactlistfollow = (ListView) findViewById(R.id.contactlistfollow);

		SharedPreferences prefs = getSharedPreferences("LOGINSHARPRE",
				Context.MODE_PRIVATE);

		// Both values are null if the login preferences lack them. They are sent as phoneno and
		// uid.
		phone_number = prefs.getString("mobno", null);

		uuid = prefs.getString("uuid", null);


		params = new RequestParams();

		try {

			db = new DataBaseHelper(this);

			db.openDataBase();

			cursor = db.query("select * from contacttable");

			// With cached rows, the list appears immediately and the server refresh follows. With
			// an empty table, only the server reply fills it.
			if (cursor.getCount() > 0) {

				fetchdata();
				// The empty background step only defers init to onPostExecute, so it runs after
				// onCreate has finished and the cached list is set.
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
			cursor.close();

		} catch (Exception e) {
			// Failures above land here, including a non-integer follow_status from fetchdata. The
			// loading bar is stopped and the screen stays without a list.
			e.printStackTrace();
			ProgressDialogs.stopLoadingBar();
		}
	}

	/**
	 * Precondition: the cursor has at least one row, because the do-while reads before checking
	 * moveToNext. Four columns are read: phone_number, user_name, follow_status (parsed as int)
	 * and appstatus_message.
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
			

			totalcontactlist.add(post);

		} while (cursor.moveToNext());

		adapter = new ContactAdapter(this, totalcontactlist, handler);

		contactlistfollow.setAdapter(adapter);
		ProgressDialogs.stopLoadingBar();
	}

	public void init() {


		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params1) {

				// Contacts are read on a background thread. The request is then built on the UI
				// thread in onPostExecute.
				contactlist = CommonClass.getContactNumbers(getApplicationContext());

				contactlistname = CommonClass.getContactName(getApplicationContext());

				return null;
			}

			@Override
			protected void onPostExecute(String result) {

				// The numbers travel as a single JSON array string, so 111 and 222 become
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

									// The list is rebuilt from the reply, so it replaces what
									// fetchdata showed. Fields missing from an entry leave their
									// setters uncalled.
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

										// Every parsed entry is handed to db.insertToContact
										// before it is added to the list.
										db.insertToContact(post);

										totalcontactlist.add(post);

									}
								
									}

								} catch (JSONException e) {

									// On a parse error, entries parsed so far are still shown. A
									// missing exist_mobiles key gives an empty list.
									e.printStackTrace();

								}
								// db is closed on both outcomes, so it serves only the request
								// started from onCreate.
								db.close();

								adapter = new ContactAdapter(Contact.this,
										totalcontactlist, handler);

								contactlistfollow.setAdapter(adapter);
								ProgressDialogs.stopLoadingBar();
							
							
							
						}

							@Override
							public void onFailure(Throwable error, String content) {
								db.close();
								ProgressDialogs.stopLoadingBar();
								new ShowDialog(Contact.this, Constants.server_error1);
							}
		
					});

				
			}}.execute();
       }

}

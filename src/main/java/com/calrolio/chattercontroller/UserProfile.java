/*
 * Shows one contact's profile and lets the user call them, open the messaging app, email the chat
 * history or delete it. onCreate builds the image options, then init reads the "uid" and "mid"
 * extras, binds the views and starts getProfileInfo. Its reply flows through parseData into the
 * fields and views, and then into displayImage. The buttons read state filled earlier: the call
 * button uses mobile_number from parseData, sendHistory uses the email field set by the dialog,
 * and both history requests send uid and mid. sendHistory and deletehistory share pDialog, which
 * onDestroy dismisses.
 */
package com.calrolio.chattercontroller;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pro.wowapp.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends Activity {

	ImageView profilepic, call, chat;
	TextView contact_name,status_text,mobile_text;

	String uid, mid;
	String user_id,app_status, user_name, user_image;
	String status;
	String stauts_date, mobile_number,time;
	/**
	 * Profile lookup endpoint, posted by getProfileInfo; url2 and url3 below are the endpoints for
	 * emailing and deleting the history.
	 */
	String url1 = "https://www.chatservice.example/index.php/webservices/get_person_details";
	/**
	 * Progress dialog for the email and delete requests; each request replaces it with a new one,
	 * and onDestroy dismisses whichever is current.
	 */
	ProgressDialog pDialog;
	DisplayImageOptions options;

	Button history_btn, delet_history;
	Dialog dialog;
	
	String email, url2 = "https://chatservice.example/index.php/webservices/send_chat_history";
	String emailid = "", url3 = "https://chatservice.example/index.php/webservices/delete_chat_history";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile);
		// Memory and disk caching let the image loader show the same picture URL again without
		// downloading it a second time.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		// init must run before the listeners are attached, because it binds call, chat,
		// history_btn and delet_history; calling setOnClickListener on an unbound field would
		// throw a NullPointerException.
		init();

		// call button
		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mobile_number == null) {
					return; // the profile has not come (yet)
				}
				// Builds a URI such as tel:12345 from the number that parseData stored;
				// ACTION_CALL places the call directly instead of opening the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + mobile_number));
				startActivity(intent);
			}
		});

		// chat button
		chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A bare sms: URI opens the messaging app with no recipient and no text filled in.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setData(Uri.parse("sms:"));
				startActivity(sendIntent);
			}
		});

		history_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showhistoryDialog();
			}
		});

		delet_history.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deletehistory();
			}
		});
	}

	/**
	 * Reads both ids before any views are bound, and binds every view before getProfileInfo
	 * starts, so the request carries uid and mid and parseData has views to write into.
	 */
	private void init() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		uid = extras.getString("uid");
		mid = extras.getString("mid");
		profilepic = (ImageView) findViewById(R.id.profilepic);
		contact_name = (TextView) findViewById(R.id.contact_name);
		status_text = (TextView) findViewById(R.id.currentstatus);
		mobile_text = (TextView) findViewById(R.id.contactdetails);
		history_btn = (Button)findViewById(R.id.emailhistory);
		delet_history = (Button)findViewById(R.id.deletehistory);
		call = (ImageView) findViewById(R.id.call);
		chat = (ImageView) findViewById(R.id.chat);
		getProfileInfo();

	}

	// get profile info from the server and set to the view
	private void getProfileInfo() {
		RequestParams params = new RequestParams();

		// The server looks up the profile by these two ids; getString gives null for an extra that
		// was not supplied.
		params.put("uid", uid);
		params.put("mid", mid);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url1, params, new AsyncHttpResponseHandler() {
			// The body is printed and passed to parseData as a string; a failure status only shows
			// a toast, so the views and mobile_number stay unset.
			public void onSuccess(String response) {
				System.out.println(response);
				parseData(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "Something went wrong !!",
						Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});

	}

	// parse json data and pass values to the UI
	private void parseData(String response) {

		try {
			// Expects an object whose "details" array holds records with user_id, user_name,
			// user_image, status, stauts_date, mobile_number and time, all read as strings.
			JSONObject jobj = new JSONObject(response);
			JSONArray ja = jobj.getJSONArray("details");
			// Each record overwrites the same fields and views and reloads the image, so with two
			// records the second one stays on screen; an empty array changes nothing and leaves
			// mobile_number null.
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jindex = ja.getJSONObject(i);
				user_id = jindex.getString("user_id");
				user_name = jindex.getString("user_name");
				contact_name.setText(user_name);// set main name
				user_image = jindex.getString("user_image");
				status = jindex.getString("status");
				status_text.setText(status);
				stauts_date = jindex.getString("stauts_date");
				mobile_number = jindex.getString("mobile_number");
				mobile_text.setText(mobile_number);
				time = jindex.getString("time");
				displayImage();
			}

		} catch (JSONException e) {
		
			// A malformed body or a missing key ends up here, but fields and views set before the
			// bad key keep their values; a record lacking "time" still shows its name, status and
			// number.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Something went wrong !!",
					Toast.LENGTH_SHORT).show();
		}

	}

	// method for display the image from the path
	private void displayImage() {
		// calling the image through its path
		ImageLoader.getInstance().displayImage(user_image, profilepic, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						switch (failReason.getType()) {
						default:
							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
				});
	}

	// show email dialog
	public void showhistoryDialog() {
		// A new dialog is built on every tap and kept in the field so the button listeners below
		// can dismiss it.
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom_emaildialog);
		dialog.setTitle("Email chat history...");

		final EditText emailText = (EditText) dialog.findViewById(R.id.editText1);

		Button sendButton = (Button) dialog.findViewById(R.id.button1);
		Button cancelButton = (Button) dialog.findViewById(R.id.button2);
		
		sendButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The address is copied into the field before sendHistory runs, because
				// sendHistory reads email instead of taking it as an argument; an empty box sends
				// an empty string.
				email = emailText.getText().toString();
				
				dialog.dismiss();
				sendHistory();
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();

	}
	
	 //send history method
		private void sendHistory() {
			// Not cancelable, so the back key cannot close it while the request runs; only the
			// reply callbacks or onDestroy dismiss it.
			pDialog = new ProgressDialog(UserProfile.this);
			pDialog.setMessage("Please Wait ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			RequestParams params = new RequestParams();
			// This endpoint takes the two ids as userid and memberid, unlike the profile lookup's
			// uid and mid.
			params.put("userid", uid);
			params.put("memberid", mid);
			params.put("email", email);

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url2, params, new AsyncHttpResponseHandler() {
				// The reply body is only printed and not checked, so any success status shows the
				// sent toast.
				public void onSuccess(String response) {
					System.out.println(response);
					pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "Email sent successfully !! ",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "Something went wrong !!",
							Toast.LENGTH_SHORT).show();
					super.onFailure(statusCode, headers, responseBody, error);
				}

			});

		}

		private void deletehistory() {
			// Same blocking progress dialog as sendHistory, and it overwrites pDialog in the same
			// way.
			pDialog = new ProgressDialog(UserProfile.this);
			pDialog.setMessage("Please Wait ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			RequestParams params = new RequestParams();
			// Here the ids are sent as senderid and reciverid, with the value from
			// DateFormatter.getCurrentDateTime() as deleted_date.
			params.put("senderid", uid);
			params.put("reciverid", mid);
			params.put("deleted_date", DateFormatter.getCurrentDateTime());

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url3, params, new AsyncHttpResponseHandler() {
				// As with sending, any success status counts as deleted, whatever the body says.
				public void onSuccess(String response) {
					System.out.println(response);
					pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "History deleted successfully !! ",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "Something went wrong !!",
							Toast.LENGTH_SHORT).show();
					super.onFailure(statusCode, headers, responseBody, error);
				}

			});
	}

	@Override
	protected void onDestroy() {
		// pDialog stays null until a history request starts; dismissing it here keeps its window
		// from outliving the activity if the activity finishes while a request is still running.
		if (pDialog != null) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}
}

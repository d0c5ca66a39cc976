/*
 * Collects a phone number and a user type, then branches: "Individual" sends the number and the
 * device ID to the register web service through MobileNumberAsync, and "Company" opens
 * LoginPaymentActivity. The async task reports back through the handler field, which reads arg1 10
 * as a response string in msg.obj and 11 as a failure. A "no" response copies the returned account
 * details into the LOGINSHARPRE and LOGINSHARPREPROFILE preferences and opens the main tabs. Any
 * other response value stores the typed number, device ID and returned user_id and opens
 * SignUpActivity. Unparseable or incomplete responses end in a network error dialog.
 */
package com.calrolio.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolio.asyncktask.MobileNumberAsync;
import com.calrolio.maintab.TabHostMainActivity;
import com.calrolio.utils.ShowDialog;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	EditText login_mob_no;
	TextView userTypeEditText;
	/**
	 * Choices for the user-type dialog; the submit handler compares the label text against these
	 * same entries, so their order decides which branch runs.
	 */
	final CharSequence[] items = { "Individual", "Company" };
	/**
	 * Request fields for the register call; recreated on every submit click so repeated taps don't
	 * pile up duplicate pairs.
	 */
	List<NameValuePair> params;
	TelephonyManager tm;
	String videoid;
	RequestParams params2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		login_mob_no = (EditText) findViewById(R.id.login_mob_no);
		userTypeEditText = (TextView) findViewById(R.id.login_user_type_edittext);
		userTypeEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard left open by the phone field before the picker dialog appears
				// over it.
				InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(userTypeEditText.getWindowToken(), 0);
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The chosen label is the only record of the user type; the submit handler
						// reads it back from this view.
						userTypeEditText.setText(items[item]);
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		params = new ArrayList<NameValuePair>();

		Button loginsubmit = (Button) findViewById(R.id.login_submit);
		loginsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				params = new ArrayList<NameValuePair>();
				// The pairs are built before the empty check, so they are simply dropped when the
				// number is blank.
				params.add(new BasicNameValuePair("phoneno", login_mob_no.getText().toString()));
				params.add(new BasicNameValuePair("uid", tm.getDeviceId()));

				if (login_mob_no.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(LoginActivity.this, "Please enter your phone number", Toast.LENGTH_SHORT).show();
				} else {
					// If the label matches neither entry, for example before any type is picked,
					// the click does nothing.
					if (userTypeEditText.getText().equals(items[0])) {
						// The result arrives later through handler; nothing else happens on this
						// click.
						MobileNumberAsync mobileasyntask = new MobileNumberAsync(LoginActivity.this, handler, params, "https://www.app-backend.example/index.php/webservices/mobile_register");
						mobileasyntask.execute();
					} else if (userTypeEditText.getText().equals(items[1])) {
						// The typed phone number is not passed to the payment screen.
						Intent in = new Intent(LoginActivity.this, LoginPaymentActivity.class);
						startActivity(in);
					}
				}
			}
		});

	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// A missing "response" key, a missing field in a record or invalid JSON all land in
			// the catch below and show the same network dialog.
			if (msg.arg1 == 10) {
				String response = (String) msg.obj;
				try {
					JSONObject objdata = new JSONObject(response);
					if (objdata.has("response")) {
						// A "no" response carries a details array whose records are copied into
						// preferences before the main tabs open.
						if (objdata.getString("response").equalsIgnoreCase("no")) {
							JSONArray jarrayrespose = objdata.getJSONArray("details");
							for (int j = 0; j < jarrayrespose.length(); j++) {
								JSONObject jobject = jarrayrespose.getJSONObject(j);

								String userid = jobject.getString("id");
								String phoneno = jobject.getString("phonenumber");
								String uid = jobject.getString("uid");
								String firstname = jobject.getString("firstname");
								String lastname = jobject.getString("lastname");
								String password = jobject.getString("password");
								String email = jobject.getString("email");
								String userimage = jobject.getString("userimage");
								String location = jobject.getString("location");
								// LOGINSHARPRE holds the identity keys mobno, uuid and userid,
								// which SignUpActivity reads back when it starts.
								SharedPreferences loginsharepre = getSharedPreferences("LOGINSHARPRE", MODE_PRIVATE);
								SharedPreferences.Editor editor = loginsharepre.edit();
								editor.putString("mobno", phoneno);
								editor.putString("uuid", uid);
								editor.putString("userid", userid);
								editor.commit();

								// Profile fields go to a separate LOGINSHARPREPROFILE file;
								// SignUpActivity prefills its form from these keys when fname is
								// non-empty.
								SharedPreferences loginshareprepro = getSharedPreferences("LOGINSHARPREPROFILE", MODE_PRIVATE);
								SharedPreferences.Editor editor11 = loginshareprepro.edit();
								editor11.putString("fname", firstname);
								editor11.putString("lname", lastname);
								editor11.putString("email", email);
								editor11.putString("webpassword", password);
								editor11.putString("location", location);
								editor11.putString("stoteimage", userimage);
								editor11.commit();

								Intent in = new Intent(LoginActivity.this, TabHostMainActivity.class);
								startActivity(in);
								finish();
							}
						} else {
							// Any response value other than "no" stores the server's user_id with
							// the typed number and device ID, then opens sign-up to collect the
							// profile.
							String userresponse_id = objdata.getString("user_id");
							SharedPreferences loginsharepre = getSharedPreferences("LOGINSHARPRE", MODE_PRIVATE);
							SharedPreferences.Editor editor = loginsharepre.edit();
							editor.putString("mobno", login_mob_no.getText().toString());
							editor.putString("uuid", tm.getDeviceId());
							editor.putString("userid", userresponse_id);
							editor.commit();
							Intent in = new Intent(LoginActivity.this, SignUpActivity.class);
							startActivity(in);
							finish();
						}
					} else {
						// Thrown so that a reply without the key takes the same error path as
						// unparseable JSON.
						throw new JSONException("no response");
					}
				} catch (Exception e) {
					@SuppressWarnings("unused")
					ShowDialog dialog = new ShowDialog(LoginActivity.this, "Please check Internet or slow network");
				}
			} else if (msg.arg1 == 11) {
				@SuppressWarnings("unused")
				ShowDialog dialog = new ShowDialog(LoginActivity.this, "Please check Internet or slow network");
			}
		};
	};
}

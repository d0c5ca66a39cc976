/*
 * A settings screen where help, about, profile and blocked contacts each open their own activity.
 * Delete asks for confirmation first. YES reads the stored userid and mobno from LOGINSHARPRE and
 * posts them to the delete_user web service. A success reply clears both the login and profile
 * preferences and restarts the app at SplashActivity in a fresh task.
 */
package com.calrolio.moretabcontroller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolio.login.SignUpActivity;
import com.calrolio.login.SplashActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;

public class Setting extends Activity implements View.OnClickListener {

	TextView profile, help, about, delete, block_contact;

	/**
	 * Both are assigned only when YES is pressed, before the request is posted, because the
	 * success callback reads them to clear the stored data.
	 */
	SharedPreferences prefs,loginshareprepro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settingmain);

		help = (TextView) findViewById(R.id.help);
		help.setOnClickListener(this);
		profile = (TextView) findViewById(R.id.profile);
		profile.setOnClickListener(this);
		delete = (TextView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		about = (TextView) findViewById(R.id.about);
		about.setOnClickListener(this);
		
		block_contact = (TextView) findViewById(R.id.block_contact);
		block_contact.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each check is independent, and a view id matches at most one of them.
		if (v.getId() == R.id.help) {
			Intent in = new Intent(this, Help.class);
			startActivity(in);
		}

		if (v.getId() == R.id.about) {
			Intent in = new Intent(this, About.class);
			startActivity(in);
		}

		if (v.getId() == R.id.profile) {
			Intent in = new Intent(this, SignUpActivity.class);
			startActivity(in);
		}

		if (v.getId() == R.id.delete) {

			showDialog();
		}
		
		if(v.getId()== R.id.block_contact)

		{

			Intent in = new Intent(this, BlockContact.class);
			startActivity(in);
		
		}
	}

	public void showDialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle("Confirm Delete Account...");

		// Setting Dialog Message
		alertDialog.setMessage("Are you sure you want delete account?");

		// Setting Positive "Yes" Button
		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						
						//login shareprepro
						
						
						prefs = getApplicationContext().getSharedPreferences(
								"LOGINSHARPRE", 0);
						String phone_number = prefs.getString("mobno", null);
						// Either value is null when absent from LOGINSHARPRE.
						String userid = prefs.getString("userid", null);
						
						//profile shareprepro
						loginshareprepro=getApplicationContext().getSharedPreferences("LOGINSHARPREPROFILE", Activity.MODE_PRIVATE);
						
						
						RequestParams  params=new RequestParams ();
						params.put("userid", userid);
						params.put("phoneno", phone_number);
						AsyncHttpClient client=new AsyncHttpClient ();
						// The post is asynchronous, and only onSuccess is overridden, so stored
						// data is cleared only after a success reply.
						client.post("https://www.service-host.example/index.php/webservices/delete_user", params, new AsyncHttpResponseHandler ()
						{
							@SuppressLint("InlinedApi")
							public void onSuccess(String content) 
							{
								prefs.edit().clear().commit();//clear log in details
								loginshareprepro.edit().clear().commit();//clear profile details
								Intent in = new Intent(Setting.this, SplashActivity.class);
								// CLEAR_TASK together with NEW_TASK starts SplashActivity in a
								// task emptied of earlier screens, so back cannot return to the
								// deleted account's screens.
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(in);
								moveTaskToBack(true);
								
							};
						});
						
						// Shown as soon as the request is posted, before any reply.
						Toast.makeText(Setting.this,
								"Delete Your Account",
								Toast.LENGTH_SHORT).show();
					}
				});

		// Setting Negative "NO" Button
		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(Setting.this, "You clicked on NO",
								Toast.LENGTH_SHORT).show();
						// NO only closes the dialog, and no request is sent.
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

}

package com.calrolio.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Window;

import com.calrolio.application.CalrolioApplication;
import com.calrolio.maintab.TabHostMainActivity;
import com.calrolio.totalgroupchat.Parent;
import com.calrolio.totalgroupchat.Parent.Child;
import com.calrolio.utils.DataBaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pro.wowapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements Callback {

	private Handler handler;
	SharedPreferences loginsharepre;
	private int delayMillis = 3000;
	private CalrolioApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		application=(CalrolioApplication)getApplication();

		DataBaseHelper myDbHelper = new DataBaseHelper(SplashActivity.this);

		try {

			myDbHelper.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		} finally {

			myDbHelper.close();

		}

		smileymethod();
		handler = new Handler(this);

		Message msg = new Message();
		msg.what = 100;
		handler.sendMessageDelayed(msg, delayMillis);

	}

	

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 100) {

			loginsharepre = getSharedPreferences("LOGINSHARPRE",
					Context.MODE_PRIVATE);
			String value = loginsharepre.getString("userid", null);

			Intent intent = null;
			if (value == null) {
				intent = new Intent(SplashActivity.this, LoginActivity.class);

			} else {

				intent = new Intent(SplashActivity.this,
						TabHostMainActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			overridePendingTransition(0, 0);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		}
		return false;
	}
	
	
	public void smileymethod() {

		AsyncHttpClient client = new AsyncHttpClient();

		client.get("https://chat-service.example/index.php/webservices/get_all_stickers", new AsyncHttpResponseHandler() {

			public void onSuccess(String Response) {
				try {

					HashMap<String, String> responseHashmap = new HashMap<String, String>();
					JSONObject object = new JSONObject(Response);
					// Create Arraylist which is contain parent objects

					ArrayList<Parent> list = new ArrayList<Parent>();
					JSONArray countryarray = object.getJSONArray("details");

					// creating object parent class 'Parent'and getting
					// parent data
					for (int i = 0; i < countryarray.length(); i++) {

						JSONObject countryobject = countryarray
								.getJSONObject(i);

						Parent parent = new Parent();
						parent.setId(countryobject.getString("id"));
						parent.setTitle(countryobject.getString("title"));
						parent.setTitleImage(countryobject
								.getString("image"));
						JSONArray cityarray = countryobject
								.getJSONArray("stickers_details");

						ArrayList<Child> childlist = new ArrayList<Child>();

						// creating object Child 'Parent.Child'and
						// getting
						// child details

						for (int j = 0; j < cityarray.length(); j++) {
							JSONObject cityobject = cityarray
									.getJSONObject(j);

							Child cityname = parent.new Child();
							cityname.setId(cityobject.getString("html_code"));
							cityname.setImage(cityobject.getString("image"));
							cityname.setName(cityobject.getString("title"));
							cityname.setHtmlCode(cityobject.getString("html_code"));
							if(cityobject.getString("html_code").contains(":(")){
								responseHashmap.put("\\:\\(",cityobject.getString("image"));
							}else if(cityobject.getString("html_code").contains(":-(")){
								responseHashmap.put("\\:\\-\\(",cityobject.getString("image"));
							}else if(cityobject.getString("html_code").contains(":-)")){
								responseHashmap.put("\\:\\-\\)",cityobject.getString("image"));
							}else if(cityobject.getString("html_code").contains(";)")){
								responseHashmap.put("\\;\\)",cityobject.getString("image"));
							}else if(cityobject.getString("html_code").contains(":)")){
								responseHashmap.put("\\:\\)",cityobject.getString("image"));
							}else if(cityobject.getString("html_code").contains(";-)")){
								responseHashmap.put("\\;\\-\\)",cityobject.getString("image"));
							}else{
								responseHashmap.put(cityobject.getString("html_code"),cityobject.getString("image"));
							}
							childlist.add(cityname);
						}
						parent.setChild(childlist);
						list.add(parent);
					}
					
					application.setSmileyMap(responseHashmap);
					application.setParentList(list);
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}

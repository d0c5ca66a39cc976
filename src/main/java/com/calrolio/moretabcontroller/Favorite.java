/*
 * Activity that lists the user's favourite messages. onCreate posts the stored userid and an empty
 * message to the app_favourites web service. Each item in the reply's details array becomes a
 * FavoriteModal in a list shown by FavoriteAdapter. An empty result brings up a "No favourite."
 * dialog, and a failed request shows a server error dialog. The loading bar started in onCreate is
 * stopped in both callbacks.
 */
package com.calrolio.moretabcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.calrolio.adapter.FavoriteAdapter;
import com.calrolio.model.FavoriteModal;
import com.calrolio.utils.Constants;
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

public class Favorite extends Activity {

	ListView favorite_listView1;
	String userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.favorite);
		ProgressDialogs.startLoadingBar(this, "Loading......", null, true);
		favorite_listView1=(ListView) findViewById(R.id.favorite_listView1);
		
		
		SharedPreferences prefs = getSharedPreferences(
				"LOGINSHARPRE", Context.MODE_PRIVATE);
		// userid is null if the login preferences lack it.
		userid = prefs.getString("userid", null);
		
		RequestParams params = new RequestParams();
		
		params.put("userid", userid);

		params.put("message", "");
		
AsyncHttpClient client = new AsyncHttpClient();
		
		client.post(
				"https://api.service.example/index.php/webservices/app_favourites",
				params, new AsyncHttpResponseHandler() {

					public void onSuccess(String response) {

						ArrayList<FavoriteModal> favlist = new ArrayList<FavoriteModal>();
						try {

							JSONObject jobj = new JSONObject(response);

							JSONArray jarray;

							// If details is missing or the JSON is invalid, the catch below leaves
							// favlist with whatever was parsed so far, possibly nothing.
							jarray = jobj.getJSONArray("details");
							


							for (int i = 0; i < jarray.length(); i++) {
								JSONObject obj = jarray.getJSONObject(i);

								FavoriteModal favmodal=new FavoriteModal();

								// Items without favourite_message are still added, with the setter
								// left uncalled.
								if (obj.has("favourite_message"))
									 favmodal.setFavourite_message(obj
											.getString("favourite_message"));
								
					

								 favlist.add(favmodal);

							}

							
							} catch (JSONException e) {
							e.printStackTrace();
						}

						// The adapter is set even when favlist is empty, so the list is always
						// replaced on success.
						FavoriteAdapter adapter=new FavoriteAdapter(Favorite.this, favlist);
						favorite_listView1.setAdapter(adapter);
						
						
						
						// A reply with zero usable items, including one that failed to parse,
						// shows this dialog. For example, {"details":[]} gives size 0.
						if(favlist.size()==0){
							
							new ShowDialog(Favorite.this, "No favourite.");
							
						}
					
					
					ProgressDialogs.stopLoadingBar();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ProgressDialogs.stopLoadingBar();
						new ShowDialog(Favorite.this, Constants.server_error1);
					}
				});

	}

}

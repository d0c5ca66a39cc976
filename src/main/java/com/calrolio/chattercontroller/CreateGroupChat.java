/*
 * Builds a screen in code with a group-name field and a button, and on each tap posts the
 * logged-in user's id and the trimmed name to the create_group service. When the JSON reply's
 * "response" is "yes", in any case, it wraps each "group_id" in "details" in a
 * CreateGroupChatModal. It passes that list with flag "2" to CreateGroupChatAdd and closes itself.
 * Any other reply leaves the screen as it is.
 */
package com.calrolio.chattercontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calrolio.model.CreateGroupChatModal;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupChat extends Activity implements View.OnClickListener {

	EditText group_name;
	Button create_group;
	RequestParams parmsgroupcreate;
	String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		group_name = new EditText(this);
		group_name.setHint("Group name");
		layout.addView(group_name);
		create_group = new Button(this);
		create_group.setText("Create Group");
		create_group.setOnClickListener(this);
		layout.addView(create_group);
		setContentView(layout);

		// Read once at creation; userid stays null if nothing was saved under LOGINSHARPRE.
		userid = getSharedPreferences("LOGINSHARPRE", Context.MODE_PRIVATE)
				.getString("userid", null);
	}

	@Override
	public void onClick(View v) {
		// A fresh RequestParams is made on each tap, so every request carries only the current
		// name.
		parmsgroupcreate = new RequestParams();
		parmsgroupcreate.put("userid", userid);
		parmsgroupcreate.put("group_name", group_name.getText().toString().trim());

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://www.chatservice.example/index.php/webservices/create_group",
				parmsgroupcreate, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// A missing "response" or "details" key throws JSONException, which is
							// only printed, so the screen stays open.
							if (json.getString("response").equalsIgnoreCase("yes")) {
								ArrayList<CreateGroupChatModal> groupidlist = new ArrayList<CreateGroupChatModal>();
								JSONArray jarray = json.getJSONArray("details");
								for (int i = 0; i < jarray.length(); i++) {
									CreateGroupChatModal modal = new CreateGroupChatModal();
									modal.setGroup_id(jarray.getJSONObject(i).getString("group_id"));
									groupidlist.add(modal);
								}
								Intent in = new Intent(CreateGroupChat.this, CreateGroupChatAdd.class);
								in.putExtra("flag", "2");
								// The whole list goes as one extra, which works because ArrayList
								// and CreateGroupChatModal are both Serializable.
								in.putExtra("group_id", groupidlist);
								startActivity(in);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}

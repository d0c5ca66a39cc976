/*
 * Edits one group chat passed in the intent. The ChatterContactModal under "group_member" supplies
 * the name in the text field, the image in profile_image and the members shown by
 * GroupChatEditAdapter, while "chatter_id" is the group id used for deletion. Delete posts that id
 * with the stored user id to delete_group and, on a successful HTTP reply, shows a toast and
 * closes without reading the body. Add opens CreateGroupChatAdd with flag "1" and the group's user
 * id as "getmembers", then finishes this screen.
 */
package com.calrolio.chattercontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.calrolio.adapter.GroupChatEditAdapter;
import com.calrolio.model.ChatterContactModal;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;
import com.galdetec.imageloader.ImageLoader;

public class GroupChatEdit extends Activity implements View.OnClickListener {

	ImageView profile_image;
	EditText profile_edit;
	ListView listView_edit;
	Button deletegroup,addnewCntactgroup;
	RequestParams parms_delete;
	String chatter_id;
	ChatterContactModal getmembers;
	public ImageLoader imageLoader; 
	String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.groupchatedit);
		profile_image = (ImageView) findViewById(R.id.profile_image);
		profile_image.setOnClickListener(this);
		profile_edit = (EditText) findViewById(R.id.profile_edit);
		listView_edit = (ListView) findViewById(R.id.listView_edit);
		deletegroup = (Button) findViewById(R.id.deletegroup);
		deletegroup.setOnClickListener(this);
		addnewCntactgroup=(Button) findViewById(R.id.addnewCntactgroup);
		addnewCntactgroup.setOnClickListener(this);
		imageLoader=new ImageLoader(GroupChatEdit.this);
		userid = getSharedPreferences("LOGINSHARPRE",
				Context.MODE_PRIVATE).getString("userid", null);
		
		
		chatter_id = getIntent().getExtras().getString("chatter_id");
		getmembers = (ChatterContactModal) getIntent().getSerializableExtra(
				"group_member");
		profile_edit.setText(getmembers.getUser_name());
		String userimage_str=getmembers.getUserimage();
		// Spaces in the image URL are encoded as %20 before loading, so "a b.png" becomes
		// "a%20b.png". A null image string throws here.
		imageLoader.DisplayImage(userimage_str.replaceAll(" ","%20"), profile_image);
		GroupChatEditAdapter adapter = new GroupChatEditAdapter(
				GroupChatEdit.this, getmembers);
		listView_edit.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.deletegroup) {
			parms_delete = new RequestParams();
			try {
				parms_delete.put("group_id", chatter_id);
				parms_delete.put("userid", userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(
					"https://www.chatservice.example/index.php/webservices/delete_group",
					parms_delete, new AsyncHttpResponseHandler() {
						// Only the success callback is overridden, so a failed request leaves the
						// screen open with no feedback.
						@Override
						public void onSuccess(String response) {
							Toast.makeText(GroupChatEdit.this.getApplicationContext(),
									"Delete the group", Toast.LENGTH_SHORT).show();
							GroupChatEdit.this.finish();
						}

					});

		

		}
		
		v.getId();
		if (v.getId() == R.id.addnewCntactgroup) {
		    
			Intent in=new Intent(this,CreateGroupChatAdd.class);
			// With flag "1", CreateGroupChatAdd reads this value as its group id.
			in.putExtra("getmembers", getmembers.getUser_id());
			in.putExtra("flag", "1");
			startActivity(in);
			// This screen closes as the add screen opens, so leaving the add screen does not
			// return here.
			finish();

		}
		
		}

}

/*
 * Shows the same contact-picker layout as the add-members screen, filled from the device's phone
 * numbers. onCreate reads the stored number and uuid and the serialized ChatterContactModal under
 * "getmembers", collects the contact numbers into the static arr, and posts them through
 * ChatterContactAsynck. When the handler gets arg1 100, it fills the list with a
 * CreateAddChatAdapter over the returned contacts.
 */
package com.calrolio.chattercontroller;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calrolio.adapter.CreateAddChatAdapter;
import com.calrolio.asyncktask.ChatterContactAsynck;
import com.calrolio.model.ChatterContactModal;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class CreateGroupPersonEdit extends Activity {

	ListView addgroupmemeberlist;
	ArrayList<ChatterContactModal> gettingContact;
	RequestParams parmsgroupcreate;
	CreateAddChatAdapter chattermainadapter;
	Button done_addmember;
	public static ArrayList<String> arr;
	List<NameValuePair> params;
	String phone_number, uuid;
	ChatterContactModal getmembers;
	String yes = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creatgroupchatadd);

		SharedPreferences prefs = getSharedPreferences("LOGINSHARPRE",
				Context.MODE_PRIVATE);
		phone_number = prefs.getString("mobno", null);
		uuid = prefs.getString("uuid", null);

		// The intent must carry this extra, because the handler dereferences its group_members
		// list when the contact reply arrives.
		getmembers = (ChatterContactModal) getIntent().getSerializableExtra(
				"getmembers");

		// Fills this class's own static arr, which is a separate field from the one in
		// CreateGroupChatAdd.
		getContactNumbers(getApplicationContext());
		JSONArray jarray = new JSONArray(arr);
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("contact_numbers", jarray.toString()));
		params.add(new BasicNameValuePair("phoneno", phone_number));
		params.add(new BasicNameValuePair("uid", uuid));

		ChatterContactAsynck chattercontactasyck = new ChatterContactAsynck(
				CreateGroupPersonEdit.this, handler, params, true);
		chattercontactasyck.execute();

		parmsgroupcreate = new RequestParams();

		done_addmember = (Button) findViewById(R.id.done_addmember);
		done_addmember.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Replaces the static arr on every call with one entry per phone number of each contact that
	 * has one, keeping duplicates and following cursor order.
	 */
	public static void getContactNumbers(Context context) {
		arr = new ArrayList<String>();
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr
				.query(ContactsContract.Contacts.CONTENT_URI,
						null,
						null,
						null,
						null);

		// With no contacts at all, arr stays empty and the request carries "[]".
		if (cur.getCount() > 0) {

			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					Cursor phones = cr
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = ?",
									new String[] { id },
									null);

					while (phones.moveToNext()) {
						String contactNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						contactNumber = contactNumber
								.replaceAll("[\\s\\-()]", "");
						// Keeps the last ten characters after spaces, hyphens and parentheses are
						// stripped. For example, "0044 20 7946 0000" becomes "00442079460000" (14
						// characters) and loses its first 4 to give "2079460000".
						if (contactNumber.length() > 10) {
							int totalnumberlength = contactNumber.length() - 10;
							System.out.println("total" + totalnumberlength);
							contactNumber = contactNumber
									.substring(totalnumberlength);
						}

						phones.getInt(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

						arr.add(contactNumber);

					}
					phones.close();
				}

			}
		}
		cur.close();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// No loading bar was started on this screen, so none is stopped here. The
			// group_members access throws if the intent carried no getmembers extra, and then the
			// adapter is never set.
			if (msg.arg1 == 100) {
				gettingContact = (ArrayList<ChatterContactModal>) msg.obj;
				getmembers.group_members.size();
				chattermainadapter = new CreateAddChatAdapter(
						CreateGroupPersonEdit.this, gettingContact);
				addgroupmemeberlist = (ListView) findViewById(R.id.addgroupmemeberlist);
				addgroupmemeberlist.setAdapter(chattermainadapter);
			}
		};
	};
}

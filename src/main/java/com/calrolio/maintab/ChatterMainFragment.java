package com.calrolio.maintab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calrolio.adapter.ChatterMainAdapter;
import com.calrolio.asyncktask.ChatterContactAsynck;
import com.calrolio.chattercontroller.CreateGroupChat;
import com.calrolio.chattercontroller.CreateGroupChatAdd;
import com.calrolio.chattercontroller.OneToGroupChat;
import com.calrolio.chattercontroller.OneToOneChat;
import com.calrolio.model.ChatterContactModal;
import com.calrolio.utils.CommonClass;
import com.calrolio.utils.DataBaseHelper;
import com.calrolio.utils.ProgressDialogs;
import com.calrolio.utils.ShowDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class ChatterMainFragment extends Fragment implements FragmentLifecycle {

	ListView listview;
	List<NameValuePair> params;
	String phone_number;
	public static ArrayList<String> arr;
	DataBaseHelper db = null;
	ChatterMainAdapter chattermainadapter = null;
	Cursor cursor;
	ArrayList<ChatterContactModal> gettingContact;
	String uuid;
	String userid;
	RequestParams parms_delete;
	Button chatMenuBtn;

	final CharSequence[] items = { "Add Group Member", "Delete Group",
			"Edit Group" };

	/**
	 * This method is used to create a view for layout chatterhome Called
	 * creates it's view;
	 * */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chatterhome, container, false);
		chatMenuBtn = (Button) view.findViewById(R.id.chat_menu_btn);
		chatMenuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopup(getActivity());

			}
		});

		listview = (ListView) view.findViewById(R.id.listView_chatter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				if (gettingContact.get(position).getGroup_members().size() > 0) {
					Intent in = new Intent(getActivity(), OneToGroupChat.class);
					in.putExtra("chatter_id", gettingContact.get(position).user_id);
					in.putExtra("group_members",gettingContact.get(position));
					getActivity().startActivity(in);
				} else {
					Intent in = new Intent(getActivity(), OneToOneChat.class);
					in.putExtra("chatter_id",gettingContact.get(position).user_id);
					in.putExtra("singe_members", gettingContact.get(position));
					getActivity().startActivity(in);
				}
			}

		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				Log.e("isgroup>>>>>>>>>>",""+ gettingContact.get(position).isGroup());
				boolean status = false;
				if (gettingContact.get(position).getGroup_members().size() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setItems(items,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {

									if (item == 0 || item == 2) {
										Intent in = new Intent(getActivity(),CreateGroupChatAdd.class);
										in.putExtra("getmembers",gettingContact.get(position).getUser_id());
										in.putExtra("flag", "1");
										startActivity(in);
									} else if (item == 1) {

										parms_delete = new RequestParams();

										try {
											parms_delete.put("group_id",gettingContact.get(position).getUser_id());
											parms_delete.put("userid",userid);
										} catch (Exception e) {
											e.printStackTrace();
										}
										AsyncHttpClient client = new AsyncHttpClient();
										client.post("https://chat-service.example/index.php/webservices/delete_group",parms_delete,new AsyncHttpResponseHandler() {
													public void onSuccess(
															String response) {
														gettingContact
																.remove(position);
														// the stored list still holds the group: fetch it anew next time
														db = new DataBaseHelper(getActivity());
														db.openDataBase();
														db.clearTable();
														db.close();
														ChatterMainAdapter chattermainadapter = new ChatterMainAdapter(
																getActivity(),
																gettingContact);
														listview.setAdapter(chattermainadapter);
														Toast.makeText(
																getActivity(),
																"Delete the group",
																200).show();
													}
												});
									}
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					status = true;
				}
				return status;
			}
		});

		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("LOGINSHARPRE", Context.MODE_PRIVATE);
		userid = sharedPreferences.getString("userid", null);
		return view;
	}

	private void showPopup(final Activity context) {

		RelativeLayout viewGroup = (RelativeLayout) context
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAsDropDown(chatMenuBtn);

		Button close = (Button) layout.findViewById(R.id.add_group);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
				startActivity(new Intent(getActivity(),CreateGroupChat.class));
			}
		});

	}

	private void intialize() {

		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("LOGINSHARPRE", Context.MODE_PRIVATE);
		phone_number = sharedPreferences.getString("mobno", null);
		uuid = sharedPreferences.getString("uuid", null);
		getContactNumbers(getActivity().getApplicationContext());
		JSONArray jarray = new JSONArray(arr);
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("contact_numbers", jarray.toString()));
		params.add(new BasicNameValuePair("phoneno", phone_number));
		params.add(new BasicNameValuePair("uid", uuid));
		ChatterContactAsynck chattercontactasyck = new ChatterContactAsynck(
				getActivity(), handler, params, false);
		chattercontactasyck.execute();
	}

	public static void getContactNumbers(final Context context) {
		arr = new ArrayList<String>();
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					Cursor pCur = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[] { id }, null);
					while (pCur.moveToNext()) {
						String phoneNo = pCur
								.getString(
										pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
								.replaceAll("[\\s\\-()]", "");

						// keep only the last 10 digits
						if (phoneNo.length() > 10) {
							int totalnumberlength = phoneNo.length() - 10;
							phoneNo = phoneNo.substring(totalnumberlength);
						}
						pCur.getInt(pCur
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						arr.add(phoneNo);
					}
					pCur.close();
				}
			}
		}
		cur.close();

	}

	public void fetctdata() {
		gettingContact = new ArrayList<ChatterContactModal>();
		if (cursor.moveToFirst()) {

			do {
				ChatterContactModal post = new ChatterContactModal();
				post.setUser_id(cursor.getString(cursor
						.getColumnIndex("user_id")));
				post.setUser_name(cursor.getString(cursor.getColumnIndex("name")));
				post.setLast_message(cursor.getString(cursor
						.getColumnIndex("message")));
				post.setUserimage(cursor.getString(cursor
						.getColumnIndex("img_url")));
				post.setMessages_count(cursor.getString(cursor
						.getColumnIndex("messages_count")));

				post.setGroup_members(new CommonClass()
						.jsonParser(cursor.getString(cursor
								.getColumnIndex("json_data"))));
				post.setBlock_status(cursor.getString(cursor
						.getColumnIndex("block_status")));

				gettingContact.add(post);
			} while (cursor.moveToNext());
		}

		chattermainadapter = new ChatterMainAdapter(getActivity(),gettingContact);
		listview.setAdapter(chattermainadapter);

	}

	/**
	 * Shows the stored chatter list, or the contact list delivered in
	 * msg.obj when nothing is stored yet.
	 * */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {

				if (msg.arg1 == 100) {

					db = new DataBaseHelper(getActivity());
					db.openDataBase();

					cursor = db.query("select * from chatter");

					if (cursor.getCount() > 0) {
						fetctdata();
						Log.e("gettinghandler", "00000000000000000");
						ProgressDialogs.stopLoadingBar();
					} else {
						gettingContact = (ArrayList<ChatterContactModal>) msg.obj;

						Log.e("gettinghandler", "" + gettingContact);
						ChatterMainAdapter chattermainadapter = new ChatterMainAdapter(getActivity(), gettingContact);
						System.out.println("Respose");
						listview.setAdapter(chattermainadapter);
						if(gettingContact.size()==0){
							new ShowDialog(getActivity(), "No contact in wow app.");
						}
						ProgressDialogs.stopLoadingBar();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		};
	};

	private void onfragmentStart() {
		try {

			db = new DataBaseHelper(getActivity());
			db.openDataBase();
			cursor = db.query("select * from chatter");
			Log.e("cursor=", "" + cursor.getCount());
			if (cursor.getCount() > 0) {
				fetctdata();
				if(gettingContact.size()==0){
					new ShowDialog(getActivity(), "No contact in Wow app.");
				}
			} else {

				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						intialize();
					}
				}, 1);
			}
		} catch (Exception e) {
			db.close();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			ProgressDialogs.stopLoadingBar();
		}
	}

	@Override
	public void onPauseFragment() {

	}

	@Override
	public void onResumeFragment() {
		ProgressDialogs.startLoadingBar(getActivity(), "Loading......", null,
				true);
		onfragmentStart();
		SelfyFragment.isHome = false;

	}
}

/*
 * Posts the given parameters to a fixed endpoint on a background thread, then rebuilds the local
 * contact store from the JSON reply. Single contacts come from "exist_mobiles" and groups from
 * "group_details". Each parsed entry is written to the database together with its raw JSON, and
 * the entries that pass the filters are also collected into posts. The table is cleared and
 * refilled inside one BEGIN/COMMIT pair, and the helper is closed on every path. onPostExecute
 * then sends posts with code 100, or an error text with code 101, to the handler.
 */
package com.calrolio.asyncktask;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calrolio.model.ChatterContactModal;
import com.calrolio.model.GroupMemberModal;
import com.calrolio.utils.DataBaseHelper;
import com.calrolio.webservicecontroller.ResponseCodeHandler;
import com.calrolio.webservicecontroller.ServerConnect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatterContactAsynck extends AsyncTask<Void, Void, String> {

	private static final String TAG = ChatterContactAsynck.class
			.getSimpleName();
	Activity activity;
	Handler handler;
	List<NameValuePair> params1;
	ArrayList<GroupMemberModal> gm_arrlist;
	String url;
	String response1, output;
	DataBaseHelper myDataBaseHelper;
	/**
	 * When true, groups are still stored but left out of posts, so only single contacts reach the
	 * handler.
	 */
	boolean isadd = false;

	public ChatterContactAsynck(Activity chatterMain, Handler handler,
			List<NameValuePair> params_one, boolean isAddMember) {
		activity = chatterMain;
		this.handler = handler;
		this.params1 = params_one;
		url = "https://www.messenger.example/index.php/webservices/checking_mobiles";
		myDataBaseHelper = new DataBaseHelper(chatterMain);
		this.isadd = isAddMember;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * Filled by doInBackground and read by onPostExecute. It stays null if the request throws
	 * before parsing starts, but the result is then "error" and it is not sent.
	 */
	ArrayList<ChatterContactModal> posts = null;

	@Override
	protected String doInBackground(Void... params) {

		try {
			// A failure to create or open the database is only printed; the request and parsing
			// still run.
			myDataBaseHelper.createDataBase();
			myDataBaseHelper.openDataBase();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Cancellation is checked only here, before the network call.
		if (isCancelled()) {
			activity.onBackPressed();
		}

		try {
			HttpResponse httpResponse = ServerConnect.postConnect(activity, url,
					this.params1, TAG);
			response1 = ResponseCodeHandler.getResponseHTTP(activity,
					httpResponse);

			Log.e("chatresponse", "" + response1);
			posts = new ArrayList<ChatterContactModal>();
			JSONObject obj1 = new JSONObject(response1);
			if (obj1.has("response")) {
				output = obj1.getString("response");
			}
			// A reply without "exist_mobiles" throws here, before BEGIN, so the stored rows are
			// not touched.
			JSONArray jarray = obj1.getJSONArray("exist_mobiles");
			
			// the stored rows are replaced only if the whole reply is stored; close() rolls back otherwise
			myDataBaseHelper.exec("BEGIN");
			// Clearing runs even when both arrays are empty, so a reply with no entries leaves an
			// empty table once committed.
			myDataBaseHelper.clearTable();
			if (jarray.length() > 0) {

				for (int i = 0; i < jarray.length(); i++) {
					ChatterContactModal post = new ChatterContactModal();
					JSONObject jobject = jarray.getJSONObject(i);
					if (jobject.has("user_name")) {
						post.setUser_name(jobject.getString("user_name"));
					}

					if (jobject.has("userimage")) {
						post.setUserimage(jobject.getString("userimage"));
					}

					if (jobject.has("last_message")) {
						post.setLast_message(jobject.getString("last_message"));
					}
					if (jobject.has("user_id")) {
						post.setUser_id(jobject.getString("user_id"));
					}
					if (jobject.has("selected")) {
						post.setSelected(jobject.getBoolean("selected"));
					}

					if (jobject.has("messages_count")) {
						post.setMessages_count(jobject.getString("messages_count"));
					}
					if (jobject.has("block_status")) {
						post.setBlock_status(jobject.getString("block_status"));
					}

					// only contacts that are not blocked are stored and shown
					if (post.getBlock_status().toString()
							.equalsIgnoreCase("0")) {

						// Single contacts get an empty member list and isGroup false, so their
						// stored rows have the same shape as group rows.
						gm_arrlist = new ArrayList<GroupMemberModal>();
						post.setGroup_members(gm_arrlist);
						post.setIsGroup(false);
						myDataBaseHelper.insetToDatabase(post, jobject.toString());
						posts.add(post);
					}

				}
			}
			JSONArray jarray_group = obj1.getJSONArray("group_details");
			if (jarray_group.length() > 0) {

				for (int i = 0; i < jarray_group.length(); i++) {
					ChatterContactModal post = new ChatterContactModal();
					JSONObject jobject = jarray_group.getJSONObject(i);
					if (jobject.has("user_id")) {
						post.setUser_id(jobject.getString("user_id"));
					}

					if (jobject.has("userimage")) {
						post.setUserimage(jobject.getString("userimage"));
					}

					if (jobject.has("last_message")) {
						post.setLast_message(jobject.getString("last_message"));
					}
					if (jobject.has("user_name")) {
						post.setUser_name(jobject.getString("user_name"));
					}

					// Each group gets a fresh member list; a group without "group_members" is
					// stored with an empty one.
					gm_arrlist = new ArrayList<GroupMemberModal>();
					if (jobject.has("group_members")) {
						JSONArray grouparr = jobject
								.getJSONArray("group_members");
						for (int k = 0; k < grouparr.length(); k++) {
							GroupMemberModal modalgroup = new GroupMemberModal();
							JSONObject groupobject = grouparr.getJSONObject(k);
							if (groupobject.has("gm_user_id")) {
								modalgroup.setGm_user_id(groupobject
										.getString("gm_user_id"));
							}
							if (groupobject.has("gm_user_name")) {
								modalgroup.setGm_user_name(groupobject
										.getString("gm_user_name"));
							}
							if (groupobject.has("user_image")) {
								modalgroup.setUser_image(groupobject
										.getString("user_image"));
							}
							gm_arrlist.add(modalgroup);
						}
					}
					post.setGroup_members(gm_arrlist);
					post.setIsGroup(true);
					myDataBaseHelper.insetToDatabase(post, jobject.toString());
					if (!isadd) {
						posts.add(post);
					}
				}
			}
			// Reached only when every entry was parsed and stored; any exception skips it and
			// returns "error".
			myDataBaseHelper.exec("COMMIT");
			return "valid";
		} catch (Exception e) {
			return "error";
		} finally {
			// Runs after either return, so the helper is closed after COMMIT on success and
			// without COMMIT on failure.
			myDataBaseHelper.close();
		}

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// Code 100 carries the contact list and 101 a fixed error text. The catch sends 101
			// too, so a failure while building the success message is still reported.
			if (result.equals("valid")) {
				Message msg = new Message();
				msg.arg1 = 100;
				msg.obj = posts;
				handler.sendMessage(msg);
			} else if (result.equals("error")) {
				Message msg = new Message();
				msg.arg1 = 101;
				msg.obj = "FAILD TO POST DATA";
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			Message msg = new Message();
			msg.arg1 = 101;
			msg.obj = "FAILD TO POST DATA";
			handler.sendMessage(msg);
		}
	}
}

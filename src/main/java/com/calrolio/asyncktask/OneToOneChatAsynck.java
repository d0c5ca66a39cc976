/*
 * Fetches the chat history for the given request parameters and delivers it to the handler as a
 * list of message models. doInBackground uses a synchronous client, so the response callback runs
 * before the method returns. That callback fills getlistchat, the field onPostExecute then reads.
 * A parsed list goes out with code 70, and a missing list goes out as code 31 with a fixed text.
 */
package com.calrolio.asyncktask;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calrolio.model.OneToOneChatModal;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneToOneChatAsynck extends AsyncTask<Void, Void, String> {
	Activity activity;
	RequestParams params_getchat;
	/**
	 * Shared between the response callback, which writes it, and onPostExecute, which reads it;
	 * null means no usable reply.
	 */
	ArrayList<OneToOneChatModal> getlistchat;
	Handler handler;

	public OneToOneChatAsynck(Activity oneToOneChat,
			RequestParams params_getchat, Handler handler) {
		activity = oneToOneChat;
		this.params_getchat = params_getchat;
		this.handler = handler;

	}

	@Override
	protected String doInBackground(Void... params) {
		// SyncHttpClient blocks until the request completes, which is what lets onPostExecute see
		// the filled list; with an asynchronous client the method would return before the callback
		// ran.
		AsyncHttpClient client = new SyncHttpClient();
		client.post("https://www.messenger.example/index.php/chat/", params_getchat,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						// A new list per successful response; the reply must be a top-level JSON
						// array, and entries missing a key are still added with that field unset.
						getlistchat = new ArrayList<OneToOneChatModal>();
						try {
							JSONArray jarray = new JSONArray(response);
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject obj = jarray.getJSONObject(i);
								OneToOneChatModal onetoonemodal = new OneToOneChatModal();
								if (obj.has("chat_members")) {
									onetoonemodal.setChat_members(obj
											.getString("chat_members"));
								}
								if (obj.has("message")) {
									onetoonemodal.setMessage(obj
											.getString("message"));
								}
								if (obj.has("time")) {
									onetoonemodal
											.setTime(obj.getString("time"));
								}
								getlistchat.add(onetoonemodal);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Null marks a malformed reply, which onPostExecute treats the same as
							// no reply.
							getlistchat = null;
						}

					}
				});
		// The return value is not used; success is judged only by getlistchat.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// a failed fetch or a malformed reply leaves no list
			if (getlistchat == null) {
				// Throwing sends the null case into the same catch, and so the same code-31
				// message, as any other failure.
				throw new JSONException("no chat list");
			}
			Message msg = new Message();
			msg.arg1 = 70;
			msg.obj = getlistchat;
			handler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			msg.arg1 = 31;
			msg.obj = "FAILD TO POST DATA";
			handler.sendMessage(msg);
		}

	}
}

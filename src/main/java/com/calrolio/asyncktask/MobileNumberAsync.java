/*
 * Shows a loading bar, posts the given parameters to a caller-supplied URL in the background, and
 * passes the raw response text to the handler without parsing it. Success sends code 10 with the
 * text. A null response or any exception sends code 11 with a fixed message, and the loading bar
 * is stopped in every case.
 */
package com.calrolio.asyncktask;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calrolio.utils.ProgressDialogs;
import com.calrolio.webservicecontroller.ResponseCodeHandler;
import com.calrolio.webservicecontroller.ServerConnect;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

public class MobileNumberAsync extends AsyncTask<Void, Void, String> {

	private static final String TAG = MobileNumberAsync.class.getSimpleName();
	Activity activity;
	Handler handler;
	List<NameValuePair> params1;
	String user_id;

	String url;
	String response1, output;

	public MobileNumberAsync(Activity activity, Handler handler,
			List<NameValuePair> params, String url) {
		this.activity = activity;
		this.handler = handler;
		this.params1 = params;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressDialogs.startLoadingBar(activity, "Loading......", null, true);
	}

	@Override
	protected String doInBackground(Void... params) {

		if (isCancelled()) {
			activity.onBackPressed();
		}

		try {
			/**
			 * Getting the response from the Server.
			 */
			HttpResponse httpResponse = ServerConnect.postConnect(activity, url,
					this.params1, TAG);
			response1 = ResponseCodeHandler.getResponseHTTP(activity,
					httpResponse);
			// A null response is treated as failure, so the handler never receives a null body
			// with code 10.
			if (response1 == null) {
				return "error";
			}
			return "valid";
		} catch (Exception e) {
			return "error";
		}

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			if (result.equals("valid")) {
				Message msg = new Message();
				// Code 10 carries the raw text stored in response1; code 11, here and in the
				// catch, carries the fixed failure text.
				msg.arg1 = 10;
				msg.obj = response1;
				handler.sendMessage(msg);
			} else if (result.equals("error")) {
				Message msg = new Message();
				msg.arg1 = 11;
				msg.obj = "FAILD TO POST DATA";
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			Message msg = new Message();
			msg.arg1 = 11;
			msg.obj = "FAILD TO POST DATA";
			handler.sendMessage(msg);
		} finally {
			// Pairs with startLoadingBar in onPreExecute and runs whether or not a message was
			// sent.
			ProgressDialogs.stopLoadingBar();
		}
	}
}

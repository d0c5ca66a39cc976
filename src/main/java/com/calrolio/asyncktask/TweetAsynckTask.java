/*
 * Posts the caller's form parameters to a caller-supplied URL on a background thread while a
 * loading dialog is shown, then reports back through the caller's Handler. doInBackground returns
 * the status string "valid" or "error" and keeps the server's "response" field in output.
 * onPostExecute sends arg1 30 with that field on success, or arg1 31 with a fixed failure text,
 * and then closes the dialog.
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
import org.json.JSONObject;

public class TweetAsynckTask extends AsyncTask<Void, Void, String> {
String output;
String response1;
Activity activity;
List<NameValuePair> params1;
Handler handler;
String url;
	private static final String TAG = "TweetAsynckTask";

	    
	

	public TweetAsynckTask(Activity calrolioMain,Handler handler,List<NameValuePair> params,String url) {
		this.activity= calrolioMain;
		this.handler= handler;
		this.params1= params;
		this.url= url;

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
							
		// state stays "error" unless every step through the JSON parse completes. Any exception
		// from the connection, the response read or the parse is caught below and leaves it at
		// "error".
		String state ="error";
		try {
			HttpResponse  response =ServerConnect.postConnect(activity, url, params1, TAG);
			state="error";
			response1= ResponseCodeHandler.getResponseHTTP(activity, response);
		JSONObject json = new JSONObject(response1);

		// A body without a "response" key still counts as valid but leaves output null, so the
		// handler receives arg1 30 with a null obj.
		if (json.has("response"))

		{

		output = json.getString("response");


		}
			state="valid";
		} catch (Exception e) {
	
		} 
		return state;
	}
	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		
		try {


			if (result.equals("valid")) {
				Message msg = new Message();
				msg.arg1=30;
				msg.obj=output;
				handler.sendMessage(msg);

			} else if (result.equals("error")) {
				Message msg = new Message();
				msg.arg1=31;
				msg.obj="FAILD TO POST DATA";
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.arg1=31;
			msg.obj="FAILD TO POST DATA";
			handler.sendMessage(msg);

		}finally
		{
			// Runs on every path, including when sending to the handler throws, so the dialog
			// started in onPreExecute is dismissed whatever the outcome.
			ProgressDialogs.stopLoadingBar();
		}
	}

}

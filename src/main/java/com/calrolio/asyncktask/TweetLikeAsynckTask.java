/*
 * Sends a like or unlike for one tweet to a fixed insert_like endpoint and mirrors the server's
 * verdict in the shared tweet list at pos. The background step stores the reply's "response" and
 * "success" strings. For response "yes", the UI step moves the like count up or down and sets the
 * tweet's status to "like" or "unlike" before sending arg1 45. For "no" it shows a toast when the
 * like or unlike already exists, and parse or network errors send arg1 31 with a fixed failure
 * text.
 */
package com.calrolio.asyncktask;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrolio.model.GettingTweetModal;
import com.calrolio.webservicecontroller.ResponseCodeHandler;
import com.calrolio.webservicecontroller.ServerConnect;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class TweetLikeAsynckTask extends AsyncTask<Void, Void, String> {
String output;
String response1,success;
Activity activity;
List<NameValuePair> params1;
Handler handler;
String url;
ArrayList<GettingTweetModal> gettinglist;
int pos;
	private static final String TAG = "TweetLikeAsynckTask";

	    
	
	public TweetLikeAsynckTask(Activity activity,List<NameValuePair> params1,Handler handler,int position, ArrayList<GettingTweetModal> gettinglist) {
		this.activity= activity;
		this.params1= params1;
		this.handler= handler;
		this.pos=position;
		url="https://www.chatservice.example/index.php/webservices/insert_like";
		this.gettinglist=gettinglist;
		
	}

	@Override
	protected String doInBackground(Void... params) {
		if (isCancelled()) {
			activity.onBackPressed();
		}
							
		String state ="error";
		try {
			HttpResponse  response =ServerConnect.postConnect(activity, url, params1, TAG);
			state="error";
			response1= ResponseCodeHandler.getResponseHTTP(activity, response);
		JSONObject json = new JSONObject(response1);

		if (json.has("response"))

		{

		output = json.getString("response");
		// success is read only together with response, so a reply carrying "response" but no
		// "success" throws here and the whole result becomes "error".
		success=json.getString("success");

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
				// If the reply lacked "response", output is null and this call throws, so the
				// catch sends the arg1 31 failure message.
				if(output.equalsIgnoreCase("yes"))
				{
					
					// The server's success text decides the direction. "like_updated_successfully"
					// adds one and "unlike_updated_successfully" subtracts one, so "7" becomes "8"
					// or "6". Any other text changes nothing and sends no message.
					if(success.equalsIgnoreCase("like_updated_successfully"))
					{
						int val=Integer.parseInt(gettinglist.get(pos).getTweet_likes());
					gettinglist.get(pos).setTweet_likes(String.valueOf(val+1));
					gettinglist.get(pos).setTweet_status("like");
					
					Message msg = new Message();
					msg.arg1=45;
					msg.obj=output;
					handler.sendMessage(msg);
					}
					else if(success.equalsIgnoreCase("unlike_updated_successfully"))
					{
						int val=Integer.parseInt(gettinglist.get(pos).getTweet_likes());
						gettinglist.get(pos).setTweet_likes(String.valueOf(val-1));
						gettinglist.get(pos).setTweet_status("unlike");

						
						Message msg = new Message();
						msg.arg1=45;
						msg.obj=output;
						handler.sendMessage(msg);
					}
				}
				// Checked separately from the "yes" branch. A "no" reply only raises a toast and
				// leaves both the list and the handler untouched.
				if(output.equalsIgnoreCase("no"))
				{
					if(success.equalsIgnoreCase("like_allready_exist"))
					{
						Toast.makeText(activity, "Like allready exist", Toast.LENGTH_SHORT).show();
					}
					if(success.equalsIgnoreCase("unlike_allready_exist"))
					{
						Toast.makeText(activity, "Unlike allready exist", Toast.LENGTH_SHORT).show();

					}
					
				}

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

		} 
	}

}

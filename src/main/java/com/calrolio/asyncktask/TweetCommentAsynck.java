/*
 * Posts a new comment to a fixed insert_comment endpoint in the background. On a "yes" reply it
 * appends the server's copy of the comment to the tweet at pos in the shared list, bumps that
 * tweet's comment count and then notifies the Handler with arg1 60. doInBackground fills output,
 * success, message, name and user_image from the JSON, and onPostExecute reads them on the UI
 * thread. Failures send arg1 31 with a fixed text, while a "valid" result whose response is not
 * "yes" sends nothing.
 */
package com.calrolio.asyncktask;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calrolio.model.GettingTweetModal;
import com.calrolio.model.TweetCommentsModal;
import com.calrolio.webservicecontroller.ResponseCodeHandler;
import com.calrolio.webservicecontroller.ServerConnect;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TweetCommentAsynck extends AsyncTask<Void, Void, String> {

	List<NameValuePair> params2;
	Activity activity;
	String url;
	Handler handler;
	String response1;
	String output;
	String success;
	int pos;
	ArrayList<GettingTweetModal> gettinglist;
	String message,name,user_image;
	
	private static final String TAG = "TweetCommentAsynck";

	public TweetCommentAsynck(Activity activity, List<NameValuePair> params2, Handler handler, int position, ArrayList<GettingTweetModal> gettinglist) {
		this.activity=activity;
		this.params2=params2;
		this.handler=handler;
		this.pos=position;
		this.gettinglist=gettinglist;
			url = "https://www.chatservice.example/index.php/webservices/insert_comment";
	}

	@Override
	protected String doInBackground(Void... params) {
		if (isCancelled()) {
			activity.onBackPressed();
		}

		String state = "error";
		try {
			HttpResponse response = ServerConnect.postConnect(activity, url, params2, TAG);
			state = "error";
			response1 = ResponseCodeHandler.getResponseHTTP(activity, response);
			JSONObject json = new JSONObject(response1);

			if (json.has("response"))

			{

				output = json.getString("response");
				success=json.getString("success");
			}
			// comment_details is read even when "response" is absent. A reply without the array
			// throws here, and the result becomes "error".
			JSONArray jarray=json.getJSONArray("comment_details");
				// Each pass overwrites message, name and user_image, so only the last element's
				// values remain. With an empty array they stay null, and the appended comment
				// carries nulls.
				for(int j=0;j<jarray.length();j++)
				{
					JSONObject jobj=jarray.getJSONObject(j);
					message=jobj.getString("message");
					name=jobj.getString("user_name");
					user_image=jobj.getString("user_image");
				}
			state = "valid";
		} catch (Exception e) {
		}
		return state;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		try {
			if (result.equals("valid")) {
				
				// output is null when the reply lacked "response"; equalsIgnoreCase then throws,
				// and the catch sends the arg1 31 failure message.
				if(output.equalsIgnoreCase("yes"))
				{
								
				// The count is held as a string, so it is parsed, incremented and written back,
				// e.g. "4" becomes "5". A non-numeric count throws before anything is added, so
				// the list is left unchanged and the failure message goes out.
				int val=Integer.parseInt(gettinglist.get(pos).getTweet_comment_count());
				TweetCommentsModal tcm=new TweetCommentsModal();
				// The comment's user id comes from the logged-in user's stored preference, not
				// from the server reply, and is null if no "userid" was saved.
				tcm.setUser_id(activity.getSharedPreferences("LOGINSHARPRE", Activity.MODE_PRIVATE).getString("userid", null));
				tcm.setMessage(message);
				tcm.setUser_name(name);
				tcm.setUser_image(user_image);
				gettinglist.get(pos).getTweet_comments().add(tcm);
				gettinglist.get(pos).setTweet_comment_count(String.valueOf(val+1));
					
					Message msg = new Message();
					msg.arg1 = 60;
					msg.obj = output;
					handler.sendMessage(msg);
				}

			} else if (result.equals("error")) {
				Message msg = new Message();
				msg.arg1 = 31;
				msg.obj = "FAILD TO POST DATA";
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.arg1 = 31;
			msg.obj = "FAILD TO POST DATA";
			handler.sendMessage(msg);

		} 
	}

}

/*
 * Posts parameters to a URL supplied by the caller and turns the "tweet_details" array of the JSON
 * reply into a list of tweet models, each with its nested comments. Parsing in doInBackground
 * fills the posts field. onPostExecute hands posts to the handler with code 40, while any failure
 * yields code 31 with a fixed text. The loading bar is stopped after the message is posted, though
 * this task does not start one itself.
 */
package com.calrolio.asyncktask;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calrolio.model.GettingTweetModal;
import com.calrolio.model.TweetCommentsModal;
import com.calrolio.utils.ProgressDialogs;
import com.calrolio.webservicecontroller.ResponseCodeHandler;
import com.calrolio.webservicecontroller.ServerConnect;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GettingTweetAsynckTask extends AsyncTask<Void, Void, String> {
	private static final String TAG = GettingTweetAsynckTask.class
			.getSimpleName();
	Activity activity;
	Handler handler;
	List<NameValuePair> params1;
	String response1, output;
	String url;
	/**
	 * Reassigned for each tweet that has comments, so every tweet gets its own list; the field
	 * ends up holding the last tweet's list.
	 */
	ArrayList<TweetCommentsModal> twwetcommentsmodal;

	public GettingTweetAsynckTask(Activity tweetOption, Handler handler,
			List<NameValuePair> params_getting, String url) {
		this.activity = tweetOption;
		this.handler = handler;
		this.params1 = params_getting;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	ArrayList<GettingTweetModal> posts = null;

	@Override
	protected String doInBackground(Void... params) {

		if (isCancelled()) {
			activity.onBackPressed();
		}

		try {

			HttpResponse httpResponse = ServerConnect.postConnect(activity, url,
					this.params1, TAG);
			response1 = ResponseCodeHandler.getResponseHTTP(activity,
					httpResponse);

			// Created before parsing, so a reply with an empty "tweet_details" still yields an
			// empty, non-null list.
			posts = new ArrayList<GettingTweetModal>();

			JSONObject obj1 = new JSONObject(response1);
			if (obj1.has("response")) {
				output = obj1.getString("response");
			}

			// A reply without "tweet_details" throws here and the whole task reports error.
			JSONArray jarray = obj1.getJSONArray("tweet_details");
			if (jarray.length() > 0) {

				for (int i = 0; i < jarray.length(); i++) {
					GettingTweetModal post = new GettingTweetModal();
					JSONObject jobject = jarray.getJSONObject(i);

					if (jobject.has("firstname")) {
						post.setFirstname(jobject.getString("firstname"));
					}

					if (jobject.has("lastname")) {
						post.setLastname(jobject.getString("lastname"));
					}

					if (jobject.has("posting_time")) {
						post.setPosting_time(jobject.getString("posting_time"));
					}

					if (jobject.has("tweet_id")) {
						post.setTweet_id(jobject.getString("tweet_id"));
					}

					if (jobject.has("tweet_likes")) {
						post.setTweet_likes(jobject.getString("tweet_likes"));
					}

					if (jobject.has("tweet_image")) {
						post.setTweet_image(jobject.getString("tweet_image"));
					}

					if (jobject.has("tweet_comments")) {

						JSONArray jarray_comments = jobject
								.getJSONArray("tweet_comments");

						twwetcommentsmodal = new ArrayList<TweetCommentsModal>();
						// Unlike the tweet fields, the comment fields are read without has()
						// checks. One comment missing any of its four keys therefore fails the
						// entire fetch.
						for (int j = 0; j < jarray_comments.length(); j++) {
							JSONObject jo = jarray_comments.getJSONObject(j);
							TweetCommentsModal tweetmodal = new TweetCommentsModal();
							tweetmodal.setUser_id(jo.getString("user_id"));
							tweetmodal.setMessage(jo.getString("message"));
							tweetmodal.setUser_name(jo.getString("user_name"));
							tweetmodal
									.setUser_image(jo.getString("user_image"));
							twwetcommentsmodal.add(tweetmodal);
						}
						post.setTweet_comments(twwetcommentsmodal);
					}

					if (jobject.has("tweet_image")) {
						post.setTweet_image(jobject.getString("tweet_image"));
					}

					if (jobject.has("tweet_message")) {
						post.setTweet_message(jobject
								.getString("tweet_message"));
					}

					if (jobject.has("userid")) {
						post.setUserid(jobject.getString("userid"));
					}

					if (jobject.has("userimage")) {
						post.setUserimage(jobject.getString("userimage"));
					}

					if (jobject.has("tweet_status")) {
						post.setTweet_status(jobject.getString("tweet_status"));
					}

					if (jobject.has("tweet_comment_count")) {
						post.setTweet_comment_count(jobject
								.getString("tweet_comment_count"));
					}

					// Tweets are kept in reply order; a tweet without "tweet_comments" has no
					// comment list set here.
					posts.add(post);
				}
			}
			return "valid";
		} catch (Exception ex) {
			return "error";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// Code 40 carries the tweet list; code 31 carries the fixed failure text, also sent
			// from the catch.
			if (result.equals("valid")) {
				Message msg = new Message();
				msg.arg1 = 40;
				msg.obj = posts;
				handler.sendMessage(msg);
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
		} finally {
			// Runs after every outcome, so a loading bar opened by the caller closes when the
			// result arrives.
			ProgressDialogs.stopLoadingBar();
		}
	}
}

/*
 * Uploads a user profile as a multipart POST. It sends text fields for id, phone, names, email,
 * password and location, plus an optional picture file. A loading bar is shown before the request,
 * and in the background the reply is read as UTF-8 JSON with its "response" value kept in output.
 * onPostExecute passes output with code 20 on success or a fixed text with code 21 on failure, and
 * always stops the loading bar.
 */
package com.calrolio.asyncktask;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calrolio.utils.ProgressDialogs;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ProfileAsync extends AsyncTask<Void, Void, String> {

	private static final String TAG = ProfileAsync.class.getSimpleName();
	Activity activity;
	Handler handler;
	String url;
	/**
	 * All set once by the constructor and read only by doInBackground; response later holds the
	 * raw reply text.
	 */
	String phone_number, uuid, firstname1, lastname1, profile_email1,
			profile_webpassword1, profile_location1, picturePath, response;
	String response1, output;

	public ProfileAsync(Activity profile, Handler handler,
			String phone_number, String uuid, String firstname1,
			String lastname1, String profile_email1,
			String profile_webpassword1, String profile_location1,
			String picturePath, String url) {
		activity = profile;
		this.handler = handler;
		this.uuid = uuid;
		this.phone_number = phone_number;
		this.firstname1 = firstname1;
		this.lastname1 = lastname1;
		this.profile_email1 = profile_email1;
		this.profile_webpassword1 = profile_webpassword1;
		this.profile_location1 = profile_location1;
		this.picturePath = picturePath;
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
		// A new client is made per run; its connection manager is shut down in finally after
		// success or failure.
		HttpClient httpClient = new DefaultHttpClient();
		try {

			// Each text part is sent as UTF-8 plain text, so names and locations with non-ASCII
			// characters keep their bytes.
			MultipartEntity mpEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			mpEntity.addPart("uid", new StringBody(uuid, "text/plain",
					Charset.forName("UTF-8")));
			mpEntity.addPart("phoneno", new StringBody(phone_number,
					"text/plain", Charset.forName("UTF-8")));
			mpEntity.addPart("firstname", new StringBody(firstname1,
					"text/plain", Charset.forName("UTF-8")));
			mpEntity.addPart("lastname", new StringBody(lastname1, "text/plain",
					Charset.forName("UTF-8")));
			mpEntity.addPart("email", new StringBody(profile_email1,
					"text/plain", Charset.forName("UTF-8")));
			mpEntity.addPart("password", new StringBody(profile_webpassword1,
					"text/plain", Charset.forName("UTF-8")));
			mpEntity.addPart("location", new StringBody(profile_location1,
					"text/plain", Charset.forName("UTF-8")));
			// "empty" marks that no new profile picture was chosen
			if (!picturePath.equalsIgnoreCase("empty")) {
				// picturePath must not be null, since the check above would throw and the task
				// would report error; a real path adds the file under "user_file".
				mpEntity.addPart("user_file", new FileBody(new File(picturePath), "application/zip"));
			}
			// Sets the protocol version parameter on this client to HTTP/1.1 before the request is
			// built.
			httpClient.getParams().setParameter("http.protocol.version",
					HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(mpEntity);

			HttpResponse response2 = httpClient.execute(httppost);
			HttpEntity resEntity1 = response2.getEntity();
			response = EntityUtils.toString(resEntity1, "UTF-8");

			// A reply that is not JSON throws here, and the task reports error even though the
			// server answered.
			JSONObject obj1 = new JSONObject(response);
			// A JSON reply without "response" still counts as success, with output left null for
			// the handler.
			if (obj1.has("response")) {
				output = obj1.getString("response");
			}
			return "valid";
		} catch (Exception e) {
			return "error";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// Code 20 carries output; code 21, here and in the catch, carries the fixed failure
			// text.
			if (result.equals("valid")) {
				Message msg = new Message();
				msg.arg1 = 20;
				msg.obj = output;
				handler.sendMessage(msg);
			} else if (result.equals("error")) {
				Message msg = new Message();
				msg.arg1 = 21;
				msg.obj = "FAILD TO POST DATA";
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			Message msg = new Message();
			msg.arg1 = 21;
			msg.obj = "FAILD TO POST DATA";
			handler.sendMessage(msg);
		} finally {
			ProgressDialogs.stopLoadingBar();
		}
	}
}

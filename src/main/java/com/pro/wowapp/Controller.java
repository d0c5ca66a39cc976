package com.pro.wowapp;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.calrolio.application.CalrolioApplication;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

/**
 * Helpers for the push set-up in TabHostMainActivity: connection check, alert dialog, sending the
 * device id to the service, and the wake lock taken when a push message arrives.
 */
public class Controller {

	/**
	 * Static, so at most one lock is held across all Controller instances.
	 */
	private static PowerManager.WakeLock wakeLock;

	/**
	 * Sends the push registration id of this device for the user to the service. Runs on the
	 * caller's thread, which is a background one.
	 */
	public void register(final Context context, String userid,
			String device_type, final String regId) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("device_type", device_type);
		params.put("device_id", regId);
		SyncHttpClient client = new SyncHttpClient();
		// SyncHttpClient blocks until the reply; the reply is not read.
		client.post(
				"https://www.chatservice.example/index.php/webservices/store_deviceid",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
					}
				});
	}

	public boolean isConnectingToInternet() {
		// Uses the application context, so no activity is needed.
		ConnectivityManager connectivity = (ConnectivityManager) CalrolioApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void showAlertDialog(Context context, String title, String message,
			boolean status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	public void acquireWakeLock(Context context) {
		// Any earlier lock is released first, so repeated pushes do not stack locks.
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// Turns the screen on when taken and keeps it on for a while after release.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "WakeLock");
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		// With no lock held this only clears the field.
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}

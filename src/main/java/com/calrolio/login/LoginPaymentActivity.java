/*
 * Shows the payment page in a WebView and watches navigation for two fixed result URLs. MyBrowser
 * shows a loading bar while each page loads; when a link targets the success or failure URL it
 * shows a dialog whose OK button opens SignUpActivity on success or closes this screen on failure.
 */
package com.calrolio.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrolio.utils.ProgressDialogs;
import com.pro.wowapp.R;

public class LoginPaymentActivity extends Activity {

	WebView webView;
	/**
	 * Matched by exact string equality, so a query string, fragment or different scheme on the
	 * same page does not count as a result.
	 */
	String SuccesUrl = "https://www.app-backend.example/index.php/webservices/thankyou";
	String failureUrl = "https://www.app-backend.example/index.php/webservices/paypal_error";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_payment);

		webView = (WebView) findViewById(R.id.payment_webview);
		webView.setWebViewClient(new MyBrowser());
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl("https://www.app-backend.example/index.php/webservices/paypal");
	}

	/**
	 * Shared loading-bar calls pair up: started in onPageStarted, stopped in onPageFinished.
	 */
	private class MyBrowser extends WebViewClient {

		/**
		 * Set only when one of the two result URLs is reached; the OK listener reads it when the
		 * user taps the button.
		 */
		boolean isSuccess = false;

		@Override
		public void onPageFinished(WebView view, String url) {
			ProgressDialogs.stopLoadingBar();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			ProgressDialogs.startLoadingBar(LoginPaymentActivity.this, "Loading......", null, true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same WebView, and returning true tells WebView the client
			// has handled the navigation itself.
			view.loadUrl(url);

			if (url.equals(SuccesUrl)) {
				isSuccess = true;
			} else if (url.equals(failureUrl)) {
				isSuccess = false;
			}

			// Links to any other URL just load, with no dialog.
			if (url.equals(SuccesUrl) || url.equals(failureUrl)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginPaymentActivity.this);
				if (isSuccess) {
					builder.setMessage("Transaction successful");
				} else {
					builder.setMessage("Transaction failed. Please try again.");
				}

				builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isSuccess) {
							startActivity(new Intent(LoginPaymentActivity.this, SignUpActivity.class));
							finish();
						} else {
							finish();
						}
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}

			return true;
		}
	}
}

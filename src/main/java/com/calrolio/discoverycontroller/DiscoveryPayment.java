/*
 * Shows the page at the "payment_url" argument in a WebView with JavaScript on, and a plain
 * WebViewClient keeps link navigation inside the view.
 */
package com.calrolio.discoverycontroller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrolio.maintab.DiscoveryFragment;

public class DiscoveryPayment extends Fragment {
	WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saves the position it was opened from before marking 4 as current; swapping these two
		// lines would store 4 as its own parent.
		DiscoveryFragment.paymentParentPos = DiscoveryFragment.fragmentPos;
		DiscoveryFragment.fragmentPos = 4;
		webView = new WebView(getActivity());
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getArguments().getString("payment_url"));
		return webView;
	}
}

/*
 * Shows the fixed about text in a TextView built in code, with 20 pixels of padding on every side
 * and no layout file.
 */
package com.calrolio.moretabcontroller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class About extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView textView = new TextView(getActivity());
		textView.setPadding(20, 20, 20, 20);
		textView.setText("Wow App\n\nChat with your friends one to one or in groups, share posts and pictures, and discover brands and rooms.");
		return textView;
	}
}

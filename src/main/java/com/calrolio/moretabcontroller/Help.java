/*
 * Shows fixed help text, one paragraph per tab, in a TextView built in code with 20 pixels of
 * padding.
 */
package com.calrolio.moretabcontroller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Help extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView textView = new TextView(getActivity());
		textView.setPadding(20, 20, 20, 20);
		// Paragraphs are separated by two newline characters, which leaves a blank line between
		// them.
		textView.setText("Selfy: post a message or a picture, like and comment on posts.\n\n"
				+ "Chatter: chat with your contacts who use the app, or make a group from the menu.\n\n"
				+ "Discovery: browse brands and their offers, and join the discover rooms.\n\n"
				+ "My: update your profile and status, block contacts or delete your account.");
		return textView;
	}
}

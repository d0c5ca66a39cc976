// The video call itself needs a camera and a video-call service this project has no part of, so this screen only shows whom the call is with.
package com.calrolio.talkermain;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TalkerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		// Needs the "seconduser" extra. If other extras exist but this one does not, the text
		// reads "null".
		textView.setText("Video call with " + getIntent().getExtras().getString("seconduser"));
		setContentView(textView);
	}
}

/*
 * Android activity whose creation step runs only the platform's base setup.
 */
package com.galdetec.download.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class TrafficStatActivity extends Activity {
	private TextView appGprsText;
	private TextView testText;
	private TextView appWifiText;
	private TextView netText;
	private Button clearButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this superclass call; leaving it out makes the framework throw when the
		// activity is created.
		super.onCreate(savedInstanceState);
	}
}

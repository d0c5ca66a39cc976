package com.pro.wowapp;

public interface Config {

	// CONSTANTS
	public static final String GOOGLE_SENDER_ID = "YOUR_GOOGLE_SENDER_ID"; // Place here your Google project id
	
	/**
	 * Action and extra key; senders and receivers must use identical strings.
	 */
	final static String DISPLAY_MESSAGE_ACTION = "com.androidexample.gcm.DISPLAY_MESSAGE";

	final static String EXTRA_MESSAGE = "message";

	// Tag used on log messages.
	final static String TAG = "GCM Android Example";

}

package com.calrolio.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in an alert dialog with an OK button.
 */
public class ShowDialog {

	public ShowDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// A null listener means OK only dismisses the dialog.
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
}

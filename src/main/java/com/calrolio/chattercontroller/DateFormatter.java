package com.calrolio.chattercontroller;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current date and time as the service takes it.
 */
public class DateFormatter {

	public static String getCurrentDateTime() {
		// A new formatter is made per call, so no instance is shared. Locale.US keeps the digits
		// ASCII on any device.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(new Date());
	}
}

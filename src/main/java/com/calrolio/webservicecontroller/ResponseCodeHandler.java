/*
 * Reads an HttpResponse's status code and body text. The three body readers each wrap the entity
 * stream in a BufferedReader and gather it line by line. They differ in what they return on
 * failure and in whether line breaks survive. Only responseCodeHTTP checks for status 200 first,
 * and it records the status in the shared static resCode.
 */
package com.calrolio.webservicecontroller;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class ResponseCodeHandler {

	/**
	 * Last status seen by responseCodeHTTP. It is shared by all callers and overwritten on each
	 * call.
	 */
	static int resCode;
	public static final String TAG = ResponseCodeHandler.class.getSimpleName();

	public ResponseCodeHandler() {

	}

	public static int getResponseCode(HttpResponse responseHttp) {
		int responseCode = responseHttp.getStatusLine().getStatusCode();
		return responseCode;
	}

	public static String getResponseHTTP(Activity context,
			HttpResponse responsehttp) throws IOException {
		// Stays null if reading fails, so a caught error returns null rather than partial text.
		String content = null;
		StringBuilder resultBuffer = new StringBuilder();
		String line;
		InputStream in = null;

		try {
			in = responsehttp.getEntity().getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
			while ((line = br.readLine()) != null) {
				resultBuffer.append(line);
			}
			content = resultBuffer.toString();
		} catch (OutOfMemoryError ooe) {
			System.out.println("ooe");
			ooe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed here even after a caught error; a failing close is the
			// IOException this method declares.
			if (in != null) {
				in.close();
			}
		}

		return content;
	}

	public static StringBuilder getResponseHTTPStringBuilder(
			Activity context, HttpResponse responsehttp) {
		String line;
		StringBuilder resultBuffer = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					responsehttp.getEntity().getContent()));

			while ((line = br.readLine()) != null) {
				resultBuffer.append(line);
			}

		} catch (OutOfMemoryError ooe) {
			System.out.println("ooe");
			ooe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On a caught error this holds whatever lines were read before it, possibly none.
		return resultBuffer;
	}

	public static String responseCodeHTTP(Activity context,
			HttpResponse response) {
		resCode = response.getStatusLine().getStatusCode();
		String line = "";
		StringBuilder total = null;

		String strresponse = null;
		// Any status other than 200, such as 404, skips the body and returns null.
		if (resCode == HttpStatus.SC_OK) {
			try {
				BufferedReader in = new BufferedReader(
						new InputStreamReader(response.getEntity()
								.getContent()), 65535);

				total = new StringBuilder();
				while ((line = in.readLine()) != null) {
					// Each line gets a "\n" appended, so "a\nb" comes back as "a\nb\n".
					total.append(line).append("\n");
				}
				Log.d(TAG, "" + total.toString());
				strresponse = total.toString();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				System.out.println("outofmemory in ResponseCodeHandler");
				e.printStackTrace();
			}
		} else {
				strresponse = null;
		}
		return strresponse;

	}

}

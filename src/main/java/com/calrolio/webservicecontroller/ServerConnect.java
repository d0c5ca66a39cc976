/*
 * Static helpers that each send one HTTP request and hand back the raw HttpResponse: a GET for a
 * URL, or a POST with form pairs or a JSON string. Each call builds its own DefaultHttpClient, so
 * no connection state is shared between calls. Failures are caught inside and reported as a null
 * response, so callers must check for null before reading the status or body.
 */
package com.calrolio.webservicecontroller;

import android.app.Activity;
import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ServerConnect {

	/**
	 * Log tag for the GET helpers.
	 */
	public static final String tag = "ServiceConnect";
	public ServerConnect() {

	}
	
	/**
	 * Sends the pairs form-encoded in UTF-8 in the body, with a new client on each call. Exceptions
	 * are printed, not thrown; a failed call returns null.
	 */
	public static HttpResponse postConnect(Activity context, String url,
			List<NameValuePair> nameValuePair, String TAG) {
		HttpResponse response = null;
		try {
			// HttpPost parses the url string; an invalid one throws, the exception is printed
			// below, and response stays null.
			HttpPost request = new HttpPost(url);
			HttpClient httpClient = new DefaultHttpClient();

			request.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
			response = httpClient.execute(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}


	/**
	 * Executes a GET on url. A refused connection and every other exception are logged under tag
	 * and yield null.
	 */
	public static HttpResponse getConnectURL(String url) {
		Log.d(tag, " ServiceConnect postConnect ");
		HttpResponse response = null;
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			httpclient.getParams();
			response = httpclient.execute(request);
		} catch (HttpHostConnectException e) {
			Log.d(tag, " exception " + e);
		} catch (Exception e) {
			Log.d(tag, " exception  " + e);
		}
		return response;
	}

	/**
	 * Same request flow as getConnectURL: a single GET that returns the response, or null after
	 * logging the exception.
	 */
	public static HttpResponse getXMLConnectURL(String url){
		Log.d(tag, " ServiceConnect postConnect ");
		HttpResponse response = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			response = httpclient.execute(request);
		} catch (HttpHostConnectException e) {
			Log.d(tag, " exception " + e);
		} catch (Exception e) {
			Log.d(tag, " exception  " + e);
		}
		return response;
	}
	
	/**
	 * Sends jsnData unchanged as the UTF-8 body, with JSON content-type and accept headers. Every
	 * exception is dropped silently; a failed call returns null.
	 */
	public static HttpResponse postConnectJsonData(Activity context, String url,
												   String jsnData) {
		HttpResponse response = null;
		try {
			HttpPost request = new HttpPost(url);
			// Both headers go on the request before execute, declaring a JSON body and asking for
			// JSON back.
			request.setHeader("Content-type", "application/json");
			request.setHeader("Accept", "application/json");
			HttpClient httpclient = new DefaultHttpClient();
			StringEntity entity = new StringEntity(jsnData, "UTF-8");
			request.setEntity(entity);
			response = httpclient.execute(request);
		}
		catch (HttpHostConnectException e) {

		} catch (Exception e) {

		}
		return response;
	}

}

// Stand-in for QuickBlox's repackaged Gson (not served anywhere reachable): hands on to com.google.gson.Gson.
package com.qb.gson;

/**
 * Only fromJson; no public constructor.
 */
public class Gson {

	private final com.google.gson.Gson gson;

	Gson(com.google.gson.Gson gson) {
		this.gson = gson;
	}

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
}

// Stand-in for QuickBlox's repackaged Gson (not served anywhere reachable): wraps a com.google.gson.JsonElement.
package com.qb.gson;

/**
 * Only toString() here.
 */
public class JsonElement {

	private final com.google.gson.JsonElement element;

	JsonElement(com.google.gson.JsonElement element) {
		this.element = element;
	}

	@Override
	public String toString() {
		return element.toString();
	}
}

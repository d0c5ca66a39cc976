/*
 * Serializable holder for a favourite's id and message, both strings that start null and are set
 * and read through plain accessors.
 */
package com.calrolio.model;

import java.io.Serializable;

public class FavoriteModal implements Serializable {

	private String favourite_id;
	private String favourite_message;

	public String getFavourite_id() {
		return favourite_id;
	}

	public void setFavourite_id(String favourite_id) {
		this.favourite_id = favourite_id;
	}

	public String getFavourite_message() {
		return favourite_message;
	}

	public void setFavourite_message(String favourite_message) {
		this.favourite_message = favourite_message;
	}
}

/*
 * Holds a comment's author id, name, picture and text as four independent strings with plain
 * getters and setters and no checks; each stays null until its setter runs.
 */
package com.calrolio.model;

import java.io.Serializable;

/**
 * One comment on a post, held in GettingTweetModal.tweet_comments.
 */
public class TweetCommentsModal implements Serializable {

	private String user_id, message, user_name, user_image;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}
}

/*
 * Serializable holder for one post as shown in a list: the author's names, id and image, and the
 * post's id, message, image, time, likes and status, all kept as strings, plus a comment count and
 * a list of comments. It does no parsing or checks, so callers convert these strings to numbers or
 * times themselves. The comment count and the comment list are set separately, so nothing keeps
 * the count equal to the list's size.
 */
package com.calrolio.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GettingTweetModal implements Serializable {

	/**
	 * Counts and times are strings here too, so any number or date parsing is left to callers.
	 */
	private String firstname, lastname, posting_time, tweet_id, tweet_image,
			tweet_message, userid, userimage, tweet_likes,tweet_status;
	private String tweet_comment_count;
	/**
	 * Null until set; if it holds comments, serializing this object also needs TweetCommentsModal
	 * to be Serializable, or Java throws NotSerializableException.
	 */
	private ArrayList<TweetCommentsModal> tweet_comments;

	/**
	 * Returns the stored list itself, so a caller's changes to it show up in this object.
	 */
	public ArrayList<TweetCommentsModal> getTweet_comments() {
		return tweet_comments;
	}

	/**
	 * Keeps the given reference rather than a copy.
	 */
	public void setTweet_comments(ArrayList<TweetCommentsModal> tweet_comments) {
		this.tweet_comments = tweet_comments;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getPosting_time() {
		return posting_time;
	}

	public void setPosting_time(String posting_time) {
		this.posting_time = posting_time;
	}

	public String getTweet_id() {
		return tweet_id;
	}

	public void setTweet_id(String tweet_id) {
		this.tweet_id = tweet_id;
	}

	public String getTweet_image() {
		return tweet_image;
	}

	public void setTweet_image(String tweet_image) {
		this.tweet_image = tweet_image;
	}

	public String getTweet_message() {
		return tweet_message;
	}

	public void setTweet_message(String tweet_message) {
		this.tweet_message = tweet_message;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public String getTweet_likes() {
		return tweet_likes;
	}

	public void setTweet_likes(String tweet_likes) {
		this.tweet_likes = tweet_likes;
	}

	public String getTweet_status() {
		return tweet_status;
	}

	public void setTweet_status(String tweet_status) {
		this.tweet_status = tweet_status;
	}

	/**
	 * @return the tweet_comment_count
	 */
	public String getTweet_comment_count() {
		// Read from its own field, not from tweet_comments.size().
		return tweet_comment_count;
	}

	/**
	 * @param tweet_comment_count the tweet_comment_count to set
	 */
	public void setTweet_comment_count(String tweet_comment_count) {
		this.tweet_comment_count = tweet_comment_count;
	}
}

/*
 * A plain holder of four independent strings with getters and setters. Nothing links or validates
 * them, so a field read before its setter runs is null, and setting one never changes another.
 */
package com.calrolio.talkermain;

/**
 * One talker contact: its registration id, picture, name and mobile number.
 */
public class VideoList {

	private String userid_video, userimage, username, username_video;

	public String getUserid_video() {
		return userid_video;
	}

	public void setUserid_video(String userid_video) {
		this.userid_video = userid_video;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername_video() {
		return username_video;
	}

	public void setUsername_video(String username_video) {
		this.username_video = username_video;
	}
}

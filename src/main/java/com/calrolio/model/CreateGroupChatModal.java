package com.calrolio.model;

import java.io.Serializable;

/**
 * The id of a newly created group, passed in an intent from CreateGroupChat to CreateGroupChatAdd.
 */
public class CreateGroupChatModal implements Serializable {

	/**
	 * Serializable so that a list of these can go into an intent extra.
	 */
	private String group_id;

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
}

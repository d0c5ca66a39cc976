package com.calrolio.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contact or group entry for the chat list. Fields are public and also reachable through getters
 * and setters. Counts and statuses are kept as strings.
 */
public class ChatterContactModal implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible field changes to this
	 * class.
	 */
	private static final long serialVersionUID = 4724579865291094946L;
	public String user_name, user_id, phonenumber, userimage, last_message,
			app_status_message, block_status, messages_count;
	/**
	 * Defaults to 0 when never set.
	 */
	public int follow_status;
	/**
	 * Both flags default to false. selected is not tied to any view state here.
	 */
	boolean selected = false;
	/**
	 * Null until set. Its elements are GroupMemberModal, which is Serializable, so the list
	 * serializes along with this object.
	 */
	public ArrayList<GroupMemberModal> group_members;
	boolean isGroup = false;

	public boolean isGroup() {
		return isGroup;
	}

	public void setIsGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	/**
	 * @return the block_status
	 */
	public String getBlock_status() {
		return block_status;
	}

	/**
	 * @param block_status
	 *            the block_status to set
	 */
	public void setBlock_status(String block_status) {
		this.block_status = block_status;
	}

	/**
	 * @return the messages_count
	 */
	public String getMessages_count() {
		return messages_count;
	}

	/**
	 * @param messages_count
	 *            the messages_count to set
	 */
	public void setMessages_count(String messages_count) {
		this.messages_count = messages_count;
	}

	public String getApp_status_message() {
		return app_status_message;
	}

	public void setApp_status_message(String app_status_message) {
		this.app_status_message = app_status_message;
	}

	/**
	 * @return the group_members
	 */
	public ArrayList<GroupMemberModal> getGroup_members() {
		return group_members;
	}

	/**
	 * @param group_members
	 *            the group_members to set
	 */
	public void setGroup_members(ArrayList<GroupMemberModal> group_members) {
		this.group_members = group_members;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the follow_status
	 */
	public int getFollow_status() {
		return follow_status;
	}

	/**
	 * @param follow_status
	 *            the follow_status to set
	 */
	public void setFollow_status(int follow_status) {
		this.follow_status = follow_status;
	}

	/**
	 * @return the last_message
	 */
	public String getLast_message() {
		return last_message;
	}

	/**
	 * @param last_message
	 *            the last_message to set
	 */
	public void setLast_message(String last_message) {
		this.last_message = last_message;
	}

	/**
	 * @return the phonenumber
	 */
	public String getPhonenumber() {
		return phonenumber;
	}

	/**
	 * @param phonenumber
	 *            the phonenumber to set
	 */
	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	/**
	 * @return the userimage
	 */
	public String getUserimage() {
		return userimage;
	}

	/**
	 * @param userimage
	 *            the userimage to set
	 */
	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

	/**
	 * @param user_id
	 *            the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * @return the user_name
	 */
	public String getUser_name() {
		return user_name;
	}

	/**
	 * @param user_name
	 *            the user_name to set
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}

package com.calrolio.model;

import java.io.Serializable;

/**
 * A member of a group chat, held in ChatterContactModal.group_members. It must stay Serializable
 * for that list to serialize.
 */
public class GroupMemberModal implements Serializable {

	public String gm_user_name,gm_user_id,user_image;
	/**
	 * @return the gm_user_id
	 */
	public String getGm_user_id() {
		return gm_user_id;
	}
	/**
	 * @param gm_user_id the gm_user_id to set
	 */
	public void setGm_user_id(String gm_user_id) {
		this.gm_user_id = gm_user_id;
	}
	/**
	 * @return the gm_user_name
	 */
	public String getGm_user_name() {
		return gm_user_name;
	}
	/**
	 * @param gm_user_name the gm_user_name to set
	 */
	public void setGm_user_name(String gm_user_name) {
		this.gm_user_name = gm_user_name;
	}
	/**
	 * @return the user_image
	 */
	public String getUser_image() {
		return user_image;
	}
	/**
	 * @param user_image the user_image to set
	 */
	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}
	
}

/*
 * Serializable holder for one broadcast entry with three String fields: a main category, a sub
 * category and a link. Plain getters and setters read and write them without checks, so any field
 * stays null until it is set.
 */
package com.calrolio.totalgroupchat;

import java.io.Serializable;

public class BroadcostModal implements Serializable{

	private String broadcast_main_category;
	private String broadcast_sub_category;
	private String broadcast_link;
	
	public String getBroadcast_main_category() {
		return broadcast_main_category;
	}
	public void setBroadcast_main_category(String broadcast_main_category) {
		this.broadcast_main_category = broadcast_main_category;
	}
	public String getBroadcast_sub_category() {
		return broadcast_sub_category;
	}
	public void setBroadcast_sub_category(String broadcast_sub_category) {
		this.broadcast_sub_category = broadcast_sub_category;
	}
	public String getBroadcast_link() {
		return broadcast_link;
	}
	public void setBroadcast_link(String broadcast_link) {
		this.broadcast_link = broadcast_link;
	}
	
}

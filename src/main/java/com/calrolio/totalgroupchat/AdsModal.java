package com.calrolio.totalgroupchat;

/**
 * One ad shown in a discover room: its id, picture and link.
 */
public class AdsModal {

	/**
	 * Plain holder. Each value stays null until set, and nothing here checks the link or the
	 * picture.
	 */
	private String ads_id;
	private String ads_image;
	private String ads_link;

	public String getAds_id() {
		return ads_id;
	}
	public void setAds_id(String ads_id) {
		this.ads_id = ads_id;
	}
	public String getAds_image() {
		return ads_image;
	}
	public void setAds_image(String ads_image) {
		this.ads_image = ads_image;
	}
	public String getAds_link() {
		return ads_link;
	}
	public void setAds_link(String ads_link) {
		this.ads_link = ads_link;
	}
}

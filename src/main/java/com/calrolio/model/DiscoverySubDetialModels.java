package com.calrolio.model;

/**
 * One ad within a discovery entry. Every value, including the per-click cost, is a string, and all
 * fields are null until set.
 */
public class DiscoverySubDetialModels {

	/**
	 * Sub images use six fixed slots instead of a list. Any slot not set stays null.
	 */
	String ads_id, ads_buy_link, ads_description, ads_main_image,
			ads_sub_image1, ads_sub_image2, ads_sub_image3, ads_sub_image4,
			ads_sub_image5, ads_sub_image6,ads_perclick_cost;

	/**
	 * @return the ads_id
	 */
	public String getAds_id() {
		return ads_id;
	}

	/**
	 * @param ads_id
	 *            the ads_id to set
	 */
	public void setAds_id(String ads_id) {
		this.ads_id = ads_id;
	}

	/**
	 * @return the ads_buy_link
	 */
	public String getAds_buy_link() {
		return ads_buy_link;
	}

	/**
	 * @param ads_buy_link
	 *            the ads_buy_link to set
	 */
	public void setAds_buy_link(String ads_buy_link) {
		this.ads_buy_link = ads_buy_link;
	}

	/**
	 * @return the ads_description
	 */
	public String getAds_description() {
		return ads_description;
	}

	/**
	 * @param ads_description
	 *            the ads_description to set
	 */
	public void setAds_description(String ads_description) {
		this.ads_description = ads_description;
	}

	/**
	 * @return the ads_main_image
	 */
	public String getAds_main_image() {
		return ads_main_image;
	}

	/**
	 * @param ads_main_image
	 *            the ads_main_image to set
	 */
	public void setAds_main_image(String ads_main_image) {
		this.ads_main_image = ads_main_image;
	}

	/**
	 * @return the ads_sub_image1
	 */
	public String getAds_sub_image1() {
		return ads_sub_image1;
	}

	/**
	 * @param ads_sub_image1
	 *            the ads_sub_image1 to set
	 */
	public void setAds_sub_image1(String ads_sub_image1) {
		this.ads_sub_image1 = ads_sub_image1;
	}

	/**
	 * @return the ads_sub_image2
	 */
	public String getAds_sub_image2() {
		return ads_sub_image2;
	}

	/**
	 * @param ads_sub_image2
	 *            the ads_sub_image2 to set
	 */
	public void setAds_sub_image2(String ads_sub_image2) {
		this.ads_sub_image2 = ads_sub_image2;
	}

	/**
	 * @return the ads_sub_image3
	 */
	public String getAds_sub_image3() {
		return ads_sub_image3;
	}

	/**
	 * @param ads_sub_image3
	 *            the ads_sub_image3 to set
	 */
	public void setAds_sub_image3(String ads_sub_image3) {
		this.ads_sub_image3 = ads_sub_image3;
	}

	/**
	 * @return the ads_sub_image4
	 */
	public String getAds_sub_image4() {
		return ads_sub_image4;
	}

	/**
	 * @param ads_sub_image4
	 *            the ads_sub_image4 to set
	 */
	public void setAds_sub_image4(String ads_sub_image4) {
		this.ads_sub_image4 = ads_sub_image4;
	}

	/**
	 * @return the ads_sub_image5
	 */
	public String getAds_sub_image5() {
		return ads_sub_image5;
	}

	/**
	 * @param ads_sub_image5
	 *            the ads_sub_image5 to set
	 */
	public void setAds_sub_image5(String ads_sub_image5) {
		this.ads_sub_image5 = ads_sub_image5;
	}

	/**
	 * @return the ads_sub_image6
	 */
	public String getAds_sub_image6() {
		return ads_sub_image6;
	}

	/**
	 * @param ads_sub_image6
	 *            the ads_sub_image6 to set
	 */
	public void setAds_sub_image6(String ads_sub_image6) {
		this.ads_sub_image6 = ads_sub_image6;
	}

	/**
	 * @return the ads_perclick_cost
	 */
	public String getAds_perclick_cost() {
		return ads_perclick_cost;
	}

	/**
	 * @param ads_perclick_cost the ads_perclick_cost to set
	 */
	public void setAds_perclick_cost(String ads_perclick_cost) {
		this.ads_perclick_cost = ads_perclick_cost;
	}
}

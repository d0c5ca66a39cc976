package com.calrolio.model;

import java.util.List;

/**
 * One discovery entry with its logo and a list of sub details. Unlike the chat models, it is not
 * Serializable.
 */
public class DiscoveryDetialModels {

	String customer,logo_image,logo_name;
	List<DiscoverySubDetialModels> subDetials;
	/**
	 * @return the customer
	 */
	public String getCustomer() {
		return customer;
	}
	/**
	 * @param customer the customer to set
	 */
	public void setCustomer(String customer) {
		this.customer = customer;
	}
	/**
	 * @return the logo_image
	 */
	public String getLogo_image() {
		return logo_image;
	}
	/**
	 * @param logo_image the logo_image to set
	 */
	public void setLogo_image(String logo_image) {
		this.logo_image = logo_image;
	}
	/**
	 * @return the logo_name
	 */
	public String getLogo_name() {
		return logo_name;
	}
	/**
	 * @param logo_name the logo_name to set
	 */
	public void setLogo_name(String logo_name) {
		this.logo_name = logo_name;
	}
	/**
	 * @return the subDetials
	 */
	public List<DiscoverySubDetialModels> getSubDetials() {
		return subDetials;
	}
	/**
	 * @param subDetials the subDetials to set
	 */
	public void setSubDetials(List<DiscoverySubDetialModels> subDetials) {
		this.subDetials = subDetials;
	}
	
}

/*
 * One eagerly created instance carries a list of discovery detail models and two titles; whatever
 * one caller stores through getInstance() is what any later caller reads back.
 */
package com.calrolio.utils;

import com.calrolio.model.DiscoveryDetialModels;

import java.util.List;

//Holds discovery details shared between screens
public class DiscoveryConstantList {

    /**
     * Built at class load, so getInstance() never returns null and needs no locking.
     */
    private static DiscoveryConstantList singleton = new DiscoveryConstantList();

    /**
     * Null until setdiscoveryDetials runs; the getter returns this same stored reference.
     */
    List<DiscoveryDetialModels> discoveryDetials;

    /* Static 'instance' method */
    public static DiscoveryConstantList getInstance( ) {
        return singleton;
    }
    /**
     * Both titles start empty, not null.
     */
    String productTitle = "";
    String categoryTitle = "";


    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }



    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public List<DiscoveryDetialModels> getdiscoveryDetials() {
        return discoveryDetials;
    }

    public void setdiscoveryDetials(List<DiscoveryDetialModels> list) {
        this.discoveryDetials = list;
    }
}

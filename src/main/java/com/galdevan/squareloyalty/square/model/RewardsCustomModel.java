/*
 * Holds a reward's id, rcost, pending rcost, displayed price and added flag, all as strings, with
 * a getter and setter for each.
 */
package com.galdevan.squareloyalty.square.model;

import java.io.Serializable;

public class RewardsCustomModel implements Serializable {

    public String getPriceShown() {
        return priceShown;
    }

    public void setPriceShown(String priceShown) {
        this.priceShown = priceShown;
    }

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String id = "";
    String rcost = "";
    /**
     * The added flag is kept as text starting as "false"; every other field starts empty.
     */
    String isAdded = "false";
    String pendingRcost = "";
    String priceShown = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRcost() {
        return rcost;
    }

    public void setRcost(String rcost) {
        this.rcost = rcost;
    }

    public String getIsAdded() {
        return isAdded;
    }

    public void setIsAdded(String isAdded) {
        this.isAdded = isAdded;
    }

    public String getPendingRcost() {
        return pendingRcost;
    }

    public void setPendingRcost(String pendingRcost) {
        this.pendingRcost = pendingRcost;
    }
}

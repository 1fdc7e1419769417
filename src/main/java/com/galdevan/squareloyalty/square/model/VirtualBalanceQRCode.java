/*
 * Gson payload with the fixed type "virtual_balance" and the customer and device IDs, which are
 * read from Customer.shared() each time an instance is created.
 */
package com.galdevan.squareloyalty.square.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galdevan.squareloyalty.square.Customer;

public class VirtualBalanceQRCode {

    @Expose
    @SerializedName("type")
    public String type = "virtual_balance";
    @Expose
    @SerializedName("customer_id")
    public String userId = Customer.shared().getUserId();
    @Expose
    @SerializedName("device_id")
    public String deviceId = Customer.shared().getDeviceId();

}

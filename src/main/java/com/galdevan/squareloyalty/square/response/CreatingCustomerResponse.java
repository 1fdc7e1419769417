/*
 * Gson target for a reply whose "customer" JSON object is mapped into a CustomData instance.
 */
package com.galdevan.squareloyalty.square.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatingCustomerResponse {

    @SerializedName("customer")
    @Expose
    public CustomData customer;

}

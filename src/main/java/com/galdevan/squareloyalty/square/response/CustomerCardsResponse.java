/*
 * Gson target that maps the JSON "result" array into CustomerCard objects; a missing key leaves
 * the list null.
 */
package com.galdevan.squareloyalty.square.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galdevan.squareloyalty.square.model.CustomerCard;

import java.util.List;

public class CustomerCardsResponse {

    @Expose
    @SerializedName("result")
    public List<CustomerCard> cards;
}

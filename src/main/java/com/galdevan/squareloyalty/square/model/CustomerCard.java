/*
 * Describes a stored payment card for Gson mapping, with each field tied to a snake_case JSON key;
 * factory fills all five fields in one call.
 */
package com.galdevan.squareloyalty.square.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerCard {


    /**
     * Every field starts as an empty string, so keys absent from the JSON leave them empty rather
     * than null.
     */
    @SerializedName("card_id")
    @Expose
    public String id = "";

    @SerializedName("brand")
    @Expose
    public String brand = "";

    @SerializedName("last4")
    @Expose
    public String last4 = "";

    @SerializedName("exp_month")
    @Expose
    public String expMonth = "";

    @SerializedName("exp_year")
    @Expose
    public String expYear = "";

    /**
     * Arguments are stored as given, so passing null replaces the empty-string default.
     */
    public static CustomerCard factory(String id, String brand, String last4, String expMonth, String expYear) {
        CustomerCard card = new CustomerCard();
        card.id = id;
        card.brand = brand;
        card.last4 = last4;
        card.expMonth = expMonth;
        card.expYear = expYear;
        return card;
    }

}

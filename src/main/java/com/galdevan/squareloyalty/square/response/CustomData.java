/*
 * Gson mapping of a customer JSON object: snake_case keys such as family_name and email_address
 * fill the matching camelCase String fields, and any key missing from the JSON leaves its field
 * null.
 */
package com.galdevan.squareloyalty.square.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomData {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("family_name")
    @Expose
    public String familyName;

    @SerializedName("given_name")
    @Expose
    public String givenName;

    @SerializedName("email_address")
    @Expose
    public String emailAddress;

    @SerializedName("phone_number")
    @Expose
    public String phoneNumber;
}

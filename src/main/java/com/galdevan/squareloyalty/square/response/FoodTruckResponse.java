/*
 * Gson mapping for a truck-status JSON object in which every value, the latitude, longitude and
 * the active and closed flags included, is kept as a raw String, so callers must parse numbers and
 * flags themselves.
 */
package com.galdevan.squareloyalty.square.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FoodTruckResponse {
    @Expose
    @SerializedName("truck_active")
    public String truckActive;
    @Expose
    @SerializedName("food_truck_location_latitude")
    public String latitude;
    @Expose
    @SerializedName("food_truck_location_longitude")
    public String longitude;
    @Expose
    @SerializedName("food_truck_location_updated_at")
    public String locationUpdatedAt;
    @SerializedName("truck_instructions")
    @Expose
    public String truckInstructions;
    @SerializedName("truck_closed")
    @Expose
    public String truckClose;
}

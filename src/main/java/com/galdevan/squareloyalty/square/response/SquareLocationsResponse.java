/*
 * Wraps the JSON "locations" array as SquareLocationEntry objects through Gson. The constructor,
 * getter and setter share one list reference without copying it, so a caller changing the returned
 * list changes this response too.
 */
package com.galdevan.squareloyalty.square.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;

import java.util.List;

public class SquareLocationsResponse {

    @SerializedName("locations")
    @Expose
    private List<SquareLocationEntry> locations;

    public SquareLocationsResponse(List<SquareLocationEntry> locations) {
        this.locations = locations;
    }

    public List<SquareLocationEntry> getLocations() {
        return locations;
    }

    public void setLocations(List<SquareLocationEntry> locations) {
        this.locations = locations;
    }
}

/*
 * Plain data holder for one place shown on the locations screen, with its coordinates, address,
 * opening hours text and a distance that is filled in after construction.
 */
package com.galdevan.squareloyalty.square.activities.maps_locations;

public class MapsLocation {
    public long id = 0;
    public String name = "";
    public String address = "";
    public double lat = 0;
    public double lng = 0;
    public String work_time = "";
    /**
     * Metres from the customer's stored location, or 0 when none is known; the list is sorted by
     * it.
     */
    public double distance = 0;

    public MapsLocation(long id, String name, String address, double lat, double lng, String work_time) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.work_time = work_time;
    }
}

/*
 * Holds one location entry from getLocations, with fields filled by name.
 */
package com.galdevan.squareloyalty.http.interfaces;

public class Place {
    public int id;
    public String name;
    public float latitude, longitude;
}

/*
 * Holds a location's id and name, its opening and closing time for each weekday as text, and its
 * list of categories.
 */
package com.galdevan.squareloyalty.square.model;

import java.util.List;

public class LocationAndCategories {
    public String id = "";
    public String name = "";

    /**
     * Each day's times start as empty strings until they are assigned.
     */
    public String mon_open = "";
    public String mon_close = "";
    public String tue_open = "";
    public String tue_close = "";
    public String wed_open = "";
    public String wed_close = "";
    public String thu_open = "";
    public String thu_close = "";
    public String fri_open = "";
    public String fri_close = "";
    public String sat_open = "";
    public String sat_close = "";
    public String sun_open = "";
    public String sun_close = "";


    /**
     * Unlike the string fields, this list has no default and is null until assigned.
     */
    public List<SquareCategoryEntry> categories;
}

/*
 * One entry of visitorsList, with field names matching the JSON keys exactly.
 */
package com.galdevan.squareloyalty.http.model;

public class Visitor{
    public int id;
    public String udid;
    public String satetime;
    public String name;
    public String rstatus;
}

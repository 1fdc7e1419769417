/*
 * Wraps Visitor entries in a "result" array. getVisitors returns a bare list instead.
 */
package com.galdevan.squareloyalty.http.model;

public class Visitors {
    public Visitor[] result;
}

/*
 * Holds a reward coupon's id, name, relation id, star requirement and cost. A coupon is built from
 * explicit values or read back from an Android Parcel.
 */
package com.galdevan.squareloyalty.square.model;

import android.os.Parcel;

import java.io.Serializable;

public class Coupon implements Serializable {
    public String id;
    public String name;
    public String relation_id;
    public int required_stars = 0;
    public  int cost;

    /**
     * Reads values in the fixed order id, name, relation_id, required_stars, cost. Whatever wrote
     * the Parcel must use the same order, or values land in the wrong fields.
     */
    protected Coupon(Parcel in) {
        id = in.readString();
        name = in.readString();
        relation_id = in.readString();
        required_stars = in.readInt();
        cost = in.readInt();
    }

    /**
     * required_stars keeps its default of 0 with this constructor.
     */
    public Coupon(String id, String name, String relation_id, int cost) {
        this.id = id;
        this.name = name;
        this.relation_id = relation_id;
        this.cost = cost;
    }

    public Coupon(String id, String name, String relation_id, int required_stars, int cost) {
        this.id = id;
        this.name = name;
        this.relation_id = relation_id;
        this.required_stars = required_stars;
        this.cost = cost;
    }
}

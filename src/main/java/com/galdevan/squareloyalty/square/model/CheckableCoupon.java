/*
 * Pairs a Coupon with an on/off flag that starts off, so a coupon can be marked as chosen.
 */
package com.galdevan.squareloyalty.square.model;

public class CheckableCoupon {

    public Coupon coupon;
    public boolean isActive = false;

    public CheckableCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}

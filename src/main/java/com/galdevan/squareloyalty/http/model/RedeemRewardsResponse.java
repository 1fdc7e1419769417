package com.galdevan.squareloyalty.http.model;

/**
 * Parsed body of validateCouponForDjs. No caller reads any of its fields, so Gson fills none and
 * only the call's outcome matters.
 */
public class RedeemRewardsResponse {
}

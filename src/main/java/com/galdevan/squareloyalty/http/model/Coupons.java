/*
 * Reply of myRewardCoupons. The initializers give zero and an empty list.
 */
package com.galdevan.squareloyalty.http.model;

import java.util.ArrayList;
import java.util.List;

public class Coupons {
    public int count = 0;
    public List<String> coupons = new ArrayList<>();
}

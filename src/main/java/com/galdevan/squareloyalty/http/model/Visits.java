/*
 * Pending and total visit counts from myPendingVisits; as a SugarRecord it can be stored locally.
 */
package com.galdevan.squareloyalty.http.model;

import com.orm.SugarRecord;

public class Visits extends SugarRecord {
    public int num_visits;
    public int total_visits;
}

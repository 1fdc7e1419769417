/*
 * Pairs a tax name with an integer amount, both set by the constructor.
 */
package com.galdevan.squareloyalty.square.model;

public class TaxTransaction {

    public String name = "";
    public int amount = 0;

    public TaxTransaction(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

}

/*
 * Holds one order line: name, options text, integer amount, quantity (1 by default), discount and
 * that line's taxes. The constructor replaces every default with its arguments.
 */
package com.galdevan.squareloyalty.square.model;

import java.util.List;

public class TransactionItem {

    public String name = "";
    public String options = "";
    public int amount = 0;
    public int quantity = 1;
    public int discount = 0;
    public List<TaxTransaction> taxes;

    public TransactionItem(String name, String options, int amount, int quantity, int discount, List<TaxTransaction> taxes) {
        this.name = name;
        this.options = options;
        this.amount = amount;
        this.quantity = quantity;
        this.discount = discount;
        this.taxes = taxes;
    }

}

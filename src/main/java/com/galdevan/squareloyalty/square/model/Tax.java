/*
 * Serializable tax definition with a percentage rate and an inclusion type that defaults to
 * additive; factory sets all four fields in one call.
 */
package com.galdevan.squareloyalty.square.model;

import java.io.Serializable;

public class Tax implements Serializable {

    public String id = "";
    public String name = "";
    public double percentage = 0;
    public InclusionType inclusionType = InclusionType.additive;

    public static Tax factory(String id, String name, double percentage, InclusionType inclusionType) {
        Tax tax = new Tax();
        tax.id = id;
        tax.name = name;
        tax.percentage = percentage;
        tax.inclusionType = inclusionType;

        return tax;
    }
}
